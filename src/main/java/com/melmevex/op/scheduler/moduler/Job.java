package com.melmevex.op.scheduler.moduler;

import java.util.List;

/**
 * A job to register: its info and the triggers that fire it.
 */
public class Job {
	private JobInfo jobinfo;
	private List<JobTrigger> jobTriggers;

	/**
	 * The trigger list is kept as given, not copied.
	 */
	public Job(JobInfo jobinfo, List<JobTrigger> jobTriggers) {
		this.jobinfo = jobinfo;
		this.jobTriggers = jobTriggers;
	}

	public JobInfo getJobinfo() {
		return jobinfo;
	}

	public List<JobTrigger> getJobTriggers() {
		return jobTriggers;
	}
}
