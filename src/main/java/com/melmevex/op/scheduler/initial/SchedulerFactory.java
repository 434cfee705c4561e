package com.melmevex.op.scheduler.initial;

import com.melmevex.op.scheduler.monitor.JobMonitorImpl;
import com.melmevex.op.scheduler.notify.JobListenerImpl;
import com.melmevex.op.scheduler.notify.TriggerListenerImpl;
import com.melmevex.op.scheduler.util.JobException;
import com.melmevex.op.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.simpl.RAMJobStore;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Process-wide holder of the Quartz scheduler, built and started from config/OP_Quartz.properties
 * when the class loads and again by initScheduler().
 */
public final class SchedulerFactory {
	private static Logger logger = LoggerFactory.getLogger(SchedulerFactory.class);
	private final static String quartzconfigFile = "config/OP_Quartz.properties";
	private final static String jobStoreDataSource = "org.quartz.jobStore.dataSource";
	/**
	 * Built when the class loads; if that first initScheduler fails, the failure is only logged
	 * and getScheduler returns null.
	 */
	private static SchedulerFactory instance = new SchedulerFactory();
	private Scheduler scheduler;

	private SchedulerFactory() {
		try {
			initScheduler();
		} catch (JobException e) {
			logger.error("init scheduler fail: ", e);
		}
	}

	public static SchedulerFactory getInstance() {
		return instance;
	}

	/**
	 * Synchronized with initScheduler so callers see the scheduler last assigned.
	 */
	public synchronized Scheduler getScheduler() {
		return scheduler;
	}

	/**
	 * Builds the scheduler (Quartz returns the running one while it is not shut down), registers the
	 * job and trigger listeners that jobs and triggers name, starts it and hands it to the monitor.
	 */
	public synchronized void initScheduler() throws JobException {
		Properties props = new Properties();
		InputStream in = null;
		try {
			in = SchedulerFactory.class.getClassLoader().getResourceAsStream(quartzconfigFile);
			if (in == null) {
				throw new JobException(quartzconfigFile + " not found");
			}
			props.load(in);
			// RAMJobStore takes no data source; there the key only names the one JDBCUtil uses.
			if (RAMJobStore.class.getName().equals(props.getProperty(StdSchedulerFactory.PROP_JOB_STORE_CLASS))) {
				// Only with RAMJobStore is the key removed; other stores keep it.
				props.remove(jobStoreDataSource);
			}
			Scheduler sched = new StdSchedulerFactory(props).getScheduler();
			sched.addJobListener(new JobListenerImpl());
			sched.addTriggerListener(new TriggerListenerImpl());
			sched.start();
			// Assigned only after start succeeds, so a failed re-initialisation keeps the previous
			// scheduler.
			scheduler = sched;
			// The monitor gets the same instance this holder returns.
			JobMonitorImpl.getInstance().setScheduler(sched);
		} catch (IOException e) {
			throw new JobException("read " + quartzconfigFile + " fail: ", e);
		} catch (SchedulerException e) {
			throw new JobException("init scheduler fail: ", e);
		} finally {
			// Runs on every path, including when the file is missing and in is null.
			IOUtils.closeQuietly(in);
		}
	}
}
