/*
 * A trap listener that does only the enqueue half of the pipeline. It files each received event
 * under its sender's address, in a map, lock and condition handed in by the caller, then wakes
 * whoever waits on that condition. It keeps no state of its own, so the consumer draining the map
 * decides batching and ordering.
 */
package com.melmevex.op.uf.protocol.snmp.trap;

import com.adventnet.snmp.beans.TrapEvent;
import com.adventnet.snmp.beans.TrapListener;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrapReceiver implements TrapListener {

	private Map<String, Queue<TrapEvent>> trapQueueMap;
	
	private Lock suspendLock;

	private Condition suspendCondition;
	
	private static Logger logger = LoggerFactory.getLogger(TrapReceiver.class);
	
	public TrapReceiver(Map<String, Queue<TrapEvent>> trapQueueMap, Lock suspendLock, Condition suspendCondition) {
		this.trapQueueMap = trapQueueMap;
		this.suspendLock = suspendLock;
		this.suspendCondition = suspendCondition;
	}

	@Override
	public void receivedTrap(TrapEvent trap) {

		// The sender address string is the queue key, the same key the receiver wrapper's callback
		// uses.
		String ip = ((UDPProtocolOptions) trap.getTrapPDU()
				.getProtocolOptions()).getRemoteAddressAsString();

		logger.debug("ip = " + ip + " trapreqid = " + trap.getReqid());

		// Finding or creating the ne's queue and adding to it are one atomic step per ne, against
		// the run loop removing a drained queue.
		trapQueueMap.compute(ip, (key, trapQueue) -> {
			if (trapQueue == null) {
				trapQueue = new ConcurrentLinkedQueue<TrapEvent>();
			}
			trapQueue.add(trap);
			return trapQueue;
		});

		// Signalling under the given lock after the add lets a consumer waiting for a non-empty
		// map see the new queue.
		suspendLock.lock();
		try {
			suspendCondition.signalAll();
		} finally {
			suspendLock.unlock();
		}
	}

}
