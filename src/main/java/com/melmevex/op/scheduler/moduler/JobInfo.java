package com.melmevex.op.scheduler.moduler;

import org.quartz.JobDetail;

/**
 * Name, group and Quartz job class of a job, with its notify and durability flags.
 */
public class JobInfo {
	private String jobName;
	private String jobGroup;
	private Class<?> jobClass;
	private boolean partNotify;
	private boolean durability;

	public JobInfo(String jobName, String jobGroup, Class<?> jobClass, boolean partNotify,
			boolean durability) {
		this.jobName = jobName;
		this.jobGroup = jobGroup;
		this.jobClass = jobClass;
		this.partNotify = partNotify;
		this.durability = durability;
	}

	/**
	 * @return a new Quartz job detail for the job's name, group and class
	 */
	public JobDetail getJobdetail() {
		// A new detail on each call. Only name, group and class go into it; durability and
		// partNotify are not carried over.
		return new JobDetail(jobName, jobGroup, jobClass);
	}

	public String getJobName() {
		return jobName;
	}

	public String getJobGroup() {
		return jobGroup;
	}

	/**
	 * @return true when the job's events go to the observers registered for its key
	 */
	public boolean isPartNotify() {
		return partNotify;
	}

	public boolean isDurability() {
		return durability;
	}
}
