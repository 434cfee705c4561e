package com.melmevex.op.scheduler.moduler;

import org.quartz.Trigger;

/**
 * Wraps the Quartz trigger that fires a job.
 */
public class JobTrigger {
	private Trigger trigger;

	/**
	 * Kept as given; no copy is made.
	 */
	public JobTrigger(Trigger trigger) {
		this.trigger = trigger;
	}

	public Trigger getTrigger() {
		return trigger;
	}
}
