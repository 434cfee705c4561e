/*
 * Forwards Quartz trigger callbacks to Listener: a firing becomes a before-trigger event and a
 * completion an after-trigger event. Each carries a JobExeContext built from the Quartz context in
 * the same three JobUtil steps as JobListenerImpl. Misfires produce no event.
 */
package com.melmevex.op.scheduler.notify;

import com.melmevex.op.scheduler.execute.JobExeContext;
import com.melmevex.op.scheduler.execute.JobUtil;

import org.quartz.JobExecutionContext;
import org.quartz.Trigger;
import org.quartz.TriggerListener;

public class TriggerListenerImpl implements TriggerListener {

	IListener listener = Listener.getInstance();

	public String getName() {
		return getClass().getSimpleName();
	}

	
	public void triggerComplete(Trigger trigger, JobExecutionContext context,
			int code) {

		// The completion instruction code is not forwarded; observers see only the context.
		JobExeContext cxt = JobUtil.generateJobExeContext(context);
		JobUtil.setJobTrigger(context, cxt);
		JobUtil.setJobInfo(context);
		listener.jobAfterTrigger(cxt);

	}

	public void triggerFired(Trigger trigger, JobExecutionContext context) {

		JobExeContext cxt = JobUtil.generateJobExeContext(context);
		JobUtil.setJobTrigger(context, cxt);
		JobUtil.setJobInfo(context);
		listener.jobBeforTrigger(cxt);

	}

	public void triggerMisfired(Trigger trigger) {

	}

	public boolean vetoJobExecution(Trigger trigger, JobExecutionContext context) {

		// Returning false lets every fired trigger go on to run its job.
		return false;
	}

}
