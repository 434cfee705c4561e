/*
 * Operations for managing scheduled jobs: registering and deleting jobs, starting and stopping the
 * scheduler, and pausing, resuming or unscheduling jobs. It also covers attaching extra triggers,
 * installing the global event listeners and maintaining named calendars. Failures are reported as
 * JobException.
 */
package com.melmevex.op.scheduler.oper;

import com.melmevex.op.scheduler.moduler.Job;
import com.melmevex.op.scheduler.moduler.JobTrigger;
import com.melmevex.op.scheduler.moduler.OPCalender;
import com.melmevex.op.scheduler.util.JobException;

public interface IJobOper {
    void register(Job job) throws JobException;
    void delete(String jobName,String grpName) throws JobException;
    void start() throws JobException;
    boolean isStart() throws JobException;
    void shutdown() throws JobException;
    void cancelJob(String jobName,String groupName) throws JobException;
    /**
     * Cancels every job in the named group.
     */
    void cancelJob(String groupName) throws JobException;
    /**
     * Schedules an extra trigger for a job that is already stored.
     */
    void continueJob(JobTrigger trigger,String jobName,String groupName) throws JobException;
    void pauseJob(String jobName,String groupName) throws JobException;
    void resume(String jobName,String groupName) throws JobException;
    void addTrigger(String jobName,String grpName,JobTrigger trigger,boolean replace) throws JobException;
    /**
     * The group comes first, then the trigger name.
     */
    void deleteTrigger(String groupName,String triggerName) throws JobException;
    void addGlobalNotify() throws JobException;
    void addCalendar(String calName,OPCalender calendar) throws JobException;
    void deleteCalendar(String calName) throws JobException;
    
    
}
