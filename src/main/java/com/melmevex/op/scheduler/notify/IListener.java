/*
 * Lets observers subscribe to job lifecycle events, either for one job identified by a JobKey or
 * globally for all jobs, and publishes those events. Events about a whole job's state carry only
 * the key, while execution and trigger events carry a JobExeContext.
 */
package com.melmevex.op.scheduler.notify;

import com.melmevex.op.scheduler.execute.JobExeContext;
import com.melmevex.op.scheduler.util.JobKey;

public interface IListener {
	void addPartObsever(JobKey jobkey,JobObserver obs);
	void deletePartObsever(JobKey jobkey,JobObserver obs);
	void addGlobalObsever(JobObserver obs);
	void deleteGlobalObsever(JobObserver obs);
	public void jobRegister(JobKey jobkey);
	public void jobRuning(JobExeContext  cxt);
	public void jobFinish(JobExeContext  cxt);
	public void jobPause(JobKey jobkey);
	public void jobResume(JobKey jobkey);
	public void jobBeforTrigger(JobExeContext  cxt);
	public void jobAfterTrigger(JobExeContext  cxt);
	public void jobDead(JobKey jobkey);
}
