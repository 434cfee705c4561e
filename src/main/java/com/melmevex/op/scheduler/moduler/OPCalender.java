package com.melmevex.op.scheduler.moduler;

import org.quartz.Calendar;

/**
 * Wraps a Quartz calendar, which excludes times from the triggers that name it.
 */
public class OPCalender {
	private Calendar calendar;

	/**
	 * Kept as given; no copy is made.
	 */
	public OPCalender(Calendar calendar) {
		this.calendar = calendar;
	}

	public Calendar getCalendar() {
		return calendar;
	}
}
