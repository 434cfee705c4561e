/*
 * Callbacks an observer implements to receive job lifecycle events from Listener. State changes
 * pass only the job's JobKey, while execution and trigger events pass the JobExeContext.
 */
package com.melmevex.op.scheduler.notify;

import com.melmevex.op.scheduler.execute.JobExeContext;
import com.melmevex.op.scheduler.util.JobKey;

public interface JobObserver {
 public void  register(JobKey jobkey);
 public void  running(JobExeContext  cxt);
 public void  finish(JobExeContext  cxt);
 public void  pause(JobKey jobkey);
 public void  resume(JobKey jobkey);
 public void  beforTrigger(JobExeContext  cxt);
 public void  afterTrigger(JobExeContext  cxt);
 public void  dead(JobKey jobkey);
}
