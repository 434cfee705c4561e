/*
 * Issues process-wide ids from one shared atomic counter; the first call returns 1.
 */
package com.melmevex.op.uf.engine.rule;

import java.util.concurrent.atomic.AtomicLong;

public class EngineUtil {

	private static AtomicLong factIdCounter = new AtomicLong(0);

	public static long getNextVal(){
		return factIdCounter.incrementAndGet();
	}

}
