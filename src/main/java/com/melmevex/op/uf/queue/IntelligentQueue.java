/*
 * Buffers elements in a linked blocking queue and hands them in arrays to a QueueProcessor on one
 * background thread. Inserts through add, addAll and offer may wake that thread. They wake it at
 * once when neither policy is on, or when the batch size is reached. With the timer policy on, a
 * Timer task also wakes it each period. The worker and the inserting threads meet on the internal
 * queue's monitor through wait and notifyAll. The constructor fixes the policies, start launches
 * the thread and the timer, and stop ends both.
 */
package com.melmevex.op.uf.queue;

import java.util.Collection;
import java.util.Iterator;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IntelligentQueue<E> implements Queue<E>{

	private static Logger logger = LoggerFactory.getLogger(IntelligentQueue.class);
	
	/* 定时器触发机制 */
	private boolean useTimerPolicy = true;
	/* 批量处理机制 */
	private boolean useBatchPolicy = true;
	/* 定时器执行间隔时间，单位毫秒，默认为1秒（在构造函数中若指定定时器机制，必须指定该参数） */
	private long period = 1000;
	/* 采样批量数量（在构造函数中若指定批量处理机制，必须指定该参数） */
	private int batchNumber = 1;
	
	/**
	 * 实际队列数据容器 
	 */
	private BlockingQueue<E> internalQueue = new LinkedBlockingQueue<E>();
	
	/** 
	 * 队列定时通知定时器，根据时间间隔尝试通知
	 */
	private Timer timer = null;
	
	/**
	 * Receives every array the worker drains; the constructor rejects null, so it is set before
	 * start can run.
	 */
	private QueueProcessor queueProcessor = null;
	
	public QueueProcessor getQueueProcessor() {
		return queueProcessor;
	}
	
	/* 线程运行标志 */
	private boolean runFlag = false;
	/* 上一次通知时间 */
	private long lastBatchNotificationTime = 0;
	
	private class NotifyTimerTask extends TimerTask {
		@Override
		public void run() {
			// 若开启定时器机制
			if (useTimerPolicy) {
				// A tick is skipped when a batch notify came less than one period earlier; with
				// period 1000, a batch notify 500 ms before a tick makes that tick do nothing, and
				// the next tick wakes the worker.
				if ((System.currentTimeMillis() - lastBatchNotificationTime) >= period) {
					synchronized (internalQueue) {
						internalQueue.notifyAll();
					}
				}
			}
		}
	}
	
	/**
	 * A single worker alternates between draining one round of items to the processor and waiting
	 * on the internal queue's monitor, until runFlag is cleared.
	 */
	private class NotifyThread extends Thread {
		@Override
		public void run() {
			if (queueProcessor == null) {
				logger.error("The queue processor is null.");
				return;
			}
			while (runFlag) {
				try {
					// With batching on, takes at most batchNumber items per round; with 7 queued and
					// batchNumber 3 the rounds pass 3 and 3, and the last one waits for the next notify.
					if (!internalQueue.isEmpty()) {
						int length = internalQueue.size();
						// With batching off, the round takes the whole size seen at this moment.
						length = (useBatchPolicy && length > batchNumber ? batchNumber : length);
						Object[] objects = new Object[length];
						for (int i = 0; i < length; i++) {
							// Because of the 10-second timed poll, an item removed by another
							// caller between size and poll leaves a null slot after the timeout
							// instead of blocking the worker forever.
							objects[i] = internalQueue.poll(10, TimeUnit.SECONDS);
						}
						queueProcessor.process(objects);
					}
				} catch (InterruptedException e) {
					logger.error("The queue notify thread is interrupted!", e);
				}
				// 同步线程
				synchronized (internalQueue) {
					try {
						// Sleeps until a timer tick, batch notify or stop, unless stop or an add that
						// would have notified came while processing.
						if (runFlag && (useBatchPolicy ? internalQueue.size() < batchNumber : useTimerPolicy || internalQueue.isEmpty())) {
							// Released by notifyAll from the timer task, doBatchNotify or stop; an
							// early wake-up just starts another round.
							internalQueue.wait();
						}
					} catch (InterruptedException e) {
						logger.error("queue notify wait is interrupted", e);
					}
				}
			}
		}
	}
		
	/**
	 * 构造函数
	 * @param aQueueProcessor	队列缓存处理器
	 * @param useTimer			是否采用定时通知机制
	 * @param aPeriod			定时通知间隔
	 * @param useBatch			是否采用批量通知机制
	 * @param aBatchNumber		批量通知数量
	 */
	public IntelligentQueue(QueueProcessor aQueueProcessor, boolean useTimer, long aPeriod, boolean useBatch, int aBatchNumber) {
		// A constructed queue therefore always has a processor, plus a positive setting for each
		// enabled policy; the setting of a disabled policy is stored but never read.
		if (aQueueProcessor == null) {
			throw new IllegalArgumentException("The QueueProcessor instance should not be null!");
		}
		// Period and batch number are checked only for the policy that uses them.
		if (useTimer && aPeriod <= 0) {
			throw new IllegalArgumentException("The timer should use positive period.");
		}
		if (useBatch && aBatchNumber <= 0) {
			throw new IllegalArgumentException("The batch number should use positive integer.");
		}
		
		this.queueProcessor = aQueueProcessor;
		this.period = aPeriod;
		this.useTimerPolicy = useTimer;
		this.useBatchPolicy = useBatch;
		this.batchNumber = aBatchNumber; 
	}
	
	/**
	 * 启动队列缓存通知进程
	 */
	public void start() {
		// A second start while running throws.
		if (this.runFlag) {
			throw new IllegalStateException("The queue processor is started!");
		}
		this.runFlag = true;
		// 启动队列缓存工作线程
		new NotifyThread().start();
		// 若开启了定时器
		if (useTimerPolicy) {
			// 启动定时器线程
			timer = new Timer();
			// The first tick fires one period after start, then every period.
			timer.schedule(new NotifyTimerTask(), period, period);
		}
		// 等待初始化
		try {
			// Pauses the caller 500 ms so the worker can begin; an interrupt only cuts the pause
			// short.
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}
	}
	
	/**
	 * 停止队列缓存通知进程
	 */
	public void stop() {
		// Calling stop before start, or twice, throws.
		if (!this.runFlag) {
			throw new IllegalStateException("The queue processor is stopped!");
		}
		this.runFlag = false;
		synchronized (internalQueue) {
			// Wakes a waiting worker so it sees runFlag false and leaves its loop; items still
			// queued then stay in the queue.
			internalQueue.notifyAll();
		}
		if (useTimerPolicy) {
			// start created timer whenever the timer policy is on, so it is non-null here.
			timer.cancel();
		}
	}
	
	/**
	 * Runs after each successful insert. With batching on, it notifies once the queue holds
	 * batchNumber items and stamps the time the timer task reads. With both policies off, it
	 * notifies on every insert. With only the timer on, it does nothing and the timer does the
	 * waking.
	 */
	private void doBatchNotify() {
		// 若开启了批量通知机制
		if (useBatchPolicy) {
			if (internalQueue.size() >= batchNumber) {
				synchronized (internalQueue) {
					internalQueue.notifyAll();
					lastBatchNotificationTime = System.currentTimeMillis();
				}
			}
		}
		// 若没有开启批量通知功能，并且没有开启启用定时器功能，则立即通知
		if (!useBatchPolicy && !useTimerPolicy) {
			synchronized (internalQueue) {
				internalQueue.notifyAll();
			}
		}
	}
	
	@Override
	public boolean add(E e) {
		boolean ret = internalQueue.add(e);
		if (ret) {
			doBatchNotify();
		}
		return ret;
	}

	@Override
	public boolean addAll(Collection<? extends E> c) {
		boolean ret = internalQueue.addAll(c);
		if (ret) {
			doBatchNotify();
		}
		return ret;
	}

	@Override
	public void clear() {
		internalQueue.clear();
	}

	@Override
	public boolean contains(Object o) {
		return internalQueue.contains(o);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return internalQueue.containsAll(c);
	}

	@Override
	public E element() {
		return internalQueue.element();
	}

	@Override
	public boolean equals(Object obj) {
		return internalQueue.equals(obj);
	}

	@Override
	public int hashCode() {
		return internalQueue.hashCode();
	}

	@Override
	public boolean isEmpty() {
		return internalQueue.isEmpty();
	}

	@Override
	public Iterator<E> iterator() {
		return internalQueue.iterator();
	}

	@Override
	public boolean offer(E e) {
		boolean ret = internalQueue.offer(e);
		if (ret) {
			doBatchNotify();
		}
		return ret;
	}

	@Override
	public E peek() {
		return internalQueue.peek();
	}

	/**
	 * Reads and removals go straight to the internal queue and never notify; items taken here
	 * never reach the processor.
	 */
	@Override
	public E poll() {
		return internalQueue.poll();
	}

	@Override
	public E remove() {
		return internalQueue.remove();
	}

	@Override
	public boolean remove(Object o) {
		return internalQueue.remove(o);
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		return internalQueue.removeAll(c);
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		return internalQueue.retainAll(c);
	}

	@Override
	public int size() {
		return internalQueue.size();
	}

	@Override
	public Object[] toArray() {
		return internalQueue.toArray();
	}

	@Override
	public <T> T[] toArray(T[] a) {
		return internalQueue.toArray(a);
	}
}
