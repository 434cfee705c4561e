/*
 * Callback that receives each batch drained by IntelligentQueue.
 */
package com.melmevex.op.uf.queue;

/**
 * 队列处理器接口
 */
public interface QueueProcessor {

	public void process(Object... objects);
}
