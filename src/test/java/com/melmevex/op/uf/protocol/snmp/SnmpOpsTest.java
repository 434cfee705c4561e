/*
 * Starts a TestAgent and a single SnmpManager for the class, then drives the manager's
 * SnmpOpsWrapper with synchronous and asynchronous GET, GETNEXT, GETBULK, SET and table requests
 * addressed by MIB names or numeric OIDs. The SnmpProperties object is shared with the manager, so
 * tests that change its bulk parameters or timeout restore them in finally blocks; value
 * converters are registered through static SnmpManager methods and are removed the same way.
 * Asynchronous results arrive on other threads and are collected with bounded waits, either by
 * polling a DefaultSnmpAsynListener or through a queue-backed ResultAdapter.
 */
package com.melmevex.op.uf.protocol.snmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adventnet.snmp.beans.RequestEvent;
import com.adventnet.snmp.beans.ResultAdapter;
import com.adventnet.snmp.beans.ResultEvent;
import com.adventnet.snmp.beans.SnmpRequestServer;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.melmevex.op.uf.protocol.snmp.ops.DefaultSnmpAsynListener;
import com.melmevex.op.uf.protocol.snmp.ops.SnmpOpsResult;
import com.melmevex.op.uf.protocol.snmp.ops.SnmpOpsWrapper;
import com.melmevex.op.uf.protocol.snmp.ops.SnmpReqParams;
import com.melmevex.op.uf.protocol.snmp.ops.TableData;
import com.melmevex.op.uf.protocol.snmp.poller.PollerParams;
import com.melmevex.op.uf.protocol.snmp.utils.SnmpServerUtils;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.smi.Integer32;

/**
 * Synchronous and asynchronous operations of SnmpManager against an SNMP4J agent on 127.0.0.1.
 */
public class SnmpOpsTest
{
    private static final String IP = "127.0.0.1";
    /**
     * Numeric prefix of the test objects; for example testLevel.0 appears in results as TEST +
     * "2.0".
     */
    private static final String TEST = ".1.3.6.1.4.1.99999.1.";

    private static TestAgent agent;
    private static SnmpProperties props;
    private static SnmpManager manager;
    private static SnmpOpsWrapper ops;

    @BeforeClass
    public static void setUp() throws Exception
    {
        agent = new TestAgent();
        // The 2 is the same value that the timeout is restored to in
        // asynchronousCallsKeepTheirTimeout.
        props = new SnmpProperties(TestAgent.mibPath(), TestAgent.MIB_NAMES, 2, TestAgent.freePort(),
                agent.port, "public", SnmpProperties.VERSION2C);
        manager = new SnmpManager(props, new PollerParams("sysDescr.0", 1, 1, 1, 0, null));
        ops = manager.getSnmpOpsWrapper();
    }

    @AfterClass
    public static void tearDown() throws Exception
    {
        manager.shutdown();
        agent.close();
    }

    private static SnmpReqParams req(String... names)
    {
        // Passing null values makes the request a read; SET requests build SnmpReqParams with a
        // values array instead.
        return new SnmpReqParams(IP, names, null);
    }

    @Test
    public void synchronousOperations()
    {
        SnmpOpsResult get = ops.doSynGet(req("sysDescr.0", TEST + "1.0"));
        assertArrayEquals(new String[] { "Test agent", "disk ok" }, get.getResult());

        SnmpOpsResult next = ops.doSynGetNext(req("sysUpTime.0"));
        // GETNEXT returns the value of the object that follows sysUpTime.0 in the agent, not
        // sysUpTime itself.
        assertArrayEquals(new String[] { "testhost" }, next.getResult());

        SnmpOpsResult set = ops.doSynSet(new SnmpReqParams(IP, new String[] { "testLevel.0" }, new String[] { "7" }));
        assertArrayEquals(new String[] { "7" }, set.getResult());
        // The SET must reach the agent's own MIB, not just echo the value back.
        assertEquals(new Integer32(7), agent.mib.get(TestAgent.LEVEL));

        TableData table = ops.doSynGetTable(req("testTable"), 2).getTableData();
        assertEquals(Arrays.asList("testIndex", "testStatus", "testDescr"), table.getColumes());
        assertEquals(3, table.getData().size());
        // Row 2 lists its values in column order, and the status is shown with its enumeration
        // label.
        assertEquals(Arrays.asList("2", "down(2)", "eth2"), Arrays.asList(table.getData().get(1).values().toArray()));
    }

    @Test
    public void failuresCarryErrorCodeAndString()
    {
        SnmpOpsResult missing = ops.doSynGet(req("testName.5"));
        assertNull(missing.getResult());
        // An instance the agent does not have yields no result, error code 2 and an error text.
        assertEquals(2, missing.getErrorCode());
        assertNotNull(missing.getErrorString());

        SnmpOpsResult readOnly = ops.doSynSet(new SnmpReqParams(IP, new String[] { "testName.0" },
                new String[] { "x" }));
        assertNull(readOnly.getResult());
        // A SET of the read-only testName yields code 17.
        assertEquals(17, readOnly.getErrorCode());

        SnmpOpsResult badValue = ops.doSynSet(new SnmpReqParams(IP, new String[] { "testLevel.0" },
                new String[] { "many" }));
        assertNull(badValue.getResult());
        // A non-numeric value for an integer object fails, whether locally or at the agent; only a
        // non-zero code is required.
        assertTrue(badValue.getErrorCode() != 0);
    }

    /** Without setSnmpBulkParam nonRepeaters is -1; the bulk result is still read from the first row. */
    @Test
    public void getBulkWithoutBulkParams()
    {
        SnmpOpsResult bulk = ops.doSynGetBulk(req("sysName.0"));
        assertNotNull(bulk);
        assertEquals("disk ok", bulk.getBulkResult().get(TEST + "1.0"));
        assertEquals("eth3", bulk.getBulkResult().get(TEST + "10.1.3.3"));
    }

    /** Every repetition of each repeater is read when nonRepeaters is above 0. */
    @Test
    public void getBulkCollectsEveryRepetition()
    {
        // With one non-repeater and five repetitions for each of the two repeaters, the result
        // holds 1 + 2 × 5 = 11 entries.
        props.setSnmpBulkParam(1, 5);
        try
        {
            Map<String, String> bulk = ops.doSynGetBulk(req("sysDescr", "sysDescr.0", "testIndex.1"))
                    .getBulkResult();
            assertEquals(11, bulk.size());
            // The non-repeater "sysDescr" is answered with its successor sysDescr.0.
            assertEquals("Test agent", bulk.get(".1.3.6.1.2.1.1.1.0"));
            assertEquals("2", bulk.get(TEST + "10.1.2.2"));
        }
        finally
        {
            // Restores the unset values, because props is shared with the manager used by other
            // tests.
            props.setSnmpBulkParam(-1, -1);
        }
    }

    private static Map<String, String> await(DefaultSnmpAsynListener listener) throws InterruptedException
    {
        // Polls every 20 ms for up to 5 s and then returns whatever has arrived, possibly an empty
        // map, so a missing reply fails an assertion instead of hanging.
        long end = System.currentTimeMillis() + 5000;
        while (listener.getBulkResult().isEmpty() && System.currentTimeMillis() < end)
            Thread.sleep(20);
        return listener.getBulkResult();
    }

    @Test
    public void asynchronousOperations() throws Exception
    {
        DefaultSnmpAsynListener get = new DefaultSnmpAsynListener();
        ops.doAsynGet(req("sysDescr.0"), get);
        assertEquals("Test agent", await(get).get(".1.3.6.1.2.1.1.1.0"));

        DefaultSnmpAsynListener next = new DefaultSnmpAsynListener();
        ops.doAsynGetNext(req("sysDescr.0"), next, 2);
        assertTrue(await(next).containsKey(".1.3.6.1.2.1.1.3.0"));

        DefaultSnmpAsynListener bulk = new DefaultSnmpAsynListener();
        ops.doAsynGetBulk(req("testDescr"), bulk);
        assertEquals("eth2", await(bulk).get(TEST + "10.1.3.2"));

        DefaultSnmpAsynListener set = new DefaultSnmpAsynListener();
        ops.doAsynSet(new SnmpReqParams(IP, new String[] { "testLevel.0" }, new String[] { "9" }), set);
        // The asynchronous SET result is keyed by numeric OID, and the agent's MIB holds the new
        // value.
        assertEquals("9", await(set).get(TEST + "2.0"));
        assertEquals(new Integer32(9), agent.mib.get(TestAgent.LEVEL));
    }

    /** The per-call timeout is not overwritten with SnmpProperties' timeout. */
    @Test
    public void asynchronousCallsKeepTheirTimeout() throws Exception
    {
        BlockingQueue<ResultEvent> events = new ArrayBlockingQueue<ResultEvent>(4);
        ResultAdapter listener = queueing(events);
        int oldTimeout = ops.getTimeout();
        // A 30-second default would not time out within the 4-second polls below, so getting an
        // event there shows the shorter timeouts were used.
        props.setTimeout(30);
        // While silent is set the agent sends no replies, so the only events are timeouts.
        agent.silent = true;
        try
        {
            ops.doAsynGet(req("sysDescr.0"), listener, 1);
            ResultEvent evt = events.poll(4, TimeUnit.SECONDS);
            assertNotNull(evt);
            assertTrue(!evt.isSuccess());
            // The call after this passes no timeout and must use the wrapper's own 1 second, not
            // the properties' 30.
            ops.setTimeout(1);
            ops.doAsynGetNext(req("sysDescr.0"), listener);
            assertNotNull(events.poll(4, TimeUnit.SECONDS));
        }
        finally
        {
            agent.silent = false;
            props.setTimeout(2);
            ops.setTimeout(oldTimeout);
        }
    }

    /**
     * A v2c caller's listener is registered; a v3 setting without its password fails; a v3 setting
     * without auth protocol needs no auth password.
     */
    @Test
    public void initSnmpRequestServer() throws Exception
    {
        BlockingQueue<ResultEvent> events = new ArrayBlockingQueue<ResultEvent>(4);
        ResultAdapter listener = queueing(events);
        SnmpRequestServer server = new SnmpRequestServer();
        server.setTargetHost(IP);
        SnmpServerUtils.initSnmpRequestServer(props, server, listener);
        // The (byte) -96 request type is sent as given; a successful event on the queue shows the
        // listener was registered with the server.
        server.addRequest(new RequestEvent(this, "sysDescr.0", (byte) -96));
        ResultEvent evt = events.poll(4, TimeUnit.SECONDS);
        assertTrue(evt != null && evt.isSuccess());

        SnmpProperties v3 = new SnmpProperties(null, null, 2, 0, agent.port, null, SnmpProperties.VERSION3);
        v3.setMibOper(props.getMibOper());
        // Naming SHA as auth protocol without an auth password is rejected with
        // IllegalArgumentException.
        v3.setSnmpV3Param("v3user", null, "SHA", null, null, null, null, null);
        try
        {
            SnmpServerUtils.initSnmpRequestServer(v3, new SnmpRequestServer(), listener);
            fail();
        }
        catch (IllegalArgumentException expected)
        {
        }
        // Without an auth protocol, the missing auth password is accepted and no exception is
        // thrown.
        v3.setSnmpV3Param("v3user", null, null, null, null, null, null, null);
        SnmpServerUtils.initSnmpRequestServer(v3, new SnmpRequestServer(), listener);
    }

    private static ResultAdapter queueing(final BlockingQueue<ResultEvent> events)
    {
        return new ResultAdapter()
        {
            public void setResult(ResultEvent evt)
            {
                events.add(evt);
            }
        };
    }

    /**
     * Builds a separate wrapper for each call with a single v3 user, so each password is used
     * independently of the others.
     */
    private static SnmpOpsWrapper v3Ops(String authPassword)
    {
        SnmpProperties v3 = new SnmpProperties(null, null, 2, 0, agent.port, null, SnmpProperties.VERSION3);
        v3.setMibOper(props.getMibOper());
        v3.setSnmpV3Param("v3user", authPassword, "SHA", "privpass1", "CFB_AES_128", null, null, null);
        return new SnmpOpsWrapper(v3);
    }

    /** Managers with one v3 user each localize their own keys, so a wrong password does not work. */
    @Test
    public void v3ManagersUseTheirOwnPasswords()
    {
        assertArrayEquals(new String[] { "Test agent" }, v3Ops("authpass1").doSynGet(req("sysDescr.0")).getResult());
        // The wrong auth password gives no result rather than an exception.
        assertNull(v3Ops("wrongpass1").doSynGet(req("sysDescr.0")).getResult());
    }

    /** With a value converter, a SET of a label.instance name is converted. */
    @Test
    public void setOfLabelInstanceIsConverted()
    {
        SnmpManager.addSnmpValueConvert("Integer32", new ISnmpValueConvert()
        {
            public String toBusinessValue(String rawValue)
            {
                return rawValue;
            }

            public String toSnmpValue(String rawValue)
            {
                // The value to send gets a "0" appended, so "5" reaches the agent as 50.
                return rawValue + "0";
            }
        });
        try
        {
            ops.doSynSet(new SnmpReqParams(IP, new String[] { "testLevel.0" }, new String[] { "5" }));
            assertEquals(new Integer32(50), agent.mib.get(TestAgent.LEVEL));
        }
        finally
        {
            // The converters are static, so they are removed in finally to keep them out of other
            // tests.
            SnmpManager.removeAllSnmpValueConvert(null);
        }
    }

    @Test
    public void valueConvertersChangeResults()
    {
        SnmpManager.addSnmpValueConvert("DisplayString", new ISnmpValueConvert()
        {
            public String toBusinessValue(String rawValue)
            {
                return rawValue.toUpperCase();
            }

            public String toSnmpValue(String rawValue)
            {
                return rawValue;
            }
        });
        SnmpManager.addSnmpValueConvert("Integer32", new ISnmpValueConvert()
        {
            public String toBusinessValue(String rawValue)
            {
                return rawValue;
            }

            public String toSnmpValue(String rawValue)
            {
                return String.valueOf(Integer.parseInt(rawValue) * 10);
            }
        });
        SnmpManager.addSnmpValueLowConvert("DisplayString", new ISnmpValueLowConvert()
        {
            public String toBusinessValue(SnmpVar rawValue)
            {
                // The low converter works on the raw SnmpVar and prefixes "low:" to its bytes.
                return "low:" + new String(((SnmpString) rawValue).toBytes());
            }

            public SnmpVar toSnmpValue(String rawValue)
            {
                return new SnmpString(rawValue);
            }
        });
        try
        {
            // "LOW:DISK OK" shows that the low converter runs first and the DisplayString
            // converter then upper-cases its output.
            assertArrayEquals(new String[] { "LOW:DISK OK" }, ops.doSynGet(req("testName.0")).getResult());
            // A numeric OID is converted as well: "4" is multiplied by ten and stored as 40.
            ops.doSynSet(new SnmpReqParams(IP, new String[] { TEST + "2.0" }, new String[] { "4" }));
            assertEquals(new Integer32(40), agent.mib.get(TestAgent.LEVEL));
        }
        finally
        {
            SnmpManager.removeAllSnmpValueConvert(null);
            // Both registries are cleared, the high-level one and the low-level one.
            SnmpManager.removeAllSnmpValueLowConvert(null);
        }
    }
}
