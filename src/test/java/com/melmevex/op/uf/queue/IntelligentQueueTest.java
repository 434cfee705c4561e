/*
 * Checks that IntelligentQueue groups added elements into batches and passes each batch to a
 * QueueProcessor on a worker thread. Recorder is that processor: it keeps every batch in a
 * blocking queue that the test thread polls. With block set, it holds the worker inside process
 * until the test counts down release, so elements can be added, or the queue stopped, while a
 * batch is being handled.
 */
package com.melmevex.op.uf.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class IntelligentQueueTest {

	/** Records batches; with block, the first batch waits for release. */
	static class Recorder implements QueueProcessor {
		final BlockingQueue<List<Object>> batches = new LinkedBlockingQueue<List<Object>>();
		final CountDownLatch entered = new CountDownLatch(1);
		final CountDownLatch release;
		volatile Thread worker;

		Recorder(boolean block) {
			// A count of 0 makes await return at once; with 1, every call waits until the test
			// counts down release, or for at most five seconds.
			release = new CountDownLatch(block ? 1 : 0);
		}

		@Override
		public void process(Object... objects) {
			// Read by the test once entered has fired, to join this worker after stop has been
			// called.
			worker = Thread.currentThread();
			batches.add(Arrays.asList(objects));
			entered.countDown();
			try {
				release.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
		}

		List<Object> next() throws InterruptedException {
			// Gives null after three seconds without a batch, so a missing delivery fails the
			// assertion instead of hanging the test.
			return batches.poll(3, TimeUnit.SECONDS);
		}
	}

	@Test
	public void deliversBatchesBySizeAndByTimer() throws Exception {
		Recorder recorder = new Recorder(false);
		IntelligentQueue<String> queue = new IntelligentQueue<String>(recorder, false, 0, true, 2);
		queue.start();
		queue.add("a");
		queue.offer("b");
		assertEquals(Arrays.asList("a", "b"), recorder.next());
		queue.addAll(Arrays.asList("c", "d", "e"));
		// Of c, d and e, only c and d arrive as a pair; e stays queued until f completes the next
		// pair.
		assertEquals(Arrays.asList("c", "d"), recorder.next());
		queue.add("f");
		assertEquals(Arrays.asList("e", "f"), recorder.next());
		queue.stop();

		Recorder timed = new Recorder(false);
		IntelligentQueue<String> timerQueue = new IntelligentQueue<String>(timed, true, 100, false, 0);
		timerQueue.start();
		timerQueue.add("t");
		assertEquals(Arrays.asList("t"), timed.next());
		timerQueue.stop();
	}

	@Test
	public void withoutBatchingAnAddIsDelivered() throws Exception {
		Recorder recorder = new Recorder(false);
		IntelligentQueue<String> queue = new IntelligentQueue<String>(recorder, false, 0, false, 0);
		queue.start();
		queue.add("a");
		assertEquals(Arrays.asList("a"), recorder.next());
		queue.stop();
	}

	@Test
	public void addDuringProcessingIsDelivered() throws Exception {
		Recorder recorder = new Recorder(true);
		IntelligentQueue<String> queue = new IntelligentQueue<String>(recorder, false, 0, false, 1);
		queue.start();
		queue.add("a");
		assertTrue(recorder.entered.await(3, TimeUnit.SECONDS));
		queue.add("b");
		recorder.release.countDown();
		assertEquals(Arrays.asList("a"), recorder.next());
		assertEquals(Arrays.asList("b"), recorder.next());
		queue.stop();
	}

	@Test
	public void stopDuringProcessingEndsWorker() throws Exception {
		Recorder recorder = new Recorder(true);
		IntelligentQueue<String> queue = new IntelligentQueue<String>(recorder, false, 0, false, 1);
		queue.start();
		queue.add("a");
		assertTrue(recorder.entered.await(3, TimeUnit.SECONDS));
		queue.stop();
		recorder.release.countDown();
		recorder.worker.join(3000);
		assertFalse(recorder.worker.isAlive());
	}
}
