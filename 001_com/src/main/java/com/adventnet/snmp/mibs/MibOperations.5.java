package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.MIBConstants;
import com.adventnet.snmp.snmp2.SASClient;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.utils.SnmpLoggerImpl;
import com.adventnet.utils.SnmpUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MibOperations implements Serializable, MIBConstants {
    /**
     * Static, so one map is shared by every instance.
     */
    static Hashtable equivName;
    boolean justParse;
    boolean overWrite;
    boolean loadFromSerializedMibs;
    boolean toBytes;
    boolean jdbc;
    boolean database;
    boolean overWriteSer;
    String sfName;
    Vector revisionFileNames;
    MibNode[] starters;
    JdbcMibOperations jMibOps;
    Statement stmt;
    byte parsingLevel;
    Hashtable genericTcList;
    Hashtable modules;
    boolean displayHintFlag;
    boolean loadDirect;
    String revisionString;
    boolean throwFileNotFound;
    boolean endsWithCMI;
    String mibFileDir;
    File cmiFile;
    String[] extensionName;
    private boolean ignoreSpecificControlCodes;
    private static SnmpLoggerImpl loggerImpl;

    static {
        MibOperations.equivName = new Hashtable();
        MibOperations.loggerImpl = null;
    }

    public NotificationType getNotificationType(final SnmpOID snmpOID) {
        final boolean performanceLog = isPerformanceLog(1);
        final boolean debugLog = isDebugLog(1);
        long n = 0L;
        if (performanceLog) {
            n = System.currentTimeMillis();
        }
        if (debugLog) {
            debugLogging("getNotificationType", "MibOps", new StringBuffer(SnmpUtils.getString("Input is enterprise OID")).append(" : ").append(snmpOID).toString());
        }
        NotificationType value = null;
        final String string = snmpOID.toString();
        if (this.jdbc) {
            value = this.jMibOps.getNotificationType(snmpOID);
        }
        else {
            // The first module in Hashtable enumeration order with a notification of exactly this
            // numbered OID string wins, returning before the timing and debug logs.
            final Enumeration<MibModule> elements = this.modules.elements();
            while (elements.hasMoreElements()) {
                final MibModule mibModule = elements.nextElement();
                if (mibModule == null) {
                    continue;
                }
                final Enumeration<NotificationType> definedNotificationTypes = mibModule.getDefinedNotificationTypes();
                while (definedNotificationTypes.hasMoreElements()) {
                    value = definedNotificationTypes.nextElement();
                    if (string.equals(value.getNumberedOIDString())) {
                        return value;
                    }
                }
            }
        }
        if (performanceLog) {
            performanceLogging("getNotificationType(SnmpOID oid)", "MibOps", System.currentTimeMillis() - n);
        }
        if (debugLog) {
            debugLogging("getNotificationType", "MibOps", new StringBuffer(SnmpUtils.getString("The notification type")).append(" : ").append(value).toString());
        }
        return null;
    }

    /**
     * Null for null or blank input, or when the built OID's toValue() is null.
     */
    SnmpOID getNumericOID(final String str) {
        if (str == null || str.trim().equals("")) {
            return null;
        }
        final SnmpOID snmpOID = new SnmpOID(str);
        if (snmpOID.toValue() == null) {
            return null;
        }
        return snmpOID;
    }

    public boolean getOverwriteCMI() {
        return this.overWrite;
    }

    public byte getParsingLevel() {
        return this.parsingLevel;
    }

    /**
     * When checkMultipleRevision accepts the file, the module is re-registered under a new
     * revision name and every node's moduleName follows it; otherwise a module whose file is in
     * revisionFileNames is dropped from the table. revertBack always runs.
     */
    MibModule getRevisionModule(final MibModule mibModule) {
        if (this.checkMultipleRevision(mibModule.filename)) {
            this.modules.remove(mibModule.name);
            final String revisionModuleName = this.getRevisionModuleName(mibModule.name);
            if (revisionModuleName != null) {
                mibModule.name = revisionModuleName;
                this.modules.put(revisionModuleName, mibModule);
                final Enumeration<String> keys = (Enumeration<String>)mibModule.nodeList.keys();
                while (keys.hasMoreElements()) {
                    final String s = keys.nextElement();
                    final MibNode mibNode = (MibNode)mibModule.nodeList.get(s);
                    mibNode.moduleName = revisionModuleName;
                    mibModule.nodeList.put(s, mibNode);
                }
            }
        }
        else if (this.revisionFileNames.contains(mibModule.filename)) {
            this.modules.remove(mibModule.getName());
        }
        this.revertBack();
        return mibModule;
    }

    /**
     * Returns str + revisionString + (highest existing revision number + 1), or null for a null or
     * empty str. With revisionString "-R-" and modules "IF-MIB-R-1" and "IF-MIB-R-3", "IF-MIB"
     * gives "IF-MIB-R-4"; with no match the number is 1.
     */
    String getRevisionModuleName(final String str) {
        String substring = null;
        if (str != null && !str.equals("")) {
            boolean b = false;
            final Enumeration<String> mibModuleNames = this.getMibModuleNames();
            String substring2 = "";
            int n = 0;
            String substring3 = "";
            String string;
            while (mibModuleNames.hasMoreElements()) {
                string = mibModuleNames.nextElement();
                final int lastIndex = string.lastIndexOf("-");
                if (lastIndex != -1) {
                    substring2 = string.substring(lastIndex + 1, string.length());
                }
                string = string.substring(0, string.lastIndexOf("-") + 1);
                // The prefix only has to contain str, so a longer name that includes it also
                // counts; empty or non-numeric suffixes are skipped.
                if (string.indexOf(str) != -1 && string.endsWith(this.revisionString)) {
                    try {
                        if (substring2.equals("")) {
                            continue;
                        }
                        final int int1 = Integer.parseInt(substring2);
                        if (int1 <= n) {
                            continue;
                        }
                        n = int1;
                    }
                    catch (NumberFormatException ex) {}
                }
            }
            ++n;
            substring = str + this.revisionString + n;
        }
        return substring;
    }

    public String getSerializedMibFileName() {
        return this.sfName;
    }

    public SnmpOID getSnmpOID(final String str) {
        final boolean performanceLog = isPerformanceLog(1);
        final boolean debugLog = isDebugLog(1);
        long n = 0L;
        if (performanceLog) {
            n = System.currentTimeMillis();
        }
        if (debugLog) {
            debugLogging("getSnmpOID1", "MibOps", new StringBuffer(SnmpUtils.getString("Input string")).append(" : ").append(str).toString());
        }
        SnmpOID numericOID = null;
        if (str != null && !str.equals("")) {
            if (this.jdbc) {
                numericOID = this.jMibOps.getSnmpOID(str);
            }
            else {
                numericOID = this.getSnmpOid(str, null);
            }
        }
        if (performanceLog) {
            performanceLogging("getSnmpOID(String)", "MibOps", System.currentTimeMillis() - n);
        }
        if (debugLog) {
            String string = null;
            if (numericOID != null) {
                string = numericOID.toString();
            }
            debugLogging("getSnmpOID1", "MibOps", string);
        }
        return numericOID;
    }

    SnmpOID getSnmpOid(final String s, final MibModule mibModule) {
        boolean b = false;
        String string = s;
        String s2 = "";
        MibNode mibNode = null;
        int lastIndex = -1;
        String numberedOIDString = null;
        // Walks the name from the right, moving each numeric sub-id into the suffix s2 until a
        // non-numeric part is met. For "sysDescr.0" the suffix becomes ".0" and "sysDescr" is
        // looked up; a fully numeric input such as "1.3.6" or ".1.3.6" is returned unchanged.
        do {
            lastIndex = string.lastIndexOf(".");
            final String substring = string.substring(lastIndex + 1);
            try {
                // A sub-id above 4294967295, the largest unsigned 32-bit value, is logged and ends
                // the walk with no node, so the method returns null.
                if (Long.parseLong(substring) > 4294967295L) {
                    this.printLogMessage(SnmpUtils.getString("The subID") + " " + substring + " " + SnmpUtils.getString("exceeds the maximum value 4294967295"), 2);
                    b = true;
                    break;
                }
                if (lastIndex != -1) {
                    string = string.substring(0, lastIndex);
                }
                s2 = "." + substring + s2;
            }
            catch (NumberFormatException ex) {
                if (mibModule != null) {
                    // The whole remaining prefix is looked up, not just its last label, so
                    // "iso.org.6" looks up "iso.org".
                    mibNode = mibModule.getMibNode(string);
                }
                else {
                    mibNode = this.getMibNode(string);
                }
                b = true;
                // An empty last part with no dot left only occurs after a leading dot was
                // consumed, which means every part was numeric.
                if (substring.equals("") && lastIndex == -1) {
                    b = false;
                    break;
                }
                break;
            }
        } while (lastIndex != -1);
        // An unknown name leaves mibNode null, and the result is null.
        if (mibNode != null) {
            numberedOIDString = mibNode.getNumberedOIDString();
            numberedOIDString = numberedOIDString + s2;
        }
        if (!b) {
            numberedOIDString = s;
        }
        SnmpOID snmpOID = null;
        if (numberedOIDString != null) {
            snmpOID = new SnmpOID(numberedOIDString);
        }
        return snmpOID;
    }

    MibNode getStarterNode(final int n) {
        // The index matches the sub-id set in initialiseRoots: 0 ccitt, 1 iso, 2 joint-iso-ccitt;
        // anything else gives null.
        if (n <= 2 && n >= 0) {
            return this.starters[n];
        }
        return null;
    }

    MibNode getStarterNode(final String s) {
        if (s.equals("iso")) {
            return this.starters[1];
        }
        if (s.equals("ccitt")) {
            return this.starters[0];
        }
        if (s.equals("joint-iso-ccitt")) {
            return this.starters[2];
        }
        return null;
    }

    /**
     * toBytes forces byte form for one call only and is cleared here; displayHintFlag forces it on
     * every call.
     */
    private String getString(final SnmpString snmpString, final boolean b) {
        if (this.toBytes || this.displayHintFlag) {
            this.toBytes = false;
            return snmpString.toByteString();
        }
        boolean b2 = true;
        final byte[] bytes = snmpString.toBytes();
        // b forces byte form regardless of content.
        if (b) {
            return snmpString.toByteString();
        }
        // Text form is used only if every byte is printable ASCII 32 to 126; tab, LF and CR count
        // only when ignoreSpecificControlCodes is set. An empty string gives text form.
        for (int i = 0; i < bytes.length; ++i) {
            if (!((bytes[i] >= 32 && bytes[i] < 127) || ((bytes[i] == 10 || bytes[i] == 9 || bytes[i] == 13) && this.ignoreSpecificControlCodes))) {
                b2 = false;
                break;
            }
        }
        if (b2) {
            return snmpString.toString();
        }
        return snmpString.toByteString();
    }

    public LeafSyntax getSyntaxByName(final String s) {
        LeafSyntax leafSyntax = null;
        if (this.jdbc) {
            leafSyntax = this.jMibOps.getSyntaxByName(s);
        }
        else {
            leafSyntax = (LeafSyntax)this.genericTcList.get(s);
            if (leafSyntax == null) {
                // The generic table wins; then modules are searched in Hashtable enumeration order
                // and the first one defining the name stops the loop.
                for (Enumeration<MibModule> elements = this.modules.elements(); elements.hasMoreElements() && (leafSyntax = (LeafSyntax)elements.nextElement().tcList.get(s)) == null; leafSyntax = null) {}
            }
        }
        return leafSyntax;
    }

    /**
     * Returns the object's own syntax first, then the syntax each name resolves to in turn. Empty
     * if the OID has no leaf syntax.
     */
    public Vector getTCList(final SnmpOID snmpOID) {
        boolean b = false;
        final Vector vector = new Vector();
        MibTC mibTC = null;
        final LeafSyntax leafSyntax = this.getLeafSyntax(snmpOID);
        if (leafSyntax != null) {
            vector.addElement(leafSyntax);
            LeafSyntax syntax = leafSyntax;
            final MibModule mibModule = this.getMibModule(this.getMibNode(snmpOID));
            while (!b) {
                try {
                    // A name that resolves to a plain LeafSyntax rather than a MibTC throws
                    // ClassCastException, and the lookup falls back to the node's own module.
                    mibTC = (MibTC)(Object)this.getSyntaxByName(syntax.getName());
                    if (mibTC != null) {
                        syntax = mibTC.getSyntax();
                        vector.add(syntax);
                        continue;
                    }
                }
                catch (ClassCastException ex) {
                    mibTC = mibModule.getMibTC(syntax.getName());
                    if (mibTC == null) {
                        if (syntax.getName() == "DisplayString") {
                            vector.add(syntax.getSyntax());
                        }
                        b = true;
                        break;
                    }
                    if (mibTC.getSyntax() == null) {
                        continue;
                    }
                    syntax = mibTC.getSyntax();
                    vector.add(syntax);
                    continue;
                }
                // A name with no generic or module definition ends the chain.
                b = true;
            }
        }
        return vector;
    }

    public boolean getThrowFileNotFound() {
        return this.throwFileNotFound;
    }

    private String getVarString(final SnmpVar snmpVar, final boolean b) {
        // Exact class comparison: subclasses of SnmpString or SnmpCounter64 fall through to
        // toString().
        if (snmpVar.getClass() == SnmpString.class) {
            return this.getString((SnmpString)snmpVar, b);
        }
        if (snmpVar.getClass() == SnmpCounter64.class) {
            return ((SnmpCounter64) snmpVar).toString(10);
        }
        return snmpVar.toString();
    }

    String getexistingfilename(final String str) {
        final Object o = null;
        // Extensions are appended as-is in array order; the first existing file wins, else null.
        for (int i = 0; i < this.extensionName.length; ++i) {
            final String string = str + this.extensionName[i];
            if (new File(string).exists()) {
                return string;
            }
        }
        return (String)o;
    }

    /**
     * array[0] holds the file name; on a serialized-MIB hit array[1] is set to an open stream on
     * the .ser file. loadDirect ends false when a compiled or serialized source is used and true
     * otherwise.
     */
    Object[] getmodulenamedefinition(final Object[] array) throws MibException, IOException, FileNotFoundException {
        final boolean debugLog = isDebugLog(1);
        final String s = "";
        final String s2 = (String)array[0];
        String s3 = s2;
        // Compiled path, taken unless only parsing or overwriting. If the .cmi file is missing,
        // cmiFile ends as the first module definition whose .cmi is missing, or the last one if
        // all exist.
        if (!this.justParse && !this.overWrite) {
            this.endsWithCMI = this.isEndsWithCMI(s2);
            if (!this.endsWithCMI) {
                s3 = s3 + ".cmi";
            }
            this.cmiFile = new File(s3);
            if (!this.cmiFile.exists()) {
                // Only "/" is treated as a directory separator; without one the directory is "./".
                if (s2.indexOf("/") != -1) {
                    this.mibFileDir = s2.substring(0, s2.lastIndexOf("/") + 1);
                }
                else {
                    this.mibFileDir = "./";
                }
                final String[] moduleNameDefinitions = this.getModuleNameDefinitions(s2);
                if (moduleNameDefinitions != null) {
                    for (int i = 0; i < moduleNameDefinitions.length; ++i) {
                        this.cmiFile = new File(moduleNameDefinitions[i] + ".cmi");
                        if (!this.cmiFile.exists()) {
                            break;
                        }
                    }
                }
            }
            final Object[] loadFromCMI = this.loadFromCMI(array);
            this.loadDirect = false;
            return loadFromCMI;
        }
        if (this.loadFromSerializedMibs && !this.overWriteSer) {
            File file = null;
            String string = s2;
            String replace = s;
            // The .ser name keeps the directory and cuts the base name at its first dot:
            // "mibs/RFC1213-MIB.txt" gives "mibs/RFC1213-MIB.ser", and "mibs/a.b.txt" gives
            // "mibs/a.ser".
            if (!s2.endsWith(".ser")) {
                final String substring = s2.substring(s2.lastIndexOf("/") + 1);
                final String substring2 = s2.substring(0, s2.lastIndexOf("/") + 1);
                replace = substring;
                final int index = replace.indexOf(".");
                if (index != -1) {
                    replace = replace.substring(0, index);
                }
                string = substring2 + replace + ".ser";
            }
            file = new File(string);
            if (file.exists()) {
                array[1] = new FileInputStream(file.toString());
                this.loadDirect = false;
                return array;
            }
            this.loadDirect = true;
        }
        else {
            this.loadDirect = true;
        }
        if (s2 == null || s2.equals("")) {
            if (debugLog) {
                this.debugLogging("findFile", "MibOps", new StringBuffer(SnmpUtils.getString("Invalid file")).append(" : ").append(s).toString());
            }
            throw new IOException();
        }
        Object[] array2 = null;
        // Sources are tried in the order file, URL, classpath, jar; only a failure from the jar
        // attempt reaches the caller.
        try {
            array2 = this.loadFromFile(array);
        }
        catch (Exception ex) {
            try {
                array2 = this.loadFromURL(array);
            }
            catch (Exception ex2) {
                try {
                    array2 = this.loadFromClasspath(array);
                }
                catch (Exception ex3) {
                    array2 = this.loadFromJar(array);
                }
            }
        }
        return array2;
    }

    private String hexStringDisplay(final String str, final byte[] array) {
        String str2 = "";
        final String s = "";
        // Each byte becomes two hex digits; values below 0x10 give one digit and go through
        // callHexByte. str is appended after all bytes.
        for (int i = 0; i < array.length; ++i) {
            final String hexString = Integer.toHexString(array[i] & 0xff);
            if ((hexString.length() & 0x1) != 0x0) {
                str2 += this.callHexByte(hexString);
            }
            else {
                str2 += hexString;
            }
        }
        return str2 + str;
    }

    public void initJdbcParams(final String str, final String str2, final String str3, final String str4) throws MibException {
        final boolean performanceLog = isPerformanceLog(1);
        final boolean debugLog = isDebugLog(1);
        long n = 0L;
        if (performanceLog) {
            n = System.currentTimeMillis();
        }
        if (debugLog) {
            this.debugLogging("initJdbcParams", "MibOps", new StringBuffer(SnmpUtils.getString("driverName")).append(" : ").append(str).append(" ").append(SnmpUtils.getString("URL")).append(" : ").append(str2).append(" ").append(SnmpUtils.getString("userName")).append(" : ").append(str3).append(" ").append(SnmpUtils.getString("passWord ")).append(" : ").append("*****").toString());
        }
        this.jMibOps = new JdbcMibOperations(str, str2, str3, str4, this);
        this.stmt = this.jMibOps.stmt;
        // The revision setting reaches the JDBC side only if set before this call.
        if (this.isMultipleRevision()) {
            this.jMibOps.setMultipleRevision(this.getMultipleRevision());
        }
        if (performanceLog) {
            performanceLogging("initJdbcParams(String, String, String, String)", "MibOps", System.currentTimeMillis() - n);
        }
        if (debugLog) {
            this.debugLogging("initJdbcParams", "MibOps", SnmpUtils.getString("Connection has been estabilished."));
        }
    }

    /**
     * Keys are Byte objects, so lookups must use Byte, not Integer. A later put replaces an
     * earlier one with the same key: 66 ends as "Gauge32" and 64 as "NetworkAddress".
     */
    void initialiseEquivname() {
        MibOperations.equivName.put(new Byte((byte)66), "Integer32");
        MibOperations.equivName.put(new Byte((byte)70), "Counter64");
        MibOperations.equivName.put(new Byte((byte)64), "IpAddress");
        MibOperations.equivName.put(new Byte((byte)68), "Opaque");
        MibOperations.equivName.put(new Byte((byte)3), "BITS");
        MibOperations.equivName.put(new Byte((byte)71), "Unsigned32");
        MibOperations.equivName.put(new Byte((byte)69), "NsapAddress");
        MibOperations.equivName.put(new Byte((byte)3), "BITS");
        MibOperations.equivName.put(new Byte((byte)66), "Gauge32");
        MibOperations.equivName.put(new Byte((byte)65), "Counter32");
        MibOperations.equivName.put(new Byte((byte)2), "INTEGER");
        MibOperations.equivName.put(new Byte((byte)6), "OBJECT IDENTIFIER");
        MibOperations.equivName.put(new Byte((byte)64), "NetworkAddress");
        MibOperations.equivName.put(new Byte((byte)67), "TimeTicks");
        MibOperations.equivName.put(new Byte((byte)4), "OCTET STRING");
    }

    /**
     * starters must already hold at least three slots; each root's oid_array is its single sub-id.
     */
    private void initialiseRoots() {
        MibNode starter;
        final MibNode starter2 = starter = new MibNode();
        starter.subid = 0;
        starter2.label = "ccitt";
        final MibNode mibNode = starter2;
        final int[] oid_array = new int[1];
        mibNode.oid_array = oid_array;
        starter2.oid_string = ".ccitt";
        this.starters[0] = starter2;
        final MibNode mibNode2 = new MibNode();
        mibNode2.subid = 1;
        mibNode2.label = "iso";
        final MibNode mibNode3 = mibNode2;
        final int[] oid_array2 = new int[1];
        oid_array2[0] = 1;
        mibNode3.oid_array = oid_array2;
        mibNode2.oid_string = ".iso";
        this.starters[1] = mibNode2;
        final MibNode mibNode4 = new MibNode();
        mibNode4.subid = 2;
        mibNode4.label = "joint-iso-ccitt";
        final MibNode mibNode5 = mibNode4;
        final int[] oid_array3 = new int[1];
        oid_array3[0] = 2;
        mibNode5.oid_array = oid_array3;
        mibNode4.oid_string = ".joint-iso-ccitt";
        this.starters[2] = mibNode4;
    }

    /**
     * addRange takes the upper bound first. Codes 0x40 and 0x41 get the signed 32-bit range, 0x42
     * to 0x47 get 0 to 4294967295, and 0x48 gets 0 to Long.MAX_VALUE; the i|0x60 codes get no
     * range.
     */
    void initialiseSyntaxes() {
        final RangeList rangeList = new RangeList(1, false);
        rangeList.preDefinedRange = true;
        rangeList.addRange(2147483647L, -2147483648L);
        // Each RangeList is shared by every syntax built with it, so changing one changes all of
        // them.
        final RangeList rangeList2 = new RangeList(1, false);
        rangeList2.addRange(4294967295L, 0L);
        rangeList2.preDefinedRange = true;
        final RangeList rangeList3 = new RangeList(1, false);
        rangeList3.addRange(Long.MAX_VALUE, 0L);
        rangeList3.preDefinedRange = true;
        final int n = 0;
        int n2;
        for (n2 = 0; n2 < 2; ++n2) {
            final LeafSyntax leafSyntax = new LeafSyntax(n2 | 0x40, MIBConstants.numericStr[n2], rangeList);
            // Entries are keyed by name; a later syntax with the same name replaces the earlier
            // one.
            this.genericTcList.put(leafSyntax.getName(), leafSyntax);
        }
        while (n2 < 8) {
            final LeafSyntax leafSyntax2 = new LeafSyntax(n2 | 0x40, MIBConstants.numericStr[n2], rangeList2);
            this.genericTcList.put(leafSyntax2.getName(), leafSyntax2);
            ++n2;
        }
        final LeafSyntax leafSyntax3 = new LeafSyntax(72, MIBConstants.numericStr[8], rangeList3);
        this.genericTcList.put(leafSyntax3.getName(), leafSyntax3);
        for (int i = n; i < 6; ++i) {
            final LeafSyntax leafSyntax4 = new LeafSyntax(i | 0x60, MIBConstants.alphaStr[i], null);
            this.genericTcList.put(leafSyntax4.getName(), leafSyntax4);
        }
        final LeafSyntax leafSyntax5 = new LeafSyntax(1, "OBJECT IDENTIFIER", null);
        this.genericTcList.put(leafSyntax5.getName(), leafSyntax5);
        final LeafSyntax leafSyntax6 = new LeafSyntax(101, "NULL", null);
        this.genericTcList.put(leafSyntax6.getName(), leafSyntax6);
    }

    /**
     * Formats an integer string by a display spec: "d..." places a decimal point, while "o", "x"
     * and "b" give octal, hex and binary of the int value. Surrounding double quotes on the spec
     * are stripped first.
     */
    private String integerDisplay(String str, String substring) throws MibException {
        if (substring.startsWith("\"") && substring.endsWith("\"")) {
            substring = substring.substring(1, substring.length() - 1);
        }
        final String string = str;
        // The value must parse as an int; anything else throws NumberFormatException, not
        // MibException.
        final int int1 = Integer.parseInt(str);
        final int length = str.length();
        final int length2 = substring.length();
        final int checkDisplayFormatForInteger = this.checkDisplayFormatForInteger(substring);
        if (substring.startsWith("d")) {
            // inserts a decimal point before the last digits, padding with leading zeros
            int n = length + 1;
            final byte[] bytes = str.getBytes();
            // With "1234" and a result of 2 from checkDisplayFormatForInteger this gives "12.34";
            // with 4, as many places as digits, the array grows and yields "0.1234".
            if (checkDisplayFormatForInteger >= length) {
                n = checkDisplayFormatForInteger + 2;
            }
            final byte[] array = new byte[n];
            int k = n - 1;
            int n2 = length - 1;
            while (k >= 0) {
                if (k == n - checkDisplayFormatForInteger - 1) {
                    array[k--] = 46;
                }
                if (n2 >= 0) {
                    array[k] = bytes[n2];
                }
                else if (k >= 0) {
                    array[k] = 48;
                }
                --k;
                --n2;
            }
            str = new String(array);
        }
        if (substring.equals("o")) {
            str = String.valueOf(Integer.toOctalString(int1));
        }
        if (substring.equals("x")) {
            // Negative values come out in two's-complement form from Integer.toHexString and
            // toBinaryString.
            str = String.valueOf(Integer.toHexString(int1));
            // Odd-length hex, e.g. 0xabc as "abc", goes through callHexByte.
            if (str.length() % 2 != 0) {
                str = this.callHexByte(str);
            }
        }
        if (substring.equals("b")) {
            str = String.valueOf(Integer.toBinaryString(int1));
            // Binary strings whose length is not a multiple of 8, e.g. 5 as "101", go through
            // callBinByte.
            final int n3 = str.length() & 0x7;
            if (n3 != 0) {
                str = this.callBinByte(str);
            }
        }
        return str;
    }

    public boolean isDBConnected() {
        boolean closed = false;
        // Always false without a JDBC helper. A SAS client, when present, answers instead of the
        // local connection; an exception from either check gives false.
        if (this.jMibOps != null) {
            final SASClient sasClient = SnmpAPI.getSASClient();
            if (sasClient != null) {
                try {
                    closed = sasClient.isDBConnected();
                }
                catch (SnmpException ex) {}
            }
            else {
                try {
                    final Connection connection = this.jMibOps.getConnection();
                    if (connection != null) {
                        closed = !connection.isClosed();
                    }
                }
                catch (SQLException ex2) {}
            }
        }
        return closed;
    }

    static boolean isDebugLog(final int n) {
        boolean b = false;
        // Refreshes the shared static logger on every call; true only for logging type 2 at level
        // n or above.
        MibOperations.loggerImpl = getLoggerImpl();
        if (MibOperations.loggerImpl != null && MibOperations.loggerImpl.getLoggingType() == 2 && MibOperations.loggerImpl.getLogLevel() >= n) {
            b = true;
        }
        return b;
    }

    public boolean isDisplayHintEnabled() {
        return this.displayHintFlag;
    }

    boolean isEndsWithCMI(final String s) {
        // Only all-lowercase or all-uppercase extensions match.
        return s.endsWith(".cmi") || s.endsWith(".CMI");
    }

    public boolean isLoadFromCompiledMibs() {
        return !this.justParse;
    }

    public boolean isLoadFromDatabase() {
        return this.database;
    }

    public boolean isLoadFromSerializedMibs() {
        return this.loadFromSerializedMibs;
    }

    public boolean isMultipleRevision() {
        return !this.getMultipleRevision().equals("");
    }

    private boolean isNumber(final String s) {
        boolean b = true;
        // A single space counts as a number, and so does an empty string, since the loop never
        // runs. Character.isDigit also accepts non-ASCII digits.
        if (s.equals(" ")) {
            return b;
        }
        for (int i = 0; i < s.length(); ++i) {
            if (!Character.isDigit(s.charAt(i))) {
                b = false;
                break;
            }
        }
        return b;
    }
}
