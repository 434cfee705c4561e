/*
 * Acts as the process-wide event hub: the Quartz adapter listeners call its job* methods, and each
 * method notifies the observers registered for that job's key first and then every global
 * observer. Registration methods are synchronized so the get-then-put on the per-job map cannot
 * interleave, while dispatch runs unsynchronized. Context-carrying events rebuild a JobKey from
 * the context's job info group and name; key-carrying events look up the key as passed. No
 * observer call is guarded, so an observer that throws ends the rest of that dispatch and the
 * exception reaches the caller.
 */
package com.melmevex.op.scheduler.notify;

import com.melmevex.op.scheduler.execute.JobExeContext;
import com.melmevex.op.scheduler.util.JobKey;
import com.melmevex.op.util.Assert;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Listener implements IListener {
	private static Logger logger = LoggerFactory.getLogger(Listener.class);
	/**
	 * Created eagerly; with the private constructor, getInstance is the only way in, so every
	 * adapter shares these observer collections.
	 */
	private static Listener instance = new Listener();
	/**
	 * Lookup depends on JobKey equality; a freshly built key must equal the registered one for its
	 * observers to be found. Events are dispatched without the lock: the map and lists are concurrent,
	 * so an observer added or removed during a dispatch does not disturb it.
	 */
	private Map<JobKey, List<JobObserver>> partObservers = new ConcurrentHashMap<JobKey, List<JobObserver>>();
	/**
	 * Notified for every job, after that job's own observers. The field is set once here and not
	 * reassigned in this class.
	 */
	private List<JobObserver> globalObservers = new CopyOnWriteArrayList<JobObserver>();
	private Listener() {

	}

	public static Listener getInstance() {

		return instance;
	}

	@Override
	public synchronized void addPartObsever(JobKey key, JobObserver obs) {
		List<JobObserver> observers = partObservers.get(key);
		if (observers == null) {
			observers = new CopyOnWriteArrayList<JobObserver>();
			observers.add(obs);
			partObservers.put(key, observers);
		} else {
			observers.add(obs);
		}
	}

	@Override
	public synchronized void deletePartObsever(JobKey key, JobObserver obs) {
		List<JobObserver> observers = partObservers.get(key);
		if (observers == null) {
			return;
		}

		observers.remove(obs);
		if (observers.isEmpty()) {
			partObservers.remove(key);
		}
	}

	@Override
	public synchronized void addGlobalObsever(JobObserver obs) {
		// Null is rejected through Assert.notNull before it can reach the dispatch loops.
		Assert.notNull(obs,"obs is null");
		globalObservers.add(obs);
	}

	@Override
	public synchronized void deleteGlobalObsever(JobObserver obs) {
		Assert.notNull(obs,"obs is null");
		globalObservers.remove(obs);
	}

	@Override
	public void jobAfterTrigger(JobExeContext cxt) {
		// cxt and its job info must be non-null, or a NullPointerException is thrown before any
		// observer runs. The rebuilt key must equal the one used at registration, with the same
		// group and name.
		JobKey key = new JobKey();
		key.setGroupName(cxt.getJobinfo().getJobGroup());
		key.setJobName(cxt.getJobinfo().getJobName());
		List<JobObserver> observers = partObservers.get(key);
		// The size check only skips an empty loop. One log line is written per observer notified,
		// so two observers on a job give two AfterTrigger entries.
		if (observers != null && observers.size() >= 1) {
			for (JobObserver o : observers) {
				o.afterTrigger(cxt);
				logger.info("AfterTrigger:"+key.toString());
			}
		}
		// Global observers run after the job-specific ones, so an observer registered both ways
		// receives the event twice.
		if (globalObservers != null && globalObservers.size() >= 1) {
			for (JobObserver ao : globalObservers) {
				ao.afterTrigger(cxt);
				logger.info("AllNotify AfterTrigger:"+key.toString());
			}
		}
	}

	@Override
	public void jobBeforTrigger(JobExeContext cxt) {
		JobKey key = new JobKey();
		key.setGroupName(cxt.getJobinfo().getJobGroup());
		key.setJobName(cxt.getJobinfo().getJobName());
		List<JobObserver> observers = partObservers.get(key);
		if (observers != null && observers.size() >= 1) {
			for (JobObserver o : observers) {
				o.beforTrigger(cxt);
				logger.info("BeforTrigger:"+key.toString());
			}
		}
		if (globalObservers != null && globalObservers.size() >= 1) {
			for (JobObserver ao : globalObservers) {
				ao.beforTrigger(cxt);
				logger.info("AllNotify BeforTrigger:"+key.toString());
			}
		}
	}

	@Override
	public void jobDead(JobKey key) {
		// The key is used exactly as given, so its group and name must match the registered key
		// for per-job observers to be found.
		List<JobObserver> observers = partObservers.get(key);
		if (observers != null && observers.size() >= 1) {
			for (JobObserver o : observers) {
				o.dead(key);
				logger.info("jobdead:"+key.toString());
			}
		}
		if (globalObservers != null && globalObservers.size() >= 1) {
			for (JobObserver ao : globalObservers) {
				ao.dead(key);
				logger.info("AllNotify jobdead:"+key.toString());
			}
		}
	}

	@Override
	public void jobFinish(JobExeContext cxt) {
		// Follows the same two-stage dispatch as jobAfterTrigger, calling finish on each observer.
		JobKey key = new JobKey();
		key.setGroupName(cxt.getJobinfo().getJobGroup());
		key.setJobName(cxt.getJobinfo().getJobName());
		List<JobObserver> observers = partObservers.get(key);
		if (observers != null && observers.size() >= 1) {
			for (JobObserver o : observers) {
				o.finish(cxt);
				logger.info("jobFinish:"+key.toString());
			}
		}
		if (globalObservers != null && globalObservers.size() >= 1) {
			for (JobObserver ao : globalObservers) {
				ao.finish(cxt);
				logger.info("AllNotify jobFinish:"+key.toString());
			}
		}
	}



	@Override
	public void jobPause(JobKey key) {
		// Per-job observers run first, then global ones, and each receives the same key instance.
		List<JobObserver> observers = partObservers.get(key);
		if (observers != null && observers.size() >= 1) {
			for (JobObserver o : observers) {
				o.pause(key);
				logger.info("jobPause:"+key.toString());
			}
		}
		
		if (globalObservers != null && globalObservers.size() >= 1) {
			for (JobObserver ao : globalObservers) {
				ao.pause(key);
				logger.info("AllNotify jobPause:"+key.toString());
			}
		}
		
	}

	@Override
	public void jobRegister(JobKey key) {
		List<JobObserver> observers = partObservers.get(key);
		if (observers != null && observers.size() >= 1) {
			for (JobObserver o : observers) {
				o.register(key);
				logger.info("jobRegister:"+key.toString());
			}
		}
		if (globalObservers != null && globalObservers.size() >= 1) {
			for (JobObserver ao : globalObservers) {
				ao.register(key);
				logger.info("AllNotify jobRegister:"+key.toString());
			}
		}
	}

	@Override
	public void jobResume(JobKey key) {
		List<JobObserver> observers = partObservers.get(key);
		if (observers != null && observers.size() >= 1) {
			for (JobObserver o : observers) {
				o.resume(key);
				logger.info("jobResume:"+key.toString());
			}
		}
		if (globalObservers != null && globalObservers.size() >= 1) {
			for (JobObserver ao : globalObservers) {
				ao.resume(key);
				logger.info("AllNotify jobResume:"+key.toString());
			}
		}
	}

	@Override
	public void jobRuning(JobExeContext cxt) {
		// Fired from JobListenerImpl before a job executes, with the same lookup as the other
		// context events.
		JobKey key = new JobKey();
		key.setGroupName(cxt.getJobinfo().getJobGroup());
		key.setJobName(cxt.getJobinfo().getJobName());
		List<JobObserver> observers = partObservers.get(key);
		if (observers != null && observers.size() >= 1) {
			for (JobObserver o : observers) {
				o.running(cxt);
				logger.info("jobRuning:"+key.toString());
			}
		}
		if (globalObservers != null && globalObservers.size() >= 1) {
			for (JobObserver ao : globalObservers) {
				ao.running(cxt);
				logger.info("AllNotify jobRuning:"+key.toString());
			}
		}
	}

}
