/*
 * Receives SNMP traps and inform requests on one UDP session, queues them per sending address, and
 * hands them in batches to a fixed thread pool. The constructor loads the MIBs and sets up the
 * session and an optional USM user from the properties. The session then calls callback for each
 * PDU, which relabels the PDU with its notification name, appends it to the sender's queue and
 * signals the condition. Nothing is drained until run is executed; it blocks, waits on that
 * condition, and puts up to 100 events per sender into a TrapHandlerWrapper, with at most one such
 * task per sender in flight. shutdown closes the session and the pool and wakes the loop so it
 * returns.
 */
package com.melmevex.op.uf.protocol.snmp.trap;

import com.adventnet.snmp.beans.SnmpTrapReceiver;
import com.adventnet.snmp.beans.TrapEvent;
import com.adventnet.snmp.mibs.MibException;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpClient;
import com.adventnet.snmp.snmp2.SnmpEngineEntry;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;
import com.adventnet.snmp.snmp2.usm.USMUserEntry;
import com.adventnet.snmp.snmp2.usm.USMUserTable;
import com.adventnet.snmp.snmp2.usm.USMUtils;
import com.melmevex.op.uf.protocol.snmp.SnmpProperties;
import com.melmevex.op.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Trap接收器，用于接收来自NE的SNMP Trap ，可提供Trap接收，Trap处理，Trap通道释放功能
 * Snmp trap receiver, provides trap reception, processing, and trap channel release functionware
 * The communication port is a separate UDP listener
 */
public class SnmpV3TrapReceiverWrapper implements DefaultTrapWrapper,
		Runnable ,SnmpClient {

	/**
	 * Runs the batch tasks. Each sender has at most one task running, so the pool size bounds how
	 * many senders are processed at once.
	 */
	private ExecutorService pool;

	/**
	 * Static, so every instance shares one SnmpAPI, and with it the USM user table that
	 * initialisation adds users to.
	 */
	private static SnmpAPI api = new SnmpAPI();

	public Map<Integer, String> trapTypeMap = new ConcurrentHashMap<Integer, String>();

	/**
	 * Pending events per sender address. The run loop removes a queue once it finds it empty, and
	 * callback recreates it. Both use atomic per-key map calls, so an event added while a queue is
	 * being removed is not lost.
	 */
	private Map<String, Queue<TrapEvent>> trapQueues = new ConcurrentHashMap<String, Queue<TrapEvent>>();

	/**
	 * Last task submitted per sender. It is a plain HashMap because only the run loop reads and
	 * writes it. A sender gets a new batch only once its previous Future is done, so that sender's
	 * events are handled in queue order.
	 */
	private Map<String, Future<String>> isProcessing = new HashMap<String, Future<String>>();

	private static Logger logger = LoggerFactory.getLogger(SnmpV3TrapReceiverWrapper.class);

	/**
	 * Loads the MIBs. Its MibOperations is what callback and every batch task resolve OIDs with.
	 */
	private SnmpTrapReceiver snmpTrapReceiver = new SnmpTrapReceiver();

	/**
	 * Handlers keyed by the trap type label that TrapHandlerWrapper derives; the same map is
	 * passed to every batch task.
	 */
	private Map<String, TrapHandler> trapHandlerMap;

	private MibOperations mibOps;

	/**
	 * Guards suspendCondition. callback and shutdown signal it, and the run loop waits on it while
	 * no sender has a queue.
	 */
	private Lock suspendLock;

	private Condition suspendCondition;

	/**
	 * USM security model number, used to fetch the USM user table from the API's security
	 * provider.
	 */
	private static final int USM_SECURITY_MODEL = 3;

	/**
	 * Batch being built by the run loop. A new array is made per batch, so each submitted task
	 * keeps its own.
	 */
	private TrapEvent trapGroup[] = null;

	private int localPort = 162;

	private SnmpSession session;

	/**
	 * Cleared by shutdown. It is volatile so the run thread sees the change without holding the
	 * lock.
	 */
	private volatile boolean running = true;

	/**
	 * Upper bound on events per batch task.
	 */
	private static final int ARRAY_LENGTH = 100;

	public SnmpV3TrapReceiverWrapper(SnmpProperties snmpProperties,
			Map<String, TrapHandler> trapHandlerMap, int threadNum) {
		// Any false result from initialisation, such as a MIB load or session open failure, aborts
		// construction with IllegalArgumentException.
		if (!initSnmpTrapReceiver(snmpProperties)) {
			throw new IllegalArgumentException();
		}
		this.trapHandlerMap = trapHandlerMap;
		// Fetched from the receiver whose MIBs initialisation just loaded; callback and all batch
		// tasks share it.
		mibOps = snmpTrapReceiver.getMibOperations();
		// A thread count of zero or less falls back to 20 threads: 0 gives a pool of 20, 8 gives
		// 8.
		if (threadNum > 0) {
			pool = Executors.newFixedThreadPool(threadNum);
		} else {
			pool = Executors.newFixedThreadPool(20);
		}
		suspendLock = new ReentrantLock();
		suspendCondition = suspendLock.newCondition();
	}


	private boolean initSnmpInformedReqReceiver(SnmpProperties snmpProperties) {

		String userName = null;

		int authProtocol = 20;

		int privProtocol = 51;

		String authPassword = null;

		String privPassword = null;

		String engineID = null;
		byte secLevel = 0;

		SnmpSession session = new SnmpSession(api);

		session.addSnmpClient(this);
		
		byte[] engineBytes = null;

		UDPProtocolOptions sesOpt = new UDPProtocolOptions();
		try {
			sesOpt.setLocalAddresses(snmpProperties.getLocalAddresses());
			sesOpt.setLocalPort(localPort);
			session.setProtocolOptions(sesOpt);
			if (StringUtils.hasText(snmpProperties.getPricipal())) {
				userName = snmpProperties.getPricipal();
			}

			if (StringUtils.hasText(snmpProperties.getEngineID())) {engineBytes = snmpProperties.getEngineID().getBytes();
			}
			

			if (StringUtils.hasText(snmpProperties.getAuthProtocol())) {
				String authPro = snmpProperties.getAuthProtocol();
				if (engineBytes == null) {
					logger.error("EngineID is missing");
					return false;
				} else {
					if (authPro.equals("SHA")) {
						authProtocol = 22;
						secLevel |= 1;
					} else if (authPro.equals("MD5")) {
						authProtocol = 21;
						secLevel |= 1;
					} else {
						authProtocol = 20;
					}
				}
			}

			if (StringUtils.hasText(snmpProperties.getAuthPassword())) {
				if (engineBytes == null) {
					logger.error("EngineID is missing");
					return false;
				} else {
					if (secLevel == 1) {
						authPassword = snmpProperties.getAuthPassword();
					} else {
						logger.error("wrong configuration, auth protocol without auth password");
					}
				}
			}

			if (StringUtils.hasText(snmpProperties.getPrivPassword())) {
				if (engineBytes == null) {
					logger.error("EngineID is missing");
					return false;
				} else {
					if (secLevel == 1) {
						privPassword = snmpProperties.getPrivPassword();
						String privPro = snmpProperties.getPrivProtocol();
						if (privPro == null) {
							privProtocol = 50;
						} else if (privPro.equals("AES-128")) {
							privProtocol = 49;
						} else if (privPro.equals("AES-192")) {
							privProtocol = 48;
						} else if (privPro.equals("AES-256")) {
							privProtocol = 47;
						} else if (privPro.equals("3DES")) {
							privProtocol = 46;
						} else {
							privProtocol = 50;
						}
						secLevel |= 2;
					} else {
						logger.error("wrong config , priv protocol without priv password");
					}
				}
			}

		} catch (NumberFormatException ex) {
			logger.error("Invalid Integer Arg");
			return false;
		}

		

		if (userName != null) {
			createUSMTable(userName.getBytes(), authProtocol, authPassword,
					privPassword, privProtocol, api, engineBytes);
		}

		if (StringUtils.hasText(snmpProperties.getCommunity())) {
			session.setCommunity(snmpProperties.getCommunity());
		}

		try {
			session.open();
		} catch (SnmpException e) {
			logger.error("snmp informed req session error");
			return false;
		}

		// Now SnmpSession instances are ready to receive informed requrest from
		// NE
		logger.debug("Waiting to receive SNMP Inform requests\n");
		return true;
	}

	
	
	private void createUSMTable(byte[] name, int authProtocol,
			String authPassword, String privPassword, int privProtocol,
			SnmpAPI api, byte[] engineBytes) {

		byte level = 0;
		USMUserEntry entry = new USMUserEntry(name, engineBytes);
		entry.setAuthProtocol(authProtocol);
		if (authProtocol != 20 && authPassword != null) {
			byte[] authKey = USMUtils.password_to_key(authProtocol,
					authPassword.getBytes(), authPassword.getBytes().length,
					engineBytes);
			entry.setAuthKey(authKey);
			level = 1;

			if (privPassword != null) {
				byte[] tempKey = USMUtils.password_to_key(authProtocol,
						privPassword.getBytes(), privPassword.getBytes().length,
						engineBytes, privProtocol);
				byte[] privKey = null;
				if (privProtocol == 48) {
					privKey = new byte[24];
					System.arraycopy(tempKey, 0, privKey, 0, 24);
				} else if (privProtocol == 47
						|| privProtocol == 46) {
					privKey = new byte[32];
					System.arraycopy(tempKey, 0, privKey, 0, 32);
				} else {
					privKey = new byte[16];
					System.arraycopy(tempKey, 0, privKey, 0, 16);
				}
				entry.setPrivKey(privKey);
				level |= 2;
			}
		}
		entry.setSecurityLevel(level);
		entry.setPrivProtocol(privProtocol);
		USMUserTable usmTable = (USMUserTable) api.getSecurityProvider()
				.getTable(USM_SECURITY_MODEL);
		usmTable.addEntry(entry);
		entry.getUserName();
		entry.getEngineID();
		// Attach an engine entry carrying the engine ID to the user entry
		SnmpEngineEntry engineEntry = new SnmpEngineEntry("localhost", localPort);
		engineEntry.setEngineID(engineBytes);
		entry.setEngineEntry(engineEntry);
		api.setSnmpEngineID(engineBytes); // We set the local engine ID and we
											// have to ensure that this is the
											// same as that of the remote agent
	}

	/**
	 * Initialise SNMP service. Including the receiving port, password,
	 * initialise session connection, etc
	 * 
	 * @param snmpProperties
	 *            Snmp connection configuration related information
	 * @return Is success
	 */
	private boolean initSnmpTrapReceiver(SnmpProperties snmpProperties) {

		String userName = null;

		// Default kept when no known auth protocol is configured.
		int authProtocol = 20;

		// Default privacy code, kept when no priv password is configured.
		int privProtocol = 51;

		String authPassword = null;

		String privPassword = null;

		String engineID = null;
		byte[] engineBytes = null;
		// Bit flags: 1 is set by a known auth protocol, 2 by a priv password, and 3 means both.
		byte secLevel = 0;

		try {

			// The MIB settings are applied before loadMibs, so it loads compiled MIBs from the
			// configured path. Its file and MIB errors are handled by the catch blocks at the end.
			snmpTrapReceiver.setLocalAddresses(snmpProperties.getLocalAddresses());
			snmpTrapReceiver.getMibOperations()
					.setLoadFromCompiledMibs(true);
			snmpTrapReceiver.setMibPath(snmpProperties.getMibPath());
			snmpTrapReceiver.loadMibs(snmpProperties.getMibNames());
			snmpTrapReceiver.setSnmpVersion(snmpProperties.getSnmpVersion());
			snmpTrapReceiver.setDebug(true);
			api.setDebug(true);

			// The session, not the trap receiver bean, is bound to the configured trap port. It
			// delivers received PDUs to this object's authenticate and callback.
			session = new SnmpSession(api);

			session.addSnmpClient(this);
			
			

			UDPProtocolOptions sesOpt = new UDPProtocolOptions();
			sesOpt.setLocalPort(snmpProperties.getTrapPort());
			session.setProtocolOptions(sesOpt);

			
			if (StringUtils.hasText(snmpProperties.getPricipal())) {
				userName = snmpProperties.getPricipal();
			}
			// An engine ID starting with 0x or 0X is parsed as hex; any other text is used as its
			// raw bytes. For example, 0x0A1B gives the two bytes 0x0A and 0x1B.
			if (StringUtils.hasText(snmpProperties.getEngineID())) {
				engineID = snmpProperties.getEngineID();
				engineBytes = engineID.getBytes();
				if (engineID.startsWith("0x") || engineID.startsWith("0X")) {
					engineBytes = hexToBytes(engineID);
				}
			}
			

			// SHA maps to code 22 and MD5 to 21, each setting the auth bit. Any other name leaves
			// 20 and no auth bit.
			if (StringUtils.hasText(snmpProperties.getAuthProtocol())) {
				if (snmpProperties.getAuthProtocol().equals("SHA")) {
					authProtocol = 22;
					secLevel |= 1;
				} else if (snmpProperties.getAuthProtocol().equals("MD5")) {
					authProtocol = 21;
					secLevel |= 1;
				} else {
					authProtocol = 20;
				}
			}

			if (StringUtils.hasText(snmpProperties.getAuthPassword())) {
				// An auth password is accepted only with a known auth protocol, that is, when
				// secLevel is exactly 1 at this point. Otherwise initialisation fails.
				if (secLevel == 1) {
					authPassword = snmpProperties.getAuthPassword();
				} else {
					logger.error("missing auth passowrd");
					return false;
				}
			}

			// A priv password needs a named priv protocol. The five accepted names map to codes 50
			// down to 46, and an unknown name fails initialisation.
			if (StringUtils.hasText(snmpProperties.getPrivPassword())) {
				
				if (!StringUtils
						.hasText(snmpProperties.getPrivProtocol())) {
					logger.error(" no priv protocol value defined ");
					return false;
				}
				privPassword = snmpProperties.getPrivPassword();
				secLevel |= 2;

				if (snmpProperties.getPrivProtocol().equals("CBC_DES")) {
					privProtocol = 50;
				} else if (snmpProperties.getPrivProtocol().equals(
						"CFB_AES_128")) {
					privProtocol = 49;
				} else if (snmpProperties.getPrivProtocol().equals(
						"CFB_AES_192")) {
					privProtocol = 48;
				} else if (snmpProperties.getPrivProtocol().equals(
						"CFB_AES_256")) {
					privProtocol = 47;
				} else if (snmpProperties.getPrivProtocol().equals("CBC_3DES")) {
					privProtocol = 46;
				} else {
					logger.error(" Invalid privProtocol ");
					return false;
				}
			}

			// A USM user is built and registered only when a principal is configured.
			if (userName != null) {

				USMUserEntry user = new USMUserEntry(userName.getBytes(), engineBytes);
				// With the auth bit set, the auth password becomes a key localised to the engine
				// ID. With both bits set, the priv password is localised the same way, hashed with
				// the auth protocol and given the priv protocol as well.
				if ((secLevel & 1) == 1) {
					user.setAuthProtocol(authProtocol);
					user.setAuthPassword(authPassword.getBytes());
					byte authKey[] = USMUtils.password_to_key(authProtocol,
							authPassword.getBytes(),
							authPassword.getBytes().length, engineBytes);
					user.setAuthKey(authKey);

					// auth and priv both enabled
					if (secLevel == 3) {
						user.setPrivProtocol(privProtocol);
						user.setPrivPassword(privPassword.getBytes());
						byte privKey[] = USMUtils.password_to_key(authProtocol,
								privPassword.getBytes(),
								privPassword.getBytes().length, engineBytes, privProtocol);
						user.setPrivKey(privKey);
					}
				}
				// The level stored is the combined bit value, for example 3 for SHA with
				// CFB_AES_256.
				user.setSecurityLevel(secLevel);
				USMUserTable usmTable = (USMUserTable) api
						.getSecurityProvider().getTable(
								USM_SECURITY_MODEL);

				usmTable.addEntry(user);

				// An engine entry for localhost on the trap port carries the same engine ID and is
				// attached to the user.
				SnmpEngineEntry engineEntry = new SnmpEngineEntry(
						"localhost", snmpProperties.getTrapPort());
				engineEntry.setEngineID(engineBytes);

				user.setEngineEntry(engineEntry);

			}

			if (StringUtils.hasText(snmpProperties.getCommunity())) {
				session.setCommunity(snmpProperties.getCommunity());
			}
			try {
				// Opening the session binds the configured UDP port; any SnmpException here fails
				// initialisation.
				session.open();
			} catch (SnmpException e) {
				logger.error("open snmp session failed");
				return false;
			}
		} catch (FileNotFoundException e) {
			logger.error("MIB file not found, startup failed", e);
			return false;
		} catch (MibException e) {
			logger.error("MIB file error\uff0cstartup failed", e);
			return false;
		} catch (IOException e) {
			logger.error("IOException occurs.",e);
			return false;
		}

		// Now we are ready to receive traps.
		return true;
	}

	/**
	 * Multithreaded dequeue Task The fixed thread pool is used to handle the NE
	 * Trap message queue
	 * 
	 */
	public void run() {

		// Any exception, including an interrupt during the wait or the sleep, ends the loop and
		// this thread with only a log entry.
		try {
			while (running) {
				
				// Waits under the lock while the map is empty. running is rechecked, so the signal
				// from shutdown ends the wait.
				suspendLock.lock();

				try {
					while (running && trapQueues.keySet().size() <= 0) {
						suspendCondition.await();
					}
				} finally {
					suspendLock.unlock();
				}

				// The concurrent map's keySet iterator tolerates the removals below and keys added
				// during the pass.
				Iterator<String> iterator = trapQueues.keySet().iterator();

				String neIP = null;

				// Short pause before each pass. While every queued sender still has a task
				// running, the loop repeats every 10 ms rather than waiting on the condition.
				Thread.sleep(10);

				while (iterator.hasNext()) {

					neIP = iterator.next();

					// A sender is skipped while its previous batch is still running, so its events
					// stay queued, in order, for a later pass.
					if (isProcessing.get(neIP) == null
							|| isProcessing.get(neIP).isDone()) {

						Queue<TrapEvent> trapQueue = trapQueues.get(neIP);

						// Takes at most 100 events, so a queue of 250 is handled as batches of
						// 100, 100 and 50 over later passes. The size is read before polling, so
						// events added meanwhile wait for the next pass.
						int queueSize = trapQueue.size();
						int size = 0;
						if (queueSize >= ARRAY_LENGTH) {
							size = ARRAY_LENGTH;
						} else {
							size = queueSize;
						}
						trapGroup = new TrapEvent[size];

						for (int i = 0; i < size; i++) {

							TrapEvent trap = trapQueue.poll();

							trapGroup[i] = trap;
						}
						// A non-empty batch is submitted and its Future recorded. For an empty
						// queue the sender's entry is dropped, and its queue is removed only if it
						// is still empty at that atomic step. An event that callback added
						// meanwhile keeps the queue in place.
						if (size > 0) {

							Future<String> result = pool
									.submit(new TrapHandlerWrapper(
											trapHandlerMap, size, trapGroup,
											mibOps));

							isProcessing.put(neIP, result);
						} else {
							isProcessing.remove(neIP);
							trapQueues.computeIfPresent(neIP,
									(key, queue) -> queue.isEmpty() ? null : queue);
						}

					} else {
						continue;
					}

				}
			}
		} catch (Exception e1) {
			logger.error("Trap process thread interrupted",e1);
		}

	}

	/**
	 * Destroy SNMP engine: releases the trap receiver resources, closes the
	 * session that holds the trap port, shuts down the processing pool (already
	 * submitted trap tasks still run to completion) and ends the run loop
	 */
	@Override
	public void shutdown() {

		this.snmpTrapReceiver.releaseResources();
		session.close();
		pool.shutdown();
		// running is cleared before signalling under the lock, so a run loop waiting on the
		// condition wakes, sees false and returns.
		running = false;
		suspendLock.lock();
		try {
			suspendCondition.signalAll();
		} finally {
			suspendLock.unlock();
		}
	}


	@Override
	public boolean authenticate(SnmpPDU pdu, String community) {
		
		// PDUs with version value 3 pass without a community check. Any other version must carry
		// exactly the given community string.
		if (pdu.getVersion() == 3) {
			
			return true;
		} else {
			return pdu.getCommunity().equals(community);
		}
		
	}


	@Override
	public boolean callback(SnmpSession session, SnmpPDU pdu, int requestID) {
		
		logger.debug("get a message(trap or informed req), now transfer to callback function");
		
		// The sender's address string is the queue key, so all events from one address share a
		// queue and are batched together.
		String ip = ((UDPProtocolOptions) pdu.getProtocolOptions())
				.getRemoteAddressAsString();

		MibNode node = mibOps.getMibNode(pdu.getTrapOID());
		String type = node == null ? pdu.getRemoteHost() : node.getLabel();
		// the trap type label is carried in the remote host field; a trap whose
		// notification no MIB defines keeps its sender there
		pdu.setRemoteHost(type);
		TrapEvent event = new TrapEvent(this, pdu);

		logger.debug("ip = " + ip + " trapreqid = " + requestID);
		
		// finding or creating the ne's queue and adding to it are one atomic step
		// per ne, against the run loop removing a drained queue
		trapQueues.compute(ip, (key, trapQueue) -> {
			if (trapQueue == null) {
				trapQueue = new ConcurrentLinkedQueue<TrapEvent>();
			}
			trapQueue.add(event);
			return trapQueue;
		});
		
		// Signalled under the lock after the event is queued, so a run loop waiting on an empty
		// map wakes and finds the new queue.
		suspendLock.lock();

		try {
			suspendCondition.signalAll();
		} finally {
			suspendLock.unlock();
		}
		
		return true;
	}


	@Override
	public void debugPrint(String debugOutput) {
		
		// Debug text handed to this client by the session goes to the debug log.
		logger.debug(debugOutput);
		
	}


	/**
	 * Expects the 0x prefix and an even number of hex digits. The array length is half the total
	 * length minus one for the prefix: "0x0A1B" has length 6 and gives 2 bytes, 0x0A then 0x1B.
	 * Each pair is parsed in base 16 and narrowed to a byte, so "FF" becomes -1.
	 */
	private static byte[] hexToBytes(String value) {
		byte[] bytes = new byte[value.length() / 2 - 1];
		String hexDigits = value.substring(2);
		for (int i = 0; i < hexDigits.length(); i = i + 2) {
			String str = hexDigits.substring(i, i + 2);
			byte temp = (byte) Integer.parseInt(str, 16);
			bytes[i / 2] = temp;
		}
		return bytes;
	}

}
