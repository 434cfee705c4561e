/*
 * Exercises MibOperations against real module files: loading by name, path, file URL and .cmi URL,
 * from text, compiled, serialized and database forms, plus node lookup, instance encoding and
 * value formatting. load() copies four test modules into a temporary folder and loads one shared
 * instance, ops, that most tests query. Any test that changes ops (display hints) or the static
 * SnmpManager converter table undoes that change in finally. Tests that load or unload modules use
 * fresh() instead, and tests that write compiled or serialized files use ownFolder(), so those
 * files never land in the shared folder.
 */
package com.adventnet.snmp.mibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.melmevex.op.uf.protocol.snmp.ISnmpValueLowConvert;
import com.melmevex.op.uf.protocol.snmp.SnmpManager;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * MibOperations over the test MIBs in mibs/ and the standard modules that .ci/run unpacks into
 * target/mibs (system property mibs.dir overrides that place).
 */
public class MibOperationsTest {
    /**
     * Read once when the class loads, so mibs.dir must be set on the JVM before the test starts; a
     * relative path is taken from the working directory.
     */
    static final String STD = System.getProperty("mibs.dir", "target/mibs");
    static final String TEST_MIB = "MELMEVEX-TEST-MIB";

    /**
     * A class rule must be public static; JUnit creates the folder before load() and deletes it,
     * with everything tests wrote there, after the last test.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    static File dir;
    /**
     * Holds the test module, the trap module and their imports for the whole class, so tests must
     * leave its display-hint setting off as they found it.
     */
    static MibOperations ops;

    @BeforeClass
    public static void load() throws Exception {
        // Checked first so the run stops here with the .ci/run hint, before any module is copied
        // or parsed.
        assertTrue("standard MIB modules missing in " + STD + " (run .ci/run)", new File(STD, "SNMPv2-SMI.mib").isFile());
        dir = tmp.newFolder("mibs");
        // The modules are copied out of the class path into a real directory so that fresh() can
        // name it in the MIB path.
        for (String m : new String[] {TEST_MIB, "MELMEVEX-TRAP-MIB", "MELMEVEX-BAD-MIB", "MELMEVEX-V1-MIB"}) {
            try (InputStream in = MibOperationsTest.class.getResourceAsStream("/mibs/" + m + ".mib")) {
                Files.copy(in, new File(dir, m + ".mib").toPath());
            }
        }
        ops = fresh();
        // Names are split on spaces and on "|" here, and semicolonSeparatesModuleNames covers ";";
        // the modules these import are loaded too.
        ops.loadMibModules(TEST_MIB + " SNMPv2-MIB|MELMEVEX-TRAP-MIB");
    }

    /**
     * Each call returns an instance with no modules loaded, whose path lists the copied test
     * modules, STD and STD/v1 in that order.
     */
    static MibOperations fresh() {
        MibOperations m = new MibOperations();
        m.setMibPath(dir.getPath() + "|" + STD + "|" + STD + "/v1");
        return m;
    }

    static SnmpOID oid(String s) {
        return new SnmpOID(s);
    }

    /** A folder holding the test MIB and the standard modules it needs (compiled and serialized files land beside them). */
    static File ownFolder() throws Exception {
        // A new folder per call keeps the .cmi, .cds and .ser files a test writes out of the
        // shared folder, so other tests still parse text modules.
        File d = tmp.newFolder();
        for (String m : new String[] {"SNMPv2-SMI", "SNMPv2-TC", "SNMPv2-CONF"}) {
            Files.copy(new File(STD, m + ".mib").toPath(), new File(d, m + ".mib").toPath());
        }
        Files.copy(new File(dir, TEST_MIB + ".mib").toPath(), new File(d, TEST_MIB + ".mib").toPath());
        return d;
    }

    @Test
    public void aCompiledModuleAtAUrlLoadsWithItsDescriptions() throws Exception {
        File d = ownFolder();
        new MibOperations().createCompiledMibs(d.getPath());
        Path mib = new File(d, TEST_MIB + ".mib").toPath();
        // After compiling, testLevel becomes { testObjects 42 }, so a load from the text would
        // give .1.3.6.1.4.1.99999.1.42.0; the expected .1.2.0 shows the compiled form was read.
        Files.write(mib, new String(Files.readAllBytes(mib), StandardCharsets.US_ASCII).replace("{ testObjects 2 }", "{ testObjects 42 }")
            .getBytes(StandardCharsets.US_ASCII));
        MibOperations m = new MibOperations();
        m.setLoadFromCompiledMibs(true);
        // This instance has no MIB path, so the file: URL of the .mib alone must locate the
        // module.
        m.loadMibModules(mib.toUri().toString());
        assertEquals(".1.3.6.1.4.1.99999.1.2.0", m.getSnmpOID("testLevel.0").toString());
    }

    @Test
    public void loadsModulesWithTheirImportsAndUnloadsThem() throws Exception {
        // getMibModuleNames gives an Enumeration; copying it into a list allows contains().
        List<Object> names = Collections.list(ops.getMibModuleNames());
        // SNMPv2-SMI and SNMPv2-TC are never named in load(); they appear because loading the
        // named modules pulled them in as imports.
        for (String m : new String[] {TEST_MIB, "MELMEVEX-TRAP-MIB", "SNMPv2-MIB", "SNMPv2-SMI", "SNMPv2-TC"}) {
            assertTrue(m, names.contains(m));
        }
        assertTrue(ops.getMibModule(TEST_MIB).isResolved());

        // A fresh instance, so unloading here leaves the shared ops alone.
        MibOperations m = fresh();
        MibModule trap = m.loadMibModule(new File(dir, "MELMEVEX-TRAP-MIB.mib").getPath());
        assertEquals("MELMEVEX-TRAP-MIB", trap.getName());
        // sysName is not in the trap module, so loading it by file path also loaded the module
        // that defines sysName.
        assertNotNull(m.getMibNode("sysName"));
        // Unloading returns the same module object and removes only that module's nodes; the
        // imported module holding sysName stays loaded.
        assertSame(trap, m.unloadMibModule("MELMEVEX-TRAP-MIB"));
        assertNull(m.getMibNode("testTrapEnterprise"));
        assertNotNull(m.getMibNode("sysName"));
        // Unloading everything also drops imported modules, so sysName is gone too.
        m.unloadAllMibModules();
        assertFalse(m.getMibModuleNames().hasMoreElements());
        assertNull(m.getMibNode("sysName"));
    }

    @Test
    public void looksUpNodesOidsSyntaxesAndNotifications() throws Exception {
        MibNode sysDescr = ops.getMibNode("sysDescr");
        assertEquals(".1.3.6.1.2.1.1.1", sysDescr.getNumberedOIDString());
        // getMibNode takes a label, a numbered OID string or an SnmpOID, and sysDescr's instance
        // OID ending in .0 still maps to the sysDescr node.
        assertSame(sysDescr, ops.getMibNode(".1.3.6.1.2.1.1.1"));
        assertSame(sysDescr, ops.getMibNode(oid(".1.3.6.1.2.1.1.1.0")));
        // An OID under testEntry that matches no defined node gives null here, whereas
        // getNearestNode below returns the closest defined node.
        assertNull(ops.getMibNode(".1.3.6.1.4.1.99999.1.10.1.7"));
        assertEquals(".1.3.6.1.2.1.1.1.0", ops.getSnmpOID("sysDescr.0").toString());
        // For .1.10.1.3.7 the closest node is testDescr; toShortString keeps the remaining
        // sub-identifier as a suffix, giving testDescr.7.
        assertEquals("testDescr", ops.getNearestNode(oid(".1.3.6.1.4.1.99999.1.10.1.3.7")).getLabel());
        assertEquals("testDescr.7", ops.toShortString(oid(".1.3.6.1.4.1.99999.1.10.1.3.7")));
        // getTCList follows a textual convention down to its base syntax, here from TestFlags to
        // BITS.
        assertEquals("[TestFlags, BITS]", ops.getTCList(ops.getSnmpOID("testFlags")).toString());
        assertEquals("1x:", ((MibTC) ops.getSyntaxByName("TestHexCode")).getDisplayHint());
        // Traps are matched on enterprise OID, generic type and specific type; specific type 3
        // gives testLinkTrap, and 4 matches no trap, giving null.
        assertEquals("testLinkTrap", ops.getMibTrap(oid(".1.3.6.1.4.1.99997"), 6, 3).getName());
        assertNull(ops.getMibTrap(oid(".1.3.6.1.4.1.99997"), 6, 4));
        assertEquals("testAlarm", ops.getNotificationType(oid(".1.3.6.1.4.1.99999.2.1")).toString());

        Vector values = new Vector(Collections.singletonList("abc"));
        Vector nodes = new Vector(Collections.singletonList(ops.getMibNode("testKey")));
        // A string index is written as its length, then one sub-identifier per character: "abc"
        // gives 3, then the ASCII codes 97, 98 and 99.
        assertEquals("3.97.98.99", ops.encodeInstanceString(values, nodes));
        // Given only an OID, getInstanceString finds the matching node and returns the part after
        // that node's OID, with a leading dot.
        assertEquals(".3.97.98.99", ops.getInstanceString(oid(".1.3.6.1.4.1.99999.1.11.1.2.3.97.98.99")));

        // Instance values are appended to the column OID, so testStatus with instance 5 ends in
        // .2.5, and the value up becomes its enumerated number 1.
        SnmpVarBind vb = ops.createVariableBinding("testStatus", new String[] {"5"}, "up");
        assertEquals(".1.3.6.1.4.1.99999.1.10.1.2.5", vb.getObjectID().toString());
        assertEquals(1, ((SnmpInt) vb.getVariable()).intValue());
        // With no instance values, a scalar such as testLevel gets .0 appended.
        assertEquals(".1.3.6.1.4.1.99999.1.2.0", ops.createVariableBinding("testLevel", null, "7").getObjectID().toString());
        // A columnar object such as testStatus needs instance values, so null is rejected with
        // IllegalArgumentException.
        try {
            ops.createVariableBinding("testStatus", null, "up");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void formatsValuesBindingsAndPdus() throws Exception {
        // Integers of an enumerated column print as label(number) when the number is listed (2
        // gives down(2)), and as the bare number otherwise (9).
        assertEquals("down(2)", ops.toString(new SnmpInt(2), oid(".1.3.6.1.4.1.99999.1.10.1.2.5")));
        assertEquals("9", ops.toString(new SnmpInt(9), oid(".1.3.6.1.4.1.99999.1.10.1.2.5")));
        assertEquals("true(1)", ops.toString(new SnmpInt(1), ops.getSnmpOID("testEnabled.0")));
        // The expected texts for testFlags, testTime and testCode follow from their definitions in
        // the test module; display hints are still off here.
        assertEquals("red(0) , blue(2)", ops.toString(new SnmpString(new byte[] {(byte) 0xa0}), ops.getSnmpOID("testFlags.0")));
        assertEquals("2025-1-2,3:4:5.6", ops.toString(new SnmpString(new byte[] {7, (byte) 0xe9, 1, 2, 3, 4, 5, 6}), ops.getSnmpOID("testTime.0")));
        assertEquals("01:02:ff", ops.toString(new SnmpString(new byte[] {1, 2, (byte) 0xff}), ops.getSnmpOID("testCode.0")));

        // ops is shared, so turning hints on must be undone in finally, or later tests would
        // format with them.
        ops.enableDisplayHint(true);
        try {
            // With hints on, the printable octets of "abc" go through the TestHexCode hint and
            // print as hex 61:62:63.
            assertTrue(ops.toString(new SnmpString("abc"), ops.getSnmpOID("testCode.0")).startsWith("61:62:63"));
        } finally {
            ops.enableDisplayHint(false);
        }

        // The converter is registered through a static call on SnmpManager, so it outlives this
        // test unless the finally below removes it.
        SnmpManager.addSnmpValueLowConvert("TestHexCode", new ISnmpValueLowConvert() {
            public String toBusinessValue(SnmpVar raw) {
                return "code " + raw.toBytes().length;
            }

            public SnmpVar toSnmpValue(String raw) {
                return null;
            }
        });
        try {
            // The converter takes over for the TestHexCode syntax: "abc" has 3 bytes, so the text
            // is code 3 instead of the hex form.
            assertEquals("code 3", ops.toString(new SnmpString("abc"), ops.getSnmpOID("testCode.0")));
        } finally {
            SnmpManager.removeSnmpValueLowConvert("TestHexCode");
        }

        SnmpVarBind vb = new SnmpVarBind(oid(".1.3.6.1.2.1.1.1.0"), new SnmpString("Linux box"));
        // A variable binding prints as the short name, then "-->", then the value.
        assertEquals("sysDescr.0:-->Linux box", ops.toString(vb));
        SnmpPDU pdu = new SnmpPDU();
        // The assertions below expect this command byte and version to print as a Get Response PDU
        // of version 2C.
        pdu.setCommand((byte) -94);
        pdu.setVersion(1);
        pdu.addVariableBinding(vb);
        pdu.addVariableBinding(new SnmpVarBind(oid(".1.3.6.1.4.1.99999.1.10.1.2.5"), new SnmpInt(1)));
        String text = ops.toString(pdu);
        // The PDU text is a header with type, version and error status, ending with the text
        // varBindsToString produces; the column value keeps its type and enum label.
        assertTrue(text, text.startsWith("SNMP Get Response PDU\nSNMP Version: Version 2C\n"));
        assertTrue(text, text.contains("Error Status: no error"));
        assertTrue(text, text.endsWith(ops.varBindsToString(pdu)));
        assertTrue(text, text.contains(".testEntry.testStatus.5\nINTEGER: up(1)"));
        // Octets 1 and 2 come out as hex 01:02, while in toByteStringAffectsOnlyItsOwnCall the
        // printable "abc" stays text.
        assertEquals("01:02", ops.toByteString(new SnmpString(new byte[] {1, 2}), oid(".1.3.6.1.4.1.99999.9")));

        // Error status 2 prints as noSuchName, and error index 1 points at the first binding,
        // whose OID is spelled out as its full label path.
        pdu.setErrstat(2);
        pdu.setErrindex(1);
        assertEquals("Error Status: noSuchName\nError Index: 1\nErrored Object ID: .iso.org.dod.internet.mgmt.mib-2.system.sysDescr.0\n",
            ops.getErrorString(pdu));
    }

    @Test
    public void serializesLoadedModulesAndLoadsThemBack() throws Exception {
        File d = ownFolder();
        MibOperations writer = new MibOperations();
        writer.setMibPath(d.getPath());
        // With serializing on, loading the module also writes its .ser file beside the .mib in the
        // search folder.
        writer.setSerializeMibs(true);
        writer.loadMibModules(TEST_MIB);
        File ser = new File(d, TEST_MIB + ".ser");
        assertTrue(ser.isFile());

        // Deleting the text module leaves the .ser as the only source, so the reader's OID and
        // enum label show that the serialized form carries both.
        Files.delete(new File(d, TEST_MIB + ".mib").toPath());
        MibOperations reader = new MibOperations();
        reader.setMibPath(d.getPath());
        reader.setLoadFromSerializedMibs(true);
        reader.loadMibModules(TEST_MIB);
        assertNotNull(reader.getMibModule(TEST_MIB));
        assertEquals(".1.3.6.1.4.1.99999.1.1.0", reader.getSnmpOID("testName.0").toString());
        assertEquals("down(2)", reader.toString(new SnmpInt(2), oid(".1.3.6.1.4.1.99999.1.10.1.2.5")));
    }

    @Test
    public void compilesMibsAndLoadsTheCompiledForm() throws Exception {
        File d = ownFolder();
        // createCompiledMibs compiles the modules in the folder, writing .cmi and .cds files next
        // to the text ones, as checked for the test module and SNMPv2-SMI.
        new MibOperations().createCompiledMibs(d.getPath());
        assertTrue(new File(d, TEST_MIB + ".cmi").isFile());
        assertTrue(new File(d, "SNMPv2-SMI.cds").isFile());

        // the text changes after compiling; the compiled form keeps testLevel at { testObjects 2 }
        Path mib = new File(d, TEST_MIB + ".mib").toPath();
        Files.write(mib, new String(Files.readAllBytes(mib), StandardCharsets.US_ASCII).replace("{ testObjects 2 }", "{ testObjects 42 }")
            .getBytes(StandardCharsets.US_ASCII));
        MibOperations m = new MibOperations();
        m.setMibPath(d.getPath());
        m.setLoadFromCompiledMibs(true);
        m.loadMibModules(TEST_MIB);
        assertEquals(".1.3.6.1.4.1.99999.1.2.0", m.getSnmpOID("testLevel.0").toString());
        assertTrue(m.getMibModule(TEST_MIB).isResolved());
    }

    @Test
    public void reportsAFaultByParsingLevel() throws Exception {
        // The default parsing level tolerates the bad type reference: the module loads, testBad
        // exists, and no module is listed as failing.
        MibOperations lenient = fresh();
        lenient.loadMibModules("MELMEVEX-BAD-MIB");
        assertNotNull(lenient.getMibNode("testBad"));
        assertTrue(lenient.getErrorModuleNames().isEmpty());

        MibOperations normal = fresh();
        // At NORMAL the same module fails: the exception carries the parser's report, the module
        // is listed with its messages (the first has error number 4), and it is not kept as
        // loaded.
        normal.setParsingLevel(MibOperations.NORMAL);
        try {
            normal.loadMibModules("MELMEVEX-BAD-MIB");
            fail();
        } catch (MibException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("11\t17\tCannot find symbol NoSuchType"));
        }
        assertEquals("[MELMEVEX-BAD-MIB]", normal.getErrorModuleNames().toString());
        MibErrorMessages msg = (MibErrorMessages) normal.getErrorMessages("MELMEVEX-BAD-MIB").get(0);
        assertEquals(4, msg.getErrorNo());
        assertNull(normal.getMibModule("MELMEVEX-BAD-MIB"));
    }

    @Test
    public void loadsThroughTheDatabaseStandIn() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the H2 in-memory database after the last connection closes, so
        // the second instance below sees what the first stored; each database test uses its own
        // name.
        String url = "jdbc:h2:mem:mibdb;DB_CLOSE_DELAY=-1";
        MibOperations m = fresh();
        m.initJdbcParams("org.h2.Driver", url, "sa", "");
        m.setLoadFromDatabase(true);
        // The database starts empty, so the module comes from the MIB path; the load also stores
        // it, as other's isExist check shows.
        assertEquals(TEST_MIB, m.loadMibModule(TEST_MIB).getName());
        assertTrue(m.isDBConnected());
        assertEquals(".1.3.6.1.4.1.99999.1.1.0", m.getSnmpOID("testName.0").toString());
        assertTrue(Collections.list(m.getMibModuleNames()).contains(TEST_MIB));

        MibOperations other = fresh();
        other.initJdbcParams("org.h2.Driver", url, "sa", "");
        other.setLoadFromDatabase(true);
        // jMibOps is reachable because the test shares MibOperations' package; a module held in
        // the database shows no nodes until loadJdbcMibModules runs.
        assertTrue(other.jMibOps.isExist(TEST_MIB));
        assertNull(other.getMibNode("testName"));
        other.jMibOps.loadJdbcMibModules(TEST_MIB);
        assertEquals("testName", other.getMibNode(oid(".1.3.6.1.4.1.99999.1.1.0")).getLabel());
    }

    @Test
    public void mainLoadsTheModuleFromTheWorkingDirectory() throws Exception {
        File work = tmp.newFolder();
        // main runs in a child JVM whose working directory holds a module file under the name it
        // loads; a stack trace through main would contain "MibOperations.main(", and an empty
        // directory must produce FileNotFoundException instead.
        Files.write(new File(work, "AC-OPENMIB-CMCC-2010-Commercial-aceway").toPath(),
            ("AC-OPENMIB-CMCC-2010-Commercial-aceway DEFINITIONS ::= BEGIN\n"
                + "acOpenMib OBJECT IDENTIFIER ::= { iso 3 6 1 4 1 99996 }\nEND\n").getBytes(StandardCharsets.US_ASCII));
        String out = runMain(work);
        assertFalse(out, out.contains("MibOperations.main("));
        assertTrue(runMain(tmp.newFolder()).contains("FileNotFoundException"));
    }

    /**
     * Starts the java of the running JVM with the same class path and merges stderr into stdout.
     * It reads the whole output before waitFor, so the child cannot stall on a full pipe, and it
     * fails if the child has not exited within 60 seconds.
     */
    static String runMain(File work) throws Exception {
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
            System.getProperty("java.class.path"), MibOperations.class.getName()).directory(work).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        return out;
    }

    @Test
    public void aModuleNameMismatchReachesTheCallerAsMibException() throws Exception {
        File d = tmp.newFolder();
        // A imports from MELMEVEX-B-MIB, but the file of that name declares MELMEVEX-C-MIB;
        // resolving the import reaches that file, and the mismatch must come out of loadMibModules
        // as MibException.
        Files.write(new File(d, "MELMEVEX-A-MIB.mib").toPath(), ("MELMEVEX-A-MIB DEFINITIONS ::= BEGIN\nIMPORTS b FROM MELMEVEX-B-MIB;\n"
            + "a OBJECT IDENTIFIER ::= { b 1 }\nEND\n").getBytes(StandardCharsets.US_ASCII));
        Files.write(new File(d, "MELMEVEX-B-MIB.mib").toPath(), ("MELMEVEX-C-MIB DEFINITIONS ::= BEGIN\n"
            + "b OBJECT IDENTIFIER ::= { iso 3 6 1 4 1 99995 }\nEND\n").getBytes(StandardCharsets.US_ASCII));
        MibOperations m = new MibOperations();
        m.setMibPath(d.getPath());
        try {
            m.loadMibModules("MELMEVEX-A-MIB");
            fail();
        } catch (MibException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("MELMEVEX-B-MIB and module name MELMEVEX-C-MIB mismatch"));
        }
    }

    @Test
    public void toByteStringAffectsOnlyItsOwnCall() {
        // toByteString leaves the printable "abc" of testName as text, and the toString right
        // after still prints "abc", so nothing from the first call carries over.
        SnmpOID name = ops.getSnmpOID("testName.0");
        assertEquals("abc", ops.toByteString(new SnmpString("abc"), name));
        assertEquals("abc", ops.toString(new SnmpString("abc"), oid(".1.3.6.1.4.1.99999.9")));
    }

    @Test
    public void toByteStringOfAPduFormatsEveryString() {
        // The second binding, "CD", must also appear as hex 43:44, so toByteString(pdu) formats
        // every binding and not only the first.
        SnmpPDU pdu = new SnmpPDU();
        pdu.addVariableBinding(new SnmpVarBind(oid(".1.3.6.1.4.1.99999.9"), new SnmpString("AB")));
        pdu.addVariableBinding(new SnmpVarBind(oid(".1.3.6.1.4.1.99999.9"), new SnmpString("CD")));
        assertTrue(ops.toByteString(pdu).contains("43:44"));
    }

    @Test
    public void getInstanceStringComparesWholeSubIds() {
        // testObjects is .1.3.6.1.4.1.99999.1. The first OID shares its leading characters, but
        // its next sub-identifier is 10, not 1, so it is not under the node and gives null; the
        // second OID is under it, leaving .10.0.
        MibNode objects = ops.getMibNode("testObjects");
        assertNull(ops.getInstanceString(oid(".1.3.6.1.4.1.99999.10.0"), objects));
        assertEquals(".10.0", ops.getInstanceString(oid(".1.3.6.1.4.1.99999.1.10.0"), objects));
    }

    @Test
    public void getTCListFollowsDisplayStringToItsBase() {
        // DisplayString resolves to OCTET STRING, just as TestFlags resolves to BITS.
        assertEquals("[DisplayString, OCTET STRING]", ops.getTCList(ops.getSnmpOID("testName")).toString());
    }

    @Test
    public void displayHintTakesQuotedHexOnlyWithTheClosingQuote() {
        ops.enableDisplayHint(true);
        try {
            // A value that opens with a quote but never closes it is formatted as plain octets, so
            // the quote, a and b print as 27:61:62.
            assertTrue(ops.toString(new SnmpString("'ab"), ops.getSnmpOID("testCode.0")).startsWith("27:61:62"));
        } finally {
            ops.enableDisplayHint(false);
        }
    }

    @Test
    public void displayHintGetsTheOctetsUnchanged() {
        ops.enableDisplayHint(true);
        try {
            // The octets reach the hint unchanged: 1, 0xab, 16 and 0xfe print as 01:ab:10:fe, with
            // 16 shown as hex 10.
            String s = ops.toString(new SnmpString(new byte[] {1, (byte) 0xab, 16, (byte) 0xfe}), ops.getSnmpOID("testCode.0"));
            assertTrue(s, s.startsWith("01:ab:10:fe"));
        } finally {
            ops.enableDisplayHint(false);
        }
    }

    @Test
    public void findFileReportsTheFailureOfTheLowerCaseName() throws Exception {
        File d = tmp.newFolder();
        // The only file is lower-case with no extension; looking up MELMEVEX-JUNK finds it, so the
        // error must be that file's parse failure, not a not-found.
        Files.write(new File(d, "melmevex-junk").toPath(), "no module here\n".getBytes(StandardCharsets.US_ASCII));
        MibOperations m = new MibOperations();
        m.setMibPath(d.getPath());
        m.setLoadFromCompiledMibs(true);
        try {
            m.loadMibModules("MELMEVEX-JUNK");
            fail();
        } catch (MibException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Not a valid MIB file"));
        }
    }

    @Test
    public void smiV1ModulesLoad() throws Exception {
        MibOperations m = fresh();
        m.loadMibModules("RFC1213-MIB MELMEVEX-V1-MIB");
        assertNotNull(m.getMibModule("RFC1213-MIB"));
        assertNotNull(m.getMibModule("MELMEVEX-V1-MIB"));
        // The SMIv1 trap is found by enterprise OID, generic type 6 and specific type 2.
        assertEquals("v1Trap", m.getMibTrap(oid(".1.3.6.1.4.1.99994"), 6, 2).getName());
    }

    @Test
    public void semicolonSeparatesModuleNames() throws Exception {
        // ";" separates module names like the space and "|" used in load().
        MibOperations m = fresh();
        m.loadMibModules("SNMPv2-MIB;MELMEVEX-TRAP-MIB");
        assertNotNull(m.getMibModule("SNMPv2-MIB"));
        assertNotNull(m.getMibModule("MELMEVEX-TRAP-MIB"));
    }

    @Test
    public void decimalDisplayHintReadsFourOctetsUnsigned() throws Exception {
        File d = tmp.newFolder();
        // The module gets its own folder, with STD after it on the path, so the shared folder
        // stays as load() left it.
        Files.write(new File(d, "MELMEVEX-D-MIB.mib").toPath(), ("MELMEVEX-D-MIB DEFINITIONS ::= BEGIN\n"
            + "IMPORTS OBJECT-TYPE, enterprises FROM SNMPv2-SMI TEXTUAL-CONVENTION FROM SNMPv2-TC;\n"
            + "TestD4 ::= TEXTUAL-CONVENTION DISPLAY-HINT \"4d\" STATUS current DESCRIPTION \"d\" SYNTAX OCTET STRING (SIZE (4))\n"
            + "testD4 OBJECT-TYPE SYNTAX TestD4 MAX-ACCESS read-only STATUS current DESCRIPTION \"d\" ::= { enterprises 99993 }\nEND\n")
            .getBytes(StandardCharsets.US_ASCII));
        MibOperations m = new MibOperations();
        m.setMibPath(d.getPath() + "|" + STD);
        m.loadMibModules("MELMEVEX-D-MIB");
        m.enableDisplayHint(true);
        // Hint 4d reads the four octets as one unsigned number: four 0xff octets give 4294967295
        // (2^32 - 1), not -1.
        assertEquals("4294967295", m.toString(new SnmpString(new byte[] {-1, -1, -1, -1}), m.getSnmpOID("testD4.0")));
    }

    @Test
    public void databaseModeAnswersNotificationsAndKeepsTheRevisionUntilConnected() throws Exception {
        // Its own database name, so what is stored here stays apart from mibdb.
        String url = "jdbc:h2:mem:mibnoti;DB_CLOSE_DELAY=-1";
        MibOperations m = fresh();
        m.initJdbcParams("org.h2.Driver", url, "sa", "");
        m.setLoadFromDatabase(true);
        m.loadMibModule(TEST_MIB);
        assertEquals("testAlarm", m.getNotificationType(oid(".1.3.6.1.4.1.99999.2.1")).toString());

        MibOperations late = fresh();
        late.setLoadFromDatabase(true);
        // A revision set before any JDBC parameters exist is kept, and initJdbcParams does not
        // replace it.
        late.setMultipleRevision(TEST_MIB);
        assertEquals(TEST_MIB, late.getMultipleRevision());
        late.initJdbcParams("org.h2.Driver", url, "sa", "");
        assertEquals(TEST_MIB, late.getMultipleRevision());
    }

    @Test
    public void loadsACompiledModuleByItsCmiUrl() throws Exception {
        File d = ownFolder();
        new MibOperations().createCompiledMibs(d.getPath());
        MibOperations m = new MibOperations();
        m.setLoadFromCompiledMibs(true);
        // Loading by the .cmi file's URL needs no MIB path, and the OID still resolves with
        // description reading turned off.
        m.setReadDesc(false);
        assertEquals(TEST_MIB, m.loadMibModule(new File(d, TEST_MIB + ".cmi").toURI().toString()).getName());
        assertEquals(".1.3.6.1.4.1.99999.1.2.0", m.getSnmpOID("testLevel.0").toString());
    }
}
