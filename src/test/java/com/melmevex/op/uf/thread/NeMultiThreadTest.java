/*
 * Tests NeMultiThread, which runs AbstractNeTask instances grouped by their string key: tasks of
 * one key are expected to run in the order added, and tasks of different keys side by side. The
 * last two tests use reflection, before start, to swap the private isProcessing and taskQueues
 * maps for subclasses. Their overridden methods add a task, or hold the producer, at the moment
 * the dispatcher retires an idle key, and the tests then require that the late task still runs.
 */
package com.melmevex.op.uf.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class NeMultiThreadTest {

	/**
	 * Counts done down in finally, so a test's latch tracks every task that ended, whether its
	 * body returned or threw.
	 */
	private static AbstractNeTask task(String key, CountDownLatch done, Callable<Object> body) {
		return new AbstractNeTask(key) {
			@Override
			public Object call() throws Exception {
				try {
					return body.call();
				} finally {
					done.countDown();
				}
			}
		};
	}

	@Test
	public void sameKeyInOrderOtherKeysInParallel() throws Exception {
		NeMultiThread ne = new NeMultiThread(4);
		ne.start();
		List<String> order = Collections.synchronizedList(new ArrayList<String>());
		CountDownLatch bRan = new CountDownLatch(1);
		CountDownLatch done = new CountDownLatch(3);
		// a1 can only finish once b1 has run beside it; a2 must wait for a1
		ne.addTask(task("a", done, () -> order.add(bRan.await(3, TimeUnit.SECONDS) ? "a1" : "a1 alone")));
		ne.addTask(task("a", done, () -> order.add("a2")));
		ne.addTask(task("b", done, () -> {
			order.add("b1");
			bRan.countDown();
			return null;
		}));
		assertTrue(done.await(5, TimeUnit.SECONDS));
		// If b's task had to wait for a's, a1 would log "a1 alone" after three seconds and the
		// order would differ; a2 coming after a1 shows the per-key order.
		assertEquals(Arrays.asList("b1", "a1", "a2"), order);
		ne.stop();
	}

	@Test
	public void taskAddedWhileIdleKeyIsDroppedRuns() throws Exception {
		final NeMultiThread ne = new NeMultiThread(2);
		CountDownLatch done = new CountDownLatch(2);
		final AbstractNeTask second = task("k", done, () -> null);
		// The dispatcher calls isProcessing.remove(key) after finding the key's queue empty; the
		// second task arrives right then.
		Field field = NeMultiThread.class.getDeclaredField("isProcessing");
		field.setAccessible(true);
		field.set(ne, new HashMap<String, Future<Object>>() {
			private boolean added;

			@Override
			public Future<Object> remove(Object key) {
				// The flag lets only the first remove add the task, so the addTask made from
				// inside the dispatcher's call happens once.
				if (!added) {
					added = true;
					ne.addTask(second);
				}
				return super.remove(key);
			}
		});
		ne.start();
		ne.addTask(task("k", done, () -> null));
		assertTrue(done.await(3, TimeUnit.SECONDS));
		ne.stop();
	}

	@Test
	public void taskAddedWhileIdleQueueIsRemovedRuns() throws Exception {
		NeMultiThread ne = new NeMultiThread(2);
		CountDownLatch release = new CountDownLatch(1);
		CountDownLatch removed = new CountDownLatch(1);
		CountDownLatch done = new CountDownLatch(2);
		Thread producer = Thread.currentThread();
		// The producer, having found the key's queue, waits until the dispatcher has dropped it.
		Field field = NeMultiThread.class.getDeclaredField("taskQueues");
		field.setAccessible(true);
		field.set(ne, new ConcurrentHashMap<String, Queue<AbstractNeTask>>() {
			@Override
			public Queue<AbstractNeTask> get(Object key) {
				Queue<AbstractNeTask> queue = super.get(key);
				// Only the test thread's lookup of an existing queue is held: it frees the first
				// task, then waits until remove has taken that queue out of the map.
				if (Thread.currentThread() == producer && queue != null) {
					release.countDown();
					await(removed);
				}
				return queue;
			}

			@Override
			public boolean remove(Object key, Object value) {
				boolean gone = super.remove(key, value);
				removed.countDown();
				return gone;
			}
		});
		ne.start();
		ne.addTask(task("k", done, () -> await(release)));
		ne.addTask(task("k", done, () -> null));
		// Also frees the first task when the hook never fired; counting down a latch that is
		// already open changes nothing.
		release.countDown();
		assertTrue(done.await(3, TimeUnit.SECONDS));
		ne.stop();
	}

	private static boolean await(CountDownLatch latch) {
		try {
			return latch.await(3, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
