/*
 * Runs the Quartz-backed job operations end to end. Every job is a RecordingJob whose runs are
 * counted by job name, and every trigger is a simple one in group "tg" that fires every 100 ms.
 * Tests poll with await or settled until counts or observer events match. Names come from a shared
 * counter, so jobs and triggers never clash across tests that share the scheduler, which is shut
 * down once after the class. Recorder observers attach to the Listener singleton and are removed
 * in finally, so they never hear later tests' jobs.
 */
package com.melmevex.op.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melmevex.op.da.schedule.QuartzAgent;
import com.melmevex.op.scheduler.execute.JobExeContext;
import com.melmevex.op.scheduler.execute.entity.LocalDescript;
import com.melmevex.op.scheduler.execute.entity.RemoteDescript;
import com.melmevex.op.scheduler.initial.SchedulerFactory;
import com.melmevex.op.scheduler.moduler.Job;
import com.melmevex.op.scheduler.moduler.JobInfo;
import com.melmevex.op.scheduler.moduler.JobTrigger;
import com.melmevex.op.scheduler.moduler.OPCalender;
import com.melmevex.op.scheduler.monitor.JobExeInfoCache;
import com.melmevex.op.scheduler.notify.JobObserver;
import com.melmevex.op.scheduler.notify.Listener;
import com.melmevex.op.scheduler.oper.IJobOper;
import com.melmevex.op.scheduler.oper.JobOperImpl;
import com.melmevex.op.scheduler.util.DescriptUtil;
import com.melmevex.op.scheduler.util.JDBCUtil;
import com.melmevex.op.scheduler.util.JobException;
import com.melmevex.op.scheduler.util.JobKey;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.impl.calendar.BaseCalendar;

public class SchedulerTest {

	/** Quartz job that counts its runs by job name. */
	public static class RecordingJob implements org.quartz.Job {
		/**
		 * The map is static and concurrent because Quartz runs a fresh job instance on its worker
		 * threads each time. Counts persist across tests, which is why every job name is unique.
		 */
		static final Map<String, AtomicInteger> RUNS = new ConcurrentHashMap<String, AtomicInteger>();

		public void execute(JobExecutionContext context) {
			// computeIfAbsent creates the counter atomically, so two concurrent first runs are
			// both counted.
			RUNS.computeIfAbsent(context.getJobDetail().getName(), k -> new AtomicInteger()).incrementAndGet();
		}

		static int runs(String name) {
			AtomicInteger n = RUNS.get(name);
			return n == null ? 0 : n.get();
		}
	}

	/** Observer that records the names of the events it receives. */
	static class Recorder implements JobObserver {
		/**
		 * Both sets are backed by concurrent maps because notifications arrive on scheduler
		 * threads while the test thread reads them.
		 */
		final Set<String> events = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
		final Set<String> jobs = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

		private void record(String event, JobExeContext context) {
			events.add(event);
			jobs.add(context.getJobinfo().getJobName());
		}
		/**
		 * Events that carry only a key add their event name but no job name, so jobs holds only
		 * the jobs seen through a context.
		 */
		public void register(JobKey k) { events.add("register"); }
		public void running(JobExeContext c) { record("running", c); }
		public void finish(JobExeContext c) { record("finish", c); }
		public void pause(JobKey k) { events.add("pause"); }
		public void resume(JobKey k) { events.add("resume"); }
		public void beforTrigger(JobExeContext c) { record("beforTrigger", c); }
		public void afterTrigger(JobExeContext c) { record("afterTrigger", c); }
		public void dead(JobKey k) { events.add("dead"); }
	}

	private static final AtomicInteger SEQ = new AtomicInteger();
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private IJobOper oper;
	private Scheduler scheduler;

	@Before
	public void setUp() throws Exception {
		oper = new JobOperImpl();
		oper.start();
		// A second instance after start still reports started, so the started state lives in the
		// shared scheduler and not in the instance; the tests use this second instance.
		oper = new JobOperImpl();
		scheduler = SchedulerFactory.getInstance().getScheduler();
	}

	@AfterClass
	public static void tearDown() throws Exception {
		new JobOperImpl().shutdown();
	}

	private static String name(String prefix) {
		return prefix + SEQ.incrementAndGet();
	}

	private static JobTrigger trigger(String name, int repeat) {
		// The arguments are name, group "tg", repeat count and a 100 ms interval; a repeat count
		// of 0 fires once, and REPEAT_INDEFINITELY fires until the trigger is removed.
		return new JobTrigger(new SimpleTrigger(name, "tg", repeat, 100));
	}

	private String register(String group, boolean partNotify, JobTrigger... triggers) throws JobException {
		String job = name("job");
		oper.register(new Job(new JobInfo(job, group, RecordingJob.class, partNotify, true),
				new ArrayList<JobTrigger>(Arrays.asList(triggers))));
		return job;
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 3000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not reached in time");
			}
			Thread.sleep(20);
		}
	}

	/** Waits until the job's count has not changed for 300 ms and returns it. */
	private static int settled(String job) throws InterruptedException {
		// The first pause lets a run already under way finish. The count must then stay fixed
		// across a further 300 ms, which is three trigger intervals, or the job is still firing.
		Thread.sleep(150);
		int n = RecordingJob.runs(job);
		Thread.sleep(300);
		assertEquals(n, RecordingJob.runs(job));
		return n;
	}

	private List<String> triggerNames(String job, String group) throws Exception {
		List<String> names = new ArrayList<String>();
		for (Trigger t : scheduler.getTriggersOfJob(job, group)) {
			names.add(t.getName());
		}
		Collections.sort(names);
		return names;
	}

	@Test
	public void shutdownAndStartAgainRunsJobs() throws Exception {
		assertTrue(oper.isStart());
		oper.shutdown();
		assertFalse(oper.isStart());
		oper.start();
		assertTrue(oper.isStart());
		// A Quartz scheduler that has been shut down cannot be started again, so the reference is
		// fetched anew and checked to be live.
		scheduler = SchedulerFactory.getInstance().getScheduler();
		assertFalse(scheduler.isShutdown());
		String job = register("g", true, trigger(name("t"), 0));
		await(() -> RecordingJob.runs(job) == 1);
	}

	@Test
	public void registerSchedulesEveryTrigger() throws Exception {
		String t1 = name("t"), t2 = name("t");
		// Each trigger fires once, so the count reaches 2 only if register scheduled both of them.
		String job = register("g", false, trigger(t1, 0), trigger(t2, 0));
		await(() -> RecordingJob.runs(job) == 2);
		try {
			register("g", false);
			fail("a job without triggers must be refused");
		} catch (JobException expected) {
		}
	}

	@Test
	public void pauseAndResumeJob() throws Exception {
		String job = register("g", false, trigger(name("t"), SimpleTrigger.REPEAT_INDEFINITELY));
		await(() -> RecordingJob.runs(job) > 0);
		oper.pauseJob(job, "g");
		// After pauseJob, the count must hold still under settled, and resume must then make it
		// grow past that held value.
		int n = settled(job);
		oper.resume(job, "g");
		await(() -> RecordingJob.runs(job) > n);
		// Deleting the job stops the indefinite trigger, so it does not keep firing during later
		// tests.
		oper.delete(job, "g");
	}

	@Test
	public void cancelKeepsJobForContinueAndAddTrigger() throws Exception {
		String t1 = name("t"), t2 = name("t"), t3 = name("t"), t4 = name("t");
		String job = register("g", false, trigger(t1, SimpleTrigger.REPEAT_INDEFINITELY),
				trigger(t2, SimpleTrigger.REPEAT_INDEFINITELY));
		// cancelJob removes every trigger but keeps the job, so continueJob can give it a new
		// trigger and it runs exactly once more.
		oper.cancelJob(job, "g");
		assertEquals(0, scheduler.getTriggersOfJob(job, "g").length);
		int n = settled(job);
		oper.continueJob(trigger(t3, 0), job, "g");
		await(() -> RecordingJob.runs(job) == n + 1);

		// By this point t3 has fired its single time and is gone, and cancel removed t1 and t2, so
		// all three names are free to add again; with false, new triggers join the existing ones.
		oper.addTrigger(job, "g", trigger(t1, SimpleTrigger.REPEAT_INDEFINITELY), false);
		oper.addTrigger(job, "g", trigger(t2, SimpleTrigger.REPEAT_INDEFINITELY), false);
		assertEquals(Arrays.asList(t1, t2), triggerNames(job, "g"));
		// With true, the existing triggers are replaced, leaving t4 alone.
		oper.addTrigger(job, "g", trigger(t4, SimpleTrigger.REPEAT_INDEFINITELY), true);
		assertEquals(Arrays.asList(t4), triggerNames(job, "g"));
		oper.addTrigger(job, "g", trigger(t3, SimpleTrigger.REPEAT_INDEFINITELY), false);
		assertEquals(Arrays.asList(t3, t4), triggerNames(job, "g"));

		// the trigger group comes first
		oper.deleteTrigger("tg", t4);
		assertEquals(Arrays.asList(t3), triggerNames(job, "g"));
		oper.delete(job, "g");
		assertNull(scheduler.getJobDetail(job, "g"));
	}

	@Test
	public void cancelGroupStopsOnlyThatGroup() throws Exception {
		String group = name("grp");
		String a = register(group, false, trigger(name("t"), SimpleTrigger.REPEAT_INDEFINITELY));
		String b = register(group, false, trigger(name("t"), SimpleTrigger.REPEAT_INDEFINITELY));
		String other = register("g", false, trigger(name("t"), SimpleTrigger.REPEAT_INDEFINITELY));
		// With only a group name, cancelJob strips the triggers from every job in that group and
		// leaves other groups alone; the unique group name keeps earlier jobs out of it.
		oper.cancelJob(group);
		assertEquals(0, scheduler.getTriggersOfJob(a, group).length);
		assertEquals(0, scheduler.getTriggersOfJob(b, group).length);
		assertEquals(1, scheduler.getTriggersOfJob(other, "g").length);
		// a and b have no triggers left, so only other needs deleting.
		oper.delete(other, "g");
	}

	@Test
	public void calendarExcludingNowKeepsTriggerFromFiring() throws Exception {
		// The calendar excludes every moment of the next ten minutes, so the held trigger cannot
		// fire during the test.
		final long until = System.currentTimeMillis() + 600000;
		oper.addCalendar("notNow", new OPCalender(new BaseCalendar() {
			private static final long serialVersionUID = 1L;

			public boolean isTimeIncluded(long time) {
				return time > until;
			}
		}));
		JobTrigger held = trigger(name("t"), SimpleTrigger.REPEAT_INDEFINITELY);
		held.getTrigger().setCalendarName("notNow");
		String job = register("g", false, held);
		// The control job runs on a plain trigger, so seeing it run shows the scheduler is firing,
		// and the held job's zero count must come from the calendar.
		String control = register("g", false, trigger(name("t"), 0));
		await(() -> RecordingJob.runs(control) == 1);
		Thread.sleep(200);
		assertEquals(0, RecordingJob.runs(job));
		oper.delete(job, "g");
		// Deleting the job first removes the trigger that names the calendar, which Quartz
		// requires before the calendar can be deleted.
		oper.deleteCalendar("notNow");
		assertNull(scheduler.getCalendar("notNow"));
	}

	@Test
	public void partObserversHearOnlyTheirJob() throws Exception {
		String job = name("part");
		JobKey key = new JobKey();
		key.setGroupName("g");
		key.setJobName(job);
		Recorder rec = new Recorder();
		// The observer is keyed by group and job name before the job exists, and it should hear
		// only that job.
		Listener.getInstance().addPartObsever(key, rec);
		try {
			// A neighbouring job with partNotify on, whose events must not reach rec.
			String other = register("g", true, trigger(name("t"), 0));
			oper.register(new Job(new JobInfo(job, "g", RecordingJob.class, true, true),
					new ArrayList<JobTrigger>(Arrays.asList(trigger(name("t"), 0)))));
			await(() -> rec.events.containsAll(Arrays.asList("running", "finish", "beforTrigger", "afterTrigger")));
			await(() -> RecordingJob.runs(other) == 1);
			assertEquals(Collections.singleton(job), rec.jobs);
			// A new key with the same names finds the cache entry, so keys compare by value.
			JobKey same = new JobKey();
			same.setGroupName("g");
			same.setJobName(job);
			assertNotNull(JobExeInfoCache.getInstance().getExeInfo(same));
			oper.delete(job, "g");
			assertNull(JobExeInfoCache.getInstance().getExeInfo(same));
		} finally {
			Listener.getInstance().deletePartObsever(key, rec);
		}
	}

	@Test
	public void globalObserversHearEveryEventAfterGlobalNotify() throws Exception {
		oper.shutdown();
		oper.start();
		scheduler = SchedulerFactory.getInstance().getScheduler();
		oper.addGlobalNotify();
		Recorder rec = new Recorder(), part = new Recorder();
		String job = name("global");
		JobKey key = new JobKey();
		key.setGroupName("g");
		key.setJobName(job);
		Listener.getInstance().addGlobalObsever(rec);
		Listener.getInstance().addPartObsever(key, part);
		try {
			// Global notify is on, so the part observer is expected to hear this job even though
			// its JobInfo has partNotify set to false.
			oper.register(new Job(new JobInfo(job, "g", RecordingJob.class, false, true),
					new ArrayList<JobTrigger>(Arrays.asList(trigger(name("t"), 1)))));
			// A repeat count of 1 lets the trigger finish, and the test expects that to raise
			// "dead".
			List<String> all = Arrays.asList("register", "running", "finish", "beforTrigger", "afterTrigger", "dead");
			await(() -> rec.events.containsAll(all) && part.events.containsAll(all));
			oper.pauseJob(job, "g");
			oper.resume(job, "g");
			// These are checked without await, so pause and resume events must be delivered before
			// pauseJob and resume return.
			assertTrue(rec.events.containsAll(Arrays.asList("pause", "resume")));
			assertTrue(part.events.containsAll(Arrays.asList("pause", "resume")));
			assertEquals(Collections.singleton(job), rec.jobs);
		} finally {
			Listener.getInstance().deleteGlobalObsever(rec);
			Listener.getInstance().deletePartObsever(key, part);
			// The scheduler is shut down here, and the next setUp starts it again.
			oper.shutdown();
		}
	}

	@Test
	public void anObserverLeavingWhileNotifiedLetsTheOthersHearIt() {
		String job = name("leave");
		JobKey key = new JobKey();
		key.setGroupName("g");
		key.setJobName(job);
		Recorder after = new Recorder();
		// This observer removes itself while finish is being delivered; after must still receive
		// finish, so Listener has to tolerate its observer list changing mid-notification.
		Listener.getInstance().addPartObsever(key, new Recorder() {
			public void finish(JobExeContext c) { Listener.getInstance().deletePartObsever(key, this); }
		});
		Listener.getInstance().addPartObsever(key, after);
		try {
			// jobFinish is called directly on a bare context, with no scheduler involved.
			Listener.getInstance().jobFinish(new JobExeContext(new JobInfo(job, "g", RecordingJob.class, true, true)));
			assertEquals(Collections.singleton("finish"), after.events);
		} finally {
			Listener.getInstance().deletePartObsever(key, after);
		}
	}

	@Test
	public void quartzAgentListsJobNames() throws Exception {
		String job = register(name("grp"), false, trigger(name("t"), 0));
		// QuartzAgent sees a job that the operations registered, so both of them use the same
		// scheduler.
		assertTrue(new QuartzAgent().listJobNames().contains(job));
	}

	@Test
	public void descriptorsComeFromTheirConfigFiles() throws Exception {
		List<LocalDescript> local = DescriptUtil.getListLocalDescript();
		assertEquals(1, local.size());
		assertEquals("com.melmevex.op.scheduler.oper.JobOperImpl", local.get(0).getClassName());
		List<RemoteDescript> remote = DescriptUtil.getListRemoteDescript();
		assertEquals("jnp://localhost:1099", remote.get(0).getUrl());
	}

	@Test
	public void jdbcUtilInContainerModeReportsAFailedLookup() throws Exception {
		// a class loader that finds a container-mode OP_Quartz.properties first; no JNDI provider is here
		File dir = tmp.getRoot();
		tmp.newFolder("config");
		Files.write(new File(dir, "config/OP_Quartz.properties").toPath(),
				"isContainerDS = true\ncontainerDS = java:/OPDS\ndefaltServerName = jnp://localhost:1099\n".getBytes());
		// The temporary directory comes first so its config/OP_Quartz.properties shadows the usual
		// one. The platform loader as parent makes JDBCUtil and its static configuration load
		// afresh, not shared with this class.
		List<URL> urls = new ArrayList<URL>(Arrays.asList(dir.toURI().toURL()));
		for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
			urls.add(new File(path).toURI().toURL());
		}
		try (URLClassLoader fresh = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
			// Calls the static method by reflection, so any exception it throws arrives wrapped in
			// InvocationTargetException.
			fresh.loadClass(JDBCUtil.class.getName()).getMethod("getConnection").invoke(null);
			fail("a failed lookup must not give a null connection");
		} catch (InvocationTargetException e) {
			// Compared by class name, because the JobException loaded by the fresh loader is a
			// different class from the one this test sees.
			assertEquals(JobException.class.getName(), e.getCause().getClass().getName());
			assertNotNull(e.getCause().getCause());
		}
	}

	@Test
	public void jdbcUtilConnectsAsTheFirstCallOfAProcess() throws Exception {
		// a class loader of its own, in which no scheduler has been built yet
		List<URL> urls = new ArrayList<URL>();
		for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
			urls.add(new File(path).toURI().toURL());
		}
		ClassLoader own = Thread.currentThread().getContextClassLoader();
		try (URLClassLoader fresh = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
			// Quartz loads its helpers through the context class loader
			Thread.currentThread().setContextClassLoader(fresh);
			// This call comes before any scheduler exists in this loader, showing that
			// getConnection works as the first call.
			Connection conn = (Connection) fresh.loadClass(JDBCUtil.class.getName()).getMethod("getConnection").invoke(null);
			try {
				ResultSet rs = conn.createStatement().executeQuery("SELECT 1");
				assertTrue(rs.next());
				assertEquals(1, rs.getInt(1));
			} finally {
				conn.close();
				// Shutdown goes through the fresh loader's own JobOperImpl, so it reaches that
				// loader's scheduler and not the one the other tests use.
				Class<?> freshOper = fresh.loadClass(JobOperImpl.class.getName());
				freshOper.getMethod("shutdown").invoke(freshOper.getConstructor().newInstance());
			}
		} finally {
			// Restores the context loader so that later Quartz loading goes through the usual
			// loader.
			Thread.currentThread().setContextClassLoader(own);
		}
	}
}
