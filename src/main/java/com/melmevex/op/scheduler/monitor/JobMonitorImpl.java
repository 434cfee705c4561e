package com.melmevex.op.scheduler.monitor;

import org.quartz.Scheduler;

/**
 * Process-wide holder of the scheduler being monitored; SchedulerFactory and JobOperImpl hand it
 * the scheduler they start.
 */
public final class JobMonitorImpl {
	private static JobMonitorImpl instance = new JobMonitorImpl();
	/**
	 * Volatile, so a scheduler handed over by JobOperImpl.start on one thread is seen by other
	 * threads without locking.
	 */
	private volatile Scheduler scheduler;

	private JobMonitorImpl() {

	}

	public static JobMonitorImpl getInstance() {
		return instance;
	}

	public void setScheduler(Scheduler scheduler) {
		this.scheduler = scheduler;
	}
}
