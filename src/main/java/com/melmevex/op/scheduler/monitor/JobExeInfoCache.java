/*
 * Backed by a ConcurrentHashMap, so jobs can write while others read without locking. Putting
 * under an existing key replaces the earlier context, so only the latest run is kept. Lookups
 * depend on JobKey equality by group and name. The map rejects null keys and values.
 */
package com.melmevex.op.scheduler.monitor;

import com.melmevex.op.scheduler.execute.JobExeContext;
import com.melmevex.op.scheduler.util.JobKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide cache of the latest execution info of each job, keyed by JobKey.
 */
public final class JobExeInfoCache {
	private static JobExeInfoCache instance = new JobExeInfoCache();
	private Map<JobKey, JobExeContext> exeInfos = new ConcurrentHashMap<JobKey, JobExeContext>();

	private JobExeInfoCache() {

	}

	public static JobExeInfoCache getInstance() {
		return instance;
	}

	public void putExeInfo(JobKey key, JobExeContext cxt) {
		exeInfos.put(key, cxt);
	}

	public JobExeContext getExeInfo(JobKey key) {
		return exeInfos.get(key);
	}

	public void deleteExeInfo(JobKey key) {
		exeInfos.remove(key);
	}

	public void destoryCache() {
		exeInfos.clear();
	}
}
