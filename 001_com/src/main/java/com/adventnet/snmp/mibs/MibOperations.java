package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.MIBConstants;
import com.adventnet.snmp.mibs.mibparser.MIBParser;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.utils.SnmpUtils;

import java.applet.Applet;
import java.io.File;
import java.io.Serializable;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds the parse, load and serialization options for a set of MIB modules, and collects the
 * messages from the semantic checks in one table per kind of error, keyed by module name.
 */
public class MibOperations implements Serializable, MIBConstants {

    boolean serializeMibs = false;
    boolean justParse = true;
    boolean overWrite = false;
    boolean overWriteCMI = false;
    boolean loadFromSerializedMibs = false;
    boolean isLoadedFromApplURL = false; // to find out whether the mib is loaded from applet or not.

    private boolean ignoreSpecificControlCodes = true; //To ignore specific control Codes or not.
    String mibFileDir = null, mibFileName = null;
    String searchPath = null;
    String moduleDefinition = null;
    String cdsFile = null;
    boolean toBytes = false;
    boolean isDescRead = true;
    byte parsingLevel = 0;
    byte importsParsingLevel = 0;

    /**
     * This is to throw the <code>FileNotFoundException</code>.
     **/
    boolean throwFileNotFound = false;
    // Whether the file name ends with .cmi.
    boolean endsWithCMI = false;

    /**
     * To use the Jdbc MIB operations instead of the loaded modules.
     */
    boolean jdbc = false;

    byte dbType = 1;

    /**
     * To find out whether the module is being parsed successfully or not.
     */
    boolean moduleParsed = false;

    /**
     * To check whether the module name and the file name match or not.
     */
    boolean moduleFileNameMatch = true;

    /**
     * To show the indexes imported as objects
     */
    boolean showImportedIndex;

    /**
     * Set while a module is being searched for.
     */
    private boolean searching = false;

    boolean canSerialize = false;
    boolean database = false;

    /**
     * To check whether the module is being loaded from Jar file or not.
     */
    boolean loadedFromJar = false;

    // To handle the display-hint when the extra/invalid symbols are there in the DISPLAY-HINT
    boolean displayHintFlag = false;

    boolean loadDirect = false;
    boolean overWriteSer = false;

    String extensionNames = "mib,txt,my,MIB";

    String sfName = "", serializedFileName = "";
    String cdsFileName = null;
    String multipleRevision = "";
    String revisionString = "-REVISION-";
    Vector userLabel = null;
    Vector searchPathDir = null;
    Vector standardNodes = null;
    Vector revisionFileNames = new Vector();
    Vector multipleRevisionModuleNames = new Vector();
    Vector moduleNameVector = null;
    Vector loadedModules = new Vector(); // To show the modules loaded
    Vector impModVect = new Vector();
    Vector collectedModules = new Vector();
    String[] extensionName = null;
    MibNode[] starters = new MibNode[3];
    ImportResolver resolver;
    File cmiFile = null;
    Hashtable modNameDefnTable = new Hashtable();
    JdbcMibOperations jMibOps = null;
    Statement stmt = null;

    Hashtable entryTable = new Hashtable();
    Hashtable genericTcList = new Hashtable(10);
    Hashtable modules = new Hashtable(5);
    Hashtable globalImports = null;

    /*
      Error messages collected by the semantic checks, keyed by module name.
     */
    Hashtable errIndexTable = new Hashtable(), errAugNotEntryTable = new Hashtable(), errRecrAugEntryTable = new Hashtable(), errOctetStrSizeTable = new Hashtable();
    Hashtable errDispHintTable = new Hashtable(), errNamesTable = new Hashtable(), errDiffSizeTable = new Hashtable(), errImpliedTable = new Hashtable(), errTrapNumTable = new Hashtable(), errInAppDefvalTable = new Hashtable();

    MibParserConstants mibParserConstants = null;
    Applet applet = null;
    private byte[] writerVer = new byte[2];

    /**
     * Whether to overwrite the database tables or not.
     */
    boolean overWriteDataBase = false;

    MibNode indxNode = null;
    LeafSyntax syntax = null;
    private Hashtable allNodeList = new Hashtable();
    boolean extFlag;
    boolean calledFromMibModule;

    /**
     * True only when globalImports exists and is empty; a null globalImports counts as not
     * serializable.
     */
    private boolean canSerialize() {
        return (globalImports != null && globalImports.isEmpty());
    }

    /**
     * The standard nodes, equivalent names, roots and syntaxes are set up before the resolver is
     * created, and the resolver is handed this instance while the constructor is still running.
     */
    public MibOperations() {

        extFlag = false;
        calledFromMibModule = false;
        stdNodes();
        initialiseEquivname(); // initialise equivnames
        initialiseRoots();  // initialise roots
        initialiseSyntaxes(); // initialise syntaxes
        mibParserConstants = new MibParserConstants();
        resolver = new ImportResolver(this);
    }

    public void addChecks(byte[] line,
            byte check) {
        mibParserConstants.addChecks(line, check);
    }

    /**
     * To add a user label.
     */
    public void addLabel(String label) {
        if (userLabel == null) {
            userLabel = new Vector();
        }
        userLabel.addElement(label);
    }

    /**
     * To get String returned for the data which has Ascii value as its DisplayHint.
     */
    private String asciiStringDisplay(String displayMessage,
            byte[] bt) {

        String string = "";
        boolean start = false;

        // The bytes are decoded with the platform default charset.
        string = string + (new String(bt));
        if (!displayMessage.equals("")) {
            string = string + displayMessage;
        }
        return string;
    }

    private String binaryStringDisplay(String displayMessage,
            byte[] octetBit) {

        String str2 = "", str3 = "";
        String temp = "";
        int div = 0;

        for (int i = 0; i < octetBit.length; i++) {
            // The 0xff mask keeps negative bytes to 8 binary digits; without it, byte -1 would
            // give 32 ones instead of "11111111".
            str3 = Integer.toBinaryString(octetBit[i] & 0xff);
            // Same as length % 8. The masked value has 1 to 8 digits, so div is 0 only for a full
            // 8-digit string. For example, byte 5 gives "101", which is padded to "00000101".
            div = (str3.length()) & (8 - 1);


            if (div != 0) {

                str2 = str2 + (callBinByte(str3));
            } else {

                str2 = str2 + str3;
            }
        }

        // The message is appended even when it is empty, unlike in asciiStringDisplay.
        str2 = str2 + displayMessage;

        return str2;
    }

    /**
     * Left-pads a binary string with '0' to exactly 8 characters. An input longer than 8 keeps
     * only its last 8 characters. For example, "101" becomes "00000101".
     */
    private String callBinByte(String binString) {

        byte[] octet = binString.getBytes();
        byte[] retOctet = new byte[8];

        int i = binString.length() - 1, j;

        for (j = 7; j >= 0; j--) {

            if (i >= 0) {
                retOctet[j] = octet[i];
            } else if (j >= 0) {
                // Byte 48 is the character '0'.
                retOctet[j] = (byte) 48;
            }

            i--;
        }

        return new String(retOctet);
    }

    /**
     * Always prefixes exactly one '0', whatever the length. For example, "f" becomes "0f", and an
     * empty string becomes "0".
     */
    private String callHexByte(String binString) {
        int length = 0;
        length = binString.length() + 1;

        byte[] octet = binString.getBytes();
        byte[] retOctet = new byte[length];

        retOctet[0] = (byte) 48;

        int i;
        int j;

        i = 1;
        j = 0;
        while (i < length) {

            retOctet[i] = octet[j];
            i++;
            j++;
        }

        return new String(retOctet);
    }

    /**
     * The purpose of this method is to assign appropriate errHashTables to
     * putErrorMesages and fill up the file with the assigned errors.
     */
    private void callPutErrorMessages(String outputFileName) {

        if (!errIndexTable.isEmpty()) {
            putErrorMessages(errIndexTable, (byte) 0xac, outputFileName);
        }

        if (!errAugNotEntryTable.isEmpty()) {
            putErrorMessages(errAugNotEntryTable, (byte) 0xaa, outputFileName);
        }

        if (!errRecrAugEntryTable.isEmpty()) {
            putErrorMessages(errRecrAugEntryTable, (byte) 0xa3, outputFileName);
        }

        if (!errOctetStrSizeTable.isEmpty()) {
            putErrorMessages(errOctetStrSizeTable, (byte) 0xbb, outputFileName);
        }

        if (!errDispHintTable.isEmpty()) {
            putErrorMessages(errDispHintTable, (byte) 50, outputFileName);
        }

        if (!errNamesTable.isEmpty()) {
            putErrorMessages(errNamesTable, (byte) 100, outputFileName);
        }

        if (!errDiffSizeTable.isEmpty()) {
            putErrorMessages(errDiffSizeTable, (byte) 0xa1, outputFileName);
        }

        if (!errImpliedTable.isEmpty()) {
            putErrorMessages(errImpliedTable, (byte) 0xa9, outputFileName);
        }

        if (!errTrapNumTable.isEmpty()) {
            putErrorMessages(errTrapNumTable, (byte) 2, outputFileName);
        }
    }

    /**
     * Renames the modules that have multiple revisions and are not among the
     * global imports.
     */
    void changeModuleName() {
        Vector mrName = null;

        if (jdbc) {
            mrName = jMibOps.getMultipleRevisionModuleNames();
        } else {
            mrName = getMultipleRevisionModuleNames();
        }

        Enumeration modname1 = getMibModuleNames();
        String modName1 = "";
        String tempModName = "";
        String definition = "";
        String modName = "";

        while (modname1.hasMoreElements()) {

            modName1 = (String) modname1.nextElement();


            if (!(globalImports != null && !(globalImports.containsKey(modName1)) && mrName.contains(modName1))) {

                continue;
            }

            modName = modName1;

            // The fixed suffix "!##$##!" marks the renamed module. In jdbc mode the name is
            // changed in the database and in moduleVector; otherwise the same MibModule is
            // re-keyed in the modules table.
            tempModName = modName + "!##$##!";
            if (jdbc) {
                jMibOps.updateModuleRevisionName(modName, tempModName);
                jMibOps.moduleVector.removeElement(modName);
                jMibOps.moduleVector.addElement(tempModName);
            } else {
                // Put before remove so the module is never out of the table.
                modules.put(tempModName, (MibModule) (modules.get(modName)));
                modules.remove(modName);
            }
        }


    }

    /**
     * Each value in ht1 is a flat Vector of 4-item records: entry name, augment name, line and
     * column. Only the key equal to moduleName is read. A type of -86 is (byte) 0xaa, the code
     * that callPutErrorMessages uses for errAugNotEntryTable. Any other type checks whether the
     * augmented node itself has an AUGMENTS clause.
     */
    private void checkAugments(Hashtable ht1, byte type, String moduleName) throws com.adventnet.snmp.mibs.MibException {
        String errTableIndex = "", errTableAugNotEntryButton = "";
        String errTableAugNotEntryName = "", errTableAugNotEntry = "";
        boolean flag = false;
        boolean flag1 = false;
        Vector clear = new Vector();
        Enumeration mnedVector = ht1.keys();

        while (mnedVector.hasMoreElements()) {

            String mibNameVector = (String) mnedVector.nextElement();
            if (!mibNameVector.equals(moduleName)) {
                continue;
            }
            Vector Line = (Vector) (ht1.get(mibNameVector));

            for (int i = 0; i < Line.size(); i++) {
                // The inner i++ calls plus the loop's own i++ move 4 items per record. A Vector
                // whose size is not a multiple of 4 throws ArrayIndexOutOfBoundsException.
                String propertNameNode = (String) Line.elementAt(i++);
                String augName = (String) Line.elementAt(i++);
                int linenum = ((Integer) Line.elementAt(i++)).intValue();
                int colomn = ((Integer) Line.elementAt(i)).intValue();
                MibModule getMibModule = getMibModule(mibNameVector);
                if (getMibModule != null) {
                    MibNode getmibNode = getMibModule.getMibNodeByName(augName);
                    if (getmibNode != null) {
                        if (type == -86) {
                            if (!getmibNode.isTableEntry() && !getmibNode.isAugments()) {
                                // Messages have the form "#line#column#text". A new message is put
                                // in front of the ones already stored for the module, so the
                                // latest found comes first.
                                errTableAugNotEntry = "#" + linenum + "#" + colomn + "#For the entry " + propertNameNode
                                        + " the augment node `" + getmibNode + "' is not a table entry.";
                                if (errAugNotEntryTable.containsKey(mibNameVector)) {
                                    String augnum = (String) errAugNotEntryTable.get(mibNameVector);
                                    errAugNotEntryTable.remove(mibNameVector);
                                    errTableAugNotEntry += augnum;
                                }
                                errAugNotEntryTable.put(mibNameVector, errTableAugNotEntry);
                            } else {
                                continue;
                            }

                        } else if (getmibNode.isAugments()) {
                            errTableAugNotEntry = "";
                            errTableAugNotEntry = "#" + linenum + "#" + colomn + "#For the table entry '" + propertNameNode + "', the augment node `" + getmibNode + "' contains AUGMENTS clause.";
                            if (errRecrAugEntryTable.containsKey(mibNameVector)) {
                                String augnum = "";
                                augnum = (String) errRecrAugEntryTable.get(mibNameVector);
                                errRecrAugEntryTable.remove(mibNameVector);
                                errTableAugNotEntry += augnum;
                            }
                            errRecrAugEntryTable.put(mibNameVector, errTableAugNotEntry);
                        }
                    }
                }
            }
        }
    }

    /**
     * Accepts "d", "d-N", "o", "x" and "b", and returns N for "d-N", otherwise 0. For example,
     * "d-2" returns 2 and "d" returns 0. Only 'd' hints longer than two characters are checked for
     * the '-' and the number.
     */
    private int checkDisplayFormatForInteger(String dispFormat) throws MibException {

        int i = 0, length = dispFormat.length();

        if (length == 0) {

            throw new MibException("The DISPLAY-HINT field is empty");
        }

        char format = dispFormat.charAt(0);

        if (!((format == 'd') || (format == 'o') || (format == 'x') || (format == 'b'))) {

            throw new MibException("Encountered display format other than 'd','o','x','b'");
        }

        if (format == 'd') { // A display character needs to be present in the disp format

            if (length > 2) { // if true then length is in the string

                if (dispFormat.charAt(1) != '-') {

                    throw new MibException("Invalid DISPLAY_HINT format");
                }

                String displayFormat = dispFormat.substring(2, length);

                try {

                    i = Integer.parseInt(displayFormat);
                } catch (NumberFormatException e) {

                    throw new MibException("Invalid number in the DISPLAY-HINT");
                }
            }
        } else if ((format == 'o') || (format == 'x') || (format == 'b')) {

            if (length > 1) {

                throw new MibException("Invalid DISPLAY-HINT format");
            }
        }

        return i;
    }

    /**
     * Each value is a flat Vector of 4-item records: hint text, line, column and TC name. Type 2
     * hints are checked as integer formats and type 4 hints through returnDispFormat. Every
     * processed module key is removed, so the caller's table is empty afterwards.
     */
    private void checkDisplayHint(Hashtable tcHT) throws MibException {
        String checkDisplayFormat = "";
        String errTableIndices = "", errnodNumTbl = "", propertNameNode = "";
        LeafSyntax syntax = null;
        byte type1 = 0;
        boolean flag = false;
        boolean flag1 = false;
        Vector Line = new Vector();
        Enumeration mnedVector = tcHT.keys();
        while (mnedVector.hasMoreElements()) {
            String mibNameVector = (String) mnedVector.nextElement();

            Line = (Vector) (tcHT.get(mibNameVector));

            for (int i = 0; i < Line.size(); i++) {

                checkDisplayFormat = (String) Line.elementAt(i++);
                int linenum = ((Integer) Line.elementAt(i++)).intValue();
                int colomn = ((Integer) Line.elementAt(i++)).intValue();
                String typeClass = (String) Line.elementAt(i);

                // Surrounding quotes are stripped before trimming, so whitespace inside the quotes
                // is trimmed too.
                if (checkDisplayFormat.startsWith("\"") && checkDisplayFormat.endsWith("\"")) {
                    checkDisplayFormat = checkDisplayFormat.substring(1, checkDisplayFormat.length() - 1);
                }
                checkDisplayFormat = checkDisplayFormat.trim();
                if ((syntax = (LeafSyntax) (getSyntaxByName(typeClass))) != null) {
                    type1 = syntax.getType();
                }//end of if for syntax.
                try {
                    // type1 is not reset per record. A TC whose syntax is not found keeps the type
                    // of the previous record.
                    if (type1 == 2) {
                        checkDisplayFormatForInteger(checkDisplayFormat);
                    } else if (type1 == 4) {
                        returnDispFormat(checkDisplayFormat, null);
                    }
                } catch (MibException ex) {
                    String temp = ex.getMessage();
                    if (temp == null) {
                        temp = "";
                    }
                    errnodNumTbl = "#" + linenum + "#" + colomn + "#Error in the TC  " + typeClass + " : " + checkDisplayFormat + " " + temp;
                    String cntNTab = "";
                    if (errDispHintTable.containsKey(mibNameVector)) {
                        cntNTab = (String) errDispHintTable.get(mibNameVector);
                        errDispHintTable.remove(mibNameVector);
                        errnodNumTbl += cntNTab;
                    }
                    errDispHintTable.put(mibNameVector, errnodNumTbl);
                    errnodNumTbl = "";
                }
            }
            tcHT.remove(mibNameVector);
        }
    }

    /**
     * To check whether the directory and the file name is correct or not.
     */
    String checkFileName(String filename) throws MibException {

        boolean parse = isDebugLog(1);

        String message;

        // Returns null for a null or blank name, otherwise the trimmed name. Only ".cmi"/".CMI"
        // and ".cds"/".CDS" are recognised, so mixed-case extensions pass.
        if ((filename == null) || ((filename = filename.trim()) == null) || filename.equals("")) {

            return null;
        }

        // A compiled .cmi file is refused when only parsing or when overwriting .cmi files.
        if (justParse || (overWriteCMI)) {

            if (filename.endsWith(".cmi") || filename.endsWith(".CMI")) {

                if (parse) {

                    message = SnmpUtils.getString("Could not parse the cmi file");
                    debugLogging("createCompiledMibs", "MibOps", message);
                }

                throw (new MibException(SnmpUtils.getString("Could not parse the .cmi File")));
            }
        }

        // A .cds file is refused unless justParse is set.
        if (!justParse && (filename.endsWith(".cds") || filename.endsWith(".CDS"))) {

            if (parse) {

                message = SnmpUtils.getString("Could not load the .cds file");
                debugLogging("createCompiledMibs", "MibOps", message);
            }

            throw (new MibException(SnmpUtils.getString("The .cds file could not be loaded.")));
        }

        return filename;
    }

    /**
     * Records the traps defined under .1.3.6.1.2.1.11 as having an invalid trap number.
     */
    private void checkGenericTrapNumber(Hashtable trapHt) {
        String errTableIndexName = "", errnodNumTbl = "", errntError = "", errnameChk = "", cntNTab = "", typeClass = "";
        SnmpOID zeroOid = null;
        boolean flag = false;
        boolean flag1 = false;
        boolean flag2 = false;
        String indexClass = null;

        if ((trapHt != null) && !(trapHt.isEmpty())) {

            Enumeration mnedVector = trapHt.keys();

            while (mnedVector.hasMoreElements()) {

                String mibNameVector = (String) mnedVector.nextElement();
                Vector Line = (Vector) (trapHt.get(mibNameVector));

                for (int i = 0; i < Line.size(); i++) {
                    String propertNameNode = (String) Line.elementAt(i++);
                    int linenum = ((Integer) Line.elementAt(i++)).intValue();
                    int colomn = ((Integer) Line.elementAt(i++)).intValue();
                    indexClass = (Line.elementAt(i++)).toString();
                    int num = ((Integer) Line.elementAt(i)).intValue();
                    zeroOid = getSnmpOID(indexClass);
                    if ((zeroOid.toString()).equals(".1.3.6.1.2.1.11")) {
                        errntError = "#" + linenum + "#" + colomn + "#The trap '" + propertNameNode + "' has invalid trap number : " + num;
                        if (errTrapNumTable.containsKey(mibNameVector)) {
                            cntNTab = (String) errTrapNumTable.get(mibNameVector);
                            errTrapNumTable.remove(mibNameVector);
                            errntError += cntNTab;
                        }
                        errTrapNumTable.put(mibNameVector, errntError);
                        errntError = "";
                    }
                }
                trapHt.remove(mibNameVector);
            }
        }
    }

    /**
     * Each value holds 3-item records: line, column and index node name. Index nodes of syntax
     * type 6, or type 4, pass only when they are not fixed length; every other syntax is reported.
     * Names that resolve to no node are skipped. The result is left in the indxNode and syntax
     * fields after the call.
     */
    private void checkImpliedIndices(Hashtable ht1) throws MibException {

        if (ht1 != null) {
            byte byteSnx = 0;
            Enumeration mnedVector = ht1.keys();

            int linenum = 0, colomn = 0;

            String nodeName = "";
            String propertNameNode = "";
            String errTableIndexName = "";

            while (mnedVector.hasMoreElements()) {
                String mibNameVector = (String) mnedVector.nextElement();
                Vector Line = (Vector) (ht1.get(mibNameVector));
                propertNameNode = "";
                nodeName = "";
                String errImpliedNodeName = "";
                errTableIndexName = "";
                boolean flag = false;
                boolean flag1 = false;

                for (int i = 0; i < Line.size(); i++) {
                    linenum = ((Integer) Line.elementAt(i++)).intValue();
                    colomn = ((Integer) Line.elementAt(i++)).intValue();
                    nodeName = (String) Line.elementAt(i);

                    indxNode = getMibNode(nodeName);
                    if (indxNode != null) {

                        syntax = (LeafSyntax) indxNode.getSyntax();
                        byteSnx = syntax.getType();

                        // Type 4 and type 6 syntaxes pass here only when they are not of fixed
                        // length.
                        if (byteSnx == 6 || byteSnx == 4) {
                            // syntax types 6 and 4 are accepted when not of fixed length
                            if (!syntax.isFixedLen()) {
                                continue;
                            }
                        }
                        errImpliedNodeName = "#The node '" + indxNode + "' is having the syntax '" + syntax + "'";
                        if (byteSnx == 4) {
                            errImpliedNodeName = "#The node '" + indxNode + "' is having the syntax '" + syntax + "' with fixed length";
                        }

                        errTableIndexName = "#" + linenum + "#" + colomn + errImpliedNodeName;
                        if (errImpliedTable.containsKey(mibNameVector)) {
                            propertNameNode = (String) errImpliedTable.get(mibNameVector);
                            errImpliedTable.remove(mibNameVector);
                            errTableIndexName += propertNameNode;
                        }
                        errImpliedTable.put(mibNameVector, errTableIndexName);
                        errTableIndexName = "";
                        errImpliedNodeName = "";
                    }
                }
                ht1.remove(mibNameVector);
            }
        }//end of outer-most if.
    }

    /**
     * Keys are "#"-separated: module name, an ignored token, line and column. Values are Vectors
     * of index names. A key whose token count is not a multiple of 4 throws
     * NoSuchElementException, and with more than 4 tokens the last group wins.
     */
    private void checkIndices(Hashtable ht1) throws MibException {
        MibNode scalar = null;
        MibModule newModuleName = null;
        String linenum = "", colomn = "";
        String nodeName = "";
        String errTableIndexName = "";
        String errScalarIndNodeName = "";
        Vector Line = new Vector();
        Enumeration mnedVector = ht1.keys();
        String moduleName = "";
        String errTableIndecis = "";

        while (mnedVector.hasMoreElements()) {
            boolean flag = false;
            String mibNameVector = (String) mnedVector.nextElement();

            StringTokenizer stk = new StringTokenizer(mibNameVector, "#");
            while (stk.hasMoreTokens()) {
                moduleName = stk.nextToken();
                stk.nextToken();
                linenum = stk.nextToken();
                colomn = stk.nextToken();
            }
            Line = (Vector) (ht1.get(mibNameVector));

            int size = Line.size();

            for (int i = 0; i < size; i++) {
                errScalarIndNodeName = "";
                errTableIndecis = "";
                nodeName = (String) Line.elementAt(i);

                // Indices are checked only when their module is loaded, and only scalar indices
                // are reported.
                newModuleName = (MibModule) getMibModule(moduleName);
                if (newModuleName != null) {

                    scalar = (MibNode) getMibNode(nodeName);
                    if ((scalar != null) && (scalar.isScalar())) {

                        errScalarIndNodeName = "#" + linenum + "#" + colomn + "#The index " + nodeName + " is a scalar node";

                        if (errIndexTable.containsKey(moduleName)) {

                            errTableIndecis = (String) errIndexTable.get(moduleName);
                            errIndexTable.remove(moduleName);
                            errScalarIndNodeName += errTableIndecis;
                        }
                        errIndexTable.put(moduleName, errScalarIndNodeName);
                    }
                }
            }
            // Each processed key is removed, so ht1 is emptied by the loop.
            ht1.remove(mibNameVector);
        }
    }

    /**
     * To check whether the module is having multiple definitions or not.
     */
    boolean checkMultipleRevision(String mibName) {

        if ((mibName == null) || mibName.equals("")) {
            return false;
        }

        mibName = mibName.replace('\\', '/');
        String rString = "";
        StringTokenizer stk = new StringTokenizer(getMultipleRevision(), " |");
        while (stk.hasMoreTokens()) {

            rString = stk.nextToken().trim();
            rString = rString.replace('\\', '/');
            if (rString.startsWith("\"") && rString.endsWith("\"")) {
                rString = rString.substring(1, rString.length() - 1);
            }

            if (rString.equals(mibName.trim()) && !(revisionFileNames.contains(rString))) {

                revisionFileNames.addElement(rString);
                return true;
            }
        }

        return false;
    }

    /**
     * Each value holds 3-item records: node name, line and column. Nodes whose syntax size exceeds
     * 65535 (2^16 - 1) are reported. Processed keys are removed from ht1.
     */
    private void checkOctetString(Hashtable ht1) {
        String errTableIndecis = "";
        Object oldValue = null;
        boolean flag = false;
        boolean flag1 = false;
        boolean flag2 = false;
        MibModule moduleData = null;

        Vector Line = new Vector();
        MibNode leafNode = null;
        LeafSyntax leafSyntax = null;
        String nodeName = "";
        int linenum = 0, colomn = 0;

        Enumeration mnedVector = ht1.keys();
        while (mnedVector.hasMoreElements()) {
            String mibNameVector = (String) mnedVector.nextElement();

            Line = (Vector) (ht1.get(mibNameVector));

            for (int i = 0; i < Line.size(); i++) {
                nodeName = (String) Line.elementAt(i++);
                linenum = ((Integer) Line.elementAt(i++)).intValue();
                colomn = ((Integer) Line.elementAt(i)).intValue();
                moduleData = getMibModule(mibNameVector);

                if (moduleData != null) {

                    leafNode = moduleData.getMibNode(nodeName);
                    if (leafNode != null) {

                        leafSyntax = (LeafSyntax) leafNode.getSyntax();
                        if (leafSyntax != null) {

                            int size = leafSyntax.getSize();

                            if (size > 65535) {

                                errTableIndecis = "";
                                errTableIndecis = "#" + linenum + "#" + colomn + "#The node " + nodeName + " is having the syntax size " + size;
                                if (errOctetStrSizeTable.containsKey(mibNameVector)) {

                                    String cntNTab = "";
                                    cntNTab = (String) errOctetStrSizeTable.get(mibNameVector);
                                    errOctetStrSizeTable.remove(mibNameVector);
                                    errTableIndecis += cntNTab;
                                }
                                errOctetStrSizeTable.put(mibNameVector, errTableIndecis);
                            }//end of if
                        }//end of if
                    }//end of if
                }//end of if
            }//end of for loop
            ht1.remove(mibNameVector);
        }
    }

    /**
     * The field entryTable is replaced by the parser's table. When that table is null or empty, no
     * table item check is done.
     */
    void checkSequenceConstruct(String outputFileName) throws com.adventnet.snmp.mibs.MibException {

        entryTable = MIBParser.getEntryTable();

        if (entryTable != null && !entryTable.isEmpty()) {

            checkTableItems(outputFileName);
        }
    }

}
