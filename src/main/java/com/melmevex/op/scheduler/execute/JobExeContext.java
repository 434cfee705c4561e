package com.melmevex.op.scheduler.execute;

import com.melmevex.op.scheduler.moduler.JobInfo;
import com.melmevex.op.scheduler.moduler.JobTrigger;

/**
 * One execution of a job as observers see it: the job's info and the trigger that fired it.
 */
public class JobExeContext {
	private JobInfo jobinfo;
	private JobTrigger jobTrigger;

	/**
	 * The trigger stays null until setJobTrigger is called.
	 */
	public JobExeContext(JobInfo jobinfo) {
		this.jobinfo = jobinfo;
	}

	public JobInfo getJobinfo() {
		return jobinfo;
	}

	public JobTrigger getJobTrigger() {
		return jobTrigger;
	}

	public void setJobTrigger(JobTrigger jobTrigger) {
		this.jobTrigger = jobTrigger;
	}
}
