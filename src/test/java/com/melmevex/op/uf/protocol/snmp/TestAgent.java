/*
 * Answers SNMP GET, GETNEXT, GETBULK and SET from an in-memory sorted map and sends each response
 * through the SNMP4J dispatcher that delivered the request. The constructor fills the map, secures
 * v3 with a USM keyed to the agent's own engine ID, and listens on an ephemeral loopback port,
 * which it stores in port. processPdu is synchronized, so concurrent requests read and update the
 * map one at a time. Static helpers supply free ports and the MIB search path for the tests.
 */
package com.melmevex.op.uf.protocol.snmp;

import com.adventnet.snmp.snmp2.Snmp4jSupport;

import java.io.File;
import java.io.IOException;
import java.net.DatagramSocket;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * A v2c and v3 (user v3user: SHA authpass1, AES privpass1) agent on 127.0.0.1 over a small map (system
 * group, MELMEVEX-TEST-MIB scalars and a three-row table), with one settable object; "silent" drops
 * every request.
 */
class TestAgent implements CommandResponder
{
    static final String TEST = "1.3.6.1.4.1.99999.1.";
    /**
     * The only OID a SET may change; its starting value is Integer32(3).
     */
    static final OID LEVEL = new OID(TEST + "2.0");

    /**
     * Sorted by OID, so higherEntry gives the lexicographic successor that GETNEXT and GETBULK
     * need.
     */
    final TreeMap<OID, Variable> mib = new TreeMap<OID, Variable>();
    final Set<OID> writable = new HashSet<OID>();
    final int port;
    /**
     * Set by the test thread and read on the transport's thread.
     */
    volatile boolean silent;
    private final Snmp snmp;

    TestAgent() throws IOException
    {
        put("1.3.6.1.2.1.1.1.0", new OctetString("Test agent"));
        put("1.3.6.1.2.1.1.3.0", new TimeTicks(4200));
        put("1.3.6.1.2.1.1.5.0", new OctetString("testhost"));
        put(TEST + "1.0", new OctetString("disk ok"));
        put(TEST + "2.0", new Integer32(3));
        // Three table columns indexed by row: column 1 holds the row number, column 2 holds 2 for
        // row 2 and 1 otherwise, and column 3 holds "eth1" to "eth3". A walk visits all rows of
        // column 1 before column 2.
        for (int row = 1; row <= 3; row++)
        {
            put(TEST + "10.1.1." + row, new Integer32(row));
            put(TEST + "10.1.2." + row, new Integer32(row == 2 ? 2 : 1));
            put(TEST + "10.1.3." + row, new OctetString("eth" + row));
        }
        writable.add(LEVEL);
        DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0"));
        snmp = new Snmp(transport);
        MPv3 mpv3 = (MPv3) snmp.getMessageProcessingModel(MPv3.ID);
        // Uses the agent's own engine ID because the agent is authoritative for requests sent to
        // it.
        USM usm = new USM(Snmp4jSupport.protocols(), new OctetString(mpv3.getLocalEngineID()), 0);
        usm.addUser(new UsmUser(new OctetString("v3user"), AuthSHA.ID, new OctetString("authpass1"), PrivAES128.ID,
                new OctetString("privpass1")));
        // Replaces the default security models with this USM, so v3 requests are checked only
        // against v3user.
        mpv3.setSecurityModels(SecurityModels.getCollection(new SecurityModel[] { usm }));
        snmp.addCommandResponder(this);
        snmp.listen();
        port = transport.getListenAddress().getPort();
    }

    private void put(String oid, Variable value)
    {
        mib.put(new OID(oid), value);
    }

    void close() throws IOException
    {
        snmp.close();
    }

    private VariableBinding next(OID oid)
    {
        Map.Entry<OID, Variable> e = mib.higherEntry(oid);
        return e == null ? new VariableBinding(oid, Null.endOfMibView) : new VariableBinding(e.getKey(), e.getValue());
    }

    public synchronized <A extends Address> void processPdu(CommandResponderEvent<A> event)
    {
        PDU req = event.getPDU();
        // Traps and responses get no reply; while silent, requests are dropped without a reply, so
        // pollers time out.
        if (silent || req == null || req.getType() == PDU.TRAP || req.getType() == PDU.RESPONSE)
            return;
        PDU resp = (PDU) req.clone(); // a v3 response keeps the request's context
        // Clears the bindings but keeps the cloned header.
        resp.clear();
        resp.setErrorStatus(0);
        resp.setErrorIndex(0);
        resp.setType(PDU.RESPONSE);
        resp.setRequestID(req.getRequestID());
        int n = req.size();
        if (req.getType() == PDU.GETBULK)
        {
            // Clamped to the binding count; for example, nonRepeaters 5 with 2 bindings gives 2.
            int nonrep = Math.min(req.getNonRepeaters(), n);
            for (int i = 0; i < nonrep; i++)
                resp.add(next(req.get(i).getOid()));
            // cur keeps each repeater's last returned OID. After endOfMibView it keeps that OID,
            // so later repetitions report endOfMibView again.
            OID[] cur = new OID[n];
            for (int i = nonrep; i < n; i++)
                cur[i] = req.get(i).getOid();
            // Interleaves the repeaters row by row; maxRepetitions 3 with two repeaters adds 6
            // bindings.
            for (int r = 0; r < req.getMaxRepetitions() && n > nonrep; r++)
                for (int i = nonrep; i < n; i++)
                {
                    VariableBinding vb = next(cur[i]);
                    cur[i] = vb.getOid();
                    resp.add(vb);
                }
        }
        else
        {
            for (int i = 0; i < n; i++)
            {
                VariableBinding vb = req.get(i);
                if (req.getType() == PDU.GETNEXT)
                    resp.add(next(vb.getOid()));
                else if (req.getType() == PDU.SET && !writable.contains(vb.getOid()) && resp.getErrorStatus() == 0)
                {
                    resp.setErrorStatus(PDU.notWritable);
                    resp.setErrorIndex(i + 1);
                }
                Variable v = mib.get(vb.getOid());
                if (req.getType() == PDU.GET)
                    resp.add(new VariableBinding(vb.getOid(), v == null ? Null.noSuchInstance : v));
            }
            if (req.getType() == PDU.SET)
            {
                // A SET response echoes the request's bindings. The map changes only when every
                // binding was writable, so a rejected SET changes nothing.
                resp.addAll(req.getVariableBindings());
                if (resp.getErrorStatus() == 0)
                    for (VariableBinding vb : req.getVariableBindings())
                        mib.put(vb.getOid(), vb.getVariable());
            }
        }
        try
        {
            // Responds with the request's own model, security name and level, so a v3 reply is
            // secured the same way as the request.
            event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(),
                    event.getSecurityModel(), event.getSecurityName(), event.getSecurityLevel(), resp,
                    event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
        // Marks the request as answered for the dispatcher.
        event.setProcessed(true);
    }

    static int freePort() throws IOException
    {
        // Binds port 0, reads the assigned port and closes the socket, so the port is free when
        // returned but is not reserved.
        try (DatagramSocket s = new DatagramSocket(0))
        {
            return s.getLocalPort();
        }
    }

    /** The test MIB's directory and the standard modules (from Debian's erlang-snmp, unpacked by .ci/run). */
    static String mibPath() throws Exception
    {
        File testMibs = new File(TestAgent.class.getResource("/mibs/MELMEVEX-TEST-MIB.mib").toURI()).getParentFile();
        // The system property mibs.dir, or target/mibs when it is unset, follows the test MIB's
        // directory after "|".
        return testMibs.getPath() + "|" + System.getProperty("mibs.dir", "target/mibs");
    }

    /**
     * Space-separated module names, loaded from the directories mibPath returns.
     */
    static final String MIB_NAMES = "SNMPv2-MIB MELMEVEX-TEST-MIB";
}
