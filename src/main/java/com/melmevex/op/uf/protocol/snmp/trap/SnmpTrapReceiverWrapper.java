/*
 * Receives SNMP traps and hands them to handlers in per-ne batches on a thread pool. The
 * constructor configures the library receiver from SnmpProperties, including the SNMPv3 user
 * entry, and fails if that setup fails. run attaches a TrapReceiver listener that fills per-ne
 * queues and signals a shared condition. It then loops: it waits while no queue exists, drains
 * each ne's queue in groups of at most 100 and submits each group as a TrapHandlerWrapper task. A
 * new group for an ne is taken only after that ne's previous task is done. shutdown stops the
 * receiver and the pool, then wakes the loop so that it ends.
 */
package com.melmevex.op.uf.protocol.snmp.trap;

import com.adventnet.snmp.beans.SnmpTrapReceiver;
import com.adventnet.snmp.beans.TrapEvent;
import com.adventnet.snmp.mibs.MibException;
import com.adventnet.snmp.mibs.MibOperations;
import com.melmevex.op.uf.protocol.snmp.SnmpProperties;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * run must be started on its own thread, since it loops until shutdown is called or an exception
 * ends it.
 */
public class SnmpTrapReceiverWrapper implements Runnable, DefaultTrapWrapper {
    private SnmpTrapReceiver snmpTrapReceiver = new SnmpTrapReceiver();

    private ExecutorService pool;

    /**
     * Volatile so run's loop and its await condition see the false that shutdown writes from
     * another thread.
     */
    private volatile boolean running = true;

    private static Logger logger = LoggerFactory.getLogger(SnmpTrapReceiverWrapper.class);

    // key is ne ip, value is ne's trap queue
    private Map<String, Queue<TrapEvent>> trapQueues = new ConcurrentHashMap<String, Queue<TrapEvent>>();

    /**
     * Holds the future of the last group submitted for each ne, and only the run thread reads or
     * writes it.
     */
    private Map<String, Future<String>> isProcessing = new HashMap<String, Future<String>>();

    private MibOperations mibOps;

    /**
     * Shared with the TrapReceiver listener; run waits on the condition while no ne queue exists.
     */
    private Lock suspendLock;

    private Condition suspendCondition;

    private Map<String, TrapHandler> trapHandlerMap;

    private static final int ARRAY_LENGTH = 100;

    /**
     * A fresh array is made for each group, so reassigning this field never alters an array
     * already handed to a task.
     */
    private TrapEvent[] trapGroup = null;

    /**
     * A threadNum of 0 selects the default pool of 20 threads.
     */
    public SnmpTrapReceiverWrapper(SnmpProperties snmpProperties, Map<String, TrapHandler> trapHandlerMap) {
        this(snmpProperties, trapHandlerMap, 0);
    }

    public SnmpTrapReceiverWrapper(SnmpProperties snmpProperties, Map<String, TrapHandler> trapHandlerMap,
        int threadNum) {
        // Setup failures are logged inside initSnmpTrapReceiver and turned into an
        // IllegalArgumentException here, so construction fails.
        if (!initSnmpTrapReceiver(snmpProperties)) {
            throw new IllegalArgumentException();
        }
        this.trapHandlerMap = trapHandlerMap;
        this.mibOps = snmpTrapReceiver.getMibOperations();

        // Any threadNum of 0 or less falls back to 20 threads.
        if (threadNum > 0) {
            pool = Executors.newFixedThreadPool(threadNum);
        } else {
            pool = Executors.newFixedThreadPool(20);
        }

        suspendLock = new ReentrantLock();
        suspendCondition = suspendLock.newCondition();

    }

    public void run() {
        // The listener is attached only when run starts, so traps arriving before then are not
        // passed to the queues.
        snmpTrapReceiver.addTrapListener(new TrapReceiver(trapQueues, suspendLock, suspendCondition));
        try {
            while (running) {
                suspendLock.lock();
                try {
                    // The loop waits here until the listener adds some ne queue and signals.
                    // shutdown() also signals, which ends the wait.
                    while (running && trapQueues.keySet().size() <= 0) {
                        suspendCondition.await();
                    }
                } finally {
                    suspendLock.unlock();
                }

                // Iterating a ConcurrentHashMap key set throws no ConcurrentModificationException
                // while queues are added or removed; keys added during the pass may or may not be
                // seen.
                Iterator<String> iterator = trapQueues.keySet().iterator();
                String neIP = null;
                // The 10 ms pause bounds how fast the loop repeats when queues exist but every
                // ne's task is still running, since the wait above blocks only when there are no
                // queues.
                Thread.sleep(10);
                while (iterator.hasNext()) {
                    neIP = iterator.next();
                    // An ne whose previous group is still running is skipped on this pass, keeping
                    // one task per ne.
                    if (isProcessing.get(neIP) == null || isProcessing.get(neIP).isDone()) {
                        // ne from last loop has ended, it is ok to dequeue another trap group for this ne.
                        Queue<TrapEvent> trapQueue = trapQueues.get(neIP);
                        // get trap event group as array, the group is no more than 100.
                        int queueSize = trapQueue.size();
                        // Example: 250 queued traps go out as groups of 100, 100 and 50 across
                        // passes, each taken after the previous task for that ne is done. Traps
                        // added after size() is read wait for a later pass.
                        int size = queueSize < ARRAY_LENGTH ? queueSize : ARRAY_LENGTH;
                        trapGroup = new TrapEvent[size];
                        for (int i = 0; i < size; i++) {
                            TrapEvent trap = trapQueue.poll();
                            trapGroup[i] = trap;
                        }
                        // if queue is NOT empty(trap num > 0), submit task to executor queue. else, ignore this ne.
                        if (size > 0) {
                            TrapHandlerWrapper handler = new TrapHandlerWrapper(trapHandlerMap, size, trapGroup, mibOps);
                            // After shutdown has called pool.shutdown, submit throws
                            // RejectedExecutionException, which ends run through the catch below.
                            Future<String> result = pool.submit(handler);
                            isProcessing.put(neIP, result);
                        } else {
                            // release resource
                            isProcessing.remove(neIP);
                            // A drained queue is removed only while it is still empty: atomic
                            // per ne against the listener's add.
                            trapQueues.computeIfPresent(neIP, (key, queue) -> queue.isEmpty() ? null : queue);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop and the thread, including InterruptedException from
            // await or sleep and a rejected submit.
            logger.error("Trap process thread interrupted", e);
        }
    }

    /**
     * The receiver is released first so no more traps arrive, then the pool stops taking tasks
     * while finishing submitted ones. Then running is cleared and the condition is signalled under
     * the lock, as Condition requires, to wake a run blocked in await.
     */
    public void shutdown() {
        snmpTrapReceiver.releaseResources();
        pool.shutdown();
        running = false;
        suspendLock.lock();
        try {
            suspendCondition.signalAll();
        } finally {
            suspendLock.unlock();
        }
    }

    /**
     * Applies the common settings, then for SNMPv3 builds the user entry; any missing or
     * conflicting setting logs an error and returns false.
     */
    private boolean initSnmpTrapReceiver(SnmpProperties snmpProperties) {
        try {
            snmpTrapReceiver.setLocalAddresses(snmpProperties.getLocalAddresses());
            snmpTrapReceiver.getMibOperations().setLoadFromCompiledMibs(false);
            snmpTrapReceiver.setMibPath(snmpProperties.getMibPath());
            snmpTrapReceiver.loadMibs(snmpProperties.getMibNames());
            snmpTrapReceiver.setSnmpVersion(snmpProperties.getSnmpVersion());
            snmpTrapReceiver.setPort(snmpProperties.getTrapPort());
            snmpTrapReceiver.setCommunity(snmpProperties.getCommunity());
            snmpTrapReceiver.setDebug(true);

            byte secLevel = 0x00;

            // Other versions need only the common settings and return true at the end.
            if (SnmpProperties.VERSION3 == snmpProperties.getSnmpVersion()) {
                /* 设置用户名 */
                if (snmpProperties.getPricipal() != null) {
                    snmpTrapReceiver.setPrincipal(snmpProperties.getPricipal());
                    String engineID = snmpProperties.getEngineID();
                    // Without a 0x prefix, the engine ID string's own bytes are used.
                    byte[] engineBytes = engineID == null ? null : engineID.getBytes();
                    // An engine ID with a 0x prefix is decoded from hex into raw bytes.
                    if (engineID != null && (engineID.startsWith("0x") || engineID.startsWith("0X"))) {
                        engineBytes = hexToBytes(engineID);
                    }

                    String authProtocol = snmpProperties.getAuthProtocol();
                    int auth = 0;
                    // Authentication needs an engine ID. SHA and MD5 each map to a library code,
                    // any other name maps to a third code, and the auth bit 0x01 is set.
                    if (authProtocol != null) {
                        if (engineID == null) {
                            logger.error("EngineID is missing");
                            return false;
                        }
                        if (authProtocol.equals("SHA")) {
                            auth = 22;
                        } else if (authProtocol.equals("MD5")) {
                            auth = 21;
                        } else {
                            auth = 20;
                        }
                        snmpTrapReceiver.setAuthProtocol(auth);
                        snmpTrapReceiver.setTrapAuthEnable(true);
                        secLevel |= 0x01;
                    }

                    if (snmpProperties.getAuthPassword() != null) {
                        if (engineID == null) {
                            logger.error("EngineID is missing");
                            return false;
                        }
                        // secLevel equals 0x01 here only if an auth protocol was set above, so an
                        // auth password alone fails init.
                        if (secLevel != 0x01) {
                            logger.error("defined auth password, but no auth protocol defined, init failed");
                            return false;
                        }
                        snmpTrapReceiver.setAuthPassword(snmpProperties.getAuthPassword());
                    }

                    // An empty priv password counts as none. Privacy also requires the auth bit,
                    // so it applies only on top of authentication.
                    if (snmpProperties.getPrivPassword() != null && !"".equals(snmpProperties.getPrivPassword())) {
                        if (engineID == null) {
                            logger.error("EngineID is missing");
                            return false;
                        }

                        if (secLevel != 0x01) {
                            logger.error("priv password defined, but no priv protocol provided, init failed");
                            return false;
                        }

                        String privPassword = snmpProperties.getPrivPassword();
                        String privProtocol = snmpProperties.getPrivProtocol();
                        int priv = 0;
                        // A null priv protocol leaves priv at 0, while an unrecognised name fails
                        // init.
                        if (privProtocol != null) {
                            if (privProtocol.equals("CFB_AES_128")) {
                                priv = 49;
                            } else if (privProtocol.equals("CFB_AES_192")) {
                                priv = 48;
                            } else if (privProtocol.equals("CFB_AES_256")) {
                                priv = 47;
                            } else if (privProtocol.equals("CBC_3DES")) {
                                priv = 46;
                            } else if (privProtocol.equals("CBC_DES")) {
                                priv = 50;
                            } else {
                                logger.error(" Invalid PrivProtocol {}", privProtocol);
                                return false;
                            }
                        }
                        snmpTrapReceiver.setPrivPassword(privPassword);
                        snmpTrapReceiver.setPrivProtocol(priv);
                        // With auth and priv both set, secLevel becomes 0x03.
                        secLevel |= 0x02;
                        if (snmpProperties.getContextName() != null)
                            snmpTrapReceiver.setContextName(snmpProperties.getContextName());
                        if (snmpProperties.getContextID() != null)
                            snmpTrapReceiver.setContextID(snmpProperties.getContextID().getBytes());
                    }
                    if (snmpProperties.getPricipal() != null) {
                        // The user entry gets the engine bytes and the combined secLevel, which
                        // can only be 0x00, 0x01 or 0x03.
                        snmpTrapReceiver.createUserEntry(engineBytes, secLevel);
                    }
                    return true;
                } else {
                    logger.error("no username provided, init failed!");
                    return false;
                }
            }

            return true;
        } catch (FileNotFoundException e) {
            logger.error("MIB file not found, startup failed", e);
            return false;
        } catch (MibException e) {
            logger.error("MIB file error，startup failed", e);
            return false;
        } catch (IOException e) {
            logger.error("IOException occurs.", e);
            return false;
        }
    }

    /**
     * Decodes a 0x-prefixed hex string two digits per byte. Example: "0x0A1B" has length 6, so the
     * array holds 6/2-1 = 2 bytes, 0x0A and 0x1B; a pair "FF" parses to 255 and casts to byte -1.
     */
    private static byte[] hexToBytes(String value) {
        byte[] bytes = new byte[value.length() / 2 - 1];
        String hexDigits = value.substring(2);
        for (int i = 0; i < hexDigits.length(); i += 2) {
            String str = hexDigits.substring(i, i + 2);
            byte temp = (byte) Integer.parseInt(str, 16);
            bytes[i / 2] = temp;
        }
        return bytes;
    }

}
