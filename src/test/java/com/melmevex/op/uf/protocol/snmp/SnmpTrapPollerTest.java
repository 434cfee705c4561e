/*
 * Exercises SnmpManager's trap receivers and poller end to end against one TestAgent, which setUp
 * starts for all tests and tearDown closes. Each test builds SnmpProperties that point at the
 * agent's port and a fresh free trap port. It registers TrapHandlers that push each trap's map
 * into a BlockingQueue, sends notifications with its own SNMP4J Snmp instance, and asserts on what
 * those queues return within a timeout. Receiver threads start asynchronously, so sends go through
 * sendUntilReceived, which resends until a handler sees the trap. Some tests use reflection to
 * read or replace private maps inside the manager and receivers, and the shutdown tests find the
 * loop threads by their stack frames.
 */
package com.melmevex.op.uf.protocol.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.snmp.beans.ResultEvent;
import com.adventnet.snmp.beans.SnmpRequestServer;
import com.adventnet.snmp.snmp2.Snmp4jSupport;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.beans.TrapEvent;
import com.melmevex.op.uf.protocol.ProtocolFactory;
import com.melmevex.op.uf.protocol.snmp.poller.ConnectionStatus;
import com.melmevex.op.uf.protocol.snmp.poller.PollerParams;
import com.melmevex.op.uf.protocol.snmp.poller.PollerResultHandler;
import com.melmevex.op.uf.protocol.snmp.poller.StatusChangeHandler;
import com.melmevex.op.uf.protocol.snmp.trap.DefaultTrapWrapper;
import com.melmevex.op.uf.protocol.snmp.trap.SnmpTrapReceiverWrapper;
import com.melmevex.op.uf.protocol.snmp.trap.SnmpV3TrapReceiverWrapper;
import com.melmevex.op.uf.protocol.snmp.trap.TrapHandler;

import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BiFunction;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Trap receivers, the poller and shutdown of SnmpManager, with an SNMP4J agent and trap sender on
 * 127.0.0.1.
 */
public class SnmpTrapPollerTest
{
    /**
     * Notification OID sent as snmpTrapOID in every test trap; the tests expect it to resolve
     * through the loaded test MIB to the handler key "testAlarm".
     */
    private static final OID ALARM = new OID("1.3.6.1.4.1.99999.2.1");
    /**
     * Given with a "0x" prefix to setSnmpV3Param; the v3 test strips the prefix and parses the
     * rest as hex, so the sender's USM uses the same engine ID as the receivers.
     */
    private static final String ENGINE_ID = "0x80001f8880683974657374";

    /**
     * Shared by every test; its silent flag is changed only by pollerReportsConnectOkAndFail,
     * which resets it in finally.
     */
    private static TestAgent agent;
    /**
     * Directories joined by "|", as built by TestAgent.mibPath.
     */
    private static String mibPath;

    @BeforeClass
    public static void setUp() throws Exception
    {
        agent = new TestAgent();
        mibPath = TestAgent.mibPath();
    }

    @AfterClass
    public static void tearDown() throws Exception
    {
        agent.close();
    }

    /**
     * Every manager polls the shared agent's port with community "public"; only the trap port and
     * the SNMP version differ between tests.
     */
    private static SnmpProperties props(int trapPort, int version)
    {
        return new SnmpProperties(mibPath, TestAgent.MIB_NAMES, 1, trapPort, agent.port, "public", version);
    }

    private static PollerParams poller()
    {
        // Polls sysDescr.0, which the agent answers with "Test agent".
        return new PollerParams("sysDescr.0", 1, 1, 1, 0, null);
    }

    /**
     * Keeps the notification layout: sysUpTime first, snmpTrapOID second, then one payload binding
     * whose text the tests look for among the handler map's values. unknown relies on snmpTrapOID
     * sitting at index 1.
     */
    private static PDU alarm(PDU pdu, int type, String text)
    {
        pdu.setType(type);
        pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(42)));
        pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, ALARM));
        pdu.add(new VariableBinding(new OID("1.3.6.1.4.1.99999.1.1.0"), new OctetString(text)));
        return pdu;
    }

    /** Sends until the handler got a trap (the receiver thread may still be starting). */
    private static Map<String, String> sendUntilReceived(Snmp sender, PDU pdu, Target<UdpAddress> target,
            BlockingQueue<Map<String, String>> got) throws Exception
    {
        // Up to 20 sends with a 300 ms wait after each, about 6 seconds, before giving up with
        // null. Every resend can deliver another copy of the same trap, so callers that need one
        // particular trap filter the queue themselves.
        for (int i = 0; i < 20; i++)
        {
            sender.send(pdu, target);
            Map<String, String> trap = got.poll(300, TimeUnit.MILLISECONDS);
            if (trap != null)
                return trap;
        }
        return null;
    }

    /**
     * dealTrap may run on a receiver thread, so the handler only adds to the thread-safe queue the
     * test thread polls.
     */
    private static TrapHandler handler(final BlockingQueue<Map<String, String>> got)
    {
        return new TrapHandler()
        {
            public void dealTrap(Map<String, String> trapInfo)
            {
                got.add(trapInfo);
            }
        };
    }

    /** A removed ne's server goes also when its reply's kind (ok or failed) has no counter. */
    @Test
    public void removedNeReleasesItsServer()
    {
        Map<String, SnmpRequestServer> servers = new ConcurrentHashMap<String, SnmpRequestServer>();
        PollerResultHandler handler = new PollerResultHandler(new HashMap<String, Integer>(),
                new HashMap<String, Integer>(), poller(), servers);
        SnmpPDU pdu = Snmp4jSupport.toSnmpPDU(null, new UdpAddress("127.0.0.1/161"), 1, "public");
        for (boolean ok : new boolean[] { true, false })
        {
            servers.put("127.0.0.1", new SnmpRequestServer());
            handler.setResult(new ResultEvent(this, pdu, ok, null));
            assertTrue(servers.isEmpty());
        }
    }

    @Test
    public void v2cTrapsAndInformsReachTheHandler() throws Exception
    {
        int trapPort = TestAgent.freePort();
        SnmpManager manager = new SnmpManager(props(trapPort, SnmpProperties.VERSION2C), poller());
        BlockingQueue<Map<String, String>> got = new LinkedBlockingQueue<Map<String, String>>();
        // One handler is keyed by the notification's name and one by the sender's address; the
        // second receives only notifications no MIB names.
        manager.registerTrapHandler("testAlarm", handler(got));
        BlockingQueue<Map<String, String>> bySender = new LinkedBlockingQueue<Map<String, String>>();
        manager.registerTrapHandler("127.0.0.1", handler(bySender));
        manager.start();
        Snmp sender = new Snmp(new DefaultUdpTransportMapping());
        // The sender must listen so the inform's response can reach it.
        sender.listen();
        try
        {
            CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>(
                    new UdpAddress("127.0.0.1/" + trapPort), new OctetString("public"));
            target.setVersion(SnmpConstants.version2c);
            // These settings matter only for the inform, which can wait through four attempts of
            // 500 ms each; traps get no reply.
            target.setTimeout(500);
            target.setRetries(3);
            PDU trap = alarm(new PDU(), PDU.TRAP, "disk full");
            Map<String, String> info = sendUntilReceived(sender, trap, target, got);
            assertNotNull(info);
            assertEquals("127.0.0.1", info.get("ip"));
            // Read after sending, because SNMP4J fills in a request ID when the PDU's is zero.
            // Later resends of the same PDU keep that ID, so it matches the one the receiver
            // reports as "reqid".
            assertEquals(String.valueOf(trap.getRequestID().toInt()), info.get("reqid"));
            assertTrue(info.toString(), info.containsValue("disk full"));

            PDU inform = alarm(new PDU(), PDU.INFORM, "disk gone");
            ResponseEvent<UdpAddress> answer = sender.send(inform, target);
            // A response proves the manager acknowledged the inform, not only that the inform was
            // handled.
            assertNotNull(answer.getResponse());
            Map<String, String> informInfo = got.poll(3, TimeUnit.SECONDS);
            assertNotNull(informInfo);
            assertTrue(informInfo.containsValue("disk gone"));

            // A notification no MIB defines goes by its sender
            sender.send(unknown(new PDU()), target);
            assertNotNull(bySender.poll(3, TimeUnit.SECONDS));
        }
        finally
        {
            // The sender is closed before the manager shuts down, so no late trap reaches a
            // closing receiver.
            sender.close();
            manager.shutdown();
        }
    }

    /**
     * The hex engine ID keeps bytes >= 0x80. Checked through SnmpManager (the v3 receiver) and
     * through SnmpTrapReceiverWrapper's v3 branch, which names a v3 trap by its notification so the
     * handler is found; the v3 receiver hands a trap whose notification no MIB defines on by its
     * sender. A user with neither auth, priv nor engine ID is registered for traps.
     */
    @Test
    public void v3TrapsReachTheHandler() throws Exception
    {
        int trapPort = TestAgent.freePort();
        SnmpProperties props = props(trapPort, SnmpProperties.VERSION3);
        props.setSnmpV3Param("v3user", "authpass1", "SHA", "privpass1", "CFB_AES_128", null, null, ENGINE_ID);
        SnmpManager manager = new SnmpManager(props, poller());
        BlockingQueue<Map<String, String>> got = new LinkedBlockingQueue<Map<String, String>>();
        manager.registerTrapHandler("testAlarm", handler(got));
        BlockingQueue<Map<String, String>> bySender = new LinkedBlockingQueue<Map<String, String>>();
        manager.registerTrapHandler("127.0.0.1", handler(bySender));
        manager.start();

        // A second, standalone v3 receiver on its own port, run on its own thread, checks the
        // wrapper's v3 branch without SnmpManager.
        int wrapperPort = TestAgent.freePort();
        SnmpProperties wrapperProps = props(wrapperPort, SnmpProperties.VERSION3);
        wrapperProps.setSnmpV3Param("v3user", "authpass1", "SHA", "privpass1", "CFB_AES_128", null, null, ENGINE_ID);
        Map<String, TrapHandler> handlers = new HashMap<String, TrapHandler>();
        BlockingQueue<Map<String, String>> wrapperGot = new LinkedBlockingQueue<Map<String, String>>();
        handlers.put("testAlarm", handler(wrapperGot));
        SnmpTrapReceiverWrapper wrapper = new SnmpTrapReceiverWrapper(wrapperProps, handlers);
        new Thread(wrapper).start();
        int noAuthPort = TestAgent.freePort();
        SnmpProperties noAuthProps = props(noAuthPort, SnmpProperties.VERSION3);
        // v3plain has no auth or priv protocol, passwords or engine ID.
        noAuthProps.setSnmpV3Param("v3plain", null, null, null, null, null, null, null);
        BlockingQueue<Map<String, String>> noAuthGot = new LinkedBlockingQueue<Map<String, String>>();
        SnmpTrapReceiverWrapper noAuth = new SnmpTrapReceiverWrapper(noAuthProps,
                Collections.singletonMap("testAlarm", handler(noAuthGot)));
        new Thread(noAuth).start();

        // For traps the sender is the authoritative engine, so its USM is created with the
        // receivers' configured engine ID; without a match the receivers could not verify or
        // decrypt the AUTH_PRIV traps. The last argument is the engine boot count.
        byte[] engineID = HexFormat.of().parseHex(ENGINE_ID.substring(2));
        USM usm = new USM(SecurityProtocols.getInstance().addDefaultProtocols(), new OctetString(engineID), 0);
        usm.addUser(new UsmUser(new OctetString("v3user"), AuthSHA.ID, new OctetString("authpass1"),
                PrivAES128.ID, new OctetString("privpass1")));
        usm.addUser(new UsmUser(new OctetString("v3plain"), null, null, null, null));
        MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
        // The dispatcher holds only MPv3, so this sender speaks v3 and nothing else.
        dispatcher.addMessageProcessingModel(new MPv3(usm));
        Snmp sender = new Snmp(dispatcher, new DefaultUdpTransportMapping());
        sender.listen();
        try
        {
            UserTarget<UdpAddress> target = new UserTarget<UdpAddress>();
            target.setAddress(new UdpAddress("127.0.0.1/" + trapPort));
            target.setVersion(SnmpConstants.version3);
            target.setSecurityName(new OctetString("v3user"));
            target.setSecurityLevel(SecurityLevel.AUTH_PRIV);
            PDU trap = alarm(new ScopedPDU(), PDU.TRAP, "v3 alarm");
            Map<String, String> info = sendUntilReceived(sender, trap, target, got);
            assertNotNull(info);
            assertTrue(info.containsValue("v3 alarm"));
            // Sent once without retries, because the first trap already proved that the receiver
            // is running.
            sender.send(unknown(new ScopedPDU()), target);
            assertNotNull(bySender.poll(3, TimeUnit.SECONDS));

            // The same target and PDU are reused; only the destination port changes, to the
            // standalone wrapper's.
            target.setAddress(new UdpAddress("127.0.0.1/" + wrapperPort));
            info = sendUntilReceived(sender, trap, target, wrapperGot);
            assertNotNull(info);
            assertTrue(info.containsValue("v3 alarm"));

            // a user with neither auth, priv nor engine ID
            target.setAddress(new UdpAddress("127.0.0.1/" + noAuthPort));
            target.setSecurityName(new OctetString("v3plain"));
            // Switches to the user without keys; AUTH_PRIV would fail for v3plain.
            target.setSecurityLevel(SecurityLevel.NOAUTH_NOPRIV);
            assertNotNull(sendUntilReceived(sender, trap, target, noAuthGot));
        }
        finally
        {
            // Every receiver is shut down even when an assertion fails, so its trap port is
            // released for the other tests.
            sender.close();
            wrapper.shutdown();
            noAuth.shutdown();
            manager.shutdown();
        }
    }

    @Test
    public void pollerReportsConnectOkAndFail() throws Exception
    {
        PollerParams poller = poller();
        final BlockingQueue<String> changes = new LinkedBlockingQueue<String>();
        poller.registerStautsChangeHandler(new StatusChangeHandler()
        {
            public void dealStatusChange(String neip, ConnectionStatus status)
            {
                // Turns each report into "address ok" or "address fail", so one queue records both
                // the order and the content of changes.
                changes.add(neip + (status == ConnectionStatus.connectOk ? " ok" : " fail"));
            }
        });
        // an NE name that cannot be resolved is reported down, and the others are still polled
        poller.getNeList().put("no-such-ne.invalid", ConnectionStatus.connectOk);
        // Starts as failed, so the first good reply from the agent must be reported as a change to
        // ok; the unresolvable name starts as ok, so its failure is also a change.
        poller.getNeList().put("127.0.0.1", ConnectionStatus.connectFail);
        SnmpManager manager = new SnmpManager(props(TestAgent.freePort(), SnmpProperties.VERSION2C), poller);
        manager.start();
        try
        {
            // Compared as sets because the two reports may come in either order.
            assertEquals(new HashSet<String>(Arrays.asList("no-such-ne.invalid fail", "127.0.0.1 ok")),
                    new HashSet<String>(Arrays.asList(changes.poll(6, TimeUnit.SECONDS),
                            changes.poll(6, TimeUnit.SECONDS))));
            // An ne removed after its last reply loses its request server, though no reply comes
            poller.getNeList().remove("no-such-ne.invalid");
            agent.silent = true;
            assertEquals("127.0.0.1 fail", changes.poll(8, TimeUnit.SECONDS));
            // Reads private fields by name to check that the removed ne's entry is gone from the
            // poller wrapper's per-ne map.
            Object wrapper = field(manager, "snmpPollerWrapper");
            assertFalse(((Map<?, ?>) field(wrapper, "nePollers")).containsKey("no-such-ne.invalid"));
        }
        finally
        {
            agent.silent = false;
            manager.shutdown();
        }
    }

    /**
     * getDeclaredField looks only at the owner's runtime class, so fields declared in a superclass
     * are not found.
     */
    private static Object field(Object owner, String name) throws Exception
    {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * A snapshot of threads that are inside a run method of a class whose name ends in
     * TrapReceiverWrapper or SnmpPollerWrapper. This covers both trap receivers and the poller
     * loop.
     */
    private static Set<Thread> loops()
    {
        Set<Thread> found = new HashSet<Thread>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
            for (StackTraceElement frame : e.getValue())
                if (frame.getMethodName().equals("run") && (frame.getClassName().endsWith("TrapReceiverWrapper")
                        || frame.getClassName().endsWith("SnmpPollerWrapper")))
                    found.add(e.getKey());
        return found;
    }

    /** Starts, shuts down, and checks that the trap and poller threads end and the trap port is free. */
    private static void startAndShutdown(SnmpManager manager, int trapPort) throws Exception
    {
        // Loop threads left over from earlier tests are recorded first, so only this manager's new
        // threads are counted.
        Set<Thread> before = loops();
        manager.start();
        Set<Thread> started = loops();
        // Waits up to 100 × 20 ms = 2 s for two new loop threads, one trap receiver and one
        // poller, then asserts exactly two.
        for (int i = 0; i < 100 && started.size() - before.size() < 2; i++)
        {
            Thread.sleep(20);
            started = loops();
        }
        started.removeAll(before);
        assertEquals(2, started.size());
        // Gives the loops time to reach their blocking waits, so shutdown is checked while they
        // are idle.
        Thread.sleep(100);
        manager.shutdown();
        for (Thread t : started)
        {
            t.join(3000);
            assertFalse(t + " still runs", t.isAlive());
        }
        // Binding the trap port again throws if the receiver still holds it.
        new DatagramSocket(trapPort).close();
    }

    /** The trap loop ends on shutdown also while it waits for a trap. */
    @Test
    public void shutdownEndsThreadsAndFreesTrapPort() throws Exception
    {
        int trapPort = TestAgent.freePort();
        // Built through ProtocolFactory, so the factory's manager is checked as well as one built
        // with the constructor.
        startAndShutdown(ProtocolFactory.getInstance().createSnmpManager(props(trapPort, SnmpProperties.VERSION2C),
                poller(), 2), trapPort);
    }

    /** The v3 receiver's shutdown closes its session and ends its loop. */
    @Test
    public void v3ShutdownEndsThreadsAndFreesTrapPort() throws Exception
    {
        int trapPort = TestAgent.freePort();
        SnmpProperties props = props(trapPort, SnmpProperties.VERSION3);
        // Auth with SHA but no priv, so the v3 receiver runs with an authenticated-only user.
        props.setSnmpV3Param("v3user", "authpass1", "SHA", null, null, null, null, ENGINE_ID);
        startAndShutdown(new SnmpManager(props, poller()), trapPort);
    }

    /** A trap whose notification OID no loaded MIB defines. */
    private static PDU unknown(PDU pdu)
    {
        // After alarm, index 1 is snmpTrapOID; replacing it with an OID under an enterprise no
        // loaded MIB defines leaves the other bindings unchanged.
        alarm(pdu, PDU.TRAP, "odd alarm").set(1,
                new VariableBinding(SnmpConstants.snmpTrapOID, new OID("1.3.6.1.4.1.88888.1")));
        return pdu;
    }

    /**
     * A trap the listener adds to an ne's drained queue while the loop drops that queue is not lost.
     * The map lets the second trap arrive just before the first drained queue goes.
     */
    @Test
    public void trapAddedWhileIdleQueueIsRemovedIsHandled() throws Exception
    {
        // First pass uses SnmpTrapReceiverWrapper and the second SnmpV3TrapReceiverWrapper; both
        // are built from the same v2c properties and fed v2c traps.
        for (int v3 = 0; v3 < 2; v3++)
        {
            int trapPort = TestAgent.freePort();
            BlockingQueue<Map<String, String>> got = new LinkedBlockingQueue<Map<String, String>>();
            Map<String, TrapHandler> handlers = new HashMap<String, TrapHandler>();
            handlers.put("testAlarm", handler(got));
            SnmpProperties props = props(trapPort, SnmpProperties.VERSION2C);
            DefaultTrapWrapper receiver = v3 == 0 ? new SnmpTrapReceiverWrapper(props, handlers)
                    : new SnmpV3TrapReceiverWrapper(props, handlers, 0);
            // Released the first time the receiver calls computeIfPresent on its queue map, which
            // the test takes as the point where the loop drops an ne's drained queue.
            CountDownLatch idle = new CountDownLatch(1);
            // Replaced before the receiver thread starts, so the loop only ever sees the
            // instrumented map. Both receiver classes must declare trapQueues themselves for
            // getDeclaredField to find it.
            Field field = receiver.getClass().getDeclaredField("trapQueues");
            field.setAccessible(true);
            field.set(receiver, new ConcurrentHashMap<String, Queue<TrapEvent>>()
            {
                // Only on the first call: releases the latch, then parks up to 300 × 10 ms = 3 s
                // until the ne's queue holds the trap with request ID 4242. The removal decision
                // then runs with that trap already queued.
                private void secondTrap(Object ip)
                {
                    if (idle.getCount() > 0)
                    {
                        idle.countDown();
                        for (int i = 0; i < 300 && get(ip).stream().noneMatch(t -> t.getReqid() == 4242); i++)
                            LockSupport.parkNanos(10000000);
                    }
                }

                @Override
                public Queue<TrapEvent> computeIfPresent(String ip,
                        BiFunction<? super String, ? super Queue<TrapEvent>, ? extends Queue<TrapEvent>> f)
                {
                    secondTrap(ip);
                    // The receiver's own function then decides, with the second trap present,
                    // whether the queue may go.
                    return super.computeIfPresent(ip, f);
                }
            });
            new Thread(receiver).start();
            Snmp sender = new Snmp(new DefaultUdpTransportMapping());
            sender.listen();
            try
            {
                CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>(
                        new UdpAddress("127.0.0.1/" + trapPort), new OctetString("public"));
                target.setVersion(SnmpConstants.version2c);
                assertNotNull(sendUntilReceived(sender, alarm(new PDU(), PDU.TRAP, "first"), target, got));
                assertTrue(idle.await(3, TimeUnit.SECONDS));
                PDU second = alarm(new PDU(), PDU.TRAP, "second");
                // A fixed request ID marks the second trap, so it can be told apart from resent
                // copies of the first.
                second.setRequestID(new Integer32(4242));
                sender.send(second, target);
                Map<String, String> info;
                // Skips extra copies of the first trap, and stops at the second trap or after 3 s
                // with nothing received.
                do
                    info = got.poll(3, TimeUnit.SECONDS);
                while (info != null && !"4242".equals(info.get("reqid")));
                // The message names the receiver class, so a failure shows which pass lost the
                // trap.
                assertNotNull(receiver.getClass().getSimpleName(), info);
            }
            finally
            {
                sender.close();
                receiver.shutdown();
            }
        }
    }
}
