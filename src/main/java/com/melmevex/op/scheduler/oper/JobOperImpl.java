/*
 * Implements job operations by delegating to a Quartz Scheduler taken from SchedulerFactory,
 * logging each SchedulerException and rethrowing it as JobException. register stores a job with
 * its triggers and, when the job asks for per-job notification, attaches the JobListenerImpl and
 * TriggerListenerImpl adapters. addGlobalNotify installs those adapters plus the scheduler
 * listener for all jobs. Jobs stored through register are durable, so cancelJob can remove their
 * triggers and keep the definition for a later continueJob, while delete removes the job and its
 * cached execution info.
 */
package com.melmevex.op.scheduler.oper;

import com.melmevex.op.scheduler.initial.SchedulerFactory;
import com.melmevex.op.scheduler.moduler.Job;
import com.melmevex.op.scheduler.moduler.JobTrigger;
import com.melmevex.op.scheduler.moduler.OPCalender;
import com.melmevex.op.scheduler.monitor.JobExeInfoCache;
import com.melmevex.op.scheduler.monitor.JobMonitorImpl;
import com.melmevex.op.scheduler.notify.JobListenerImpl;
import com.melmevex.op.scheduler.notify.SchedulerListenerImpl;
import com.melmevex.op.scheduler.notify.TriggerListenerImpl;
import com.melmevex.op.scheduler.util.JobException;
import com.melmevex.op.scheduler.util.JobKey;
import com.melmevex.op.util.Assert;

import java.util.ArrayList;
import java.util.List;

import org.quartz.JobDetail;
import org.quartz.JobListener;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerListener;
import org.quartz.Trigger;
import org.quartz.TriggerListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JobOperImpl implements IJobOper {
	/**
	 * This field is not final because start swaps in a fresh scheduler after shutdown; every other
	 * method uses whichever instance is current.
	 */
	private Scheduler scheduler;
	private static Logger logger = LoggerFactory.getLogger(JobOperImpl.class);
	public JobOperImpl(){
		// Takes whatever scheduler the factory holds now. If it is already shut down, start
		// replaces it.
		this.scheduler = SchedulerFactory.getInstance().getScheduler();
	}
	public void continueJob(JobTrigger trigger, String jobName, String groupName)
			throws JobException {
		Assert.notNull(jobName,"jobName is null");
		Assert.notNull(groupName,"groupName is null");
		Assert.notNull(trigger,"trigger is null");
		// The trigger's own job name and group are overwritten with the arguments before
		// scheduling.
		Trigger trigg = trigger.getTrigger();
		trigg.setJobGroup(groupName);
		trigg.setJobName(jobName);
		try {
			JobDetail jobdetail = scheduler.getJobDetail(jobName, groupName);
			// Scheduling for an unknown job is refused here, before Quartz is asked to schedule
			// anything.
			if (jobdetail == null) {
				throw new JobException("jobdetail not exit,continue Job fail");
			}
			// The trigger inherits the job's volatility, so triggers of a non-persistent job stay
			// non-persistent as well.
			trigg.setVolatility(jobdetail.isVolatile());
			scheduler.scheduleJob(trigg);

		} catch (SchedulerException e) {
		    logger.error("continue job exception :",e);
			throw new JobException("continue job exception :", e);
		}
	}
	public void addTrigger(String jobName, String groupName, JobTrigger trigger,
			boolean replace) throws JobException {
		
		Assert.notNull(jobName,"jobName is null");
		Assert.notNull(groupName,"groupName is null");
		// With replace, every existing trigger of the job is unscheduled first; a durable job
		// stays stored while it has none. If continueJob then fails, the job is left without
		// triggers.
		if (replace) {
			cancelJob(jobName, groupName);
			continueJob(trigger, jobName, groupName);
		} else {
			continueJob(trigger, jobName, groupName);
		}
	}
	public void cancelJob(String jobName, String groupName)
			throws JobException {
		Assert.notNull(jobName,"jobName is null");
		Assert.notNull(groupName,"groupName is null");
		try {
			// Each trigger is unscheduled by its own name and group. The first failure ends the
			// loop, leaving earlier triggers removed and later ones in place.
			Trigger[] trs = scheduler.getTriggersOfJob(jobName, groupName);
			for (Trigger tr : trs) {
				if (tr.getJobName().equals(jobName)
						&& tr.getJobGroup().equals(groupName)) {
					try {
						scheduler.unscheduleJob(tr.getName(), tr.getGroup());
					} catch (SchedulerException e) {
						logger.error("unschedule job exception :",e);
						throw new JobException("unschedule job exception :", e);
					}

				}
			}

		} catch (SchedulerException e) {
			logger.error("get TriggersOfJob exception :",e);
			throw new JobException("get TriggersOfJob exception :", e);
		}
	}
	public void cancelJob(String groupName) throws JobException {
		try {
			String[] jobNames = scheduler.getJobNames(groupName);
			// Jobs are cancelled one at a time, so a failure stops at that job and leaves earlier
			// jobs already unscheduled.
			for (String jobName : jobNames) {
				cancelJob(jobName, groupName);
			}
		} catch (SchedulerException e) {
			logger.error("Cancel Job by group exception :", e);
			throw new JobException(e.getMessage(), e);
		}

	}
	
	public void delete(String jobName, String grpName) throws JobException {
		Assert.notNull(jobName,"jobName is null");
		Assert.notNull(grpName,"groupName is null");
		try {
			// The cache entry is cleared only after Quartz deletes the job; if deleteJob throws,
			// the cached execution info remains.
			scheduler.deleteJob(jobName, grpName);
			JobKey key = new JobKey();
			key.setGroupName(grpName);
			key.setJobName(jobName);
			JobExeInfoCache.getInstance().deleteExeInfo(key);
		} catch (SchedulerException e) {
			logger.error("delete job exception :",e);
			throw new JobException("delete job exception :", e);
		}
	}
	public boolean isStart() throws JobException {
		try {
			// This reports only that the scheduler has not been shut down, so a scheduler created
			// but still in standby also counts as started.
			return !scheduler.isShutdown();
		} catch (SchedulerException e) {
			logger.error("is start exception :",e);
			throw new JobException("is start exception :", e);
		}
	}
	public void pauseJob(String jobName, String groupName) throws JobException {
		Assert.notNull(jobName,"jobName is null");
		Assert.notNull(groupName,"groupName is null");
		try {
			scheduler.pauseJob(jobName, groupName);
		} catch (SchedulerException e) {
			logger.error("pasue job exception :",e);
			throw new JobException("pasue job exception :", e);
		}
	}
	public void register(Job job) throws JobException {
		Assert.notNull(job,"job is null");
		// The triggers are checked before Quartz is touched: an empty trigger list throws here,
		// though the detail has already been marked durable.
		JobDetail jobdetail = job.getJobinfo().getJobdetail();
		// Durability keeps the job stored after its last trigger is removed, which is what
		// cancelJob followed by continueJob relies on.
		jobdetail.setDurability(true);
		List<JobTrigger> jobTriggers = job.getJobTriggers();
        List<Trigger> triggers = new ArrayList<Trigger>(5);
        for(JobTrigger tr:jobTriggers){
        	triggers.add(tr.getTrigger());
        }
        if(triggers.isEmpty()){
            throw new JobException("trigger is null,can not register job");
        }
        // For per-job notification, the adapters are added to the scheduler under their class
        // simple names and then attached by that name to this job detail and to each trigger.
        // Every call reuses the same names.
        if(job.getJobinfo().isPartNotify()){
            JobListener jobListener = new JobListenerImpl();
            try {
				scheduler.addJobListener(jobListener);
			} catch (SchedulerException e) {
				logger.error("add JobListener exception :",e);
				throw new JobException("add JobListener exception :", e);
			}
            jobdetail.addJobListener(jobListener.getName());
        	for(Trigger t:triggers){
        		// A new adapter is created per trigger, but all of them share one name, and each
        		// trigger refers to the listener by that name.
        		TriggerListener triggerListener = new TriggerListenerImpl();
        		 try {
						scheduler.addTriggerListener(triggerListener);
					} catch (SchedulerException e) {
						logger.error("add TriggerListener exception :",e);
						throw new JobException("add TriggerListener exception :", e);
					}
                t.addTriggerListener(triggerListener.getName());
        		
        	}
        	
        }
        if(triggers.size()>=1){
        	  try {
			        // When the job info does not ask for durability, its triggers are made
			        // volatile so Quartz keeps them out of persistent storage.
			        if(job.getJobinfo().isDurability()==false){
			        	triggers.get(0).setVolatility(true);	
			        }
						// The first trigger is scheduled together with the job detail, which
						// stores the job. The remaining triggers are scheduled alone, so each is
						// first bound to the job by group and name.
						scheduler.scheduleJob(jobdetail, triggers.get(0));
						// This removes from the local list only; the job's own JobTrigger list is
						// unchanged.
						triggers.remove(0);
						for(Trigger trigger:triggers){
							if(job.getJobinfo().isDurability()==false){
								trigger.setVolatility(true);
							}
							trigger.setJobGroup(job.getJobinfo().getJobGroup());
							trigger.setJobName(job.getJobinfo().getJobName());
							scheduler.scheduleJob(trigger);
							
						}
		
				} catch (SchedulerException e) {
					// A failure partway through leaves the job and any triggers scheduled before
					// it in place.
					logger.error("register job exception :",e);
					throw new JobException("register job exception :", e);
				}
        }
	}
	public void resume(String jobName, String groupName) throws JobException {
		Assert.notNull(jobName,"jobName is null");
		Assert.notNull(groupName,"groupName is null");
		try {
			scheduler.resumeJob(jobName, groupName);
		} catch (SchedulerException e) {
			logger.error("resume job exception :",e);
			throw new JobException("resume job exception :", e);
		}
	}
	public void shutdown() throws JobException {
		try {
			scheduler.shutdown();
		} catch (SchedulerException e) {
			logger.error("shutdown job exception :",e);
			throw new JobException("shutdown job exception :", e);
		}
	}
	public void start() throws JobException {
		try {
			// A scheduler is rebuilt only after a shutdown. The factory initialises a new one,
			// this object switches to it, and JobMonitorImpl is pointed at the same instance. A
			// running or standby scheduler is left as it is.
			if(!isStart()){
				SchedulerFactory.getInstance().initScheduler();
				this.scheduler = SchedulerFactory.getInstance().getScheduler();
				JobMonitorImpl.getInstance().setScheduler(scheduler);
			}
			
		} catch (JobException e) {
			logger.error("start job exception :",e);
			throw new JobException("start job exception :", e);
		}
	}
	public void deleteTrigger(String groupName, String triggerName)
			throws JobException {
		Assert.notNull(groupName,"groupName is null");
		Assert.notNull(triggerName,"triggerName is null");
		try {
			// Quartz takes the trigger name before the group, the reverse of this method's
			// parameter order.
			scheduler.unscheduleJob(triggerName, groupName);
		} catch (SchedulerException e) {
			logger.error("delete trigger from  scheduler exception :",e);
			throw new JobException("delete trigger from  scheduler exception :", e);
		}
	}
	public void addGlobalNotify() throws JobException {
		// Installs the three adapters as global listeners so events reach Listener for every job,
		// not only those registered with per-job notification. Each step can fail separately, and
		// a later failure leaves the listeners added before it installed.
		JobListener jobListener = new JobListenerImpl();
        try {
			scheduler.addGlobalJobListener(jobListener);
		} catch (SchedulerException e) {
			logger.error("add GlobalJobListener fail:",e);
			throw new JobException("add GlobalJobListener fail:",e);
		}
		TriggerListener triggerListener = new TriggerListenerImpl();
		try {
				scheduler.addGlobalTriggerListener(triggerListener);
		} catch (SchedulerException e) {
			logger.error("add GlobalTriggerListener fail:",e);
			throw new JobException("add GlobalTriggerListener fail:",e);
		}
		
		SchedulerListener schedulerListener  = new SchedulerListenerImpl();
		   try {
			scheduler.addSchedulerListener(schedulerListener);
		} catch (SchedulerException e) {
			logger.error("add schedulerListener fail:",e);
			throw new JobException("add schedulerListener fail:",e);
		}
	}
	public void addCalendar(String calName, OPCalender calendar)
			throws JobException {
		
		try {
			// The flags replace any existing calendar of the same name and leave triggers already
			// using it unchanged.
			scheduler.addCalendar(calName, calendar.getCalendar(), true, false);
		} catch (SchedulerException e) {
			logger.error("add Calendar fail:",e);
			throw new JobException("add Calendar fail:",e);
		}
	}
	public void deleteCalendar(String calName) throws JobException {
		
		try {
			scheduler.deleteCalendar(calName);
		} catch (SchedulerException e) {
			logger.error("delete Calendar fail:",e);
			throw new JobException("delete Calendar fail:",e);
		}
		
	}
	
	

}
