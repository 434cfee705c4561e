/*
 * addTask appends a task to its key's queue and signals the dispatcher thread launched by start.
 * That thread, in run, scans the keys and submits a key's next task only when the key has no task
 * in flight, keeping the latest Future per key in isProcessing. A key with an empty queue and a
 * finished task is dropped. The dispatcher sleeps on suspendCondition only while no keys remain.
 * stop clears the flag, wakes the dispatcher and shuts the pool down.
 */
package com.melmevex.op.uf.thread;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 网元多线程，用于wingOp平台中对网元相关操作的多线程并发处理<br>
 * 控制逻辑：<br>
 * 1. 每个网元所有操作，必须要等待其前面的操作执行完毕后才能执行，即同一个网元下所有任务采用先进先出操作
 * 2. 不同网元之间的任务，相互独立，互不干扰
 */
public class NeMultiThread implements Runnable{

	private static Logger logger = LoggerFactory.getLogger(NeMultiThread.class);
	/**
	 * 网元任务执行连接池
	 */
	private ExecutorService pool;
	/**
	 * 网元任务，网元key --> 网元任务队列<br>
	 * 注：此处采用同步Map，以防止多线程并发异常情况发生
	 */
	private Map<String, Queue<AbstractNeTask>> taskQueues = new ConcurrentHashMap<String, Queue<AbstractNeTask>>();
	/**
	 * 当前执行任务，网元key ---> Future对象
	 */
	private Map<String, Future<Object>> isProcessing = new HashMap<String, Future<Object>>();
	/**
	 * 用于内部线程休眠与唤醒控制，目前当任务队列为空时，休眠线程，等待被唤醒
	 */
	private Lock suspendLock;
	private Condition suspendCondition;
	/**
	 * 线程启动或者停止标志<br>
	 * True：启动；<br>
	 * False：停止
	 */
	private boolean runFlag = false;
	/**
	 * 内部监控线程启动标志
	 */
	private boolean processThreadRunning = false;

	public boolean isProcessThreadRunning() {
		return processThreadRunning;
	}

	/**
	 * 构造函数，初始化线程池参数
	 * @param threadNum		线程池最大线程数，不大于0时默认为50
	 */
	public NeMultiThread(int threadNum) {
		if (threadNum > 0) {
			// No core threads, a SynchronousQueue hand-off and CallerRunsPolicy mean that when all
			// threadNum threads are busy, submit runs the task inside the dispatcher thread,
			// holding up dispatch for every key until it ends.
			this.pool = new ThreadPoolExecutor(0, threadNum, 300L, TimeUnit.SECONDS,
					new SynchronousQueue<Runnable>(), new ThreadPoolExecutor.CallerRunsPolicy());
		} else {
			// 默认预启动线程数量为0，最大创建50个线程，超过50个线程后请求的任务将在调用者线程中同步执行
			this.pool = new ThreadPoolExecutor(0, 50, 300L, TimeUnit.SECONDS,
					new SynchronousQueue<Runnable>(), new ThreadPoolExecutor.CallerRunsPolicy());
		}
		this.suspendLock = new ReentrantLock();
		this.suspendCondition = suspendLock.newCondition();
	}

	/**
	 * 开始工作
	 */
	public void start() {
		this.runFlag = true;
		new Thread(this).start();
	}

	/**
	 * 停止工作
	 */
	public void stop() {
		this.runFlag = false;
		suspendLock.lock();
		try {
			// Wakes a dispatcher sleeping in await so it sees runFlag false.
			suspendCondition.signalAll();
		} finally {
			suspendLock.unlock();
		}
		// shutdown lets tasks already submitted finish but accepts no new ones.
		this.pool.shutdown();
	}

	/**
	 * 网元决策内部线程
	 */
	@Override
	public void run() {
		processThreadRunning = true;
		try {
			while (runFlag) {
				// 若当前任务队列为空，则线程进入休眠状态
				suspendLock.lock();
				try {
					// Sleeps only while no key is present; while any key exists, even one whose
					// task is still running, the dispatcher keeps scanning without sleeping.
					while (runFlag && taskQueues.keySet().size() <= 0) {
						// 若队列没有新任务，则休眠
						suspendCondition.await();
					}
				} finally {
					suspendLock.unlock();
				}
				Iterator<String> iterator = taskQueues.keySet().iterator();
				String neKey = null;
				while (iterator.hasNext()) {
					neKey = iterator.next();
					// A key is eligible when it has no Future yet or its last Future is done,
					// which keeps at most one task per key in flight.
					if (isProcessing.get(neKey) == null || isProcessing.get(neKey).isDone()) {
						Queue<AbstractNeTask> taskQueue = taskQueues.get(neKey);
						int length = taskQueue.size();
						if (length > 0) {
							// Only this thread polls the queues, so a size above zero means poll
							// returns a task.
							Future<Object> result = pool.submit(taskQueue.poll());
							isProcessing.put(neKey, result);
						} else {
							// An idle key is removed once its last task is done, and only while its
							// queue is still empty: atomic per key against addTask.
							isProcessing.remove(neKey);
							taskQueues.computeIfPresent(neKey, (key, queue) -> queue.isEmpty() ? null : queue);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception, including an interrupt of await, ends the dispatcher, and the finally
			// block resets processThreadRunning.
			logger.error("NeMultiThread process thread interrupted!", e);
		} finally {
			this.processThreadRunning = false;
		}
	}

	/**
	 * 规划任务
	 * @param task					网元日常维护任务
	 */
	public void addTask(AbstractNeTask task) {
		// Tasks are refused before start sets runFlag and after stop clears it.
		if (!runFlag) {
			throw new IllegalStateException("The NeMultiThread Object is not started!");
		}
		// Finding or creating the key's queue and adding to it are one atomic step per key.
		taskQueues.compute(task.getNeKey(), (key, taskQueue) -> {
			if (taskQueue == null) {
				taskQueue = new ConcurrentLinkedQueue<AbstractNeTask>();
			}
			taskQueue.add(task);
			return taskQueue;
		});
		suspendLock.lock();
		try {
			// The signal is sent under the lock so a dispatcher about to await cannot miss it,
			// because it checks the key count while holding the same lock.
			suspendCondition.signalAll();
		} finally {
			suspendLock.unlock();
		}
	}
}
