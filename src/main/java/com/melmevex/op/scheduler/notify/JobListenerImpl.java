/*
 * Adapts Quartz job-listener callbacks to the shared Listener singleton. Just before and just
 * after each execution, it builds a JobExeContext from the Quartz context through JobUtil and
 * forwards it as a running or finished event.
 */
package com.melmevex.op.scheduler.notify;

import com.melmevex.op.scheduler.execute.JobExeContext;
import com.melmevex.op.scheduler.execute.JobUtil;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;

public class JobListenerImpl implements JobListener {
	IListener listener = Listener.getInstance();

	public String getName() {

		return getClass().getSimpleName();
	}


	public void jobToBeExecuted(JobExecutionContext context) {
		// The context is built first because setJobTrigger receives it. Listener then reads
		// cxt.getJobinfo() to rebuild the JobKey used to find per-job observers.
		JobExeContext cxt =JobUtil.generateJobExeContext(context);
		JobUtil.setJobTrigger(context, cxt);
		JobUtil.setJobInfo(context);
		listener.jobRuning(cxt);

	}

	/**
	 * A vetoed execution produces no event for observers.
	 */
	public void jobExecutionVetoed(JobExecutionContext context) {
		
	

	}

	public void jobWasExecuted(JobExecutionContext context,
			JobExecutionException exception) {
		JobExeContext cxt =JobUtil.generateJobExeContext(context);
		JobUtil.setJobTrigger(context, cxt);
		JobUtil.setJobInfo(context);
		listener.jobFinish(cxt);

	}

}
