/*
 * Base for the tasks NeMultiThread runs: the neKey given at construction groups tasks, so tasks
 * sharing one key run one at a time in the order they were added.
 */
package com.melmevex.op.uf.thread;

import java.util.concurrent.Callable;

/**
 * 网元操作任务，用于wingOp平台中对网元相关操作的一些任务，采用多线程并发机制执行
 *
 */
public abstract class AbstractNeTask implements Callable<Object>{

	/**
	 * 网元标识，关联该任务对应的网元或用户等信息用于序列化处理
	 */
	protected String neKey = "";
	
	public String getNeKey() {
		return neKey;
	}
	
	/**
	 * 网元操作任务，用于wingOp平台中对网元相关操作的一些任务，采用多线程并发机制执行
	 * @param aNeKey		网元key
	 */
	public AbstractNeTask(String aNeKey) {
		this.neKey = aNeKey;
	}

	@Override
	public abstract Object call() throws Exception;
}
