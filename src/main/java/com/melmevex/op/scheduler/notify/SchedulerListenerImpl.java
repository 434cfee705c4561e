/*
 * Turns Quartz scheduler-wide callbacks into Listener events keyed by job group and name.
 * Scheduling a trigger becomes register, a finalized trigger becomes dead, and job pause and
 * resume are forwarded. Shutdown clears JobExeInfoCache. Unscheduling, trigger-level pause and
 * resume, and scheduler errors produce no event.
 */
package com.melmevex.op.scheduler.notify;

import com.melmevex.op.scheduler.monitor.JobExeInfoCache;
import com.melmevex.op.scheduler.util.JobKey;

import org.quartz.SchedulerException;
import org.quartz.SchedulerListener;
import org.quartz.Trigger;

public class SchedulerListenerImpl implements SchedulerListener {
	IListener listener = Listener.getInstance();

	public void jobScheduled(Trigger trigger) {
		// Quartz reports each scheduled trigger separately, so a job registered with three
		// triggers raises three register events.
		JobKey key = new JobKey();
		key.setGroupName(trigger.getJobGroup());
		key.setJobName(trigger.getJobName());
		listener.jobRegister(key);
	}

	public void jobUnscheduled(String triggerName, String triggerGroup) {
	

	}

	
	public void jobsPaused(String jobName, String jobGroup) {
		// The key is built from the job name and group Quartz passes, so it matches keys used when
		// observers were registered under the same names.
		JobKey key = new JobKey();
		key.setGroupName(jobGroup);
		key.setJobName(jobName);
		listener.jobPause(key);

	}

	
	public void jobsResumed(String jobName, String jobGroup) {
		JobKey key = new JobKey();
		key.setGroupName(jobGroup);
		key.setJobName(jobName);
		listener.jobResume(key);
	}

	
	public void schedulerError(String msg, SchedulerException cause) {
	
	}

	
	public void schedulerShutdown() {
		// Cached execution info is discarded when the scheduler shuts down.
		JobExeInfoCache.getInstance().destoryCache();

	}

	
	public void triggerFinalized(Trigger trigger) {
		// A trigger that will fire no more is reported as the job being dead, even if the job has
		// other triggers.
		JobKey key = new JobKey();
		key.setGroupName(trigger.getJobGroup());
		key.setJobName(trigger.getJobName());
		listener.jobDead(key);
	}

	
	public void triggersPaused(String triggerName, String triggerGroup) {
		

	}

	
	public void triggersResumed(String triggerName, String triggerGroup) {
		
	}

}
