package com.melmevex.op.scheduler.execute;

import com.melmevex.op.scheduler.moduler.JobInfo;
import com.melmevex.op.scheduler.moduler.JobTrigger;
import com.melmevex.op.scheduler.monitor.JobExeInfoCache;
import com.melmevex.op.scheduler.notify.JobListenerImpl;
import com.melmevex.op.scheduler.util.JobKey;

import java.util.Arrays;

import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;

/**
 * Turns Quartz execution contexts into JobExeContext objects and records them in JobExeInfoCache.
 */
public final class JobUtil {
	private JobUtil() {

	}

	/**
	 * @return a context holding the info of the job being executed
	 */
	public static JobExeContext generateJobExeContext(JobExecutionContext context) {
		JobDetail detail = context.getJobDetail();
		// JobOperImpl.register names JobListenerImpl on the job detail of part-notify jobs
		boolean partNotify = Arrays.asList(detail.getJobListenerNames()).contains(
				JobListenerImpl.class.getSimpleName());
		// partNotify comes from the listener names on the job detail; durability from the detail
		// itself.
		JobInfo jobinfo = new JobInfo(detail.getName(), detail.getGroup(), detail.getJobClass(),
				partNotify, detail.isDurable());
		return new JobExeContext(jobinfo);
	}

	public static void setJobTrigger(JobExecutionContext context, JobExeContext cxt) {
		// Wraps the trigger that fired this execution.
		cxt.setJobTrigger(new JobTrigger(context.getTrigger()));
	}

	/**
	 * Stores the latest execution info of the context's job in JobExeInfoCache.
	 */
	public static void setJobInfo(JobExecutionContext context) {
		// Each execution replaces the earlier entry for the same group and name, so only the
		// latest is kept.
		JobExeContext cxt = generateJobExeContext(context);
		setJobTrigger(context, cxt);
		JobKey key = new JobKey();
		key.setGroupName(cxt.getJobinfo().getJobGroup());
		key.setJobName(cxt.getJobinfo().getJobName());
		JobExeInfoCache.getInstance().putExeInfo(key, cxt);
	}
}
