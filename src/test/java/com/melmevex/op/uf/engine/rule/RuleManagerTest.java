/*
 * Builds rule managers through RuleManagerFactory from rule files found next to this class, and
 * drives the sessions they pool. It covers stateful sessions with inserted, updated and removed
 * facts, stateless sessions executing one fact or an array, DSL files paired with DSLR, parse
 * errors, JMX attributes and pool limits. The rules append the name of each Reading whose value is
 * high enough to the global list "out" (20 fires, 5 does not), so the expected lists show which
 * facts fired. Each test uses its own manager name, because the factory keeps managers by name and
 * rejects duplicates.
 */
package com.melmevex.op.uf.engine.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melmevex.op.da.DaUtility;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.Test;

public class RuleManagerTest {

	/** Fact type of the test rule files. */
	public static class Reading {
		private final String name;
		private final int value;

		public Reading(String name, int value) {
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Creates and registers the manager under the given name, then init loads the files relative
	 * to RuleManagerTest; fileType must suit the files given (a DRL file, or a DSL with its DSLR).
	 */
	private static RuleManager manager(String name, int fileType, int sessionType, String... files)
			throws Exception {
		RuleManager manager = RuleManagerFactory.getInstance().createRuleManager(name);
		manager.init(Arrays.asList(files), fileType, sessionType, RuleManagerTest.class);
		return manager;
	}

	@Test
	public void statefulSessionFiresOnRequestOrAutomatically() throws Exception {
		RuleManager manager = manager("rules-stateful", RuleManager.FILE_TYPE_DRL,
				RuleManager.SESSION_TYPE_STATEFUL, "readings.drl");
		// The factory returns the instance registered under that name.
		assertSame(manager, RuleManagerFactory.getRuleManager("rules-stateful"));

		StatefulRuleSession session = manager.getStatefulSession();
		List<String> out = new ArrayList<String>();
		// The global must be set before rules fire, because their actions append to it.
		session.setGlobal("out", out);
		assertSame(out, session.getGlobal("out"));

		session.insert(new Reading("a", 20));
		// insertWithHandler returns an id that is later used to update or remove the fact.
		long id = session.insertWithHandler(new Reading("b", 5));
		assertEquals(2, session.getFactCount());
		// Without auto-fire, inserting runs no rules until fireAllRules is called.
		assertTrue(out.isEmpty());
		session.fireAllRules();
		assertEquals(Arrays.asList("a"), out);

		// Raising b to 30 makes it match, so the next fire appends "b"; "a" is not appended again
		// because its fact did not change.
		session.update(id, new Reading("b", 30));
		session.fireAllRules();
		assertEquals(Arrays.asList("a", "b"), out);
		session.remove(id);
		assertEquals(1, session.getFactCount());
		try {
			session.update(id, new Reading("b", 40));
			fail("removed handle still known");
		} catch (FactNotExistException expected) {
		}

		// With auto-fire on, each insert fires the rules at once, so "c" appears without a call to
		// fireAllRules.
		session.setAutoFire(true);
		session.insert(new Reading("c", 50));
		assertEquals(Arrays.asList("a", "b", "c"), out);

		manager.releaseSession(session);
		// Releasing returns the session to the pool, and its state goes back to idle.
		assertEquals(AbstractRuleSession.STATE_IDLE, session.getState());
	}

	@Test
	public void statelessSessionExecutesOneFactOrAnArray() throws Exception {
		RuleManager manager = manager("rules-stateless", RuleManager.FILE_TYPE_DRL,
				RuleManager.SESSION_TYPE_STATELESS, "readings.drl");
		StatelessRuleSession session = manager.getStatelessSession();
		List<String> out = new ArrayList<String>();
		session.setGlobal("out", out);
		// On the stateless session the getter is spelled getGloble.
		assertSame(out, session.getGloble("out"));

		session.execute(new Reading("a", 20));
		// Each array element is executed as a fact; b at 5 does not fire.
		session.execute(new Object[] { new Reading("b", 5), new Reading("c", 30) });
		assertEquals(Arrays.asList("a", "c"), out);
		manager.releaseSession(session);
	}

	@Test
	public void dslWithItsDslrBuildsTheRules() throws Exception {
		// The DSL file is given first, then the DSLR that uses it.
		RuleManager manager = manager("rules-dsl", RuleManager.FILE_TYPE_DSL,
				RuleManager.SESSION_TYPE_STATELESS, "readings.dsl", "readings.dslr");
		StatelessRuleSession session = manager.getStatelessSession();
		List<String> out = new ArrayList<String>();
		session.setGlobal("out", out);
		session.execute(new Object[] { new Reading("a", 20), new Reading("b", 5) });
		assertEquals(Arrays.asList("a"), out);
	}

	@Test(expected = RuleParseException.class)
	public void ruleFileWithErrorsIsRejected() throws Exception {
		// init throws RuleParseException because broken.drl fails, even though readings.drl alone
		// builds.
		manager("rules-broken", RuleManager.FILE_TYPE_DRL, RuleManager.SESSION_TYPE_STATEFUL,
				"readings.drl", "broken.drl");
	}

	@Test
	public void jmxViewsReadInJvm() throws Exception {
		RuleManager manager = manager("rules-jmx", RuleManager.FILE_TYPE_DRL,
				RuleManager.SESSION_TYPE_STATEFUL, "readings.drl");
		StatefulRuleSession session = manager.getStatefulSession();
		session.setAutoFire(true);
		DaUtility.registerMbean(RuleManagerFactory.getInstance(), "rules:type=RuleManagerFactory");
		DaUtility.registerMbean(manager, "rules:type=RuleManager");
		DaUtility.registerMbean(session, "rules:type=Session");

		MBeanServer server = ManagementFactory.getPlatformMBeanServer();
		Map<?, ?> managers = (Map<?, ?>) server.getAttribute(new ObjectName("rules:type=RuleManagerFactory"),
				"RuleManagers");
		assertSame(manager, managers.get("rules-jmx"));
		ObjectName managerName = new ObjectName("rules:type=RuleManager");
		assertEquals(RuleManager.SESSION_TYPE_STATEFUL, server.getAttribute(managerName, "SessionType"));
		// SessionList holds the whole pool of SESSION_NUM sessions, including the one in use.
		assertEquals(SessionPool.SESSION_NUM, ((List<?>) server.getAttribute(managerName, "SessionList")).size());
		ObjectName sessionName = new ObjectName("rules:type=Session");
		assertEquals(RuleManager.SESSION_TYPE_STATEFUL, server.getAttribute(sessionName, "Type"));
		// The session taken above has not been released, so its State is in-use.
		assertEquals(AbstractRuleSession.STATE_INUSE, server.getAttribute(sessionName, "State"));
		assertEquals(Boolean.TRUE, server.getAttribute(sessionName, "AutoFire"));
	}

	@Test
	public void poolHandsOutEachSessionOnceAndKeepsTypesApart() throws Exception {
		RuleManager manager = manager("rules-pool", RuleManager.FILE_TYPE_DRL,
				RuleManager.SESSION_TYPE_STATEFUL, "readings.drl");
		StatefulRuleSession first = manager.getStatefulSession();
		// Takes the remaining SESSION_NUM - 1 sessions; the next request returns null instead of
		// blocking.
		for (int i = 1; i < SessionPool.SESSION_NUM; i++) {
			assertNotNull(manager.getStatefulSession());
		}
		assertNull(manager.getStatefulSession());
		manager.releaseSession(first);
		// The released session is the only free one, so it is handed out again.
		assertSame(first, manager.getStatefulSession());
		try {
			// A stateful pool refuses a stateless request with IllegalStateException.
			manager.getStatelessSession();
			fail("stateless session from a stateful pool");
		} catch (IllegalStateException expected) {
		}

		RuleManager other = manager("rules-pool-other", RuleManager.FILE_TYPE_DRL,
				RuleManager.SESSION_TYPE_STATEFUL, "readings.drl");
		try {
			// A manager takes back only the sessions from its own pool.
			other.releaseSession(first);
			fail("foreign session released");
		} catch (IllegalArgumentException expected) {
		}
		try {
			// "rules-pool" was registered at the start of this test, so a second manager with that
			// name is refused.
			RuleManagerFactory.getInstance().createRuleManager("rules-pool");
			fail("duplicate manager name");
		} catch (ManagerAlreadyExistException expected) {
		}
	}
}
