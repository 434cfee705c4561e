/*
 * Loads SNMP MIB modules in one of four ways: by parsing MIB text, by reading compiled .cmi files
 * with their .cds descriptions, by deserializing .ser files, or through a JdbcMibOperations helper
 * when jdbc is set. It then answers node, trap, syntax and OID lookups over the modules table.
 * loadModules, findFile and loadmibmodule open a stream and build a MibModule; each name left in
 * globalImports is then loaded with the import suffix, and ImportResolver links the references.
 * loadMibModule(String) next runs postValidation's checks, moves their per-kind error tables into
 * MIBParser.errMsgTable, removes failing modules and throws the collected text. The toString
 * methods format values using enumerations and DISPLAY-HINTs.
 */
package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.MIBConstants;
import com.adventnet.snmp.mibs.mibparser.MIBParser;
import com.adventnet.snmp.mibs.mibparser.MIBWriter;
import com.adventnet.snmp.mibs.mibparser.ParseException;
import com.adventnet.snmp.snmp2.SASClient;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpv6Address;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.utils.ListFilesFromAppletDir;
import com.adventnet.utils.LogManager;
import com.adventnet.utils.SnmpLoggerImpl;
import com.adventnet.utils.SnmpUtils;
import com.melmevex.op.uf.protocol.snmp.ISnmpValueLowConvert;
import com.melmevex.op.uf.protocol.snmp.SnmpManager;

import java.applet.Applet;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds the parse, load and serialization options for a set of MIB modules, and collects the
 * messages from the semantic checks in one table per kind of error, keyed by module name.
 * Gives access to loaded MIB modules, held either in the modules table or, when jdbc is set,
 * through jMibOps.
 * <P>
 * <code> loadMibModule(String) </code> - method to load mibs
 * from  local machine.
 * </P>
 * <P>
 * <code> loadMibModule(Applet, URL) </code> - method to load mibs
 * from local or http server.
 * </P>
 * <P>
 * <code> loadMibModules(String) </code> - method to load
 * multiple mibs from local machine
 * </P>
 */
public class MibOperations implements Serializable, MIBConstants {

    /**
     * Set through setSerializeMibs. loadMibModule(String) writes a .ser file through
     * processSerialization only when this and canSerialize are both true and loading from
     * serialized MIBs is off.
     */
    boolean serializeMibs = false;
    /**
     * setLoadFromCompiledMibs stores the inverse of its argument here. When false,
     * getmodulenamedefinition takes the loadFromCMI route and loadModules also pulls in every
     * other module defined in the same file from its .cmi. setLoadFromDatabase(true) forces it
     * back to true.
     */
    boolean justParse = true;                  //flag set, if mibs are only parsed without creating compiled files
    /**
     * Set together with overWriteCMI by setOverwriteCMI. When true, getmodulenamedefinition skips
     * the compiled route and createCMI rewrites a .cmi that already exists instead of leaving it
     * in place.
     */
    boolean overWrite = false;
    boolean overWriteCMI = false;
    /**
     * Makes loadmibmodule deserialize the stream that getmodulenamedefinition placed in the input
     * array, as long as a .ser file was found, which leaves loadDirect false.
     */
    boolean loadFromSerializedMibs = false;
    boolean isLoadedFromApplURL = false; // to find out whether the mib is loaded from applet or not.

    /**
     * Read by getString: when true, tab, line feed and carriage return still count as printable
     * text; when false, any of them makes the value print as bytes.
     */
    private boolean ignoreSpecificControlCodes = true; //To ignore specific control Codes or not.
    /**
     * The directory prefix, with a trailing slash, that the current load works in. Imported
     * modules are searched as mibFileDir plus the module name. Nearly every load path overwrites
     * it, so its value belongs to the most recent step of the most recent load.
     */
    String mibFileDir = null, mibFileName = null;
    /**
     * Stays null until setMibPath runs. Null means the loaders fall back to the current directory
     * only. resetMibPath sets it back to null.
     */
    String searchPath = null;                          //stores the search path names for imported mibs
    String moduleDefinition = null;//definition as present in the mib file
    String cdsFile = null;
    /**
     * True only while a toByteString call is running. It makes getString return the byte form of
     * every octet string, and it stops the DateAndTime and IPv6 branches from falling back to
     * plain text.
     */
    boolean toBytes = false;
    /**
     * When true, each compiled .cmi must come with a matching .cds stream, and loading fails with
     * FileNotFoundException if that stream cannot be opened.
     */
    boolean isDescRead = true;
    /**
     * Chooses the check set, through getChecks, for files named directly. importsParsingLevel does
     * the same for files loaded with the import suffix. removeErrorModules applies its stricter
     * removal rule once either level is NORMAL or higher.
     */
    byte parsingLevel = LENIENT;
    byte importsParsingLevel = LENIENT;

    /**
     * This is to throw the <code>FileNotFoundException</code>.
     **/
    boolean throwFileNotFound = false;
    // Whether the file name ends with .cmi.
    boolean endsWithCMI = false;

    /**
     * To use the Jdbc MIB operations instead of the loaded modules.
     * When true, unloading is delegated to jMibOps and revisionFileNames is not maintained.
     */
    boolean jdbc = false;                       //flag set, if mibs are loaded from a database

    /**
     * Only the values 1 and 2 get past setDatabaseName; any other value leaves the previous type
     * in place.
     */
    byte dbType = MYSQL;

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

    /**
     * Set to true by getFileName whenever a file name carries no marker suffix, which means it is
     * a top-level load. It is one of the conditions loadMibModule(String) checks before writing a
     * serialized copy.
     */
    boolean canSerialize = false;
    boolean database = false;

    /**
     * To check whether the module is being loaded from Jar file or not.
     */
    boolean loadedFromJar = false;

    // To handle the display-hint when the extra/invalid symbols are there in the DISPLAY-HINT
    boolean displayHintFlag = false;

    /**
     * Set by getmodulenamedefinition. True means the text stream must be parsed, even when
     * serialized loading is on, because no .ser file was found. loadmibmodule checks it before it
     * tries deserialization.
     */
    boolean loadDirect = false;
    /**
     * When true, getmodulenamedefinition ignores an existing .ser file and parses the source
     * again. That new parse can then overwrite the file.
     */
    boolean overWriteSer = false;

    /**
     * A comma-separated list of file extensions without dots. setExtensionName turns it into the
     * extensionName array that the file searches try in order.
     */
    String extensionNames = "mib,txt,my,MIB";

    /**
     * sfName holds the name of the last .ser file written, or the name set by the user. A
     * non-blank serializedFileName overrides the name processSerialization would otherwise derive
     * from the module file.
     */
    String sfName = "", serializedFileName = "";
    String cdsFileName = null;
    /**
     * File names separated by spaces or '|'. Each file named here is loaded as an extra revision
     * of a module, under a numbered name.
     */
    String multipleRevision = "";
    /**
     * getRevisionModuleName puts this text between a module name and its revision number, so the
     * second copy of IF-MIB becomes IF-MIB-REVISION-1.
     */
    String revisionString = "-REVISION-";
    /**
     * Created on the first addLabel call and passed to every MIBParser.parseMibModule call.
     */
    Vector userLabel = null;
    Vector searchPathDir = null;                       //vector stores path supplied in searchPath
    Vector standardNodes = null;
    /**
     * Revision files already renamed during this session. checkMultipleRevision returns true for a
     * file only while it is missing from this list, and unloadMibModule removes a file from it so
     * that the file can be renamed again.
     */
    Vector revisionFileNames = new Vector();
    /**
     * Cached by getMultipleRevisionModuleNames the first time it finds at least one name. Later
     * calls return the cache even if the revision list has changed since.
     */
    Vector multipleRevisionModuleNames = new Vector();
    /**
     * Rebuilt by each getModuleNameDefinition call. getModuleNameDefinitions reads it straight
     * after that call to collect every module defined in one file.
     */
    Vector moduleNameVector = null;
    /**
     * Names of the modules loaded during the current loadMibModule(String) call. postValidation
     * runs for each name, removeErrorModules unloads all of them if any module fails, and the
     * vector is replaced with an empty one before the call returns.
     */
    Vector loadedModules = new Vector(); // To show the modules loaded
    /**
     * Modules that were loaded with the import suffix. postValidation checks them with
     * importsParsingLevel instead of parsingLevel.
     */
    Vector impModVect = new Vector();
    /**
     * Modules whose nodes are already in allNodeList, so collectOids is not run twice for them.
     * removeFromNodeList and free clear entries.
     */
    Vector collectedModules = new Vector();
    String[] extensionName = null;
    /**
     * The three fixed roots built by initialiseRoots: index 0 is ccitt, 1 is iso and 2 is
     * joint-iso-ccitt.
     */
    MibNode[] starters = new MibNode[3];
    /**
     * Created in the constructor with this instance. resolveImports and loadFromApplet call it to
     * link each module's imported references.
     */
    ImportResolver resolver;
    /**
     * The compiled file last probed by getmodulenamedefinition or loadCMIFromFile.
     * loadCMIFromClassloader quotes it in its error messages.
     */
    File cmiFile = null;//represents the file created for the mib module
    /**
     * A cache from an exact path string to the module names defined in that file, filled by
     * getModuleNameDefinitions and reset by free.
     */
    Hashtable modNameDefnTable = new Hashtable();
    /**
     * Used instead of the modules table whenever jdbc is true. It is created by initJdbcParams or
     * setLoadFromDatabase.
     */
    JdbcMibOperations jMibOps = null;
    Statement stmt = null;

    /**
     * Replaced by checkSequenceConstruct with MIBParser's table. checkTableItems removes each
     * entry after checking it.
     */
    Hashtable entryTable = new Hashtable();
    /**
     * The built-in syntaxes from initialiseSyntaxes, keyed by name. getSyntaxByName looks here
     * before it looks at any module's TCs.
     */
    Hashtable genericTcList = new Hashtable(10);
    /**
     * This Hashtable stores all MibModules.
     */
    Hashtable modules = new Hashtable(5);	//Hashtable to store MibModule objects
    /**
     * registerImport adds entries and deregisterImport removes them. A top-level load replaces it
     * with a new table, and a failed import or parse sets it to null.
     */
    Hashtable globalImports = null; //Hashtable of imported module name to the Vector of its importing modules

    /*
      Error messages collected by the semantic checks, keyed by module name.
     */
    Hashtable errIndexTable = new Hashtable(), errAugNotEntryTable = new Hashtable(), errRecrAugEntryTable = new Hashtable(), errOctetStrSizeTable = new Hashtable();
    /**
     * errInAppDefvalTable is filled by resolveDefOID rather than by postValidation, and it is
     * moved on with type -104.
     */
    Hashtable errDispHintTable = new Hashtable(), errNamesTable = new Hashtable(), errDiffSizeTable = new Hashtable(), errImpliedTable = new Hashtable(), errTrapNumTable = new Hashtable(), errInAppDefvalTable = new Hashtable();

    /**
     * Holds the check sets for each parsing level. addChecks, removeChecks, registerParsingLevel
     * and getChecks all forward to it.
     */
    MibParserConstants mibParserConstants = null;
    Applet applet = null;
    /**
     * Filled by isVersionOk with the first two bytes of a compiled stream, so that they can be
     * compared with readerVer.
     */
    private byte[] writerVer = new byte[2];

    /**
     * Whether to overwrite the database tables or not.
     */
    boolean overWriteDataBase = false;

    /**
     * Scratch fields shared by the loop in checkImpliedIndices; they keep the last node and syntax
     * it examined.
     */
    MibNode indxNode = null;
    LeafSyntax syntax = null;
    /**
     * Maps a numbered OID string to its node for getNodeFromNumberedOID. collectOids fills it,
     * removeFromNodeList empties it, and both write under a lock on this table.
     */
    private Hashtable allNodeList = new Hashtable();
    /**
     * False means setExtensionName must rebuild extensionName. setMibFileExtension clears it after
     * it changes the list.
     */
    boolean extFlag;
    boolean calledFromMibModule;
    /**
     * debugPrint(msg, level) prints only when level is at least this value. Because it is static,
     * setDebugMessageLevel changes it for every instance.
     */
    static int allowedLevel = 2;
    /**
     * Refreshed by every isDebugLog, isPerformanceLog, debugLogging and performanceLogging call,
     * so it always holds the logger that getLoggerImpl returned last.
     */
    private static SnmpLoggerImpl loggerImpl = null;
    /**
     * A static switch, so setDebug on one instance turns debugPrint and the search traces on or
     * off for all instances.
     */
    static boolean errMsg = false;
    /**
     * The check codes in force for the file being parsed. loadModules and loadMibModule reselect
     * them for each file from the two parsing levels.
     */
    byte checks[];
    /**
     * Updated by removeChecks and passed to the parser together with checks.
     */
    byte removedChecks[];

    /**
     * Maps syntax type codes to names. It is shared by all instances, and each constructor fills
     * it again through initialiseEquivname.
     */
    static Hashtable equivName;
    /**
     * The version that isVersionOk expects in the first two bytes of a compiled file.
     */
    static final byte readerVer[] = { 0, 1 };
    static boolean loggingFlag = false;
    int[] oidNums = {3, 6, 1, 1, 2, 3, 4, 6, 1, 1, 1, 2, 3, 10};
    /**
     * Message-level constants offered to callers; nothing in this class reads them.
     */
    public static final int ALL_MESSAGES = 0;
    public static final int WARNING_MESSAGES = 1;
    public static final int SERIOUS_MESSAGES = 2;
    public static final int CRITICAL_MESSAGES = 3;
    /**
     * The database types accepted by setDatabaseName and returned by getDatabaseName.
     */
    public static final byte MYSQL = 1;
    public static final byte ORACLE = 2;
    /**
     * Parsing levels for setParsingLevel and setImportsParsingLevel. removeErrorModules treats
     * both levels below NORMAL, that is both LENIENT, as the lenient case.
     */
    public static final byte LENIENT = 0;
    public static final byte NORMAL = 1;
    public static final byte SERIOUS = 2;
    public static final byte CRITICAL = 3;

    static {
        // Both statics are reset when the class is loaded; the logger is then fetched again on
        // every logging check.
        MibOperations.equivName = new Hashtable();
        MibOperations.loggerImpl = null;
    }

    /**
     * True only when an imports table exists and is empty, that is when nothing is still waiting
     * to be imported.
     */
    private boolean canSerialize() {
        return (globalImports != null && globalImports.isEmpty());
    }

    /**
     * The order matters: standard node names, type names, the three roots and the generic syntaxes
     * are all ready before the parser constants and the import resolver, which receives this
     * instance, are created.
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

    /**
     * Adds check codes to the given parsing level; getChecks returns the new set for later loads.
     */
    public void addChecks(byte[] checks,
            byte level) {
        mibParserConstants.addChecks(checks, level);
    }

    /**
     * To add a user label.
     */
    public void addLabel(String label) {
        // The vector is created lazily, so userLabel stays null, and the parser receives null,
        // until the first label is added.
        if (userLabel == null) {
            userLabel = new Vector();
        }
        userLabel.addElement(label);
    }

    /**
     * To get String returned for the data which has Ascii value as its DisplayHint.
     */
    private String asciiStringDisplay(String separator,
            byte[] octets) {

        // The bytes are decoded with the platform default charset. The separator is added only
        // when it is not empty.
        String string = "";

        string = string + (new String(octets));
        if (!separator.equals("")) {
            string = string + separator;
        }
        return string;
    }

    private String binaryStringDisplay(String separator,
            byte[] octets) {

        // Each byte is masked to 0..255 before conversion, so a negative byte such as 0xF0 gives
        // "11110000" and not a sign-extended 32-bit string.
        String result = "", bits = "";
        int remainder = 0;

        for (int i = 0; i < octets.length; i++) {
            bits = Integer.toBinaryString(octets[i] & 0xff);
            // Same as length % 8. The masked value has 1 to 8 digits, so remainder is 0 only for a full
            // 8-digit string. For example, byte 5 gives "101", which is padded to "00000101".
            remainder = (bits.length()) & (8 - 1);


            if (remainder != 0) {

                result = result + (padBinByte(bits));
            } else {

                result = result + bits;
            }
        }

        // The separator is appended even when it is empty, unlike in asciiStringDisplay.
        result = result + separator;

        return result;
    }

    private String padBinByte(String binString) {

        // Copies the digits right-aligned into an 8-byte array and fills the left with '0'. For
        // example "101" becomes "00000101". An input longer than eight characters keeps only its
        // last eight.
        byte[] octet = binString.getBytes();
        byte[] retOctet = new byte[8];

        int i = binString.length() - 1, j;

        for (j = 7; j >= 0; j--) {

            if (i >= 0) {
                retOctet[j] = octet[i];
            } else if (j >= 0) {
                retOctet[j] = (byte) 48;
            }

            i--;
        }

        return new String(retOctet);
    }

    private String padHexByte(String hexString) {
        int length = 0;
        // Always adds exactly one leading '0', so "a" becomes "0a" and "abc" becomes "0abc".
        length = hexString.length() + 1;

        byte[] octet = hexString.getBytes();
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
     * putErrorMessages, which fills MIBParser.errMsgTable with the errors of the module.
     */
    private void callPutErrorMessages(String moduleName) {

        // Each table goes to putErrorMessages with its own type code. Only the entry keyed by
        // moduleName is moved, so entries for other modules stay for their own postValidation
        // pass.
        if (!errIndexTable.isEmpty()) {
            putErrorMessages(errIndexTable, (byte) 0xac, moduleName);
        }

        if (!errAugNotEntryTable.isEmpty()) {
            putErrorMessages(errAugNotEntryTable, (byte) 0xaa, moduleName);
        }

        if (!errRecrAugEntryTable.isEmpty()) {
            putErrorMessages(errRecrAugEntryTable, (byte) 0xa3, moduleName);
        }

        if (!errOctetStrSizeTable.isEmpty()) {
            putErrorMessages(errOctetStrSizeTable, (byte) 0xbb, moduleName);
        }

        if (!errDispHintTable.isEmpty()) {
            putErrorMessages(errDispHintTable, (byte) 50, moduleName);
        }

        if (!errNamesTable.isEmpty()) {
            putErrorMessages(errNamesTable, (byte) 100, moduleName);
        }

        if (!errDiffSizeTable.isEmpty()) {
            putErrorMessages(errDiffSizeTable, (byte) 0xa1, moduleName);
        }

        if (!errImpliedTable.isEmpty()) {
            putErrorMessages(errImpliedTable, (byte) 0xa9, moduleName);
        }

        if (!errTrapNumTable.isEmpty()) {
            putErrorMessages(errTrapNumTable, (byte) 2, moduleName);
        }
    }

    /**
     * Renames the modules that have multiple revisions and are not among the
     * global imports.
     */
    void changeModuleName() {
        // Every module that has multiple revisions and is not currently imported gets a temporary
        // suffix. A fresh load of its file then cannot collide with the existing name. revertBack
        // later removes the suffix again.
        Vector revisionModuleNames = null;

        if (jdbc) {
            revisionModuleNames = jMibOps.getMultipleRevisionModuleNames();
        } else {
            revisionModuleNames = getMultipleRevisionModuleNames();
        }

        Enumeration moduleNames = getMibModuleNames();
        String moduleName = "";
        String renamedModName = "";
        String modName = "";

        while (moduleNames.hasMoreElements()) {

            moduleName = (String) moduleNames.nextElement();


            // The condition skips a module unless three things hold: the imports table exists, no
            // module imports this name, and the name is in the revision list.
            if (!(globalImports != null && !(globalImports.containsKey(moduleName)) && revisionModuleNames.contains(moduleName))) {

                continue;
            }

            modName = moduleName;

            // revertBack finds this suffix and cuts it off to restore the original name.
            renamedModName = modName + "!##$##!";
            if (jdbc) {
                jMibOps.updateModuleRevisionName(modName, renamedModName);
                jMibOps.moduleVector.removeElement(modName);
                jMibOps.moduleVector.addElement(renamedModName);
            } else {
                // The module is put under the new key before the old key is removed, so it stays
                // in the table throughout.
                modules.put(renamedModName, modules.get(modName));
                modules.remove(modName);
            }
        }


    }

    /**
     * Each value in augmentsTable is a flat Vector of 4-item records: entry name, augment name, line and
     * column. Only the key equal to moduleName is read. A type of -86 is (byte) 0xaa, the code
     * that callPutErrorMessages uses for errAugNotEntryTable. Any other type checks whether the
     * augmented node itself has an AUGMENTS clause.
     */
    private void checkAugments(Hashtable augmentsTable, byte type, String moduleName) throws com.adventnet.snmp.mibs.MibException {
        String message = "";
        // Every key is visited, but only the one equal to moduleName is processed. The table is
        // left unchanged for the other modules.
        Enumeration moduleNames = augmentsTable.keys();

        while (moduleNames.hasMoreElements()) {

            String key = (String) moduleNames.nextElement();
            if (!key.equals(moduleName)) {
                continue;
            }
            Vector records = (Vector) (augmentsTable.get(key));

            // Each loop pass takes four elements: the three i++ inside the body and the loop
            // increment step over one record.
            for (int i = 0; i < records.size(); i++) {
                String entryName = (String) records.elementAt(i++);
                String augName = (String) records.elementAt(i++);
                int linenum = ((Integer) records.elementAt(i++)).intValue();
                int column = ((Integer) records.elementAt(i)).intValue();
                MibModule module = getMibModule(key);
                if (module != null) {
                    MibNode augNode = module.getMibNodeByName(augName);
                    if (augNode != null) {
                        // Type -86 reports an augment target that is neither a table entry nor an
                        // AUGMENTS row. Any other type reports a target that itself augments
                        // another row.
                        if (type == -86) {
                            if (!augNode.isTableEntry() && !augNode.isAugments()) {
                                message = "#" + linenum + "#" + column + "#For the entry " + entryName
                                        + " the augment node `" + augNode + "' is not a table entry.";
                                // The new message is put in front of the text already stored, so
                                // the newest finding is listed first for the module.
                                if (errAugNotEntryTable.containsKey(key)) {
                                    String storedMessages = (String) errAugNotEntryTable.get(key);
                                    errAugNotEntryTable.remove(key);
                                    message += storedMessages;
                                }
                                errAugNotEntryTable.put(key, message);
                            } else {
                                continue;
                            }

                        } else if (augNode.isAugments()) {
                            // A recursive AUGMENTS is reported even when the target is a table
                            // entry, because this branch checks only augNode.isAugments().
                            message = "";
                            message = "#" + linenum + "#" + column + "#For the table entry '" + entryName + "', the augment node `" + augNode + "' contains AUGMENTS clause.";
                            if (errRecrAugEntryTable.containsKey(key)) {
                                String storedMessages = "";
                                storedMessages = (String) errRecrAugEntryTable.get(key);
                                errRecrAugEntryTable.remove(key);
                                message += storedMessages;
                            }
                            errRecrAugEntryTable.put(key, message);
                        }
                    }
                }
            }
        }
    }

    private int checkDisplayFormatForInteger(String dispFormat) throws MibException {

        // Returns the number of decimal places in a "d-N" hint and 0 otherwise. "d-2" returns 2,
        // and both "d" and "x" return 0. "x1" and "q" throw. A two-character "d" hint such as "d2"
        // is neither parsed nor rejected.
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

                // The text after "d-" must be a plain integer. For example "d-3x" fails in
                // parseInt and is reported as an invalid number.
                String displayFormat = dispFormat.substring(2, length);

                try {

                    i = Integer.parseInt(displayFormat);
                } catch (NumberFormatException e) {

                    throw new MibException("Invalid number in the DISPLAY-HINT");
                }
            }
        } else if ((format == 'o') || (format == 'x') || (format == 'b')) {

            // A format letter o, x or b must stand alone; any further character is an error.
            if (length > 1) {

                throw new MibException("Invalid DISPLAY-HINT format");
            }
        }

        return i;
    }

    /**
     * Each value is a flat Vector of 4-item records: hint text, line, column and TC name. Type 2
     * hints are checked as integer formats and type 4 hints through getDisplayFormats. Every
     * processed module key is removed, so the caller's table is empty afterwards.
     */
    private void checkDisplayHint(Hashtable dispHintTable) throws MibException {
        String hint = "";
        String message = "";
        LeafSyntax syntax = null;
        byte syntaxType = 0;
        Vector records = new Vector();
        Enumeration moduleNames = dispHintTable.keys();
        while (moduleNames.hasMoreElements()) {
            String key = (String) moduleNames.nextElement();

            records = (Vector) (dispHintTable.get(key));

            // Each loop pass takes four elements: hint, line, column and TC name.
            for (int i = 0; i < records.size(); i++) {

                hint = (String) records.elementAt(i++);
                int linenum = ((Integer) records.elementAt(i++)).intValue();
                int column = ((Integer) records.elementAt(i++)).intValue();
                String tcName = (String) records.elementAt(i);

                // Surrounding quotes are removed and spaces trimmed, so "\"d-2\"" is checked as
                // d-2.
                if (hint.startsWith("\"") && hint.endsWith("\"")) {
                    hint = hint.substring(1, hint.length() - 1);
                }
                hint = hint.trim();
                syntaxType = 0;
                if ((syntax = (LeafSyntax) (getSyntaxByName(tcName))) != null) {
                    syntaxType = syntax.getType();
                }//end of if for syntax.
                try {
                    // A TC whose syntax is not found is not checked.
                    if (syntaxType == 2) {
                        checkDisplayFormatForInteger(hint);
                    } else if (syntaxType == 4) {
                        getDisplayFormats(hint, null);
                    }
                } catch (MibException ex) {
                    String temp = ex.getMessage();
                    if (temp == null) {
                        temp = "";
                    }
                    // The "#line#column#text" shape is what printErrorMessages later splits on
                    // '#'.
                    message = "#" + linenum + "#" + column + "#Error in the TC  " + tcName + " : " + hint + " " + temp;
                    String storedMessages = "";
                    if (errDispHintTable.containsKey(key)) {
                        storedMessages = (String) errDispHintTable.get(key);
                        errDispHintTable.remove(key);
                        message += storedMessages;
                    }
                    errDispHintTable.put(key, message);
                    message = "";
                }
            }
            // Removing the current key while enumerating is what empties dispHintTable, as the
            // javadoc above states.
            dispHintTable.remove(key);
        }
    }

    /**
     * To check whether the directory and the file name is correct or not.
     */
    String checkFileName(String filename) throws MibException {

        // Returns the trimmed name, or null for a null or blank name. Callers treat null as
        // nothing to load.
        boolean parse = isDebugLog(1);

        String message;

        if ((filename == null) || ((filename = filename.trim()) == null) || filename.equals("")) {

            return null;
        }

        // A compiled .cmi cannot be used as input when parsing text or when compiled files are
        // being overwritten.
        if (justParse || (overWriteCMI)) {

            if (filename.endsWith(".cmi") || filename.endsWith(".CMI")) {

                if (parse) {

                    message = SnmpUtils.getString("Could not parse the cmi file");
                    debugLogging("createCompiledMibs", "MibOps", message);
                }

                throw (new MibException(SnmpUtils.getString("Could not parse the .cmi File")));
            }
        }

        // A .cds holds only descriptions and is never a module on its own, so it is rejected
        // whenever compiled loading is on.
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
    private void checkGenericTrapNumber(Hashtable trapTable) {
        // Each record has five items: trap name, line, column, enterprise and trap number. The
        // enterprise is resolved to a numeric OID with getSnmpOID before it is compared.
        String message = "", storedMessages = "";
        SnmpOID enterpriseOid = null;
        String enterprise = null;

        if ((trapTable != null) && !(trapTable.isEmpty())) {

            Enumeration moduleNames = trapTable.keys();

            while (moduleNames.hasMoreElements()) {

                String key = (String) moduleNames.nextElement();
                Vector records = (Vector) (trapTable.get(key));

                // Each loop pass takes five elements; the four i++ inside the body plus the loop
                // increment step over one record.
                for (int i = 0; i < records.size(); i++) {
                    String trapName = (String) records.elementAt(i++);
                    int linenum = ((Integer) records.elementAt(i++)).intValue();
                    int column = ((Integer) records.elementAt(i++)).intValue();
                    enterprise = (records.elementAt(i++)).toString();
                    int trapNumber = ((Integer) records.elementAt(i)).intValue();
                    enterpriseOid = getSnmpOID(enterprise);
                    // Any trap under this enterprise is reported, whatever its number.
                    if ((enterpriseOid.toString()).equals(".1.3.6.1.2.1.11")) {
                        message = "#" + linenum + "#" + column + "#The trap '" + trapName + "' has invalid trap number : " + trapNumber;
                        if (errTrapNumTable.containsKey(key)) {
                            storedMessages = (String) errTrapNumTable.get(key);
                            errTrapNumTable.remove(key);
                            message += storedMessages;
                        }
                        errTrapNumTable.put(key, message);
                        message = "";
                    }
                }
                // Each module's records are removed after the scan, so the table is emptied by the
                // loop.
                trapTable.remove(key);
            }
        }
    }

    private void checkImpliedIndices(Hashtable impliedIndexTable) throws MibException {

        if (impliedIndexTable != null) {
            // Each record has three items: line, column and index node name. The name is looked up
            // in every loaded module through getMibNode.
            byte syntaxType = 0;
            Enumeration moduleNames = impliedIndexTable.keys();

            int linenum = 0, column = 0;

            String nodeName = "";
            String storedMessages = "";
            String errTableIndexName = "";

            while (moduleNames.hasMoreElements()) {
                String key = (String) moduleNames.nextElement();
                Vector records = (Vector) (impliedIndexTable.get(key));
                storedMessages = "";
                nodeName = "";
                String errImpliedNodeName = "";
                errTableIndexName = "";

                // Each loop pass takes three elements.
                for (int i = 0; i < records.size(); i++) {
                    linenum = ((Integer) records.elementAt(i++)).intValue();
                    column = ((Integer) records.elementAt(i++)).intValue();
                    nodeName = (String) records.elementAt(i);

                    // Unknown index names are skipped without a message.
                    indxNode = getMibNode(nodeName);
                    if (indxNode != null) {

                        syntax = (LeafSyntax) indxNode.getSyntax();
                        syntaxType = syntax.getType();

                        if (syntaxType == 6 || syntaxType == 4) {
                            // syntax types 6 and 4 are accepted when not of fixed length
                            if (!syntax.isFixedLen()) {
                                continue;
                            }
                        }
                        // Syntax types 6 and 4 reach this point only when they have a fixed
                        // length. Type 4 gets the "with fixed length" wording, and any other type
                        // is reported with its syntax alone.
                        errImpliedNodeName = "#The node '" + indxNode + "' is having the syntax '" + syntax + "'";
                        if (syntaxType == 4) {
                            errImpliedNodeName = "#The node '" + indxNode + "' is having the syntax '" + syntax + "' with fixed length";
                        }

                        errTableIndexName = "#" + linenum + "#" + column + errImpliedNodeName;
                        if (errImpliedTable.containsKey(key)) {
                            storedMessages = (String) errImpliedTable.get(key);
                            errImpliedTable.remove(key);
                            errTableIndexName += storedMessages;
                        }
                        errImpliedTable.put(key, errTableIndexName);
                        errTableIndexName = "";
                        errImpliedNodeName = "";
                    }
                }
                impliedIndexTable.remove(key);
            }
        }//end of outer-most if.
    }

    private void checkIndices(Hashtable indexTable) throws MibException {
        // Reports index names that resolve to scalar nodes, grouping the messages under the module
        // name taken from each key.
        MibNode indexNode = null;
        MibModule module = null;
        String linenum = "", column = "";
        String nodeName = "";
        String message = "";
        Vector records = new Vector();
        Enumeration keys = indexTable.keys();
        String moduleName = "";
        String storedMessages = "";

        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();

            StringTokenizer stk = new StringTokenizer(key, "#");
            while (stk.hasMoreTokens()) {
                moduleName = stk.nextToken();
                stk.nextToken();
                linenum = stk.nextToken();
                column = stk.nextToken();
            }
            records = (Vector) (indexTable.get(key));

            int size = records.size();

            for (int i = 0; i < size; i++) {
                message = "";
                storedMessages = "";
                nodeName = (String) records.elementAt(i);

                module = getMibModule(moduleName);
                if (module != null) {

                    // The node is looked up in every module, not only in moduleName. The module
                    // check above only requires the module to be loaded and resolved.
                    indexNode = getMibNode(nodeName);
                    if ((indexNode != null) && (indexNode.isScalar())) {

                        message = "#" + linenum + "#" + column + "#The index " + nodeName + " is a scalar node";

                        // The newest message is put in front of the module's earlier messages.
                        if (errIndexTable.containsKey(moduleName)) {

                            storedMessages = (String) errIndexTable.get(moduleName);
                            errIndexTable.remove(moduleName);
                            message += storedMessages;
                        }
                        errIndexTable.put(moduleName, message);
                    }
                }
            }
            // Each processed key is removed, so indexTable is emptied by the loop.
            indexTable.remove(key);
        }
    }

    /**
     * To check whether the module is having multiple definitions or not.
     */
    boolean checkMultipleRevision(String mibName) {

        if ((mibName == null) || mibName.equals("")) {
            return false;
        }

        // Backslashes become slashes on both sides of the comparison, so "mibs\\IF.txt" matches a
        // listed "mibs/IF.txt".
        mibName = mibName.replace('\\', '/');
        String rString = "";
        // With revision list "a.txt|b.txt" and mibName "b.txt", the first call adds b.txt to
        // revisionFileNames and returns true. A second call finds it there and returns false.
        StringTokenizer stk = new StringTokenizer(getMultipleRevision(), " |");
        while (stk.hasMoreTokens()) {

            rString = stk.nextToken().trim();
            rString = rString.replace('\\', '/');
            if (rString.startsWith("\"") && rString.endsWith("\"")) {
                rString = rString.substring(1, rString.length() - 1);
            }

            // The name is trimmed but the listed entry is compared exactly. A match already in
            // revisionFileNames is skipped, and the scan goes on through the rest of the list.
            if (rString.equals(mibName.trim()) && !(revisionFileNames.contains(rString))) {

                revisionFileNames.addElement(rString);
                return true;
            }
        }

        return false;
    }

    /**
     * Each value holds 3-item records: node name, line and column. Nodes whose syntax size exceeds
     * 65535 (2^16 - 1) are reported. Processed keys are removed from octetStringTable.
     */
    private void checkOctetString(Hashtable octetStringTable) {
        String message = "";
        MibModule module = null;

        Vector records = new Vector();
        MibNode leafNode = null;
        LeafSyntax leafSyntax = null;
        String nodeName = "";
        int linenum = 0, column = 0;

        // Each loop pass takes three elements: node name, line and column. The node is looked up
        // only in the module named by the key.
        Enumeration moduleNames = octetStringTable.keys();
        while (moduleNames.hasMoreElements()) {
            String key = (String) moduleNames.nextElement();

            records = (Vector) (octetStringTable.get(key));

            for (int i = 0; i < records.size(); i++) {
                nodeName = (String) records.elementAt(i++);
                linenum = ((Integer) records.elementAt(i++)).intValue();
                column = ((Integer) records.elementAt(i)).intValue();
                module = getMibModule(key);

                if (module != null) {

                    leafNode = module.getMibNode(nodeName);
                    if (leafNode != null) {

                        leafSyntax = (LeafSyntax) leafNode.getSyntax();
                        if (leafSyntax != null) {

                            // The size comes from the node's syntax. For example, a SIZE bound of
                            // 70000 on an OCTET STRING node is reported here, while 65535 passes.
                            int size = leafSyntax.getSize();

                            if (size > 65535) {

                                message = "";
                                message = "#" + linenum + "#" + column + "#The node " + nodeName + " is having the syntax size " + size;
                                if (errOctetStrSizeTable.containsKey(key)) {

                                    String storedMessages = "";
                                    storedMessages = (String) errOctetStrSizeTable.get(key);
                                    errOctetStrSizeTable.remove(key);
                                    message += storedMessages;
                                }
                                errOctetStrSizeTable.put(key, message);
                            }//end of if
                        }//end of if
                    }//end of if
                }//end of if
            }//end of for loop
            octetStringTable.remove(key);
        }
    }

    void checkSequenceConstruct(String moduleName) throws com.adventnet.snmp.mibs.MibException {

        // Replaces the entryTable field with the parser's current table. checkTableItems then
        // checks and removes its entries.
        entryTable = MIBParser.getEntryTable();

        if (entryTable != null && !entryTable.isEmpty()) {

            checkTableItems(moduleName);
        }
    }

    private void checkSequenceEntryAndTableNames(Hashtable tableTable, Hashtable entrySeqTable)
        throws MibException
    {
        // Checks naming conventions for each table: the table name must end in "Table" and start
        // in lower case. The entry must end in "Entry", share its middle part with the table, and
        // begin with the lower-case form of the SEQUENCE's first letter. The SEQUENCE must end in
        // "Entry", start in upper case and share the same middle part.
        String tableName = "";
        String entryName = "";
        String seqName = "";
        String tableNamePm = "";
        String entryNamePm = "";
        String seqNamePm = "";
        String message = "";
        String moduleName = "";
        int tableLineNo = 0;
        int tableColNo = 0;
        int seqLineNo = 0;
        int seqColNo = 0;
        int entLineNo = 0;
        int entColNo = 0;
        Enumeration tableList = tableTable.keys();
        while(tableList.hasMoreElements()) 
        {
            String tableKey = (String)tableList.nextElement();
            // The module name is everything after the first '$' of the key.
            moduleName = tableKey.substring(tableKey.indexOf("$") + 1);
            // table entries are stored as triples: name, line, column
            Vector tableRecord = (Vector)tableTable.get(tableKey);
            int len = tableRecord.size();
            // Each record has three items. If a key holds several, the values of the last one are
            // kept.
            for(int i1 = 0; i1 < len; i1++)
            {
                tableName = (String)tableRecord.elementAt(i1++);
                tableLineNo = ((Integer)tableRecord.elementAt(i1++)).intValue();
                tableColNo = ((Integer)tableRecord.elementAt(i1)).intValue();
            }

            // A table with no entry/SEQUENCE record under the same key is not checked, but its key
            // is still removed below.
            Vector entryRecord = (Vector)entrySeqTable.get(tableKey);
            if(entryRecord != null)
            {
                len = entryRecord.size();
                // Each record has six items: entry name, line and column, then SEQUENCE name, line
                // and column.
                for(int i1 = 0; i1 < len; i1++)
                {
                    entryName = (String)entryRecord.elementAt(i1++);
                    entLineNo = ((Integer)entryRecord.elementAt(i1++)).intValue();
                    entColNo = ((Integer)entryRecord.elementAt(i1++)).intValue();
                    seqName = (String)entryRecord.elementAt(i1++);
                    seqLineNo = ((Integer)entryRecord.elementAt(i1++)).intValue();
                    seqColNo = ((Integer)entryRecord.elementAt(i1++)).intValue();
                }

                int length1 = entryName.length();
                int length2 = tableName.length();
                int length3 = seqName.length();
                // The Pm strings drop the first character and the last five. For "ifTable",
                // "ifEntry" and "IfEntry" each gives "f". A name of five characters or fewer
                // leaves the previous value in place.
                if(length1 > 5)
                    entryNamePm = entryName.substring(1, length1 - 5);
                if(length3 > 5)
                    seqNamePm = seqName.substring(1, length3 - 5);
                if(length2 > 5)
                    tableNamePm = tableName.substring(1, length2 - 5);
                // For the entry rule, the lower-case check compares character codes: 'i' (105)
                // equals 'I' (73) plus 32.
                char firstCharSeq = seqName.charAt(0);
                char firstCharEntr = entryName.charAt(0);
                char firstCharTab = tableName.charAt(0);
                // Only the first rule broken is reported for a table, because the three checks
                // form an else-if chain: table, then entry, then SEQUENCE.
                if(!tableName.endsWith("Table") || Character.isUpperCase(firstCharTab))
                {
                    message = "#" + tableLineNo + "#" + tableColNo + "#The table '" + tableName + "' violate the naming conventions";
                    if(errNamesTable.containsKey(moduleName))
                    {
                        String storedMessages = (String)errNamesTable.get(moduleName);
                        errNamesTable.remove(moduleName);
                        message += storedMessages;
                    }
                    errNamesTable.put(moduleName, message);
                } else
                if(!entryName.endsWith("Entry") || !entryNamePm.equals(tableNamePm) || firstCharEntr != firstCharSeq + 32)
                {
                    message = "#" + entLineNo + "#" + entColNo + "#The table entry '" + entryName + "' violate the naming conventions";
                    if(errNamesTable.containsKey(moduleName))
                    {
                        String storedMessages = (String)errNamesTable.get(moduleName);
                        errNamesTable.remove(moduleName);
                        message += storedMessages;
                    }
                    errNamesTable.put(moduleName, message);
                } else
                if(!seqName.endsWith("Entry") || !Character.isUpperCase(firstCharSeq) || !entryNamePm.equals(seqNamePm) || !seqNamePm.equals(tableNamePm))
                {
                    message = "#" + seqLineNo + "#" + seqColNo + "#The SEQUENCE '" + seqName + "' violate the naming conventions";
                    if(errNamesTable.containsKey(moduleName))
                    {
                        String storedMessages = (String)errNamesTable.get(moduleName);
                        errNamesTable.remove(moduleName);
                        message += storedMessages;
                    }
                    errNamesTable.put(moduleName, message);
                }
            }
            // The key is removed from both tables so that the next postValidation pass does not
            // report it again.
            tableTable.remove(tableKey);
            entrySeqTable.remove(tableKey);
        }
    }

    private void checkTableItems(String moduleName)
        throws MibException
    {
        // Compares each table entry's SEQUENCE with the columns actually defined under it. Both
        // node counts and per-column syntax names are checked, and the messages go into
        // errDiffSizeTable.
        String modName = "";
        String nodeLabel = "";
        String seqName = "";
        MibModule module = null;
        MibNode node = null;
        MibNode mibNode = null;
        Vector mibNodeList = null;
        Vector tempSeqNodes = null;
        Vector tempSeqTypes = null;
        String message = "";
        String key = "";
        int seqLineNo = 0;
        int seqColNo = 0;
        Enumeration nodeList = entryTable.keys();
        while(nodeList.hasMoreElements()) 
        {
            String temp = (String)nodeList.nextElement();
            // keys have the form "module#node"
            for(StringTokenizer tokenizer = new StringTokenizer(temp, "#"); tokenizer.hasMoreTokens();)
            {
                // The key is "module#node". The node named there is the table, and its first child
                // is the entry row.
                modName = tokenizer.nextToken();
                key = tokenizer.nextToken();
            }

            module = getMibModule(modName);
            if(module != null)
            {
                node = getMibNode(key);
                // In database mode the node's own label is used; in memory the label of its first
                // child, the entry, is used.
                if(jdbc && node != null)
                    nodeLabel = node.getLabel();
                else
                if(node != null)
                {
                    mibNodeList = node.getChildList();
                    if(!mibNodeList.isEmpty())
                    {
                        mibNode = (MibNode)mibNodeList.elementAt(0);
                        if(mibNode != null)
                            nodeLabel = mibNode.getLabel();
                    }
                }
                Vector seqList1 = (Vector)entryTable.get(temp);
                int no2 = seqList1.size();
                // Each loop pass takes three elements: SEQUENCE name, line and column. If there
                // are several records, the last one is kept.
                for(int i = 0; i < no2; i++)
                {
                    seqName = (String)seqList1.elementAt(i++);
                    seqLineNo = ((Integer)seqList1.elementAt(i++)).intValue();
                    seqColNo = ((Integer)seqList1.elementAt(i)).intValue();
                }

                // The database helper fills its own vectors, which are then read back. In memory
                // the SEQUENCE comes from the module's seqList, and a missing one compares as
                // empty.
                if(jdbc)
                {
                    jMibOps.getSequenceNameAndType(seqName, module.getName());
                    tempSeqNodes = jMibOps.getSequenceObjectNames();
                    tempSeqTypes = jMibOps.getSequenceSyntaxNames();
                } else
                {
                    Sequence sequence = module.seqList == null ? null : (Sequence)module.seqList.get(seqName);
                    tempSeqNodes = sequence == null ? new Vector() : sequence.getElements();
                    tempSeqTypes = sequence == null ? new Vector() : sequence.getTypes();
                }
                int len = tempSeqNodes.size();
                // The entry is looked up only in the module named by the key; a node that is not a
                // table entry is not checked further.
                MibNode curNode = module.getMibNode(nodeLabel);
                if(curNode != null && curNode.isTableEntry())
                {
                    Vector seqNodes1 = curNode.getChildList();
                    int childCount = seqNodes1.size();
                    // For example, a SEQUENCE listing four columns for an entry with five child
                    // nodes gives one count message.
                    if(len != childCount)
                    {
                        message = message + "#" + seqLineNo + "#" + seqColNo + "#" + "No. of nodes defined in the SEQUENCE '" + seqName + "' differ from the no. of nodes actually defined" + "";
                        if(errDiffSizeTable.containsKey(module.getName()))
                        {
                            String storedMessages = (String)errDiffSizeTable.get(module.getName());
                            errDiffSizeTable.remove(module.getName());
                            message += storedMessages;
                        }
                        errDiffSizeTable.put(module.getName(), message);
                        message = "";
                    }
                    // Each child is matched with the SEQUENCE element of the same label. For
                    // example, a column of syntax "Counter32" listed as "Counter" in the SEQUENCE
                    // gives no message.
                    for(int i = 0; i < childCount; i++)
                    {
                        MibNode xNode = (MibNode)seqNodes1.elementAt(i);
                        LeafSyntax xSyntax = xNode.getSyntax();
                        String xSyntaxStr = xSyntax.toString();
                        for(int t1 = 0; t1 < len; t1++)
                            if(xNode.getLabel().equals(tempSeqNodes.elementAt(t1)))
                            {
                                String strType = (String)tempSeqTypes.elementAt(t1);
                                // Gauge/Gauge32, Counter/Counter32 and INTEGER/Integer32 count as equal
                                if(!xSyntaxStr.equals(strType) && (!xSyntaxStr.equals("Gauge") && !xSyntaxStr.equals("Gauge32") || !strType.equals("Gauge") && !strType.equals("Gauge32")) && (!xSyntaxStr.equals("Counter") && !xSyntaxStr.equals("Counter32") || !strType.equals("Counter") && !strType.equals("Counter32")) && (!xSyntaxStr.equals("INTEGER") && !xSyntaxStr.equals("Integer32") || !strType.equals("INTEGER") && !strType.equals("Integer32")))
                                {
                                    message = "#" + seqLineNo + "#" + seqColNo + "#" + "The syntax for the node '" + xNode + "' is '" + xSyntaxStr + "' in the SEQUENCE construct and '" + strType + "' in the columnar node definition";
                                    if(errDiffSizeTable.containsKey(module.getName()))
                                    {
                                        String storedMessages = (String)errDiffSizeTable.get(module.getName());
                                        errDiffSizeTable.remove(module.getName());
                                        message += storedMessages;
                                    }
                                    errDiffSizeTable.put(module.getName(), message);
                                    message = "";
                                }
                            }

                    }

                }
            }
            // Each processed key is removed, so entryTable is emptied by the loop.
            entryTable.remove(temp);
        }
    }

    private void collectOids(MibModule curModule)
    {
        // Adds every node of the module to allNodeList under its numbered OID. A node with the
        // same OID from a module collected later replaces the earlier one.
        Hashtable nodeList = curModule.nodeList;
        Enumeration nodes = nodeList.keys();
        while(nodes.hasMoreElements()) 
        {
            String nodeName = (String)nodes.nextElement();
            MibNode node = (MibNode)nodeList.get(nodeName);
            String key = node.getNumberedOIDString();
            // The table lock covers each write, matching the lock used when removeFromNodeList
            // deletes entries.
            synchronized(allNodeList)
            {
                allNodeList.put(key, node);
            }
        }
    }

    private void createCMI()
        throws IOException, MibException, FileNotFoundException
    {
        // Writes a .cmi and a .cds for every module the parser queued. Modules with error messages
        // are skipped. An existing .cmi is kept unless overWrite is set.
        Hashtable cmiTable = MIBParser.getCmiTable();
        Vector errModVec = getErrorModuleNames();
        MIBWriter writer = null;
        String path = null;
        String moduleName = null;
        Enumeration keys = cmiTable.keys();
        while(keys.hasMoreElements()) 
        {
            FileOutputStream cmiOut = null;
            FileOutputStream cdsOut = null;
            String key = (String)keys.nextElement();
            // keys have the form "path#module"
            for(StringTokenizer tokenizer = new StringTokenizer(key, "#"); tokenizer.hasMoreTokens();)
            {
                // A key such as "mibs/IF.txt#IF-MIB" gives path "mibs/IF.txt" and module IF-MIB.
                path = tokenizer.nextToken();
                moduleName = tokenizer.nextToken();
            }

            // Error modules are only dropped from the queue, so no compiled file is written for
            // them.
            if(!errModVec.contains(moduleName))
            {
                String basePath = moduleName;
                File compiledFile = null;
                // A .cmi in the working directory named after the module is used first. Otherwise
                // the files go next to the source, so "mibs/IF.txt" leads to mibs/IF-MIB.cmi. That
                // choice also overwrites mibFileDir.
                compiledFile = new File(moduleName + ".cmi");
                if(!compiledFile.exists())
                {
                    if(path.indexOf("/") != -1)
                        mibFileDir = path.substring(0, path.lastIndexOf("/") + 1);
                    else
                        mibFileDir = "./";
                    basePath = mibFileDir + moduleName;
                    compiledFile = new File(basePath + ".cmi");
                }
                // Skipping here leaves the writer queued in cmiTable, since the remove below is
                // not reached.
                if(compiledFile.exists() && !overWrite)
                    continue;
                cmiOut = new FileOutputStream(basePath + ".cmi");
                cdsOut = new FileOutputStream(basePath + ".cds");
                // The writer gets both output streams before writeFile. Both streams are closed
                // here, and the entry is then removed from the queue.
                writer = (MIBWriter)cmiTable.get(path + "#" + moduleName);
                writer.setDescFileStream(cdsOut);
                writer.setFileStream(cmiOut);
                writer.writeFile();
                cmiOut.close();
                cdsOut.close();
                cmiTable.remove(path + "#" + moduleName);
                continue;
            }
            cmiTable.remove(path + "#" + moduleName);
        }
    }

    public void createCompiledMibs(String mibFileList)
        throws MibException, IOException, FileNotFoundException
    {
        // Parses each listed file or directory with MIBParser. Nothing is loaded into modules, and
        // the parser receives userLabel, checks and removedChecks.
        boolean isPerfLog = isPerformanceLog(1);
        boolean isDebugLog = isDebugLog(1);
        long perfStartTime = 0L;
        if(isPerfLog)
            perfStartTime = System.currentTimeMillis();
        if(isDebugLog)
        {
            StringBuffer strBuffer = new StringBuffer(SnmpUtils.getString("Input mib file")).append(" : ").append(mibFileList);
            debugLogging("createCompiledMibs", "MibOps", strBuffer.toString());
        }
        String input = null;
        if(mibFileList != null)
            mibFileList = mibFileList.trim();
        // The tokenizer also returns the delimiters, so a quote token can start a name that
        // contains spaces, for example "\"my mibs/IF.txt\"".
        String delimiters = "\" \t\n\r|";
        StringTokenizer st;
        // A quoted name without a closing quote runs out of tokens; the exception is turned into
        // FileNotFoundException and globalImports is reset.
        for(st = new StringTokenizer(mibFileList, delimiters, true); st.hasMoreTokens();)
        {
            input = st.nextToken();
            // a quoted file name may contain delimiters
            if(input.equals("\""))
                try
                {
                    input = "";
                    String token = st.nextToken();
                    if(token.equals("\""))
                        continue;
                    do
                    {
                        input += token;
                        token = st.nextToken();
                    } while(!token.equals("\""));
                }
                catch(Exception ex)
                {
                    if(isDebugLog)
                    {
                        String str2 = SnmpUtils.getString("Error parsing the quoted filename");
                        debugLogging("createCompiledMibs", "MibOps", str2);
                    }
                    globalImports = null;
                    throw new FileNotFoundException(SnmpUtils.getString("Error parsing quoted filename :") + " " + ex);
                }
            // Skips the single-character delimiter tokens that the tokenizer returns.
            if(delimiters.indexOf(input) >= 0)
                continue;
            try
            {
                // One trailing slash or backslash is removed, so "mibs/" is treated as the
                // directory "mibs".
                if(input.endsWith("\\") || input.endsWith("/"))
                    input = input.substring(0, input.length() - 1);
            	File f = new File(input);
                // A directory is expanded one level only. Every entry except .cmi and .cds is
                // parsed, in the order File.list returns them.
                if(f.isDirectory())
                {
                    String dir = f.getPath();
                    String files[] = f.list();
                    int no = files.length;
                    for(int j = 0; j < no; j++)
                    {
                        String filePath = dir + "/" + files[j];
                        if(filePath.endsWith(".cmi") || filePath.endsWith(".CMI") || filePath.endsWith(".cds") || filePath.endsWith(".CDS"))
                            continue;
                        // A ParseException from any file ends the whole run, so later files are
                        // not parsed.
                        MIBParser.parseMibModule(filePath, userLabel, true, checks, removedChecks, this);
                    }

                } else
                if(input.endsWith(".cmi") || input.endsWith(".CMI"))
                {
                    if(isDebugLog)
                    {
                        String str = SnmpUtils.getString("Cannot compile the cmi file");
                        debugLogging("createCompiledMibs", "MibOps", str);
                    }
                    throw new MibException(SnmpUtils.getString("cmi file cannot be compiled"));
                } else
                if(input.endsWith(".cds") || input.endsWith(".CDS"))
                {
                    if(isDebugLog)
                    {
                        String str2 = SnmpUtils.getString("Error parsing the quoted filename");
                        debugLogging("createCompiledMibs", "MibOps", str2);
                    }
                    throw new MibException(SnmpUtils.getString("cds file cannot be compiled"));
                } else
                {
                    // A file name with one of the compiled extensions never reaches the parser;
                    // the branches above throw for both.
                    MIBParser.parseMibModule(input, userLabel, true, checks, removedChecks, this);
                }
            }
            catch(ParseException mibex)
            {
                if(isDebugLog)
                {
                    String str2 = SnmpUtils.getString("Error in creating compiled mibs");
                    debugLogging("createCompiledMibs", "MibOps", str2);
                }
                // globalImports is cleared so that a later load starts without the imports from
                // the failed run.
                globalImports = null;
                throw new MibException(mibex.getMessage());
            }
        }

        if(isPerfLog)
        {
            long perfEndTime = System.currentTimeMillis();
            performanceLogging("createCompiledMibs(String)", "MibOps", perfEndTime - perfStartTime);
        }
        if(isDebugLog)
        {
            String str3 = "";
            debugLogging("createCompiledMibs", "MibOps", str3);
        }
    }

    public SnmpVarBind createVariableBinding(String varDescr, String indices[], String value)
        throws IllegalArgumentException, SnmpException
    {
        // Builds a varbind for a leaf given by label or by numeric OID. A table column needs
        // exactly one index value per index node, and a scalar gets the ".0" instance.
        boolean isPerfLog = isPerformanceLog(1);
        boolean isDebugLog = isDebugLog(1);
        long perfStartTime = 0L;
        if(isPerfLog)
            perfStartTime = System.currentTimeMillis();
        if(isDebugLog)
        {
            String indexStr = "";
            if(indices != null)
                for(int i = 0; i < indices.length; i++)
                    indexStr += indices[i] + ",";

            if(indexStr.length() > 0)
                indexStr = indexStr.substring(0, indexStr.length() - 1);
            StringBuffer strBuffer = new StringBuffer(SnmpUtils.getString("varName")).append(" : ").append(varDescr).append(" ").append("indexes").append(" : ").append(indexStr).append(" ").append("Value is").append(" : ").append(value);
            debugLogging("createVarBind", "MibOps", strBuffer.toString());
        }
        // getNode throws IllegalArgumentException when the name is unknown or is not a leaf, so
        // curNode is never null below.
        MibNode curNode = getNode(varDescr);
        Vector nodes = curNode.getIndexes(this);
        Vector newInstances = new Vector();
        if(nodes != null)
        {
            // For example, ifDescr indexed by ifIndex needs indices of length 1; a null array or
            // one of any other length is rejected.
            if(indices == null || indices.length != nodes.size())
            {
                if(isDebugLog)
                {
                    String str3 = " Incorrect number of index values ";
                    debugLogging("createVarBind", "MibOps", str3);
                }
                throw new IllegalArgumentException(SnmpUtils.getString("Incorrect number of Index values. OID:") + " " + varDescr);
            }
            for(int i = 0; i < indices.length; i++)
            {
                MibNode node = (MibNode)nodes.elementAt(i);
                // Each index string is converted with the syntax of its index node, so "3" for an
                // INTEGER index becomes an integer variable.
                SnmpVar var = node.getSyntax().createVariable(indices[i]);
                newInstances.addElement(var);
            }

        } else
        if(curNode.isScalar())
        {
            // For a scalar the instance is always ".0", so sysDescr gives the OID of sysDescr
            // followed by ".0".
            SnmpOID tempOID = new SnmpOID(curNode.getNumberedOIDString() + ".0");
            SnmpVar var = curNode.getSyntax().createVariable(value);
            return new SnmpVarBind(tempOID, var);
        }
        SnmpVar val = null;
        if(value != null)
        {
            val = curNode.getSyntax().createVariable(value);
        }
        // A null value leaves val null, so the varbind carries no value and can be used in a GET
        // request.
        SnmpVarBind varBind = curNode.createSnmpVarBind(newInstances, val, nodes);
        if(isPerfLog)
        {
            long perfEndTime = System.currentTimeMillis();
            performanceLogging("createVariableBinding(String, String[], String)", "MibOps", perfEndTime - perfStartTime);
        }
        if(isDebugLog)
        {
            String str = null;
            if(varBind != null)
                str = varBind.toString();
            debugLogging("createVarBind", "MibOps", str);
        }
        return varBind;
    }

    static void debugLogging(String method, String className, String msg)
    {
        // The line has the form "MIBS_DEBUG level class method message". Nothing is written when
        // no logger is found.
        if((loggerImpl = getLoggerImpl()) != null)
        {
            int log = loggerImpl.getLogLevel();
            String level = loggerImpl.getString(log);
            StringBuffer buffer = new StringBuffer("MIBS_DEBUG ").append(level).append(" ").append(className).append(" ").append(method).append(" ").append(msg);
            loggerImpl.out(buffer.toString(), log);
        }
    }

    static void debugPrint(String msg)
    {
        // This form uses level 0, so with the default allowedLevel of 2 it prints nothing unless
        // setDebugMessageLevel lowers the level.
        if(errMsg)
            debugPrint(msg, 0);
    }

    static void debugPrint(String msg, int debugLevel)
    {
        // Both the level test and the errMsg switch must pass before the message goes to
        // printLogMessage as an info message.
        if(debugLevel >= allowedLevel && errMsg)
            printLogMessage(msg, 1);
    }

    private String decimalStringDisplay(String separator, byte octets[])
    {
        // Reads the bytes as one unsigned big-endian number, so {0x01, 0x02} gives 258. The
        // separator is always appended. More than eight bytes overflow the long.
        String result = "";
        long placeValue = 1;
        long value = 0L;
        for(int i = octets.length - 1; i >= 0; i--)
        {
            value += placeValue * (octets[i] & 255);
            placeValue *= 256;
        }

        result = (new Long(value)).toString();
        result += separator;
        return result;
    }

    void deregisterImport(String importedModule, MibModule importingModule)
    {
        // The imported module must already be a key of globalImports. Its key is dropped once no
        // importer is left, so canSerialize can become true again.
        Vector importers = (Vector)globalImports.get(importedModule);
        importers.removeElement(importingModule);
        if(importers.size() == 0)
            globalImports.remove(importedModule);
    }

    private MibModule deserialize(InputStream input)
        throws MibException
    {
        // Reads one MibModule from the stream and copies the modules stored in its own mibOps
        // table that are not yet loaded. Names already present keep their current module.
        MibModule mod = null;
        try
        {
            ObjectInputStream inp = new ObjectInputStream(input);
            mod = (MibModule)inp.readObject();
            // processSerialization stores the module together with the modules it imports, so this
            // loop brings those imports back as well.
            for(Enumeration e = mod.mibOps.modules.keys(); e.hasMoreElements();)
            {
                String name = (String)e.nextElement();
                if(!modules.containsKey(name))
                    modules.put(name, mod.mibOps.modules.get(name));
            }

        }
        catch(StreamCorruptedException sEx)
        {
            throw new MibException(SnmpUtils.getString("Stream Corrupted") + " ");
        }
        catch(ClassNotFoundException cEx)
        {
            throw new MibException(SnmpUtils.getString("Class Not found") + " ");
        }
        catch(FileNotFoundException fEx)
        {
            throw new MibException(SnmpUtils.getString("File not found"));
        }
        catch(Exception ex)
        {
            throw new MibException(ex.toString());
        }
        return mod;
    }

    public void enableDisplayHint(boolean flag)
    {
        // Besides turning on hint formatting in toString, it makes getString return the byte form
        // of every octet string.
        displayHintFlag = flag;
    }

    /**
     * Encodes the array of values and MIb Nodes corresponding to the parameters to the encoded instance string.
     * @param values Array of index values
     * @param indexNodes Array of index MibNodes
     * @return the encoded instance string.
     */
    public String encodeInstanceString(Vector values, Vector indexNodes) throws NumberFormatException {
        boolean isPerformance = isPerformanceLog(1);
        boolean isDebug = isDebugLog(1);
        long lStartTime = 0L;
        if (isPerformance) {
            lStartTime = System.currentTimeMillis();
        }
        if (isDebug) {
            StringBuffer sbInput = new StringBuffer(SnmpUtils.getString("The index value"));
            sbInput.append(" : ");
            sbInput.append(values);
            sbInput.append(" ");
            sbInput.append(SnmpUtils.getString("and the indexMibNodes"));
            sbInput.append(" : ");
            sbInput.append(indexNodes);
            debugLogging("encodeInstStr", "MibOps", sbInput.toString());
        }
        if ((values == null) || values.isEmpty()) {
            if (isPerformance) {
                long lCurrent = System.currentTimeMillis();
                performanceLogging("encodeInstanceString(Vector, Vector)", "MibOps", lCurrent - lStartTime);
            }
            if (isDebug) {
                StringBuffer sbInput = new StringBuffer(SnmpUtils.getString("The encoded instance String"));
                sbInput.append(" : ");
                sbInput.append((String) null);
                debugLogging("encodeInstStr", "MibOps", sbInput.toString());
            }
            return null;
        }

        int k = 0;
        // At most 127 sub-identifiers fit into this buffer.
        int[] subIds = new int[127];
        int size = 0;
        MibNode indexNode = null;
        byte type;
        byte[] byteValues = null;
        String indexValueStr = null;

        boolean implied = false;
        String impliedNodeName = "";

        // The loop is driven by indexNodes, so values needs at least as many elements; extra values
        // are ignored.
        size = indexNodes.size();
        for (int i = 0; i < size; ++i) {
            implied = false;
            indexValueStr = (String) values.elementAt(i);
            indexNode = (MibNode) indexNodes.elementAt(i);
            type = indexNode.getSyntax().getType();
            if (indexNode.getParent() != null) {
                impliedNodeName = indexNode.getParent().getImpliedNode();
            }
            if (impliedNodeName == null) {
                impliedNodeName = "";
            }
            // Only the index named as IMPLIED by the table entry loses its length prefix.
            if (indexNode.getParent().isImplied() && impliedNodeName.equals(indexNode.getLabel())) {
                implied = true;
            }

            // 4: octet string, 64: network/IP address, 6: object identifier; anything else is numeric
            if ((type != 4) && (type != 64) && (type != 64) && (type != 6)) {
                subIds[k++] = (new Long(indexValueStr)).intValue();
            } else {
                if (type == 64) {
                    if (indexNode.getSyntax().getEquivname().equals("NetworkAddress")) {
                        subIds[k++] = 1;
                    }
                    implied = true;
                }
                if ((type == 64) || (type == 6)) {
                    StringTokenizer st = new StringTokenizer(indexValueStr, ".");
                    int num = st.countTokens();
                    if (!implied) {
                        subIds[k++] = num;
                    }
                    for (int j = 0; j < num; j++) {
                        subIds[k++] = (new Long(st.nextToken())).intValue();
                    }
                }
                // The bytes come from the platform default charset. Each byte is masked to 0..255,
                // so a byte 0xE9 adds 233.
                if (type == 4) {
                    byteValues = indexValueStr.getBytes();
                    int lengthOfArray = byteValues.length;
                    if (!implied) {
                        subIds[k++] = lengthOfArray;
                    }
                    for (int j = 0; j < lengthOfArray; j++) {
                        subIds[k++] = byteValues[j] & 0xFF;
                    }
                }
            }
        }
        // The sub-identifiers are joined with dots. Each is printed as a signed int, not through
        // subidString.
        String instanceStr = "";
        for (int i = 0; i < k; i++) {
            instanceStr += (new Integer(subIds[i])).toString() + ".";
        }
        // Drops the trailing dot. indexNodes must produce at least one sub-identifier, since an empty
        // string here makes substring throw.
        instanceStr = instanceStr.substring(0, (instanceStr.length() - 1));
        if (isPerformance) {
            long lCurrent = System.currentTimeMillis();
            performanceLogging("encodeInstanceString(Vector, Vector)", "MibOps", lCurrent - lStartTime);
        }
        if (isDebug) {
            StringBuffer sbInput = new StringBuffer(SnmpUtils.getString("The encoded instance String"));
            sbInput.append(" : ");
            sbInput.append(instanceStr);
            debugLogging("encodeInstStr", "MibOps", sbInput.toString());
        }
        return instanceStr;
    }

    private boolean parentsDiffer(MibNode node, Vector parentLabels, int labelCount) {
        // Compares the node's ancestors, from the nearest one upward, with parentLabels read from
        // index labelCount-1 down to 0. For example, [iso, org, dod] with labelCount 3 matches a
        // node under dod under org under iso and returns false.
        MibNode temp = node.getParent();
        if (((parentLabels == null) || node.getLabel().equals("iso")) || node.getLabel().equals("ccitt")) {
            return false;
        } else {
            // The first ancestor whose label differs gives true, and the caller then looks in the
            // next module.
            for (int i = labelCount - 1; i >= 0; i--) {
                if (temp.getLabel().equals(parentLabels.elementAt(i))) {
                    temp = temp.getParent();
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * values[0] carries the file name in and the resolved path out, and the array passes through
     * getmodulenamedefinition on the way. Every search directory is tried with every extension,
     * first with the name as given and then lower-cased. If nothing succeeds, values[0] ends as "".
     */
    Object[] findFile(Object[] values) throws MibException {
        boolean isPerformance = isPerformanceLog(1);
        boolean isDebug = isDebugLog(1);
        long lStartTime = 0L;
        String fileName = (String) values[0];
        if (isPerformance) {
            lStartTime = System.currentTimeMillis();
        }
        if (isDebug) {
            StringBuffer sbInput = new StringBuffer(SnmpUtils.getString("Input fileName"));
            sbInput.append(" : ");
            sbInput.append(fileName);
            debugLogging("findFile", "MibOps", sbInput.toString());
        }
        String dir = "";

        if ((fileName == null) || fileName.equals("")) {
            return values;
        }
        // For example, "\"mibs\\IF.txt\"" becomes mibs/IF.txt; its directory "mibs/" is then tried
        // first, and the base name "IF.txt" is combined with every extension.
        fileName = fileName.replace('\\', '/');
        if (fileName.startsWith("\"") && fileName.endsWith("\"")) {
            fileName = fileName.substring(1, fileName.length() - 1);
        }

        // setExtensionName runs before the search, so extensionName reflects any extension added
        // with setMibFileExtension.
        int index = fileName.lastIndexOf("/");
        setExtensionName();
        if (index != -1) {
            dir = fileName.substring(0, index + 1);
            fileName = fileName.substring(index + 1, fileName.length());
        }
        String candidate = "";
        boolean found = false;
        // With no search path, searchPathDir is reset to the single entry "./" on every call.
        if (searchPath == null) {
            this.searchPathDir = new Vector();
            this.searchPathDir.addElement("./");
        }
        // The file's own directory is put first in the shared searchPathDir and stays there for
        // later searches. A bare name puts an empty entry there instead.
        if (!this.searchPathDir.contains(dir)) {
            this.searchPathDir.insertElementAt(dir, 0);
        }
        int size = this.searchPathDir.size();
        String configuredPath = "";
        for (int i = 0; i < size; i++) {
            configuredPath = (String) this.searchPathDir.elementAt(i);
            for (int j = 0; j < this.extensionName.length; j++) {
                try {
                    candidate = configuredPath + fileName + this.extensionName[j];
                    values[0] = candidate;
                    values = getmodulenamedefinition(values);
                    found = true;
                } catch (Exception e) {
                    // A MibException that carries a message stops the search. Any other failure,
                    // such as a missing file, leads to the lower-case retry.
                    if ((e.getMessage() != null) && (e instanceof MibException)) {
                        throw new MibException(e.getMessage());
                    }
                    // For example, "IF-MIB" with extension ".txt" is retried as "if-mib.txt" in
                    // the same directory.
                    try {
                        candidate = configuredPath + fileName.toLowerCase() + this.extensionName[j];
                        values[0] = candidate;
                        values = getmodulenamedefinition(values);
                        found = true;
                    } catch (Exception e1) {
                        if ((e1.getMessage() != null) && (e1 instanceof MibException)) {
                            throw new MibException(e1.getMessage());
                        }
                        candidate = "";
                        values[0] = candidate;
                        continue;
                    }
                }
                // Reached only after a successful lookup. It leaves the extension loop, and found
                // then ends the directory loop.
                break;
            }

            if (found) {
                break;
            }
        }
        if (isPerformance) {
            long lCurrent = System.currentTimeMillis();
            performanceLogging("findFile(String)", "MibOps", lCurrent - lStartTime);
        }
        if (isDebug) {
            StringBuffer sbInput = new StringBuffer(SnmpUtils.getString("Found the file"));
            sbInput.append(" : ");
            sbInput.append(candidate);
            debugLogging("findFile", "MibOps", sbInput.toString());
        }
        return values;
    }

    String findFileName(String fileName) throws FileNotFoundException, IOException, MibException {
        String s = null;
        // Returns the path of a file for the given name. It tries name-plus-extension first, then
        // files whose module definitions match in the name's own directory, then the same two
        // steps in each search directory. Null means nothing matched.
        if ((fileName == null) || fileName.equals("")) {
            return null;
        }
        fileName = fileName.replace('\\', '/');
        // getExistingFileName also covers the search directories for the name-plus-extension form.
        s = getExistingFileName(fileName);
        if (s == null) {
            // This second step reads module names from file contents, so an import named IF-MIB
            // can be found in a file called if.txt.
            s = findFileNameFromSearchPath(fileName);
        }
        // The directory part is removed before each search directory is tried, so "mibs/IF-MIB" is
        // tried as "<dir>IF-MIB".
        if ((s == null) && (searchPath != null)) {
            int n = searchPathDir.size();
            for (int i = 0; i < n; i++) {
                String path = (String) searchPathDir.elementAt(i);
                int index = fileName.lastIndexOf("/");
                if (index != -1) {
                    fileName = fileName.substring(index + 1, fileName.length());
                }
                s = findFileNameFromSearchPath(path + fileName);
                if (s != null) {
                    return s;
                }
            }
        }
        return s;
    }

    String findFileNameFromSearchPath(String fileName) throws FileNotFoundException, IOException, MibException {
        String moduleName = null;
        try {
            // The part before the last '/' is the directory and the part after it is the module
            // name sought. When the path contains a space, its first and last characters are taken
            // to be quotes and dropped.
            int index = fileName.lastIndexOf("/");
            String directory = null;
            if (index != -1) {
                // For example, "\"my mibs/IF-MIB\"" gives the directory "my mibs" and the module
                // name IF-MIB.
                if (fileName.indexOf(" ") != -1) {
                    directory = fileName.substring(1, index);
                    moduleName = fileName.substring(index + 1, (fileName.length() - 1));
                } else {
                    directory = fileName.substring(0, index);
                    moduleName = fileName.substring(index + 1, fileName.length());
                }
            } else {
                // A name without '/' leaves moduleName null, so no file in "." can match and null
                // is returned.
                directory = ".";
            }
            File fdir = new File(directory);
            String filePath = null;
            if (fdir.isDirectory()) {
                String files[] = null;
                filePath = fdir.getPath();
                files = fdir.list();
                for (int i = 0; i < files.length; i++) {
                    String fileNameInFiles = files[i];
                    // Compiled files and subdirectories are skipped; every other file is parsed
                    // for its module names.
                    if ((fileNameInFiles.endsWith(".cmi")) || (fileNameInFiles.endsWith(".cds"))) {
                        continue;
                    }
                    File f = new File(filePath + "/" + fileNameInFiles);
                    if (!f.isDirectory()) {
                        String fullPath = filePath + "/" + fileNameInFiles;
                        try {
                            // getModuleNameDefinitions caches each file's names by path, so later
                            // searches of the same directory do not read the files again.
                            String[] moduleNames = getModuleNameDefinitions(fullPath);
                            for (int j = 0; j < moduleNames.length; j++) {
                                if (moduleNames[j].equals(moduleName)) {
                                    return fullPath;
                                }
                            }
                        } catch (Exception e) {
                            // If directory contains non mib files do nothing.
                        }

                    }
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    private void free() {
        // Replaces every error table, the module-name cache and the import and collection lists
        // before a failed load throws. A later loadMibModule(String) therefore runs collectOids
        // for every module again.
        this.errIndexTable = new Hashtable();
        this.errAugNotEntryTable = new Hashtable();
        this.errRecrAugEntryTable = new Hashtable();
        this.errOctetStrSizeTable = new Hashtable();
        this.errDispHintTable = new Hashtable();
        this.errNamesTable = new Hashtable();
        this.errDiffSizeTable = new Hashtable();
        this.errImpliedTable = new Hashtable();
        this.errTrapNumTable = new Hashtable();

        this.modNameDefnTable = new Hashtable();

        this.impModVect = new Vector();
        this.collectedModules = new Vector();
    }

    void getAugInfo() {
        // Runs the augment linking for every module held in memory.
        Enumeration modNames = modules.keys();
        while (modNames.hasMoreElements()) {
            String modName = (String) modNames.nextElement();
            MibModule module = (MibModule) modules.get(modName);
            getAugInfo(module);
        }
    }

    void getAugInfo(MibModule module) {
        // Each augmenting node is given its target from a lookup across all modules, and it copies
        // the target's index names. A missing target throws NullPointerException, which
        // resolveImports and loadFromApplet catch and ignore.
        for (int i = 0; i < module.augList.size(); i++) {
            MibNode node = (MibNode) module.augList.elementAt(i);
            node.augmentNode = getMibNode(node.augmentStr);
            node.indexNames = node.augmentNode.indexNames;
        }
    }

    private byte[] getByteValues(String value) {
        byte[] byteValues = null;

        // A value in single quotes is read as colon-separated hex bytes, so "'0a:ff'" gives {10,
        // -1}. Any other text is converted with the platform default charset.
        if (value.startsWith("'") && value.endsWith("'")) {
            int len = value.length();
            value = value.substring(1, len - 1);
            StringTokenizer tokens = new StringTokenizer(value, ":");
            byteValues = new byte[tokens.countTokens()];
            for (int i = 0; i < byteValues.length; i++) {
                String byteRep = "0x" + tokens.nextToken();
                Integer val = Integer.decode(byteRep);
                byteValues[i] = val.byteValue();
            }
        } else {
            byteValues = value.getBytes();
        }
        return byteValues;
    }

    /**
     * Returns the checks performed at the given parsing level.
     * @param level the parsing level
     * @return array of the check codes for that level
     */
    public byte[] getChecks(byte level) {
        // Returns whatever MibParserConstants holds for the level; loadMibModule and loadModules
        // store the result in checks.
        return mibParserConstants.getChecks(level);
    }

    private String getCorrectModuleName(String dirName, String moduleName) {
        // Returns the directory entry that equals moduleName ignoring case but differs in case.
        // For example, a file "rfc1213-mib" turns "RFC1213-MIB" into "rfc1213-mib". Without such
        // an entry, or without a readable directory, moduleName is returned unchanged.
        File dir = new File(dirName);
        String[] files = null;

        if (dir.isDirectory()) {
            files = dir.list();
            for (int i = 0; i < files.length; i++) {
                String name = files[i];
                if (name.equalsIgnoreCase(moduleName)) {
                    if (!name.equals(moduleName)) {
                        moduleName = name;
                        return moduleName;
                    }
                }
            }
        }
        return (moduleName);
    }

    /**
     * Returns the type of the database in which the MIBs are currently loaded.
     */
    public byte getDatabaseName() {
        // Defaults to MYSQL until setDatabaseName stores 1 or 2.
        return dbType;
    }

    private Object[] getDescriptionFile(URL cmiUrl, Object[] values) throws IOException {
        InputStream inputStream = null;
        URL descURL = null;
        String cdsUrlString = null;
        // Swaps the last three characters of the URL for "cds", so foo.cmi maps to foo.cds. The
        // opened stream is stored in values[2], and the caller must close it.
        cdsUrlString = cmiUrl.toString().substring(0, cmiUrl.toString().length() - 3);
        cdsUrlString = cdsUrlString + "cds";
        descURL = new URL(cdsUrlString);
        inputStream = descURL.openStream();
        values[2] = inputStream;
        return values;
    }

    /**
     * Returns the error messages of Mib File, which is specified by the moduleName.
     * @param moduleName name of Mib Module
     * @return errorMessages of MibFile
     */
    public Vector getErrorMessages(String moduleName) {
        Vector errorMessages = new Vector();
        byte errCode;
        // Each stored vector is a flat list of (Byte code, String message) pairs for one module,
        // and the loop reads two elements per pass.
        Vector moduleNameAndErrMsg = (Vector) MIBParser.errMsgTable.get(moduleName);
        if (moduleNameAndErrMsg != null) {
            int size = moduleNameAndErrMsg.size();
            for (int i = 0; i < size; i++) {
                errCode = ((Byte) moduleNameAndErrMsg.elementAt(i++)).byteValue();
                String errStr = (String) moduleNameAndErrMsg.elementAt(i);
                MibErrorMessages mibErrMsg = new MibErrorMessages(errCode, errStr);
                errorMessages.addElement(mibErrMsg);
            }
        }
        return errorMessages;
    }

    /**
     * Gets the list of moduleNames whose ErrorMessages are stored.
     * @return list of moduleNames
     */
    public Vector getErrorModuleNames() {
        Vector moduleNames = new Vector();
        // The names are copied into a new vector in the table's enumeration order.
        Enumeration e = MIBParser.errMsgTable.keys();
        while (e.hasMoreElements()) {
            String moduleName = (String) e.nextElement();
            moduleNames.addElement(moduleName);
        }
        return moduleNames;
    }

    /**
     * Retrieves the error string from an SNMP PDU. If the SNMP Packet has an error then this parses the error index and the error status and
     * returns the apropriate error message string. If the error status is zero, then it returns the variable bindings whose error index are non-zero.
     * @param response The SnmpPDU which holds the error status and index.
     * @return the error string.
     */
    public String getErrorString(SnmpPDU response) {
        boolean isPerformance = isPerformanceLog(1);
        boolean isDebug = isDebugLog(1);
        long lStartTime = 0L;
        if (isPerformance) {
            lStartTime = System.currentTimeMillis();
        }
        if (isDebug) {
            String message = SnmpUtils.getString("Input is SnmpPDU");
            debugLogging("getErrStr", "MibOps", message.toString());
        }
        StringBuffer err = new StringBuffer();
        // With no error status, only an SNMPv2c response (version code 1) is scanned for per-binding error
        // indications; other versions yield an empty string.
        if (response.getErrstat() == 0) {
            if (response.getVersion() == 1) {
                Enumeration e = response.getVariableBindings().elements();
                String tmp = "";
                while (e.hasMoreElements()) {
                    int error = 0;
                    SnmpVarBind bind = (SnmpVarBind) e.nextElement();
                    if ((error = bind.getErrindex()) != 0) {
                        tmp = "Error Indication in response:";
                        tmp = SnmpUtils.getString(tmp);
                        tmp += " " + SnmpException.exceptionString((byte) error);
                        err.append(tmp);
                        err.append(this.toString(bind));
                        err.append("\n");
                    }
                }
            }
        } else {
            // The error index is 1-based, so an index of 2 names the second varbind, read with
            // getObjectID(1).
            err.append("Error Status: " + SnmpException.exceptionString((byte) response.getErrstat()) + "\n");
            err.append("Error Index: " + response.getErrindex() + "\n");
            // An index of 0 means no single varbind is to blame, so no object line is added.
            if (response.getErrindex() > 0) {
                err.append(SnmpUtils.getString("Errored Object ID:") + " " + toString(response.getObjectID(response.getErrindex() - 1)) + "\n");
            }
        }
        String errorString = err.toString();
        if (isPerformance) {
            long lCurrent = System.currentTimeMillis();
            performanceLogging("getErrorString(SnmpPDU)", "MibOps", lCurrent - lStartTime);
        }
        if (isDebug) {
            String message = errorString;
            debugLogging("getErrStr", "MibOps", message.toString());
        }
        return errorString;
    }

    String getExistingFileName(String fileName) {
        String s = null;
        // Tries the name with each extension as given, then under each search directory with a
        // leading "./" removed. For example, "./IF" with search directory "mibs/" is tried as
        // "mibs/IF.txt" and so on.
        s = getexistingfilename(fileName);
        if (s == null) {
            if (searchPath != null) {
                int n = searchPathDir.size();
                for (int i = 0; i < n; i++) {
                    String path = (String) searchPathDir.elementAt(i);
                    // The "./" is removed from fileName itself, so the later directories also use
                    // the shortened name.
                    if (fileName.startsWith("./")) {
                        fileName = fileName.substring(2);
                    }
                    s = getexistingfilename(path + fileName);
                    if (s != null) {
                        return s;
                    }
                }
            }
        }
        return s;
    }

    String getFileName(String fileName) throws FileNotFoundException, MibException, IOException {
        // A name ending in the load-list suffix is a second or later file from loadMibModules; it
        // keeps the current imports table and does not set canSerialize.
        if (fileName.endsWith("@*$#&")) {
            fileName = fileName.substring(0, fileName.length() - 5);
        } else if (fileName.endsWith("&#$*@")) {
            fileName = fileName.substring(0, fileName.length() - 5);
            // A name ending in the import suffix is an import. It keeps the imports table and is
            // resolved to a real file through findFileName; if no file is found, the bare name is
            // kept.
            String temp = findFileName(fileName);
            if (temp != null) {
                fileName = temp;
            }
        } else {
            // No marker suffix: allow serialization and start a fresh imports table
            canSerialize = true;
            globalImports = new Hashtable(1);
        }
        // Quotes are removed after the suffix, so "\"my mibs/IF\"" followed by a suffix becomes my
        // mibs/IF.
        if (fileName.startsWith("\"") && fileName.endsWith("\"")) {
            fileName = fileName.substring(1, fileName.length() - 1);
        }

        fileName = fileName.replace('\\', '/');

        return fileName;
    }

    /**
     * @return whether specific control codes are ignored
     */
    public boolean getIgnoreSpecificControlCodes() {
        return ignoreSpecificControlCodes;
    }

    /**
     * Returns the Imports Parsing Level in this MibOperations.
     */
    public byte getImportsParsingLevel() {
        return importsParsingLevel;
    }

    /**
     * Decodes the instance string from the OID given. This generally applies for cell oids, but good for all others.
     * @param oid the oid from which the instance string to be derived
     * @return the instance string.
     */
    public String getInstanceString(SnmpOID oid) {
        String retString = null;
        MibNode varNode = null;
        // Looks for an exact node first, then the nearest one. An OID beyond any loaded node
        // therefore still yields an instance relative to its closest ancestor.
        if (oid != null) {
            varNode = getMibNode(oid);
            if (varNode == null) {
                varNode = getNearestNode(oid);
            }
            if (varNode != null) {
                retString = getInstanceString(oid, varNode);
            }
        }
        return retString;
    }

    /**
     * Decodes the instance string from the OID and a MibNode. This generally applies for cell oids, but good for all others.
     * @param oid the oid from which the instance string to be derived
     * @param node the MibNode with respect to the given OID.
     * @return the instance string.
     */
    public String getInstanceString(SnmpOID oid, MibNode node) {
        boolean isPerformance = isPerformanceLog(1);
        boolean isDebug = isDebugLog(1);
        long lStartTime = 0L;
        if (isPerformance) {
            lStartTime = System.currentTimeMillis();
        }
        if (isDebug) {
            StringBuffer sbInput = new StringBuffer(SnmpUtils.getString("Input is SnmpOID"));
            sbInput.append(" : ");
            sbInput.append(oid);
            sbInput.append(" ");
            sbInput.append("MibNode");
            sbInput.append(" : ");
            sbInput.append(node);
            debugLogging("getInstStr1", "MibOps", sbInput.toString());
        }
        String ret = null;
        // Strips the node's numbered OID from the oid as a prefix of whole sub-ids, and the rest
        // is the instance. Equal strings give "", and an oid that does not start with that prefix
        // gives null.
        if (node != null) {
            ret = node.getNumberedOIDString();
            String temp = oid.toString();
            // For example, node .1.3.6.1.2.1.2.2.1.2 with OID .1.3.6.1.2.1.2.2.1.2.3 gives ".3".
            // OID .1.3.6.1.2.1.2.2.1.20 gives null, because the character after the prefix is '0',
            // not '.'.
            if (temp.length() >= ret.length()) {
                if (temp.startsWith(ret) && (temp.length() == ret.length() || temp.charAt(ret.length()) == '.')) {
                    ret = temp.substring(ret.length());
                } else {
                    ret = null;
                }
            } else {
                ret = null;
            }
        }
        if (isPerformance) {
            long lCurrent = System.currentTimeMillis();
            performanceLogging("getInstStr1", "MibOps", lCurrent - lStartTime);
        }
        if (isDebug) {
            StringBuffer sbOutput = new StringBuffer(SnmpUtils.getString("The instance string"));
            sbOutput.append(" : ");
            sbOutput.append(ret);
            debugLogging("getInstStr1", "MibOps", sbOutput.toString());
        }
        return ret;
    }

    /**
     * get the ASN1 Syntax of a Variable given its OID.
     * @param oid the oid of the Variable whose leafsyntax is to be gotten.
     * @return the leaf syntax, or null if no node matches the oid.
     */
    public LeafSyntax getLeafSyntax(SnmpOID oid) {
        boolean isPerformance = isPerformanceLog(1);
        boolean isDebug = isDebugLog(1);
        long lStartTime = 0L;
        if (isPerformance) {
            lStartTime = System.currentTimeMillis();
        }
        if (isDebug) {
            StringBuffer sbInput = new StringBuffer(SnmpUtils.getString("Input OID"));
            sbInput.append(" : ");
            sbInput.append(oid);
            debugLogging("getLeafSyntax", "MibOps", sbInput.toString());
        }
        MibNode node = null;
        LeafSyntax syntax = null;

        // Only an exact node match counts; an instance OID such as sysDescr.0 finds no node here
        // and returns null.
        node = this.getMibNode(oid);
        if (node != null) {
            syntax = node.getSyntax();
        }
        if (isPerformance) {
            long lCurrent = System.currentTimeMillis();
            performanceLogging("getLeafSyntax(SnmpOID)", "MibOps", lCurrent - lStartTime);
        }
        if (isDebug) {
            StringBuffer sbOutput = new StringBuffer(SnmpUtils.getString("The LeafSyntax"));
            sbOutput.append(" : ");
            sbOutput.append((syntax == null) ? null : syntax.toString());
            debugLogging("getLeafSyntax", "MibOps", sbOutput.toString());
        }
        return syntax;
    }

    private static SnmpLoggerImpl getLoggerImpl() {
        // The loggers are tried in the order MIBS, LLAPI, SNMP, and the first one registered with
        // LogManager is used.
        SnmpLoggerImpl log = null;
        log = (SnmpLoggerImpl) LogManager.getLogger("MIBS");
        if (log == null) {
            log = (SnmpLoggerImpl) LogManager.getLogger("LLAPI");
        }
        if (log == null) {
            log = (SnmpLoggerImpl) LogManager.getLogger("SNMP");
        }
        return log;
    }

    /**
     * Gets the MibModule which the MibNode belongs to
     * @param node MibNode whose MibModule is to be found
     * @return MibModule which this node belongs to
     */
    public MibModule getMibModule(MibNode node) {
        MibModule module = null;
        if (node != null) {
            // Both branches look the module up by the node's module name, so a module renamed with
            // a revision suffix is found under its new name.
            if (jdbc == true) {
                module = jMibOps.getMibModule(node.getModuleName());
            } else {
                module = getMibModule(node.getModuleName());
            }
        }
        return module;
    }

    /**
     * Gets the MibModule whose name is equal to the moduleName passed
     * @param moduleName name of the Module to be got
     * @return MibModule of the moduleName passed
     */
    public MibModule getMibModule(String moduleName) {
        MibModule module = null;
        if (moduleName != null) {

            if (jdbc == true) {
                module = jMibOps.getMibModule(moduleName);
            } else {
                MibModule m = null;
                m = (MibModule) modules.get(moduleName);
                // A module that is loaded but not yet resolved is hidden, so the semantic checks
                // skip its records.
                if ((m != null) && m.isResolved()) {
                    module = m;
                } else {
                    module = null;
                }
            }
        }
        return module;
    }

    /**
     * Gets the Names of the MibModule currently loaded into the MibParser
     * @return Enumeration of the keys(Module names) in the MibModules hashtable in the MibParser.
     */
    public Enumeration getMibModuleNames() {
        Enumeration names = null;
        // The enumeration is live, so callers that add or remove modules while iterating see a
        // changing table.
        if (jdbc == true) {
            names = jMibOps.getMibModuleNames();
        } else {
            names = modules.keys();
        }
        return names;
    }

    /**
     * Gets the Elements(MibModules) of the MibModules currently loaded into the MibParser
     * @return Enumeration of MibModules contained in the MibOperations object
     */
    public Enumeration getMibModules() {
        Enumeration mibModules = null;
        if (jdbc == true) {
            mibModules = jMibOps.getMibModules();
        } else {
            mibModules = modules.elements();
        }
        return mibModules;
    }
    

    /**
     *  <P>
     *  Returns the MibNode which corresponds to the specified Object 
     *  Identifier (OID). 
     *
     *  @param <CODE>oid</CODE> is of class <b><CODE>SnmpOID</CODE></b>.
     *
     *  @return <CODE>MibNode</CODE> object which corresponds to the OID
     */
    public MibNode getMibNode(SnmpOID oid){
        boolean perfLog = isPerformanceLog(1);
        boolean debugLog = isDebugLog(1);
        long t0 = 0;
        if (perfLog) {
            t0 = System.currentTimeMillis();
        }

        if ( debugLog ) {
            StringBuffer sb = new StringBuffer(SnmpUtils.getString("Input is SnmpOID")).append(" : ").append(oid);
            debugLogging("getMibNode2" , "MibOps" , sb.toString());
        }
        MibNode node = null;
        String numOID = null;
        // An OID whose value is null gives no lookup; in memory the dotted string is resolved
        // through the string lookup below.
        if ( oid != null && oid.toValue() != null ) {
            if ( jdbc ) {
                node = jMibOps.getMibNode(oid);
            } else {
                numOID = oid.toString();
                node = getMibNode(numOID);
            }
        }
        if ( perfLog ) {
            long t1 = System.currentTimeMillis();
            long t = t1-t0;
            performanceLogging("getMibNode(SnmpOID)" , "MibOps" , t);
        }
        if ( debugLog ) {
            String nodeStr = null;
            if (node != null) {
                nodeStr = node.getLabel();
            }
            debugLogging("getMibNode2" , "MibOps" , nodeStr);
        }
        return node;
    }

    /**
     *  <P>
     *  Returns the MibNode which corresponds to the specified Object 
     *  Identifier (OID). 
     *
     *  @param <CODE>oid</CODE> is of class <b><CODE>String</CODE></b>.
     *                 Both the Numeric OID and Object ID(label) can be given.
     *
     *  @return <CODE>MibNode</CODE> object which corresponds to the OID
     */
    public MibNode getMibNode(String oid){
        MibNode mnode = null;

        if ( oid == null ) {
            return mnode;
        }

        // The first module that defines the node, rather than merely importing it, wins. If no
        // module defines it, the result from the last module enumerated is returned, which may be
        // an imported copy or null.
        if ( !jdbc ) {
            Enumeration em = modules.elements();
            while (em.hasMoreElements()) {
                MibModule mm = (MibModule) em.nextElement();
                mnode = mm.getMibNode(oid);
                if (mnode != null && !mnode.isImportedNode()) {
                    return mnode;
                }
            }
        } else {
            mnode = jMibOps.getMibNode(oid);
        }

        return mnode;
    }

    /**
     *  <P>
     *  Returns the MibNode which corresponds to the specified Object 
     *  Identifier label. 
     *
     *  @param <CODE>oid</CODE> is of class <b><CODE>String</CODE></b>.
     *  @param <CODE>moduleName</CODE> is of class <b><CODE>String</CODE></b>.
     *
     *
     *  @return <CODE>MibNode</CODE> object which corresponds to the OID
     */
    public MibNode getMibNode(String oid,String moduleName){
        MibNode mnode = null;
        // getMibModule returns null for a module that is unknown or unresolved, and then no node
        // is returned.
        MibModule mm = getMibModule(moduleName);
        if ( mm != null ) {
            mnode = mm.getMibNodeByName(oid);
        } else {
            return null;
        }

        return mnode;
    }

    /**
     *  <P> Returns the node corresponding to the givenName. 
     */
    private MibNode getMibNode(String oid,Vector parentLabels,int labelCount) {
        MibNode mibNode = null;
        if (oid == null) {
            return null;
        }
        // Only exact label keys are tried, and only in memory; database mode is not consulted
        // here.
        Enumeration en = modules.elements();
        while (en.hasMoreElements()) {
            MibModule mm = (MibModule) en.nextElement();
            if ( errMsg ) {
                printLogMessage(SnmpUtils.getString("Searching in module")+" "+mm.getName()+" "+SnmpUtils.getString("for")+" " +oid,2);
            }
            // The label is looked up directly in each module's table. A hit is returned only when
            // parentsDiffer gives false; otherwise the search goes on to the next module.
            mibNode = (MibNode) mm.nodeList.get(oid);
            if (mibNode != null) {
                if ( !(parentsDiffer(mibNode,parentLabels,labelCount)) ) { 
                    if ( errMsg ) {
                        printLogMessage(SnmpUtils.getString("Found node")+" " +mibNode.toTagString(),2);
                    }
                    return mibNode;
                }
            }
        }
        if ( errMsg ) {
            printLogMessage(SnmpUtils.getString("Couldn't find it"),2);
        }
        mibNode = null;
        return mibNode;
    }

    /**
     *  <P>
     *  Returns the MibNode which corresponds to the specified Object 
     *  Identifier label.
     *
     *  @param <CODE>oids</CODE> is of class <b><CODE>Vector</CODE></b> contains the 'Strings'
     *  which represent the Object Identifier label.
     *
     *  @return <CODE>MibNode</CODE> object which corresponds to the OIDs
     *  in the Vector.
     */
    public MibNode getMibNode(Vector oids){
        boolean perfLog = isPerformanceLog(1);
        boolean debugLog = isDebugLog(1);
        long t0 = 0;
        if (perfLog) {
            t0 = System.currentTimeMillis();
        }

        if ( debugLog ) {
            StringBuffer sb = new StringBuffer(SnmpUtils.getString("The input Vector")).append(" : ").append(oids);
            debugLogging("getMibNodeVect" , "MibOps" , sb.toString());
        }
        MibNode mnode = null;
        if ( oids != null ) {
            // The first module that returns a node wins, in the table's enumeration order.
            if ( !jdbc ) {
                MibModule mmodule = null;
                Enumeration em = modules.elements();
                while (em.hasMoreElements()) {
                    mmodule = (MibModule) em.nextElement();
                    mnode = mmodule.getMibNode(oids);
                    if (mnode != null) {
                        break;
                    }
                }
            } else {
                mnode = jMibOps.getMibNode(oids);
            }
        }
        if ( perfLog ) {
            long t1 = System.currentTimeMillis();
            long t = t1-t0;
            performanceLogging("getMibNode(Vector)" , "MibOps" , t);
        }
        if ( debugLog ) {
            String nodeStr = null;
            if (mnode != null) {
                nodeStr = mnode.toString();
            }
            debugLogging("getMibNodeVect" , "MibOps" , nodeStr);
        }
        return mnode;
    }

    /**
     *  <P>
     *  returns a <CODE>String</CODE> containing the Mib search path.
     *
     *  @return <CODE>String</CODE> containing the Mib search path.
     */
    public String getMibPath() {
        return searchPath;
    }

    /**
     *  <P>
     *  Returns the MibTrap which corresponds to the specified SnmpOID and trap values
     *
     *  @param <CODE>snmpoid</CODE> is of class <b><CODE>SnmpOID</CODE></b>.
     *  @param <CODE>genericTrap</CODE> is an <b><CODE>int</CODE></b>.
     *  @param <CODE>specificTrap</CODE> is an <b><CODE>int</CODE></b>.
     *
     *  @return <CODE>MibTrap</CODE> object which corresponds to the OID.
     */
    public MibTrap getMibTrap (SnmpOID snmpoid, int genericTrap, int specificTrap) {
        boolean perfLog = isPerformanceLog(1);
        boolean debugLog = isDebugLog(1);
        long t0 = 0;
        if (perfLog) {
            t0 = System.currentTimeMillis();
        }

        if ( debugLog ) {
            StringBuffer sb = new StringBuffer(SnmpUtils.getString("Input is enterprise OID")).append(" : ");
                sb.append(snmpoid).append(" ").append(SnmpUtils.getString("genericType"));
                sb.append(" : ");
                sb.append(genericTrap).append(" ").append(SnmpUtils.getString("specific Type"));
                sb.append(" : ");
                sb.append(specificTrap);
            debugLogging("getMibTrap" , "MibOps" , sb.toString());
        }
        MibTrap mtrap = null;
        MibTrap trap = null;
        String enterpriseOid = null;
        String trapEnterprise = null;
        int trapValue = -1;
        // A non-null mtrap records a match, as explained for the two rules below.
        if ( jdbc ) {
            mtrap = jMibOps.getMibTrap(snmpoid,genericTrap,specificTrap);
        } else {
            Enumeration moduleList = modules.elements();
            while (moduleList.hasMoreElements() ) {
                MibModule module = (MibModule) moduleList.nextElement();        
                Enumeration traps = module.trapList.elements();
                while (traps.hasMoreElements()) {
                    trap = ((MibTrap)traps.nextElement());
                    // A null OID matches nothing, so null is returned.
                    if (snmpoid == null) {
                        continue;
                    }
                    enterpriseOid = snmpoid.toString();
                    trapEnterprise = trap.getEnterprise().toString();
                    trapValue = (int)trap.getValue();
                    // The enterprise OIDs are compared as dotted strings, so both must be in the
                    // same numeric form.
                    if (enterpriseOid.equals(trapEnterprise)) {
                        // For this enterprise the trap value is compared with the generic trap
                        // number; the specific number is not used.
                        if (trapEnterprise.equals(".1.3.6.1.2.1.11")) {
                            if (trapValue == genericTrap) {
                                    mtrap = trap;
                                    // The break ends only the trap loop of the current module, so
                                    // a match found in a later module replaces this one.
                                    break;
                            }
                            continue;
                        }
                        // Any other enterprise matches only when the generic trap is 6 and the
                        // trap value equals the specific number.
                        if (( genericTrap == 6) && ( specificTrap == trapValue)) {
                                mtrap = trap;
                                break;

                        } 
                     }
                }
            }
        }
        if ( perfLog ) {
            long t1 = System.currentTimeMillis();
            long t = t1-t0;
            performanceLogging("getMibTrap(SnmpOID int, int)" , "MibOps" , t);
        }
        if ( debugLog ) {
            StringBuffer sb = new StringBuffer(SnmpUtils.getString("The trap")).append(" : ").append(mtrap);
            debugLogging("getMibTrap" , "MibOps" , sb.toString());
        }
        return mtrap;
    }

    /**
     * This searches the import lists stored under every other module for a module named moduleName.
     * The entry keyed by moduleName itself is skipped. It returns null when globalImports is null or
     * nothing matches.
     */
    MibModule getModuleFromGlobalImports(String moduleName) {
     MibModule mm= null;
     if(globalImports != null){
      Enumeration importedNames = globalImports.keys();
         while(importedNames.hasMoreElements()){
             String importedName = (String) importedNames.nextElement();
             if(!importedName.equals(moduleName)){
               Vector importers = (Vector)globalImports.get(importedName);
               for (int j=0; j< importers.size();j++){
                MibModule mod = (MibModule)importers.elementAt(j);
                 if(mod.getName().equals(moduleName)){
                   return mod;
                 }
               }
             }
           }
         }
      return mm;
    } 
    /**
     *  <P>
     *  Returns the Name of the MibModule of a given file. 
     *  The parsing stops when the first Module definition is found.
     *  This is useful when only one module is to be loaded.
     *  When you want to load the whole mib tree use <code>loadMibModules</code> method. 
     *
     *  @param <CODE>path</CODE> containing the fileName and the fileType.
     *  This path should not contain the search Path. Also the string
     *  should not have any extra characters.
     *
     *  @return <CODE>String</CODE> which corresponds to the given file
     *  (Example Mib-2,RFC1213-MIB).
     */
    public String getModuleNameDefinition(String path) throws MibException,IOException,FileNotFoundException{
        // Stops at the first module definition in the file, so in a multi-module file only the
        // first name is returned.
        return getModuleNameDefinition(path,false);
    }

    // Gets the Module Name definition for the given file.
    // If the file has Multliple Module definitions the param
    // value tells whether to get the MultipleModuleName or
    // just the first module. Parsing continues if needed
    synchronized String getModuleNameDefinition(String path, boolean allDefinitions) throws MibException, IOException, FileNotFoundException {
        boolean debugLog = isDebugLog(1);
        // Reset on every call. getModuleNameDefinitions reads it straight after the call, which is
        // why this method is synchronized.
        moduleNameVector = new Vector();
        InputStream in = null;
        StringBuffer bufFile = null;
        if ( path != null && (!path.equals("")) ) {
            int lines = 0;

            path = path.replace('\\', '/');
            // In database mode, a bare name with no '/' and no '.' is taken to be a module name
            // already stored and is returned unchanged, unless the database is being overwritten.
            if (jdbc && (!overWriteDataBase) && (path.indexOf("/") == -1) && (path.indexOf("\\") == -1) && (path.indexOf(".") == -1) ) {
                return path;
            }
            if ( ( path.startsWith("\"") ) && ( path.endsWith("\"") ) ) {
                path = path.substring(1,path.length()-1);
            }

            // The name taken from the file name is used only when a compiled file answers first;
            // the text scan below reads the real name.
            Object originalFile = new String(path);
            Object moduleName =  null;
            Object dir = "./";
            Object cmiPath = new String(path);
            if ( !((cmiPath.toString()).endsWith(".cmi")) ) {
                cmiPath = cmiPath.toString() + ".cmi";
            }

            // Removing the Directory Path From the FileName
            int dirEndIndex = path.lastIndexOf("/");
            // For example, "mibs/IF-MIB.txt" gives the name "IF-MIB.txt" and the directory "mibs".
            if ( dirEndIndex != -1 ) {
                moduleName = path.substring(dirEndIndex+1,path.length());
                dir = path.substring(0,dirEndIndex);
            } else {
                moduleName = originalFile;
            }

            // Removing the .cmi or .txt extensions from the file if any.
            int dotIndex = ((moduleName.toString()).indexOf(".") );
            // Everything from the first '.' is dropped, so "RFC1213-MIB.txt" becomes "RFC1213-MIB"
            // and "a.b.c" becomes "a".
            if (dotIndex != -1) {
                moduleName = ((moduleName.toString()).substring(0,dotIndex));
            }

            Object mibCmiFile = null;
            // For HTTP paths with compiled loading on, a reachable .cmi next to the file means the
            // case-corrected name from the file is returned without reading any text.
            if ( path.indexOf("http://") >= 0) {
                URL urlObj = null;
                HttpURLConnection httpCon = null;
                if (!justParse && ( !overWriteCMI) ) {
                    try {
                        // try the compiled mib files
                        urlObj = new URL(cmiPath.toString());
                        httpCon = (HttpURLConnection) urlObj.openConnection();
                        // validateUrl accepts only status 200, so any other status falls through
                        // to the text path.
                        if (validateUrl(httpCon)) {
                            in = httpCon.getInputStream();
                            in.close();
                            moduleName = getCorrectModuleName(dir.toString(),moduleName.toString());
                            return (moduleName.toString());
                        }
                    }
                    catch (Exception e) {
                    }
                }

                // Non-HTTP URL schemes are opened directly; an HTTP response other than 200 raises
                // FileNotFoundException.
                urlObj = new URL(path);
                String protocol = urlObj.getProtocol();
                if (! protocol.equalsIgnoreCase("http")) {
                    in = urlObj.openStream();
                } else {
                    httpCon = (HttpURLConnection) urlObj.openConnection();
                    if (validateUrl(httpCon)) {
                        in = httpCon.getInputStream();
                    } else {
                        if (debugLog) {
                            String debugStr = SnmpUtils.getString("Could not find the file");
                            debugLogging("getModNameDefn" , "MibOps" , debugStr);
                        }
                        throw new FileNotFoundException(path);
                    }
                }
            } else {
                // Local paths are first looked up as class loader resources, with a .cmi next to
                // the path taking priority when compiled loading is on.
                URL url = null;
                try {
                    if (!justParse && ( !overWriteCMI) ) {
                        try {
                            // try the compiled mib files
                            url = getClass().getClassLoader().getResource(cmiPath.toString());
                            if (url != null) {
                                moduleName = getCorrectModuleName(dir.toString(),moduleName.toString());
                                return moduleName.toString();
                            }
                        }
                        catch (Exception e) {
                        }
                    }
                    // Class.getClassLoader returns null for classes of the bootstrap loader; the
                    // NullPointerException that follows is caught and the system class loader is
                    // used instead.
                    url =  getClass().getClassLoader().getResource(path.toString());
                }
                catch (NullPointerException e) {
                    // No class loader available: fall back to the system class loader
                    if (!justParse && ( !overWriteCMI) ) {
                        try {
                            // try the compiled mib files
                            url = ClassLoader.getSystemResource(cmiPath.toString());
                            if (url != null) {
                                moduleName = getCorrectModuleName(dir.toString(),moduleName.toString());
                                return moduleName.toString();
                            }
                        }
                        catch (Exception e1) {
                        }
                    }
                    url =   ClassLoader.getSystemResource(path.toString());
                }

                if ( url == null ) {
                    // try the URL loading method
                    try {
                        // If the path is also a valid URL, it is opened directly; a malformed URL
                        // is ignored and the next fallback runs.
                        url = new URL(path.toString());
                        in = url.openStream();
                    } catch (Exception e){
                    }
                }
                // A resource found by a class loader but not yet opened is opened here.
                if (url != null && in == null) {
                    in = url.openStream();
                }
                if (in == null) {
                    try{
                        url = new URL(path.toString());
                        in = url.openStream();
                    }
                    catch(Exception e){

                    }
                }
                // Class Loading Code Ends Here
                // If it is still null. the file exists on the disk. Have to take it
                if ( in == null ) {
                    // This is the last resort: the file on disk. With compiled loading on, an
                    // existing .cmi again gives the name from the file without a text scan.
                    File file = null;
                    if (!justParse && ( !overWriteCMI) ) {
                        try {
                            // try the compiled mib files
                            mibCmiFile = cmiPath.toString();
                            in = new FileInputStream(new String(mibCmiFile.toString()));
                            in.close();
                            moduleName = getCorrectModuleName(dir.toString(),moduleName.toString());
                            return moduleName.toString();
                        }
                        catch (Exception e) {
                        }
                    }
                    // If the path itself does not exist, each search directory is tried with only
                    // the file's own name, and the first match is used.
                    file = new File(path.toString());
                    if (file.exists()) {
                        in = new FileInputStream(file);
                    } else {
                        int count = 0;
                        // searchPathDir is null until setMibPath, findFile or
                        // loadMibModule(Applet, String) creates it, and then this search is
                        // skipped.
                        if (searchPathDir != null) {
                            for (count = 0;count < searchPathDir.size();count++) {
                                file = new File(String.valueOf(searchPathDir.elementAt(count)) + file.getName());
                                if (file.exists()) {
                                    in = new FileInputStream(file);
                                    break;
                                }
                            }
                        }
                    }
                    if ( in == null) {
                    if ( debugLog ) {
                         String debugStr = SnmpUtils.getString(" Could not find the file");
                        debugLogging("getModNameDefn" , "MibOps" , debugStr);
                    }
                    throw (new FileNotFoundException(path.toString()));
                    }
                }
            }// End of the class loader code;

            Object strBuffer = null;
            // Let us assume that .cmi extension will have only one modulename definition
            if ((path.endsWith(".cmi")) || path.endsWith(".CMI") ) {
                // A compiled file starts with two version bytes, which isVersionOk reads, and then
                // the module name that readInitialisers reads.
                DataInputStream is = new DataInputStream(in);
                if (!isVersionOk( is , null )) {
                    return null;
                }
                strBuffer = readInitialisers(is);
                is.close();
                return (String) strBuffer;
            } else if ( (path.endsWith(".cds")) || (path.endsWith(".CDS")) ) {
                // no module name is read from a .cds file
                return null;
            } else {
                Object reader = null;
                // Lines are trimmed, and empty lines and lines starting with "--" are skipped
                // before any other test.
                reader = new BufferedReader(new InputStreamReader(in));
                String line = null;
                bufFile = new StringBuffer();
                // true while the text leading up to the next DEFINITIONS is collected
                boolean nextComment = true;
                while ((line = ((BufferedReader)reader).readLine()) != null) {
                    line = line.trim();
                    // A comment that follows code on the same line is not removed, so such a line
                    // can still match DEFINITIONS or END.
                    if ( (line.equals("")) || (line.startsWith("--")) ) {
                        continue;
                    }
                    int DEFNposition =  line.toString().indexOf("DEFINITIONS"); 
                    int ENDposition = line.toString().indexOf("END"); 
                    // Lines before the first definition are counted, and the scan gives up after
                    // 300 lines without one.
                    if ( DEFNposition == -1 && moduleNameVector.isEmpty())
                        lines++;
                    // Reaching 300 ends the scan with no name, so the method returns null.
                    if(lines == 300)
                        break;
                    // The name is the buffered text since the previous END, cut at DEFINITIONS and
                    // before any "{". For example, "IF-MIB" on one line and "DEFINITIONS ::=
                    // BEGIN" on the next give "IF-MIB".
                    if (DEFNposition != -1) {
                        bufFile.append(line);
                        strBuffer = bufFile.toString();
                        int index = ((String)strBuffer).indexOf("DEFINITIONS");
                        strBuffer = ((String)strBuffer).substring(0, index);
                        // When an "END " is still inside the buffer, only the text after it is
                        // kept. This handles a new module that begins on the same line as the
                        // previous END.
                        ENDposition = ((String)strBuffer).indexOf("END ");
                        if (ENDposition != -1) {
                            strBuffer = ((String)strBuffer).substring(ENDposition + 4);
                        }
                        // For example, "FOO-MIB { iso 3 } DEFINITIONS ::= BEGIN" keeps only
                        // "FOO-MIB".
                        int start = ((String)strBuffer).indexOf("{");
                        int end = ((String)strBuffer).indexOf("}");
                        if ( (start != -1) && (end != -1) ) {
                            strBuffer = ((String)strBuffer).substring(0, start);
                        }
                        strBuffer = ((String)strBuffer).trim();
                        moduleNameVector.addElement(strBuffer.toString());
                        bufFile = new StringBuffer();
                        nextComment= false;
                    } else if (nextComment) {
                        bufFile.append(line);
                    } else if (ENDposition != -1) {
                        // Between definitions, lines are ignored until one that contains END; the
                        // text after END on that line starts the buffer for the next name.
                        bufFile.append(line.toString().substring(ENDposition + 3));
                        nextComment= true;
                    } 
                    
                    // Without allDefinitions the scan stops at the first name. With allDefinitions every name is
                    // gathered in moduleNameVector, and only the first one is returned.
                    if( (!allDefinitions) && (!moduleNameVector.isEmpty())) {
                        break;
                    }

                }
                // Only the first name is returned. When allDefinitions is true, moduleNameVector
                // still holds every name for getModuleNameDefinitions to read.
                if ( !moduleNameVector.isEmpty()) {
                    ((BufferedReader)reader).close();
                    return (String) moduleNameVector.elementAt(0);
                }
                ((BufferedReader)reader).close();
                return null;
            }
        }
        return null;
    }

    /**
     *  <P>
     *  Returns the Name of the MibModule of a given file. 
     *  The method returns all the MIB Modulename Definitions loaded from the file.
     *  If there is Only one Modulename definition the complete Definition of the Modulename is returned.
     *
     *  @param <CODE>path</CODE> containing the fileName and the fileType.
     *  This path should not contain the search Path. Also the string
     *  should not have any extra characters.
     *
     *  @return <CODE>Array of Strings</CODE> which corresponds to the List of MibModules.
     *  (Example Mib-2,RFC1213-MIB).
     */
    public String[] getModuleNameDefinitions(String path) throws FileNotFoundException, MibException, IOException{
        boolean perfLog = isPerformanceLog(1);
        boolean debugLog = isDebugLog(1);
        long t0 = 0;
        if (perfLog) {
            t0 = System.currentTimeMillis();
        }

        if ( debugLog ) {
            StringBuffer sb = new StringBuffer(SnmpUtils.getString("The file name")).append(" : ").append(path);
            debugLogging("getModNameDefns" , "MibOps" , sb.toString());
        }
        String[] defns = null;
        String defnString = null;
        // if defns is not null then it is fetched from cache
        defns = (String[])modNameDefnTable.get(path);
        // A cached array is returned as it is, so every caller shares the same array object for
        // that path.
        if ( defns != null ) {
            return defns;
        }
        // The call refills moduleNameVector, and this method is not synchronized itself; a
        // concurrent call could replace that vector before it is read.
        defnString = getModuleNameDefinition(path,true);
        int sz = moduleNameVector.size();
        // A text file yields every name it defines; for example, a file with IF-MIB and IF-TC
        // gives {"IF-MIB", "IF-TC"}.
        if (sz > 0) { 
            defns = new String[sz];
            for ( int i=0; i < sz ;i++) {
                defns[i] = (String)moduleNameVector.elementAt(i);
            }
        } else if ( ( defnString != null) && (sz == 0) ) {
            // A compiled .cmi adds nothing to the vector, so its single name comes from the return
            // value.
            defns = new String[1];
            defns[0] = defnString;
        }
        if ( perfLog ) {
            long t1 = System.currentTimeMillis();
            long t = t1-t0;
            performanceLogging("getModuleNameDefinitions(String)" , "MibOps" , t);
        }
        if ( debugLog ) {
            StringBuffer sb = null;
            if (defns != null) {
                sb = new StringBuffer();
                for ( int i=0; i< defns.length ;i++) {
                    sb.append(defns[i]).append(" ,");
                }
                sb = new StringBuffer(sb.toString().substring(0,sb.length()-2));
            }
            debugLogging("getModuleNameDefns" , "MibOps" , (sb == null) ? null : sb.toString());
        }
        if (defns != null) {
            // A null result is not cached, so a missing file is looked up again on the next call.
            modNameDefnTable.put(path,defns);
        }
        return defns;
    }

    // Gets the moduleName From the Mib filePath given
    private String getModuleNameFromPath(String filePath) {
        // Takes the last path element, drops ".cmi" or ".CMI", removes a marker suffix and a
        // trailing quote. For example, "\"dir/IF-MIB\"" followed by the import suffix becomes
        // IF-MIB, while "dir/IF-MIB.txt" keeps ".txt".
        String moduleName = null;
        String dataName = filePath.replace('\\','/');
        int slashIndex = (dataName.toString()).lastIndexOf("/");
        int cmiIndex = (dataName.toString()).indexOf(".cmi");
        if (cmiIndex == -1) {
            cmiIndex = (dataName.toString()).indexOf(".CMI");
        }
        // The .cmi search uses the first occurrence in the whole path, so a directory name
        // containing ".cmi" would also be found.
        if (slashIndex != -1) {
            // cmi Found
            if (cmiIndex != -1) {
                moduleName = dataName.toString().substring(slashIndex + 1, cmiIndex);
            } else {
                moduleName = dataName.toString().substring(slashIndex + 1);
            }
        } else if (cmiIndex != -1) {
            moduleName = dataName.toString().substring(0, cmiIndex);
        } else {
            moduleName = filePath;
        }

        if (moduleName != null) {
            moduleName = moduleName.trim();
            // The suffix comes off before the quote, because in a quoted import name the quote
            // sits just before the suffix.
            if ( moduleName.endsWith("&#$*@") || moduleName.endsWith("@*$#&")) {
                moduleName = moduleName.substring(0,moduleName.length()-5);
            }
            if (moduleName.endsWith("\"")) {
                moduleName = moduleName.substring(0,moduleName.length()-1);
            }
        }
        return moduleName;
    }

    /**
     *  <P>
     *  Returns the total number of MibModules loaded in the present 
     *  session of running SnmpAPI. The module may be loaded from the
     *  database or from the Mib file itself.
     *
     *  @return <CODE>int</CODE> size of the modules.
     */
    public int getModuleSize() {
        int size = 0;
        // Counts the in-memory table or the database helper's modules, whichever is in use.
        if ( jdbc ) { 
             size =  jMibOps.getModuleSize();
        } else {
             size = modules.size();
        }
        return size;
    }

    /**
     *  <P>
     *  Returns the ModuleNames(if in case present) which have 
     *  Multiple Module Revisions.
     *
     *  @return <CODE>String</CODE> set with the module names.
     *                  The diffent names are separated by '|' character.
     */
    public String getMultipleRevision() {
        // The revision list lives in the helper once the JDBC helper exists, and in this object
        // otherwise.
        if ( jdbc && jMibOps != null ){ 
            return jMibOps.getMultipleRevision();
        } else {
            return multipleRevision;
        }
    }

    /**
     *  <P>
     *  Returns the <code>MibModules</code> which have the Multiple Revisions
     *
     *  @return <CODE>Vector</CODE> with the module names.
     */
    Vector getMultipleRevisionModuleNames() {
        // Once filled, the cache is returned even if setMultipleRevision has changed the list
        // since.
        if ( multipleRevisionModuleNames.size() > 0 ) {
            return multipleRevisionModuleNames;
        }
        String mbModules = getMultipleRevision();
        // Each file listed is opened to read its first module name; files that cannot be read are
        // skipped.
        StringTokenizer strtk = new StringTokenizer(mbModules," |");
        String token = "";
        String defnStr = "";
        while (strtk.hasMoreTokens()){
            token = strtk.nextToken();
            // getModuleNameDefinition can return null, for example for a .cds file, and that null
            // is added to the list.
            try {
                defnStr = getModuleNameDefinition(token);
                multipleRevisionModuleNames.addElement(defnStr);
            }
            catch (Exception e) {
            }
        }

        return multipleRevisionModuleNames;
    }
  
    /**
     *  <P> 
     *  Returns the MibNode <B>nearest</B> to the specified SnmpOID object.
     *  This is useful in trying to get the enterprise Id from the <CODE>
     *  varBind</CODE> object. 
     *
     *  @param <CODE>oid</CODE> is of class <b><CODE>SnmpOID</CODE></b>.
     *                 
     *  @return <CODE>MibNode</CODE> object which corresponds to the OID.
     */
    public synchronized MibNode getNearestNode(SnmpOID oid) {
        boolean perfLog = isPerformanceLog(1);
        boolean debugLog = isDebugLog(1);
        long t0 = 0;
        if (perfLog) {
            t0 = System.currentTimeMillis();
        }

        if ( debugLog ) {
            StringBuffer sb = new StringBuffer(SnmpUtils.getString("Input is SnmpOID")).append(" : ");
            sb.append(oid);
            debugLogging("getNearestNode" , "MibOps" , sb.toString());
        }
        if (oid == null) {
            return null;
        }
        MibNode nearNode = null;
        if ( !jdbc ) {
            // Each module proposes its nearest node. An exact or deeper match, or a leaf, ends the
            // search; otherwise the deepest ancestor seen so far is kept.
            int[] oidA_int = (int[])oid.toValue();
            Enumeration en = modules.elements();
            MibNode mNode = null;
            int nLength = 0;
            int nLength1 = 0;
            while (en.hasMoreElements()) {
                MibModule mm = (MibModule)en.nextElement();
                // For example, .1.3.6.1.2.1.1.1.0 gets sysDescr, nine sub-ids against eight, which
                // is a leaf and is returned at once.
                mNode = mm.getNearestNode(oidA_int);
                if ( mNode == null ) {
                    continue;
                }
                if (mNode != null) {
                        nLength1 = mNode.getOID().length;
                        // A node OID at least as long as the query counts as an exact match.
                        if (nLength1 >= oidA_int.length) {
                                // This shud be an exact match
                                nearNode = mNode;
                                break;
                        } else if (mNode.syntax != null) {
                                // Leaf node shud be returned
                                nearNode = mNode;
                                break;
                        } else if (nLength1 > nLength) {
                                // Among non-leaf candidates, the one with the longest OID wins;
                                // ties keep the candidate found first.
                                nearNode = mNode;
                                nLength = nLength1;
                        }
                        mNode = null;
                }
            }
        } else {
            nearNode = jMibOps.getNearestNode(oid);
        }
        if ( perfLog ) {
            long t1 = System.currentTimeMillis();
            long t = t1-t0;
            performanceLogging("getNearestNode(SnmpOID)" , "MibOps" , t);
        }
        if ( debugLog ) {
            String nodeStr = null;
            if (nearNode != null) {
                nodeStr = nearNode.getLabel();
            }
            debugLogging("getNearestNode" , "MibOps" , nodeStr);
        }
        return nearNode;
    }


    private MibNode getNode(String name) throws IllegalArgumentException {
        boolean debugLog = isDebugLog(1);
        MibNode node = null;
        // A name that starts with a digit, or with a dot followed by a digit, is parsed as a
        // numeric OID; any other name is looked up as a label.
        if( isNumberedOIDString(name) ) {
            SnmpOID oid = new SnmpOID(name);
            node = this.getMibNode(oid);    //finding the MIB node
        } else {
            node = this.getMibNode(name); //finding the MIB node
        }
        if ( node == null ) {
            if ( debugLog ) {
                String debugStr = SnmpUtils.getString("Mib not loaded");
                debugLogging("createCompiledMibs" , "MibOps" , debugStr);
            }
            // OID resolution fails here (node not loaded)
            throw new IllegalArgumentException(SnmpUtils.getString("MIB not loaded or not a valid OID.  Cannot find MIB node. OID:")+" "+name); 
        }
        // Only leaves carry a syntax, so table, entry and group nodes are rejected with
        // IllegalArgumentException.
        if( node.getSyntax() == null ) {
            if ( debugLog ) {
                String debugStr = SnmpUtils.getString("The node is not a leaf node");
                debugLogging("createCompiledMibs" , "MibOps" , debugStr);
            }
            throw new IllegalArgumentException(SnmpUtils.getString("Not a leaf node. OID:")+" "+name);      //only leaf nodes are accepted
        }
        return node;
    }

    /**
     *  <P> 
     *  Returns the MibNode which corresponds to the given SnmpOID String.
     *  This is useful in trying to get the Label from the Oid which is in String
     *  Returns null if there is no Node corresponsing to the resultant Oid
     * 
     *  @param <CODE>numOid</CODE> OID String in the form of Numbers.
     */
    public MibNode getNodeFromNumberedOID(String numOid) {
        // Uses allNodeList, which only loadMibModule(String) and the applet loaders fill through
        // collectOids.
        MibNode nearNode = (MibNode)allNodeList.get(numOid);
        if ( nearNode == null ) {
            String rt = numOid;
            int lastIndex = -1;
            // Sub-ids are removed from the right until a prefix matches. For example,
            // .1.3.6.1.2.1.1.1.0 finds sysDescr at .1.3.6.1.2.1.1.1.
            while (true) {
                lastIndex = rt.lastIndexOf(".");
                if (lastIndex == -1) {
                    break;
                }
                rt = rt.substring(0,lastIndex);
                nearNode = (MibNode)allNodeList.get(rt);
                if ( nearNode != null) {
                    // A prefix that matches a non-leaf ends the search with null. For example,
                    // .1.3.6.1.2.1.1.99 stops at system and returns null.
                    if (nearNode.syntax == null) {
                        nearNode = null;
                    }
                    break;
                }
            }
        }
        return nearNode;
    }

    /**
     *  <P>
     *  Returns the vector of <code>MibNode</code>s which correspond to the specified Vector of column names.
     *
     *  @param <CODE>nodeNames</CODE>It should contains a Vector of 'Strings'.
     *  @return <CODE>Vector</CODE>containing the list of <CODE>MibNode</CODE>s.
     */
    public Vector getNodesFromNames(Vector nodeNames) {
        Vector nodeVect = new Vector();
        Enumeration en = nodeNames.elements();
        while (en.hasMoreElements()) {
            // The result keeps the order of the input, with null where a name is unknown, so
            // positions still match the index list.
            String nodeName = (String)en.nextElement();

            // if nodeName contains implied keyword. cut out implied from that string
            if (nodeName.startsWith("IMPLIED")) {
                nodeName = nodeName.substring(7);
            }
            nodeName = nodeName.trim();
            // "IMPLIED ifName" becomes "ifName" after the prefix is cut and the rest trimmed.
            nodeVect.addElement(getMibNode(nodeName));
        }
        return nodeVect;
    }

    /**
     *  <P>
     *  Returns the vector of <code>MibNode</code>s which correspond to the specified String of column names.
     *
     *  @param <CODE>nodeNames</CODE>It should contains the sequence of  'Strings' seperated by " ,\n\r\t".
     *  @return <CODE>Vector</CODE>containing the list of <CODE>MibNode</CODE>s.
     */
    public Vector getNodesFromString(String nodeNames) {
        Vector retVect = null;
        if (nodeNames != null) {
            Vector nameVect = new Vector();
            // Spaces, commas, tab and line breaks all separate names, so "ifIndex, IMPLIED" is
            // split into two tokens and "IMPLIED" is looked up as a name of its own.
            StringTokenizer strtk = new StringTokenizer(nodeNames," ,\n\r\t");
            while (strtk.hasMoreTokens()){
                nameVect.addElement(strtk.nextToken());
            }
            retVect = getNodesFromNames(nameVect);
        }
        return retVect;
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
        // Compares the OID's dotted form with each notification's numbered OID string and returns
        // the first exact match.
        if (this.jdbc) {
            value = this.jMibOps.getNotificationType(snmpOID);
        }
        else {
            final Enumeration<MibModule> elements = this.modules.elements();
            while (elements.hasMoreElements()) {
                final MibModule mibModule = elements.nextElement();
                if (mibModule == null) {
                    continue;
                }
                final Enumeration<NotificationType> definedNotificationTypes = mibModule.getDefinedNotificationTypes();
                while (definedNotificationTypes.hasMoreElements()) {
                    value = definedNotificationTypes.nextElement();
                    // value still holds the last notification tested, so the loop sets it to null
                    // after a full miss.
                    if (string.equals(value.getNumberedOIDString())) {
                        return value;
                    }
                }
            }
            value = null;
        }
        if (performanceLog) {
            performanceLogging("getNotificationType(SnmpOID oid)", "MibOps", System.currentTimeMillis() - n);
        }
        if (debugLog) {
            debugLogging("getNotificationType", "MibOps", new StringBuffer(SnmpUtils.getString("The notification type")).append(" : ").append(value).toString());
        }
        return value;
    }

    SnmpOID getNumericOID(final String str) {
        // A blank string gives null, and so does a string the SnmpOID constructor could not parse.
        if (str == null || str.trim().equals("")) {
            return null;
        }
        final SnmpOID snmpOID = new SnmpOID(str);
        // SnmpOID reports an unparseable string through a null value rather than an exception.
        if (snmpOID.toValue() == null) {
            return null;
        }
        return snmpOID;
    }

    public boolean getOverwriteCMI() {
        // Both this getter and isOverwriteCMI return overWrite.
        return this.overWrite;
    }

    public byte getParsingLevel() {
        return this.parsingLevel;
    }

    MibModule getRevisionModule(final MibModule mibModule) {
        // The first load of a listed revision file gets a numbered name, and all of its nodes are
        // moved to that module name. A later load of the same file removes the module from the
        // table. In both cases the names changed by changeModuleName are restored.
        if (this.checkMultipleRevision(mibModule.filename)) {
            this.modules.remove(mibModule.name);
            final String revisionModuleName = this.getRevisionModuleName(mibModule.name);
            if (revisionModuleName != null) {
                mibModule.name = revisionModuleName;
                this.modules.put(revisionModuleName, mibModule);
                // The node table is rewritten key by key so that each node's moduleName matches
                // the module's new name.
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
            // The module is removed by its current name, so a revision file loaded a second time
            // is dropped.
            this.modules.remove(mibModule.getName());
        }
        // Restores every module whose name changeModuleName suffixed before this load.
        this.revertBack();
        return mibModule;
    }

    String getRevisionModuleName(final String str) {
        String substring = null;
        // Finds the highest revision number already used for str and returns the next one. With
        // "IF-MIB-REVISION-1" loaded, "IF-MIB" gives "IF-MIB-REVISION-2". With none loaded it
        // gives "IF-MIB-REVISION-1".
        if (str != null && !str.equals("")) {
            final Enumeration<String> mibModuleNames = this.getMibModuleNames();
            String substring2 = "";
            int n = 0;
            String string;
            while (mibModuleNames.hasMoreElements()) {
                string = mibModuleNames.nextElement();
                // The text after the last '-' is the number candidate, and the text up to and
                // including that '-' must end in the revision marker.
                final int lastIndex = string.lastIndexOf("-");
                if (lastIndex != -1) {
                    substring2 = string.substring(lastIndex + 1, string.length());
                }
                string = string.substring(0, string.lastIndexOf("-") + 1);
                // Containment, not equality, is tested, so "IF-MIB" also counts the revisions of a
                // name such as "XIF-MIB".
                if (string.indexOf(str) != -1 && string.endsWith(this.revisionString)) {
                    try {
                        if (substring2.equals("")) {
                            continue;
                        }
                        // A non-numeric suffix is skipped by the empty catch.
                        final int int1 = Integer.parseInt(substring2);
                        if (int1 <= n) {
                            continue;
                        }
                        n = int1;
                    }
                    catch (NumberFormatException ex) {}
                }
            }
            // The highest number found is raised by one; 0 when none was found becomes 1.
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
        // Blank input gives null. Labels are resolved in memory through getSnmpOid, or by the
        // database helper in database mode.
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
        // Numeric sub-ids are taken from the right until a label appears, and that label is
        // replaced by its node's numbered OID. For example, "ifDescr.3" becomes
        // .1.3.6.1.2.1.2.2.1.2.3. A string that is all numbers, such as "1.3.6", is returned as it
        // was given.
        do {
            lastIndex = string.lastIndexOf(".");
            final String substring = string.substring(lastIndex + 1);
            try {
                // A sub-id above 4294967295 is logged and ends the walk without a node, so null is
                // returned.
                if (Long.parseLong(substring) > 4294967295L) {
                    this.printLogMessage(SnmpUtils.getString("The subID") + " " + substring + " " + SnmpUtils.getString("exceeds the maximum value 4294967295"), 2);
                    b = true;
                    break;
                }
                if (lastIndex != -1) {
                    string = string.substring(0, lastIndex);
                }
                // The numeric tail is built in order, so "ifDescr.3.7" collects ".3.7".
                s2 = "." + substring + s2;
            }
            catch (NumberFormatException ex) {
                // With a module given, only that module's names are tried; otherwise every loaded
                // module is tried.
                if (mibModule != null) {
                    mibNode = mibModule.getMibNode(string);
                }
                else {
                    mibNode = this.getMibNode(string);
                }
                b = true;
                // For ".1.3.6" the walk ends on the empty text before the leading dot; that case
                // keeps the input unchanged instead of looking up an empty label.
                if (substring.equals("") && lastIndex == -1) {
                    b = false;
                    break;
                }
                break;
            }
        } while (lastIndex != -1);
        // An unknown label leaves mibNode null, and with the flag set the result is null.
        if (mibNode != null) {
            numberedOIDString = mibNode.getNumberedOIDString();
            numberedOIDString = numberedOIDString + s2;
        }
        // The flag stays false only when every part was numeric.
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
        // Any index outside 0..2 gives null.
        if (n <= 2 && n >= 0) {
            return this.starters[n];
        }
        return null;
    }

    MibNode getStarterNode(final String s) {
        // Only the three root labels are recognised, and matching is case-sensitive.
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

    private String getString(final SnmpString snmpString, final boolean forceByteString) {
        // The byte form is used when toByteString is running, when hint display is on, or when the
        // caller forces it; otherwise only printable content is shown as text.
        if (this.toBytes || this.displayHintFlag) {
            return snmpString.toByteString();
        }
        boolean printable = true;
        final byte[] bytes = snmpString.toBytes();
        // forceByteString forces byte form regardless of content.
        if (forceByteString) {
            return snmpString.toByteString();
        }
        // Bytes 32 to 126 are printable. Tab, LF and CR count only while
        // ignoreSpecificControlCodes is true. For example, "A\n" prints as text by default and as
        // bytes once that flag is false.
        for (int i = 0; i < bytes.length; ++i) {
            if (!((bytes[i] >= 32 && bytes[i] < 127) || ((bytes[i] == 10 || bytes[i] == 9 || bytes[i] == 13) && this.ignoreSpecificControlCodes))) {
                printable = false;
                break;
            }
        }
        if (printable) {
            return snmpString.toString();
        }
        return snmpString.toByteString();
    }

    public LeafSyntax getSyntaxByName(final String name) {
        LeafSyntax leafSyntax = null;
        if (this.jdbc) {
            leafSyntax = this.jMibOps.getSyntaxByName(name);
        }
        else {
            // The generic syntaxes are searched first, so a module TC with the same name as a
            // built-in type is never returned here.
            leafSyntax = (LeafSyntax)this.genericTcList.get(name);
            if (leafSyntax == null) {
                // The loop stops at the first module whose TC table has the name; after each miss
                // the update part sets the value back to null.
                for (Enumeration<MibModule> elements = this.modules.elements(); elements.hasMoreElements() && (leafSyntax = (LeafSyntax)elements.nextElement().tcList.get(name)) == null; leafSyntax = null) {}
            }
        }
        return leafSyntax;
    }

    public Vector getTCList(final SnmpOID snmpOID) {
        boolean b = false;
        final Vector vector = new Vector();
        MibTC mibTC = null;
        // Builds the chain of syntaxes under a node: its own syntax first, then each underlying
        // syntax, for example a TC, then the base type it refines.
        final LeafSyntax leafSyntax = this.getLeafSyntax(snmpOID);
        if (leafSyntax != null) {
            vector.addElement(leafSyntax);
            LeafSyntax syntax = leafSyntax;
            final MibModule mibModule = this.getMibModule(this.getMibNode(snmpOID));
            // Each step replaces syntax with the next one down; the loop ends when a name resolves
            // to nothing.
            while (!b) {
                try {
                    // A name that resolves to a built-in LeafSyntax rather than a MibTC fails the
                    // cast; the catch below then looks in the node's own module.
                    mibTC = (MibTC)this.getSyntaxByName(syntax.getName());
                    if (mibTC != null) {
                        syntax = mibTC.getSyntax();
                        vector.add(syntax);
                        continue;
                    }
                }
                catch (ClassCastException ex) {
                    // Module TCs that are not found through the global lookup are tried here,
                    // using the module of the node in question.
                    mibTC = mibModule.getMibTC(syntax.getName());
                    if (mibTC == null) {
                        // DisplayString is special-cased so that its base syntax is still added
                        // when no TC entry for it is found.
                        if (syntax.getName().equals("DisplayString")) {
                            vector.add(syntax.getSyntax());
                        }
                        b = true;
                        break;
                    }
                    if (mibTC.getSyntax() == null) {
                        break;
                    }
                    syntax = mibTC.getSyntax();
                    vector.add(syntax);
                    continue;
                }
                b = true;
            }
        }
        return vector;
    }

    public boolean getThrowFileNotFound() {
        return this.throwFileNotFound;
    }

    private String getVarString(final SnmpVar snmpVar, final boolean forceByteString) {
        // The class must be exactly SnmpString; subclasses fall through to their own toString.
        if (snmpVar.getClass() == SnmpString.class) {
            return this.getString((SnmpString)snmpVar, forceByteString);
        }
        // A 64-bit counter is printed in base 10 so that values above the signed long range show
        // correctly.
        if (snmpVar.getClass() == SnmpCounter64.class) {
            return ((SnmpCounter64) snmpVar).toString(10);
        }
        return snmpVar.toString();
    }

    String getexistingfilename(final String str) {
        // extensionName[0] is "", so the name as given is tried before any extension is added.
        for (int i = 0; i < this.extensionName.length; ++i) {
            final String string = str + this.extensionName[i];
            if (new File(string).exists()) {
                return string;
            }
        }
        return null;
    }

    Object[] getmodulenamedefinition(final Object[] array) throws MibException, IOException, FileNotFoundException {
        final boolean debugLog = isDebugLog(1);
        final String s = "";
        final String s2 = (String)array[0];
        String s3 = s2;
        // The compiled route also runs when the input is a text file: a .cmi is looked for by file
        // name, then by module name, and loadFromCMI opens it.
        if (!this.justParse && !this.overWrite) {
            this.endsWithCMI = this.isEndsWithCMI(s2);
            if (!this.endsWithCMI) {
                s3 = s3 + ".cmi";
            }
            // For example, "mibs/IF.txt" is first tried as "mibs/IF.txt.cmi".
            this.cmiFile = new File(s3);
            if (!this.cmiFile.exists()) {
                if (s2.indexOf("/") != -1) {
                    this.mibFileDir = s2.substring(0, s2.lastIndexOf("/") + 1);
                }
                else {
                    this.mibFileDir = "./";
                }
                // mibFileDir is set before this lookup so that loadCMIFromFile can build paths in
                // the same directory.
                final String[] moduleNameDefinitions = this.getModuleNameDefinitions(s2);
                if (moduleNameDefinitions != null) {
                    // The loop stops at the first defined module without a .cmi in the working
                    // directory, leaving cmiFile pointing at it.
                    for (int i = 0; i < moduleNameDefinitions.length; ++i) {
                        this.cmiFile = new File(moduleNameDefinitions[i] + ".cmi");
                        if (!this.cmiFile.exists()) {
                            break;
                        }
                    }
                }
            }
            // loadDirect is false after the compiled route, so loadmibmodule reads the compiled
            // stream.
            final Object[] loadFromCMI = this.loadFromCMI(array);
            this.loadDirect = false;
            return loadFromCMI;
        }
        // With serialized loading on, a .ser next to the file takes priority unless overWriteSer
        // is set.
        if (this.loadFromSerializedMibs && !this.overWriteSer) {
            File file = null;
            String string = s2;
            String replace = s;
            // For example, "mibs/IF-MIB.txt" maps to "mibs/IF-MIB.ser"; everything after the first
            // '.' of the file name is dropped.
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
            // The stream goes into slot 1 for loadFromSerializedMibs; slot 0 keeps the requested
            // name.
            if (file.exists()) {
                array[1] = new FileInputStream(file.toString());
                this.loadDirect = false;
                return array;
            }
            // No .ser was found, so the text is parsed, and loadMibModule(String) can then write
            // one.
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
        // Local file, then URL, then classpath resource, then class loader resource; a failure of
        // each source leads to the next, and only the last one's exception reaches the caller.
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

    private String hexStringDisplay(final String separator, final byte[] octets) {
        String str2 = "";
        // Each byte becomes two hex digits; values below 0x10 give one digit and go through
        // padHexByte. separator is appended after all bytes.
        for (int i = 0; i < octets.length; ++i) {
            final String hexString = Integer.toHexString(octets[i] & 0xff);
            // An odd-length hex string, for example "a" from byte 10, is given a leading zero to
            // become "0a".
            if ((hexString.length() & 0x1) != 0x0) {
                str2 += this.padHexByte(hexString);
            }
            else {
                str2 += hexString;
            }
        }
        return str2 + separator;
    }

    public void initJdbcParams(final String driverName, final String url, final String userName, final String password) throws MibException {
        final boolean performanceLog = isPerformanceLog(1);
        final boolean debugLog = isDebugLog(1);
        long n = 0L;
        if (performanceLog) {
            n = System.currentTimeMillis();
        }
        if (debugLog) {
            this.debugLogging("initJdbcParams", "MibOps", new StringBuffer(SnmpUtils.getString("driverName")).append(" : ").append(driverName).append(" ").append(SnmpUtils.getString("URL")).append(" : ").append(url).append(" ").append(SnmpUtils.getString("userName")).append(" : ").append(userName).append(" ").append(SnmpUtils.getString("passWord ")).append(" : ").append("*****").toString());
        }
        // The helper opens the connection with these credentials; its statement is kept here too.
        this.jMibOps = new JdbcMibOperations(driverName, url, userName, password, this);
        this.stmt = this.jMibOps.stmt;
        // A revision list set before this call was held in this object; it is handed to the helper
        // here, because getMultipleRevision reads from the helper from now on.
        if (!this.multipleRevision.equals("")) {
            this.jMibOps.setMultipleRevision(this.multipleRevision);
        }
        if (performanceLog) {
            performanceLogging("initJdbcParams(String, String, String, String)", "MibOps", System.currentTimeMillis() - n);
        }
        if (debugLog) {
            this.debugLogging("initJdbcParams", "MibOps", SnmpUtils.getString("Connection has been estabilished."));
        }
    }

    void initialiseEquivname() {
        // Several codes share an entry, so later puts win: 66 ends as Gauge32 rather than
        // Integer32, and 64 as NetworkAddress rather than IpAddress.
        MibOperations.equivName.put(new Byte((byte)66), "Integer32");
        MibOperations.equivName.put(new Byte((byte)70), "Counter64");
        MibOperations.equivName.put(new Byte((byte)64), "IpAddress");
        MibOperations.equivName.put(new Byte((byte)68), "Opaque");
        MibOperations.equivName.put(new Byte((byte)3), "BITS");
        MibOperations.equivName.put(new Byte((byte)71), "Unsigned32");
        MibOperations.equivName.put(new Byte((byte)69), "NsapAddress");
        MibOperations.equivName.put(new Byte((byte)3), "BITS");
        // This replaces the Integer32 stored above for the same code.
        MibOperations.equivName.put(new Byte((byte)66), "Gauge32");
        MibOperations.equivName.put(new Byte((byte)65), "Counter32");
        MibOperations.equivName.put(new Byte((byte)2), "INTEGER");
        MibOperations.equivName.put(new Byte((byte)6), "OBJECT IDENTIFIER");
        // This replaces IpAddress for the same code, so getEquivname comparisons against
        // "NetworkAddress" are evaluated against this entry.
        MibOperations.equivName.put(new Byte((byte)64), "NetworkAddress");
        MibOperations.equivName.put(new Byte((byte)67), "TimeTicks");
        MibOperations.equivName.put(new Byte((byte)4), "OCTET STRING");
    }

    private void initialiseRoots() {
        MibNode starter;
        // Each root gets a single-element OID array holding its number and an OID string made from
        // its label, for example ".iso" for 1.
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

    void initialiseSyntaxes() {
        // Builds the built-in syntaxes: names 0 and 1 with the signed 32-bit range, names 2 to 7
        // with the unsigned 32-bit range, name 8 with 0..Long.MAX_VALUE, six names without a
        // range, plus OBJECT IDENTIFIER and NULL.
        final RangeList rangeList = new RangeList(1, false);
        rangeList.preDefinedRange = true;
        rangeList.addRange(2147483647L, -2147483648L);
        final RangeList rangeList2 = new RangeList(1, false);
        rangeList2.addRange(4294967295L, 0L);
        rangeList2.preDefinedRange = true;
        final RangeList rangeList3 = new RangeList(1, false);
        rangeList3.addRange(Long.MAX_VALUE, 0L);
        rangeList3.preDefinedRange = true;
        final int n = 0;
        int n2;
        // Type codes are the index ORed with 0x40, so indices 0 and 1 give 64 and 65.
        for (n2 = 0; n2 < 2; ++n2) {
            final LeafSyntax leafSyntax = new LeafSyntax(n2 | 0x40, MIBConstants.numericStr[n2], rangeList);
            this.genericTcList.put(leafSyntax.getName(), leafSyntax);
        }
        // The counter carries on from 2, so the codes run from 66 to 71.
        while (n2 < 8) {
            final LeafSyntax leafSyntax2 = new LeafSyntax(n2 | 0x40, MIBConstants.numericStr[n2], rangeList2);
            this.genericTcList.put(leafSyntax2.getName(), leafSyntax2);
            ++n2;
        }
        // This entry has code 72 and the widest range.
        final LeafSyntax leafSyntax3 = new LeafSyntax(72, MIBConstants.numericStr[8], rangeList3);
        this.genericTcList.put(leafSyntax3.getName(), leafSyntax3);
        // These entries get codes 0x60 to 0x65.
        for (int i = n; i < 6; ++i) {
            final LeafSyntax leafSyntax4 = new LeafSyntax(i | 0x60, MIBConstants.alphaStr[i], null);
            this.genericTcList.put(leafSyntax4.getName(), leafSyntax4);
        }
        // The built-in OBJECT IDENTIFIER uses code 1, while the semantic checks compare syntax
        // types with 6; which code a module node carries depends on how MibModule builds it.
        final LeafSyntax leafSyntax5 = new LeafSyntax(1, "OBJECT IDENTIFIER", null);
        this.genericTcList.put(leafSyntax5.getName(), leafSyntax5);
        final LeafSyntax leafSyntax6 = new LeafSyntax(101, "NULL", null);
        this.genericTcList.put(leafSyntax6.getName(), leafSyntax6);
    }

    private String integerDisplay(String str, String displayFormat) throws MibException {
        // For a "d-N" hint a decimal point is put N digits from the right. For example, "12345"
        // with "d-2" gives "123.45", and "5" gives "0.05". "o", "x" and "b" convert the number to
        // octal, hex or binary.
        if (displayFormat.startsWith("\"") && displayFormat.endsWith("\"")) {
            displayFormat = displayFormat.substring(1, displayFormat.length() - 1);
        }
        // The value must parse as an int; a value outside the int range throws
        // NumberFormatException, which the caller does not catch.
        final int int1 = Integer.parseInt(str);
        final int length = str.length();
        // The same validation as checkDisplayHint, which also gives the number of decimal places.
        final int decimalPlaces = this.checkDisplayFormatForInteger(displayFormat);
        if (displayFormat.startsWith("d")) {
            // inserts a decimal point before the last digits, padding with leading zeros
            int n = length + 1;
            final byte[] bytes = str.getBytes();
            // When there are no more digits than decimal places, the array is widened so that "0."
            // can precede the digits.
            if (decimalPlaces >= length) {
                n = decimalPlaces + 2;
            }
            final byte[] array = new byte[n];
            int k = n - 1;
            int n2 = length - 1;
            while (k >= 0) {
                // The dot is written at its position, and the current digit goes one place further
                // left.
                if (k == n - decimalPlaces - 1) {
                    array[k--] = 46;
                }
                if (n2 >= 0) {
                    array[k] = bytes[n2];
                }
                else if (k >= 0) {
                    // Positions left of the digits are filled with '0'.
                    array[k] = 48;
                }
                --k;
                --n2;
            }
            str = new String(array);
        }
        if (displayFormat.equals("o")) {
            // Negative numbers take the two's complement form from Integer, for example -1 gives
            // "37777777777".
            str = Integer.toOctalString(int1);
        }
        if (displayFormat.equals("x")) {
            str = Integer.toHexString(int1);
            // Odd-length hex, e.g. 0xabc as "abc", goes through padHexByte.
            if (str.length() % 2 != 0) {
                str = this.padHexByte(str);
            }
        }
        if (displayFormat.equals("b")) {
            str = Integer.toBinaryString(int1);
            // Binary strings whose length is not a multiple of 8, e.g. 5 as "101", go through
            // padBinByte.
            final int n3 = str.length() & 0x7;
            if (n3 != 0) {
                str = this.padBinByte(str);
            }
        }
        return str;
    }

    public boolean isDBConnected() {
        // With a SAS client, its answer is used; otherwise the helper's JDBC connection counts as
        // connected while it is open. Exceptions give false.
        boolean connected = false;
        if (this.jMibOps != null) {
            // With no helper at all, the result is false without asking anyone.
            final SASClient sasClient = SnmpAPI.getSASClient();
            if (sasClient != null) {
                try {
                    connected = sasClient.isDBConnected();
                }
                catch (SnmpException ex) {}
            }
            else {
                // An SQLException from the check is swallowed and reported as not connected.
                try {
                    final Connection connection = this.jMibOps.getConnection();
                    if (connection != null) {
                        connected = !connection.isClosed();
                    }
                }
                catch (SQLException ex2) {}
            }
        }
        return connected;
    }

    static boolean isDebugLog(final int level) {
        boolean b = false;
        // Refreshes the shared static logger on every call; true only for logging type 2 at the
        // given level or above.
        MibOperations.loggerImpl = getLoggerImpl();
        if (MibOperations.loggerImpl != null && MibOperations.loggerImpl.getLoggingType() == 2 && MibOperations.loggerImpl.getLogLevel() >= level) {
            b = true;
        }
        return b;
    }

    public boolean isDisplayHintEnabled() {
        return this.displayHintFlag;
    }

    boolean isEndsWithCMI(final String fileName) {
        // Only lower-case and all-upper-case extensions are recognised; ".Cmi" is not.
        return fileName.endsWith(".cmi") || fileName.endsWith(".CMI");
    }

    public boolean isLoadFromCompiledMibs() {
        // Reports the inverse of justParse, matching setLoadFromCompiledMibs.
        return !this.justParse;
    }

    public boolean isLoadFromDatabase() {
        return this.database;
    }

    public boolean isLoadFromSerializedMibs() {
        return this.loadFromSerializedMibs;
    }

    public boolean isMultipleRevision() {
        // Any non-empty revision list counts, even one made only of separators.
        return !this.getMultipleRevision().equals("");
    }

    private boolean isNumber(final String s) {
        // A single space counts as a number, so the "# # #" placeholders from resolveDefOID are
        // read as line and column. An empty string also gives true.
        boolean b = true;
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
    
    private boolean isNumberedOIDString(String s) {
        // For example, "1.3.6" and ".1.3.6" are numeric while "ifDescr" is not; an empty string
        // would fail in charAt.
        s = s.trim();
        return Character.isDigit(s.charAt(0)) ||
        (s.startsWith(".") && Character.isDigit(s.charAt(1)));
    }
    
    /**
     * Returns whether the cmi file is over written or not.
     */
    public boolean isOverwriteCMI(){
        return overWrite;
    }
    /**
     * Returns whether the persistent DB is over written or not.
     */
    public boolean isOverwriteDatabase(){
        return overWriteDataBase;
    }
    /**
     * Returns whether the serialized mibs are over written or not.
     */
    public boolean isOverwriteSerializedMibs(){
        return overWriteSer;
    }
    
    static boolean isPerformanceLog(int level) {
        boolean flag = false;
        // Performance output is enabled when the logger's logging type is 3 and its level is at
        // least the one given.
        loggerImpl = getLoggerImpl();
        if(loggerImpl != null){
            if(loggerImpl.getLoggingType() == 3) {
                if(loggerImpl.getLogLevel() >= level) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    public boolean isReadDesc() {
        return isDescRead;
    }
    
    /**
     * Returns whether mibs are serialized or not.
     */
    public boolean isSerializeMibs() {
        return serializeMibs;
    }
    
    /**
     * Returns whether imported index objects are shown.
     */
    public boolean isShowImportedIndex() {
        return showImportedIndex;
    }
    
    boolean isStarterNode(MibNode mn) {
        // Matching is by label only, so any node labelled iso, ccitt or joint-iso-ccitt counts as
        // a root.
        return (mn.getLabel().equals(starters[0].getLabel())) ||
        (mn.getLabel().equals(starters[1].getLabel())) ||
        (mn.getLabel().equals(starters[2].getLabel()));
    }
    
    boolean isVersionOk(DataInputStream in, DataInputStream out) throws IOException {
        // Reads two bytes from the data stream only; the second stream is not read.
        in.read(writerVer);
        if((writerVer[0] != readerVer[0]) || (writerVer[1] != readerVer[1])) {
            debugPrint(SnmpUtils.getString("Writer version :") + writerVer[0] + "." + writerVer[1]);
            debugPrint(SnmpUtils.getString("Reader version :") + readerVer[0] + "." + readerVer[1]);
            debugPrint(SnmpUtils.getString("Writer version doesn't match reader version \nContinuing anyway..."));
        }
        // A version mismatch is only reported through debugPrint; loading carries on.
        return true;
    }
    
    private Object[] loadCMIFromClassloader(Object values[]) throws FileNotFoundException,IOException{
        boolean debug = isDebugLog(1);
        URL url = null;
        InputStream cmiStream = null,desc = null;
        String cmi = (String)values[0];
        // Resources are looked up through the class loader, so the names are absolute within the
        // classpath. The system class loader takes over when this class has no loader of its own.
        if(!endsWithCMI){
            try{
                url = this.getClass().getClassLoader().getResource(cmi+".cmi");
            }catch(NullPointerException e){
                url = ClassLoader.getSystemResource(cmi+".cmi");
            }
        }else{
            try{
                url = this.getClass().getClassLoader().getResource(cmi);
            }catch(NullPointerException e){
                url = ClassLoader.getSystemResource(cmi);
            }
        }
        if(url != null){
            cmiStream = url.openStream();
        }else{
            debugPrint(SnmpUtils.getString("Couldn't open stream for")+" "+cmiFile,3);
            if(debug){
                String msg;
                msg = SnmpUtils.getString("Could not open stream for .cmi file");
                debugLogging("createCompiledMibs","MibOps",msg);
            }
            throw new FileNotFoundException(SnmpUtils.getString("Couldn't open stream for")+" "+cmiFile);
        }
        //sets the mibFileDir from the directory part of the cmi path
        mibFileDir = cmi.substring(0,cmi.lastIndexOf("/")+1);
        // With descriptions on, "x.cmi" maps to "x.cds" by swapping the last three characters, and
        // a name without an extension gets ".cds" appended.
        if(isReadDesc()){
            if(!endsWithCMI){
                cdsFileName =   cmi + ".cds";
                try{
                    url = this.getClass().getClassLoader().getResource(cdsFileName);
                }catch(NullPointerException e){
                    url = ClassLoader.getSystemResource(cdsFileName);
                }
            }else{
                // For a name ending in ".cmi" the last three characters are replaced, so
                // "mibs/IF.cmi" becomes "mibs/IF.cds".
                cdsFileName = cmi.substring(0,cmi.length()-3);
                cdsFileName = cdsFileName + "cds";
                try{
                    url = this.getClass().getClassLoader().getResource(cdsFileName);
                }catch(NullPointerException e){
                    url = ClassLoader.getSystemResource(cdsFileName);
                }
            }
            if(url != null){
                desc = url.openStream();
            }else{
                debugPrint(SnmpUtils.getString("Could not open description file")+" "+cdsFileName,1);
                if(debug){
                    String msg;
                    msg = SnmpUtils.getString("Invalid cds Filename");
                    debugLogging("findFile","MibOps",msg);
                }
                throw new FileNotFoundException("Could not open description file "+cdsFileName);
            }
        }
        // Slot 1 gets the compiled stream and slot 2 the description stream, which stays null when
        // descriptions are off.
        values[1] = cmiStream;
        values[2] = desc;
        return values;
    }
    
    private Object[] loadCMIFromClasspath(Object values[]) throws MibException,IOException,
    FileNotFoundException{
        String mibToLoad = (String) values[0];
        String mib = mibToLoad;
        URL url = null;
        // Class.getResource resolves names relative to this class's package unless they start with
        // '/'.
        if(!endsWithCMI){
            mib = mibToLoad+".cmi";
        }
        // The compiled resource is tried first, and then the source resource, which is only opened
        // to confirm that it exists.
        url = this.getClass().getResource(mib);
        // When no .cmi sits next to the source, the module name from the source locates mibFileDir
        // plus name plus ".cmi", and moduleFileNameMatch records that the file name and module
        // name differ.
        if(url == null){
            url = this.getClass().getResource(mibToLoad);
            if(url == null){
                throw new FileNotFoundException(mibToLoad);
            }
            url.openStream().close();
            // The stream opened here is closed at once; the name comes from a second read of the
            // same URL.
            moduleDefinition = mibFileDir+getModuleNameDefinition(url.toString());
            url = this.getClass().getResource(moduleDefinition+".cmi");
            if(url == null){
                throw new FileNotFoundException(moduleDefinition+".cmi");
            }
            // This flag makes loadCMIFromFile choose the description file by module name instead
            // of by file name.
            moduleFileNameMatch =  false;
        }
        InputStream inputstream = url.openStream();
        values[1]= inputstream;
        if(isReadDesc()){
            // The description URL is derived from the compiled URL by swapping its last three
            // characters for "cds".
            values = getDescriptionFile(url,values);
        }
        return values;
    }
    
    private Object[] loadCMIFromFile(Object values[]) throws MibException,FileNotFoundException,
    IOException {
        String mibToLoad = (String) values[0];
        String mib = mibToLoad;
        FileInputStream inputstream = null;
        FileInputStream cds = null;
        String msg;
        boolean debug = isDebugLog(1);
        // Looks for "name.cmi", then "module.cmi" in mibFileDir. When neither exists and the
        // source does, the source is parsed so that the compiled file can be opened.
        endsWithCMI = isEndsWithCMI(mibToLoad);
        if(!endsWithCMI){
            mib = mibToLoad + ".cmi";
        }
        cmiFile = new File(mib);
        // Without a .cmi named after the file, the module name inside the file names the compiled
        // file, for example mibs/if.txt becomes mibs/IF-MIB.cmi.
        if(!cmiFile.exists()) {
            String modName = getModuleNameDefinition(mibToLoad);
            if(modName == null) 
                throw new MibException(SnmpUtils.getString("Not a valid MIB file")+
                " : "+mibToLoad);
            // mibFileDir was set by loadFromCMI before this call, so moduleDefinition is a path.
            moduleDefinition = mibFileDir+modName;
            if (!mibToLoad.equals(moduleDefinition)) {
                moduleFileNameMatch =  false;
            }
            cmiFile = new File(moduleDefinition + ".cmi");
        }
        // An existing .cmi is used as it is unless overWrite is set.
        if(cmiFile.exists() && !overWrite) {
            inputstream = new FileInputStream(cmiFile.toString());
        } else if(!endsWithCMI && (new File(mibToLoad)).exists()) {
            String tmpModName = null;
            try {
                // The parse returns the module name; the code then opens mibFileDir plus that name
                // plus ".cmi", which throws FileNotFoundException if the parse left no such file.
                tmpModName = MIBParser.parseMibModule
                (mibToLoad, userLabel, checks, removedChecks, this);
                mibFileName = mibToLoad;//mibToLoad can have / in it
                moduleParsed = true;
                cdsFileName = mibFileDir+tmpModName+".cds";
            } catch(ParseException pe) {
                globalImports = null;
                if(debug){
                    msg = SnmpUtils.getString("Invalid fileName");
                    debugLogging("findFile","MibOps",msg);
                }
                throw new MibException(pe.getMessage());
            }
            // The compiled file opened here is the one named after the parsed module, not after
            // the source file.
            inputstream = new FileInputStream(mibFileDir+tmpModName+".cmi");
        } else {
            if(!cmiFile.exists()){
                if(debug){
                    msg = SnmpUtils.getString("The cmi file does not exists");
                    debugLogging("findFile","MibOps",msg);
                }
                throw new FileNotFoundException(mibToLoad);
            }
            inputstream = new FileInputStream(cmiFile.toString());
        }
        if(isReadDesc()){
            // moduleParsed means cdsFileName was already set from the parsed module's name.
            if(!moduleParsed){//cds file name is already set when the module was parsed
                if(moduleFileNameMatch){
                    if(endsWithCMI){
                        cdsFileName = mibToLoad.substring(0,mibToLoad.length()-4);
                        cdsFileName = cdsFileName + ".cds";
                    }else{
                        cdsFileName = mibToLoad+".cds";
                    }
                }else{
                    cdsFileName = moduleDefinition+".cds";
                }
            }
            // With descriptions on, a missing .cds throws FileNotFoundException, and loadFromCMI
            // then tries the class loader route.
            cds = new FileInputStream(cdsFileName);
        }
        values[1] = inputstream;
        values[2] = cds;
        return values;
    }
    
    private Object[] loadCMIFromURL(Object values[]) throws IOException,MibException,FileNotFoundException{
        String url_loc = (String)values[0];
        InputStream inputstream = null;
        URL url = null;
        String mib=url_loc;
        // The location is treated as a URL; endsWithCMI comes from the earlier
        // getmodulenamedefinition call.
        if(!endsWithCMI){
            mib="" + url_loc+".cmi";
        }
        url = new URL(mib);
        // If the .cmi URL cannot be opened, the source URL is read for its module name and
        // mibFileDir plus that name plus ".cmi" is opened instead.
        try{
            inputstream = url.openStream();
        }catch(IOException e){
            // The stream opened here only proves the source exists; it is not read.
            URL tmp = new URL(url_loc);
            tmp.openStream();
            moduleDefinition = mibFileDir+getModuleNameDefinition(tmp.toString());
            url = new URL(moduleDefinition+".cmi");
            inputstream = url.openStream();
        }
        values[1] = inputstream;
        if(isReadDesc()){
            values = getDescriptionFile(url,values);
        }
        return values;
    }
    
    private Object[] loadCMIMultipleModules(Object values[]) throws IOException,ParseException,FileNotFoundException {
        String locationOfMIB = (String)values[0];
        // Opens the location as a URL and parses it. The compiled output is then read from the
        // ./tmp/ directory.
        URL newUrl = new URL(locationOfMIB);
        FileInputStream f_input_s = null,descFileToLoad = null;
        InputStream ttemp = newUrl.openStream();
        ttemp = null;
        // The parser returns the module name used to find the files in ./tmp/.
        String tmpModName= MIBParser.parseMibModule(newUrl,userLabel,checks,removedChecks,this);
        String tempDirName="./tmp/";
        // A missing ./tmp/ output raises FileNotFoundException, and loadFromCMI then falls back to
        // loadCMIFromFile.
        f_input_s = new FileInputStream(tempDirName+tmpModName+".cmi");
        if(isReadDesc()){
            descFileToLoad = new FileInputStream(tempDirName+tmpModName+".cds");
        }
        String baseName = newUrl.toString();
        // mibFileDir becomes the URL's directory so that imports are fetched from the same place.
        mibFileDir = baseName.substring(0,baseName.lastIndexOf("/")+1);
        isLoadedFromApplURL = true;
        values[1] = f_input_s;
        values[2] = descFileToLoad;
        return values;
    }

    private MibModule loadFromApplet(Applet appl, String fileName, String moduleName)
            throws MibException, IOException, FileNotFoundException {
        InputStream inStream = null;
        URL url = null;
        URL cmiurl = null;
        URL cdsurl = null;
        MibModule comp = null;
        boolean isDebug = isDebugLog(1);
        String moduleDef;
        InputStream ip2 = null;

        // Four sources are tried in turn: the name as an absolute URL, the applet class's
        // resources, the document-base host, and a URL relative to the document base. Each one
        // handles serialized, text and compiled loading before the next is tried.
        try {
            // A serialized module is complete once read, so it is returned at the end without
            // import resolution.
            if (loadFromSerializedMibs) {
                url = new URL(fileName);
                inStream = url.openStream();
                comp = deserialize(inStream);
                inStream.close();
            }

            else if (justParse) {
                // Only the URL is built here, not opened, so the first extension that forms a
                // valid URL is chosen, usually the empty one.
                for (int numIter = 0; numIter < extensionName.length; numIter++) {
                    try {
                        url = new URL(fileName + extensionName[numIter]);
                    } catch (Exception e) {
                        try {
                            url = new URL(fileName.toLowerCase() + extensionName[numIter]);
                        } catch (Exception exp) {
                            url = null;
                            continue;
                        }
                    }
                    break;
                }
                if (url == null) {
                    if (isDebug) {
                        String msg = SnmpUtils.getString("Invalid URL");
                        debugLogging("loadMibModules1", "MibOps", msg);
                    }
                    throw new Exception();
                }
                // In database mode a module already stored is loaded from the database and
                // returned without parsing the file.
                if (jdbc) {
                    moduleDef = getModuleNameDefinition(url.toString());
                    if (!overWriteDataBase && jMibOps.isExist(moduleDef)) {
                        jMibOps.loadJdbcMibModules(moduleDef);
                        return jMibOps.getMibModule(moduleDef);
                    }
                }
                inStream = url.openStream();
            } else {
                // The compiled file is tried first. If it cannot be opened, the source supplies
                // the module name and the .cmi is looked for under that name in the same
                // directory.
                try {
                    if (!endsWithCMI) {
                        cmiurl = new URL(fileName + ".cmi");
                    } else {
                        cmiurl = new URL(fileName);
                    }
                    inStream = cmiurl.openStream();
                } catch (Exception exp) {
                    url = new URL(fileName);
                    inStream = url.openStream();
                    moduleDefinition = getModuleNameDefinition(url.toString());
                    cmiurl = new URL(
                            fileName.toString().substring(0, fileName.lastIndexOf("/") + 1) + moduleDefinition + ".cmi");
                    inStream = cmiurl.openStream();
                    moduleFileNameMatch = false;
                }

                // The description URL swaps the last three characters of the compiled URL for
                // "cds".
                if (isReadDesc()) {
                    String s1 = cmiurl.toString();
                    s1 = s1.substring(0, s1.length() - 3);
                    s1 = s1 + "cds";
                    cdsurl = new URL(s1);
                    ip2 = cdsurl.openStream();
                }
            }
        } catch (Exception e) {
            // loadedFromJar is set again only when a bare name loads from class resources.
            loadedFromJar = false;
            try {
                if (loadFromSerializedMibs) {
                    // Class.getResource returns null for a missing resource; the resulting
                    // exception sends the load to the next source.
                    url = appl.getClass().getResource(fileName);
                    inStream = url.openStream();
                    comp = deserialize(inStream);
                    inStream.close();
                }

                else if (justParse) {
                    for (int numIter = 0; numIter < extensionName.length; numIter++) {
                        try {
                            url = appl.getClass().getResource(fileName + extensionName[numIter]);
                            if (url == null) {
                                if (isDebug) {
                                    String msg = SnmpUtils.getString("Invalid URL");
                                    debugLogging("loadMibModules1", "MibOps", msg);
                                }
                                throw new Exception();
                            }
                        } catch (Exception exp) {
                            try {
                                // The lower-case retry applies only when the name as given has no
                                // resource.
                                url = appl.getClass().getResource(fileName.toLowerCase() + extensionName[numIter]);
                                if (url == null) {
                                    if (isDebug) {
                                        String msg = SnmpUtils.getString("Invalid URL");
                                        debugLogging("loadMibModules1", "MibOps", msg);
                                    }
                                    throw new Exception();
                                }
                            } catch (Exception expn) {
                                url = null;
                                continue;
                            }
                        }
                        break;
                    }
                    if (url == null) {
                        if (isDebug) {
                            String msg = SnmpUtils.getString("Invalid URL");
                            debugLogging("loadMibModules1", "MibOps", msg);
                        }
                        throw new Exception();
                    }
                    if (jdbc) {
                        moduleDef = getModuleNameDefinition(url.toString());
                        if (!overWriteDataBase && jMibOps.isExist(moduleDef)) {
                            loadFromJdbc(moduleDef, url.toString());
                            return jMibOps.getMibModule(moduleDef);
                        }
                    }
                    inStream = url.openStream();
                } else {
                    if (!endsWithCMI) {
                        cmiurl = appl.getClass().getResource(fileName + ".cmi");
                    } else {
                        cmiurl = appl.getClass().getResource(fileName);
                    }
                    // If there is no compiled resource, the source resource is read for its module
                    // name, and the .cmi is looked for next to it under that name.
                    if (cmiurl == null) {
                        url = appl.getClass().getResource(fileName);
                        url.openStream().close();
                        moduleDefinition = getModuleNameDefinition(url.toString());
                        cmiurl = appl.getClass().getResource(fileName.toString().substring(0,
                                fileName.toString().lastIndexOf("/") + 1) + moduleDefinition + ".cmi");
                        if (cmiurl != null) {
                            moduleFileNameMatch = false;
                        }
                    }
                    inStream = cmiurl.openStream();

                    if (isReadDesc()) {
                        String s1 = cmiurl.toString();
                        s1 = s1.substring(0, s1.length() - 3);
                        s1 = s1 + "cds";
                        cdsurl = new URL(s1);
                        ip2 = cdsurl.openStream();
                    }

                }

                // A bare name loaded from the class resources keeps an empty mibFileDir, so
                // imports are also looked up as bare resource names.
                if (fileName.indexOf("/") == -1) {
                    mibFileDir = "";
                    loadedFromJar = true;
                }
            } catch (Exception f) {

                loadedFromJar = false;

                // The third source builds URLs from the document base's protocol, host and port
                // with the name as the path.
                try {
                    String docBase = null;
                    docBase = fileName;
                    String protocol = appl.getDocumentBase().getProtocol();
                    // On HTTP a leading '/' is added so that the name is read from the server
                    // root, for example "mibs/IF" becomes "/mibs/IF".
                    if ((protocol != null) && (protocol.equalsIgnoreCase("http")) && !(fileName.startsWith("/"))) {
                        docBase = "/" + fileName;
                    }
                    // Serialized modules from this source are read in full and returned without
                    // import handling.
                    if (loadFromSerializedMibs) {
                        url = new URL(appl.getDocumentBase().getProtocol(), appl.getDocumentBase().getHost(),
                                appl.getDocumentBase().getPort(), docBase);
                        inStream = url.openStream();
                        comp = deserialize(inStream);
                        inStream.close();
                    } else if (justParse) {
                        for (int numIter = 0; numIter < extensionName.length; numIter++) {
                            try {
                                url = new URL(appl.getDocumentBase().getProtocol(), appl.getDocumentBase().getHost(),
                                        appl.getDocumentBase().getPort(),
                                        docBase + extensionName[numIter]);
                            } catch (Exception exp) {
                                try {
                                    url = new URL(appl.getDocumentBase().getProtocol(), appl.getDocumentBase().getHost(),
                                            appl.getDocumentBase().getPort(),
                                            docBase.toLowerCase() + extensionName[numIter]);
                                } catch (Exception expn) {
                                    url = null;
                                    continue;
                                }
                            }
                            break;
                        }
                        if (url == null) {
                            if (isDebug) {
                                String msg = SnmpUtils.getString("Invalid URL");
                                debugLogging("loadMibModules1", "MibOps", msg);
                            }
                            throw new Exception();
                        }
                        // An HTTP response other than 200 means the file is missing, and the last
                        // source is tried next.
                        if (url.getProtocol().equalsIgnoreCase("http")) {
                            HttpURLConnection huc = (HttpURLConnection) url.openConnection();
                            if (!validateUrl(huc)) {
                                if (isDebug) {
                                    String msg = SnmpUtils.getString("Could not find the file");
                                    debugLogging("loadMibModules1", "MibOps", msg);
                                }
                                throw new FileNotFoundException(url.toString());
                            }
                            inStream = huc.getInputStream();
                        } else {
                            inStream = url.openStream();
                        }
                    } else {
                        // A name that already ends in .cmi is used as given; otherwise ".cmi" is
                        // appended.
                        if (docBase.endsWith(".cmi") || docBase.endsWith(".CMI")) {
                            cmiurl = new URL(appl.getDocumentBase().getProtocol(), appl.getDocumentBase().getHost(),
                                    appl.getDocumentBase().getPort(), docBase);
                        } else {
                            cmiurl = new URL(appl.getDocumentBase().getProtocol(), appl.getDocumentBase().getHost(),
                                    appl.getDocumentBase().getPort(),
                                    docBase + ".cmi");
                        }
                        try {
                            inStream = cmiurl.openStream();
                        } catch (Exception exp) {
                            url = new URL(appl.getDocumentBase().getProtocol(), appl.getDocumentBase().getHost(),
                                    appl.getDocumentBase().getPort(), docBase);
                            url.openStream();
                            moduleDefinition = getModuleNameDefinition(url.toString());
                            cmiurl = new URL(appl.getDocumentBase().getProtocol(), appl.getDocumentBase().getHost(),
                                    appl.getDocumentBase().getPort(), docBase.substring(0,
                                            docBase.lastIndexOf("/") + 1)
                                            + moduleDefinition + ".cmi");
                            inStream = cmiurl.openStream();
                            moduleFileNameMatch = false;
                        }
                        if (isReadDesc()) {
                            String s1 = cmiurl.toString();
                            s1 = s1.substring(0, s1.length() - 3);
                            s1 = s1 + "cds";
                            cdsurl = new URL(s1);
                            ip2 = cdsurl.openStream();
                        }
                    }
                } catch (Exception g) {
                    // The last source resolves the name against the document base URL, so relative
                    // names follow the applet page's directory.
                    try {
                        if (loadFromSerializedMibs) {
                            url = new URL(appl.getDocumentBase(), fileName);
                            inStream = url.openStream();
                            comp = deserialize(inStream);
                            inStream.close();
                        } else if (justParse) {
                            // Only URL construction can fail here, so the first extension that
                            // forms a URL is used.
                            URL[] filesToCheck = new URL[extensionName.length];
                            url = null;
                            for (int i = 0; i < extensionName.length; i++) {
                                try {
                                    filesToCheck[i] = new URL(appl.getDocumentBase(), fileName + extensionName[i]);
                                } catch (Exception exp) {
                                    try {
                                        filesToCheck[i] = new URL(appl.getDocumentBase(),
                                                fileName.toLowerCase() + extensionName[i]);
                                    } catch (Exception expn) {
                                        continue;
                                    }
                                }
                                url = filesToCheck[i];
                                break;
                            }
                            if (url == null) {
                                if (isDebug) {
                                    String msg = SnmpUtils.getString("Invalid URL");
                                    debugLogging("loadMibModules1", "MibOps", msg);
                                }
                                throw new FileNotFoundException(fileName);
                            }
                            if (url.getProtocol().equalsIgnoreCase("http")) {
                                HttpURLConnection huc = (HttpURLConnection) url.openConnection();
                                if (!validateUrl(huc)) {
                                    if (isDebug) {
                                        String msg = SnmpUtils.getString("Invalid URL");
                                        debugLogging("loadMibModules1", "MibOps", msg);
                                    }
                                    throw new FileNotFoundException(url.toString());
                                }
                                inStream = huc.getInputStream();
                            } else {
                                // For non-HTTP document bases in database mode, a module already
                                // stored is loaded from the database.
                                if (jdbc) {
                                    moduleDef = getModuleNameDefinition(url.toString());
                                    if (!overWriteDataBase && jMibOps.isExist(moduleDef)) {
                                        loadFromJdbc(moduleDef, url.toString());
                                        return jMibOps.getMibModule(moduleDef);
                                    }
                                }
                                inStream = url.openStream();
                            }
                        } else {
                            try {
                                if (!endsWithCMI) {
                                    cmiurl = new URL(appl.getDocumentBase(), fileName + ".cmi");
                                } else {
                                    cmiurl = new URL(appl.getDocumentBase(), fileName);
                                }
                                inStream = cmiurl.openStream();
                            } catch (Exception exp) {
                                url = new URL(appl.getDocumentBase(), fileName);
                                url.openStream();
                                moduleDefinition = getModuleNameDefinition(url.toString());
                                cmiurl = new URL(appl.getDocumentBase(),
                                        fileName.toString().substring(0, fileName.toString().lastIndexOf("/") + 1)
                                                + moduleDefinition + ".cmi");
                                inStream = cmiurl.openStream();
                                moduleFileNameMatch = false;
                            }
                            if (isReadDesc()) {
                                String s1 = cmiurl.toString();
                                s1 = s1.substring(0, s1.length() - 3);
                                s1 = s1 + "cds";
                                cdsurl = new URL(s1);
                                ip2 = cdsurl.openStream();
                            }
                        }
                    } catch (Exception h) {
                        throw h;
                    }
                }

            }
        }

        // A deserialized module is complete, as in loadmibmodule.
        if (loadFromSerializedMibs) {
            return comp;
        }
        // mibFileDir becomes the directory of whichever URL was opened, so imports are fetched
        // next to the loaded file.
        if (!loadedFromJar) {
            if (justParse) {
                String s1 = url.toString();
                int lst = s1.lastIndexOf("/");
                s1 = s1.substring(0, lst + 1);
                mibFileDir = s1;
            } else {
                String s1 = cmiurl.toString();
                int lst = s1.lastIndexOf("/");
                s1 = s1.substring(0, lst + 1);
                mibFileDir = s1;
            }
        }
        // A MIBS_DIR applet parameter overrides that directory with codebase plus the parameter,
        // ending in '/'.
        String mibDirStr = String.valueOf(appl.getCodeBase());
        String mibsDirParam = appl.getParameter("MIBS_DIR");

        if (mibsDirParam != null) {
            mibFileDir = mibDirStr + mibsDirParam;
            if (!mibFileDir.endsWith("/")) {
                mibFileDir += "/";
            }
        }

        // Text is parsed straight from the stream; compiled loading instead needs the description
        // stream as well.
        if (justParse) {
            if (inStream == null) {
                if (isDebug) {
                    String msg = SnmpUtils.getString("Could not get stream");
                    debugLogging("loadMibModules1", "MibOps", msg);
                }
                throw new FileNotFoundException(fileName);
            }
            comp = new MibModule(inStream, this, null);
            comp.filename = fileName;
        } else {
            if (inStream == null) {
                if (isDebug) {
                    String msg = SnmpUtils.getString("Could not get stream");
                    debugLogging("loadMibModules1", "MibOps", msg);
                }
                throw new FileNotFoundException(cmiurl.toString());
            }
            // With descriptions on, a compiled module without its .cds stream fails here with the
            // .cds URL in the message.
            if (isReadDesc() && (ip2 == null)) {
                if (isDebug) {
                    String msg = SnmpUtils.getString("Could not get stream");
                    debugLogging("loadMibModules1", "MibOps", msg);
                }
                throw new FileNotFoundException(cdsurl.toString());
            }
            comp = loadModule(inStream, ip2, moduleName);
            comp.filename = fileName;
            if (isReadDesc()) {
                ip2.close();
                ip2 = null;
            }
        }

        inStream.close();
        inStream = null;
        // Every module named in the imports table that is not yet loaded is fetched from
        // mibFileDir with the import suffix, which recurses through loadMibModule(Applet, String).
        Enumeration e = globalImports.keys();
        String currentModule = null;
        while (e.hasMoreElements()) {
            try {
                currentModule = (String) e.nextElement();
                // A module that is only held by its importers, and not in the modules table, is
                // not fetched again.
                if ((modules.get(currentModule) == null)
                        && (getModuleFromGlobalImports(currentModule) == null)) {
                    // A directory with a space is wrapped in quotes so that the suffix handling
                    // keeps the name in one piece.
                    if (mibFileDir.indexOf(" ") != -1) {
                        loadMibModule(appl, "\"" + mibFileDir + currentModule + "\"" + "&#$*@");
                    } else {
                        loadMibModule(appl, mibFileDir + currentModule + "&#$*@");
                    }
                }
            } catch (FileNotFoundException e21) {
                // Any import failure clears the imports table, and the message is given the
                // "IMPORTS failed:" prefix once.
                globalImports = null;
                String errStr = e21.getMessage();
                if (errStr.indexOf("IMPORTS failed:") == -1) {
                    errStr = SnmpUtils.getString("IMPORTS failed:") + " " + errStr;
                }
                if (isDebug) {
                    String msg = SnmpUtils.getString("Could not find the file");
                    debugLogging("createCompiledMibs", "MibOps", msg);
                }
                throw new FileNotFoundException(errStr);
            } catch (MibException e22) {
                globalImports = null;
                String errStr = e22.getMessage();
                if (errStr.indexOf("IMPORTS failed:") == -1) {
                    errStr = SnmpUtils.getString("IMPORTS failed:") + " " + errStr;
                }
                if (isDebug) {
                    String msg = SnmpUtils.getString("Could not find the file");
                    debugLogging("createCompiledMibs", "MibOps", msg);
                }
                throw new MibException(errStr);
            }
        }

        // In database mode, every module defined at the chosen URL that exists in the database is
        // reloaded from it, and the first module is returned.
        if (jdbc) {
            if (url == null) {
                url = cmiurl;
            }
            // url is null when only a compiled URL was opened, so cmiurl is used instead.
            String s[] = getModuleNameDefinitions(url.toString());
            for (int x = 0; x < s.length; x++) {
                if (jMibOps.isExist(s[x]))
                    loadFromJdbc(s[x], url.toString());
            }
            return jMibOps.getMibModule(s[0]);
        } else {
            // Each imported module, or its copy held by an importer, is resolved against the
            // modules loaded so far.
            e = globalImports.keys();
            while (e.hasMoreElements()) {
                currentModule = (String) e.nextElement();
                MibModule rc = (MibModule) modules.get(currentModule);
                if (rc != null) {
                    resolver.performResolution(rc);
                } else {
                    rc = getModuleFromGlobalImports(currentModule);
                    resolver.performResolution(rc);
                }
            }

            // The general resolution pass runs only for a top-level load with outstanding imports.
            if (moduleName == null && (!globalImports.isEmpty())) {
                resolver.performResolution();
            }

            // Augment linking failures, for example a missing augmented row, are ignored here.
            try {
                getAugInfo();
            } catch (Exception oidex) {
            }

            // The new module's nodes are added to allNodeList for getNodeFromNumberedOID.
            collectOids(comp);

            return comp;
        }
    }

    private Object[] loadFromCMI(Object[] inputs) throws MibException, IOException, FileNotFoundException {
        boolean isDebug = isDebugLog(1);
        String filename = (String) inputs[0];
        // Compiled sources are tried in this order: classpath, URL, URL parsed through ./tmp/,
        // local file, and class loader. Each failure leads to the next source.
        try {
            inputs = loadCMIFromClasspath(inputs);
        } catch (Exception ex2) {
            try {
                inputs = loadCMIFromURL(inputs);
            } catch (Exception exp) {
                try {
                    inputs = loadCMIMultipleModules(inputs);
                } catch (Exception k) {
                    isLoadedFromApplURL = false;
                    // mibFileDir is set from the name before the file attempt, because
                    // loadCMIFromFile builds the compiled and description paths from it.
                    if (filename.indexOf("/") != -1) {
                        mibFileDir = filename.substring(0, filename.lastIndexOf("/") + 1);
                    } else {
                        mibFileDir = "./";
                    }
                    try {
                        inputs = loadCMIFromFile(inputs);
                    } catch (Exception ex) {
                        // A MibException from the file route, such as an invalid MIB, stops the
                        // search; other failures lead to the class loader.
                        if (ex instanceof MibException) {
                            if (isDebug) {
                                String msg = SnmpUtils.getString("Invalid cds Filename");
                                debugLogging("findFile", "MibOps", msg);
                            }
                            throw new MibException(ex.getMessage());
                        } else {
                            inputs = loadCMIFromClassloader(inputs);
                        }
                    }
                }
            }
        }

        return inputs;
    }

    Object[] loadFromClasspath(Object[] inputs)
            throws MibException, IOException, FileNotFoundException, Exception {
        isDebugLog(1);
        URL url = null;
        InputStream inStream = null;
        String filename = (String) inputs[0];
        try {
            // Class.getResource resolves a relative name against this class's package directory.
            url = this.getClass().getResource(filename);
        } catch (Exception e25) {
        }

        if (url == null) {
            throw new Exception();
        }
        inStream = url.openStream();
        // The name in slot 0 is replaced by the resource URL, so the module's file name records
        // where it came from.
        inputs[0] = url.toString();
        inputs[1] = inStream;
        return inputs;
    }

    Object[] loadFromFile(Object[] inputs) throws FileNotFoundException, IOException, MibException {
        String filename = (String) inputs[0];
        isLoadedFromApplURL = false;
        // The file stream goes to slot 1, and the caller parses it and closes it.
        FileInputStream fis = new FileInputStream(filename);
        inputs[1] = fis;
        return inputs;
    }

    Object[] loadFromJar(Object[] inputs) throws MibException, FileNotFoundException, IOException {
        boolean isDebug = isDebugLog(1);
        URL url = null;
        InputStream inStream = null;
        String filename = (String) inputs[0];
        try {
            // The system class loader is used when this class has no class loader.
            url = this.getClass().getClassLoader().getResource(filename);
        }

        catch (NullPointerException nPEx) {
            url = ClassLoader.getSystemResource(filename);
        }

        // A missing resource ends the text source chain with a MibException that has no message.
        if (url == null) {
            if (isDebug) {
                StringBuffer buf = new StringBuffer(SnmpUtils.getString("Invalid URL"));
                buf.append(" : ").append(filename);
                debugLogging("findFile", "MibOps", buf.toString());
            }
            throw new MibException();
        }

        if (url == null) {
            globalImports = new Hashtable();
            if (isDebug) {
                String msg = SnmpUtils.getString("Invalid URL");
                debugLogging("findFile", "MibOps", msg);
            }
            throw new FileNotFoundException(
                    SnmpUtils.getString("Could not open file") + " " + filename);
        }
        inStream = url.openStream();
        // Slot 0 becomes the resource URL, like loadFromClasspath.
        inputs[0] = url.toString();
        inputs[1] = inStream;
        return inputs;

    }

    private void loadFromJdbc(String moduleName, String url)
            throws FileNotFoundException, IOException, MibException {
        // The URL is registered with the helper before the module is loaded from the database.
        jMibOps.put(moduleName, url);
        jMibOps.loadJdbcMibModules(moduleName);
        // The parser's state is reset after each database load.
        MIBParser.reInitialize();
    }

    MibModule loadFromSerializedMibs(Object[] inputs) throws MibException, IOException, FileNotFoundException {
        // The stream in slot 1 is the .ser file that getmodulenamedefinition opened; it is closed
        // after reading.
        InputStream inStream = (InputStream) inputs[1];
        MibModule comp = deserialize(inStream);
        inStream.close();
        return comp;
    }

    Object[] loadFromURL(Object[] inputs) throws MibException, IOException, FileNotFoundException {
        isDebugLog(1);
        InputStream inStream = null;
        String filename = (String) inputs[0];
        URL url = new URL(filename);
        // HTTP URLs must answer 200; other schemes are opened directly.
        if (url.getProtocol().equalsIgnoreCase("http")) {
            HttpURLConnection huc = (HttpURLConnection) url.openConnection();
            if (!validateUrl(huc)) {
                throw new FileNotFoundException(url.toString());
            }
            inStream = huc.getInputStream();
        } else {
            inStream = url.openStream();
        }
        // The name in slot 0 is normalised to the URL's own string form.
        inputs[0] = url.toString();
        inputs[1] = inStream;
        return inputs;
    }

    // loads the imported modules that are not loaded yet through the applet
    private void loadImports(Applet applet) throws MibException, IOException,FileNotFoundException
    {
        boolean logIt = isDebugLog(1);
        // Each imported module not yet loaded is fetched relative to the document base as
        // mibFileDir plus the name, with the import suffix. If that fails, the directories given
        // by applet parameters are searched for a file that defines the module.
        Enumeration list = globalImports.keys ();
        while ( list.hasMoreElements () )
        {  
            /*
             * If any cannot be found it should throw a 
             * filenotfoundexception to the upper layer
             */
            String key = "";
            try {
                key = (String) list.nextElement ();	
                // Modules already loaded, or held only by their importers, are skipped.
                if  (  ( modules.get ( key ) ) == null)
                {
                    if  (getModuleFromGlobalImports ( key ) ==  null ) 
                    {
                        // The suffix is part of the URL string; loadMibModule(Applet, URL) strips
                        // it and treats the URL as an import.
                        URL url = new URL(applet.getDocumentBase(),mibFileDir + key + "&#$*@");

                        // A directory containing a space is passed with the space encoded as %20.
                        if(mibFileDir.indexOf(" ")!=-1)
                            loadMibModule(applet, new URL(url.toString().replace(" ", "%20")));
                        else
                            loadMibModule(applet, url);
                    }
                }
            } catch (FileNotFoundException fe)
            {
                // ADD_DIR_FROM_CODEBASE lists directories under the code base, separated by
                // spaces, to search when the default location fails.
                String addFulcodeBase = applet.getParameter("ADD_DIR_FROM_CODEBASE");
                
                StringTokenizer st1 = null;
                if(addFulcodeBase != null)
                    st1  = new StringTokenizer(addFulcodeBase," ");
                
                // When ADD_DIR_FROM_HOME is given, its entries are listed in place of the code
                // base directories, one for each directory taken.
                String addFromhome = applet.getParameter("ADD_DIR_FROM_HOME");
                StringTokenizer st2 = null;
                
                if(addFromhome != null)
                    st2  = new StringTokenizer(addFromhome," ");
                
                String str = "";
                String dirName ="";
                boolean valid = false;
                
                if(st1 != null){
                    while(st1.hasMoreTokens())
                    {
                        try{
                            String Name;
                            // A return from this loop ends the whole method, so imports still
                            // unvisited in this enumeration are not handled in this call.
                            if(valid)
                                return;
                            
                            // key is always set before the failing load, so this branch does not
                            // run in practice.
                            if(key == null)
                            {
                                dirName = (String)st1.nextElement();
                                continue;
                            }
                            // search the directories only if the module is not loaded yet
                            if  (  ( modules.get ( key ) ) == null)
                            {
                                dirName = (String)st1.nextElement();
                                
                                ListFilesFromAppletDir applet1 = new ListFilesFromAppletDir();
                                
                                String listFiles = null;
                                if(st2 != null)
                                {
                                    String homePath = (String)st2.nextElement(); 
                                    // ListFilesFromAppletDir returns the file names separated by
                                    // line breaks, or null when the directory cannot be listed.
                                    listFiles = applet1.getList(applet,homePath);
                                }
                                else
                                {
                                    listFiles = applet1.getList(applet,dirName);
                                }
                                // An unlisted directory moves the search on to the next directory.
                                if(listFiles == null)
                                    continue;
                                
                                StringTokenizer st = new StringTokenizer(listFiles,"\n");
                                
                                while(st.hasMoreTokens())
                                {
                                    str = st.nextToken();
                                    Name = null;
                                    // Module names are read from files under the code base, and
                                    // the matching file is loaded from there.
                                    Name = getModuleNameDefinition(String.valueOf(applet.getCodeBase ()) + dirName+str ) ;
                                    // Each listed file is read for its module name, and the one
                                    // that defines the missing import is loaded with the import
                                    // suffix.
                                    if(key.equals(Name))
                                    {
                                        URL url = new URL( String.valueOf(applet.getCodeBase()) + dirName + str + "&#$*@");
                                        if(dirName.indexOf(" ")!=-1)
                                        {
                                            loadMibModule(applet,new URL(url.toString().replace(" ", "%20")));
                                        }else{
                                            loadMibModule(applet,url);
                                        }
                                        valid = true;
                                        // The first file found ends the search and the method.
                                        return;
                                    }
                                }
                                continue;
                                
                            }// end of if
                        }
                        catch(Exception e)
                            
                        {
                            e . printStackTrace ();
                            valid = false;
                            continue;
                        }
                        // Reached when the module was loaded meanwhile, for example by an earlier
                        // file's own imports.
                        valid = true;
                        return;
                    }// end of while   
                }//  end  of if 
                // No directory held the module, so the original failure is reported with the
                // imports prefix and the imports table is cleared.
                globalImports = null;
                String errStr = fe.getMessage();
                if(errStr.indexOf("IMPORTS failed:") ==  -1)
                    errStr = SnmpUtils.getString("IMPORTS failed:") + " " + errStr;
                if(logIt)
                {
                    String message =  null;
                    message = " File Not Found ";
                    debugLogging ("findFile", "MibOps", message);
                }
                
                throw new FileNotFoundException(errStr);
            }catch (MibException e)
            {
                // A MibException from the imported module is passed on with the imports prefix,
                // and the table is cleared.
                globalImports = null;
                String errStr = e.getMessage();
                if(errStr.indexOf("IMPORTS failed:") ==  -1)
                    errStr = SnmpUtils.getString("IMPORTS failed:") + " " + errStr;
                if(logIt)
                {
                    String message =  null;
                    message = " Imports failed ";

                    debugLogging ("findFile", "MibOps", message);
                }
                throw new MibException(errStr);
            }
        }// end of while
    }// end of loadImports

    // loads the imported modules that are not loaded yet from the directory of src
    void loadImports(String src) throws MibException, FileNotFoundException, IOException
    {
        boolean logIt = isDebugLog(1);
        // Imports are searched in the directory of src, which must include its trailing '/' to
        // keep a directory part; a bare name gives an empty directory.
        mibFileDir = src.substring ( 0, src.lastIndexOf("/") + 1 );

        // A null table, for example after a failed import elsewhere, means nothing to load.
        if  ( globalImports != null)
        {
            Enumeration list = globalImports.keys ();
            while ( list.hasMoreElements () )
            {
                String key = "";
                try{
                    key = (String) list.nextElement ();	
                    // Each missing import is loaded with loadModules using the import suffix. That
                    // call registers its own imports and recurses through loadmibmodule.
                    if  ((  ( modules.get ( key ) ) == null ) &&  (  ( getModuleFromGlobalImports ( key ) ) ==  null ) )
                    {
                        if(mibFileDir.indexOf(" ")!=-1)
                            loadModules ( "\""+mibFileDir + key +"\""+ "&#$*@" );                                       
                        else
                            loadModules ( mibFileDir + key + "&#$*@" );
                    } 
                }
                catch(FileNotFoundException e)
                {   
                    // Any failure clears the imports table and adds the "IMPORTS failed:" prefix
                    // if the message lacks it.
                    globalImports = null;
                    String errStr = e.getMessage();
                    if(errStr.indexOf("IMPORTS failed:") ==  -1)
                        errStr = SnmpUtils.getString("IMPORTS failed:") + " " + errStr;
                    if(logIt)
                    {
                        String message = SnmpUtils.getString ( "Could not load the .cds file");
                        debugLogging ("createCompiledMibs", "MibOps", message);
                    }
                    throw new FileNotFoundException(errStr);
                }
                catch(MibException e)
                {
                    globalImports =  null;
                    String errStr = e.getMessage();
                    if(errStr.indexOf("IMPORTS failed:") ==  -1)
                        errStr = SnmpUtils.getString("IMPORTS failed:") + " " + errStr;
                    if(logIt)
                    {
                        String message = SnmpUtils.getString ( "Could not load the .cds file");
                        debugLogging ("createCompiledMibs", "MibOps", message);
                    }
                    throw new MibException(errStr);
                }
            }
        }
    }

    private MibModule loadMibFromJDBC(String path,String fileName) throws MibException, IOException,FileNotFoundException
    { 
        MibModule mibMod = null;
        // The second argument is the module name, and it is passed to loadFromJdbc first, with the
        // path as the URL.
        loadFromJdbc(fileName,path); 
        mibMod = jMibOps.getMibModule(fileName);
        return mibMod; 
    }



    /**
     *	<code>loadMibModule</code> loads individual mibs into the MIB
    MibTree through the applet, searching the search path and the
    directories given by the applet parameters
     *	@param filename 		Root mib name of which has to be loaded
     *	@exception MibException	Exception for checking valid mibs
     *	@exception FileNotFoundException	Exception for checking presence of mib file
     *	@exception IOException	Exception for checking read error of mib files  
     */
    synchronized void loadMibModule (Applet applet, String filename ) throws MibException, IOException, FileNotFoundException 
    {
        // Loads a module through the applet: marker suffixes pick the checks and imports
        // behaviour, each search directory sets mibFileDir, and loadFromApplet opens the file. If
        // that fails, ADD_DIR_FROM_CODEBASE directories are searched for the module.
        if ( filename == null )
        {
            return;
        }
        // The helper's table cache is cleared before each load in database mode.
        if( jdbc )
            jMibOps.tableHash.clear();
        String moduleName = null;
        moduleDefinition  = null;
        moduleFileNameMatch = true;

        // Top-level files use the main parsing level; the import suffix below switches to the
        // imports level.
        checks = getChecks (parsingLevel);
        if ( filename.endsWith("@*$#&" ) )             // strip the marker
        {
            filename = filename.substring ( 0, filename.length() - 5);
        }
        else 
        {  
            if ( filename.endsWith("&#$*@" ) )          // strip the imports marker
            {
                // An import gets the imports check set, and its module name comes from the path.
                checks = getChecks (importsParsingLevel);
                filename = filename.substring ( 0, filename.length() - 5);
                // For example, "mibs/IF-MIB" with the import suffix gives moduleName IF-MIB; a
                // top-level load leaves it null.
                moduleName = getModuleNameFromPath (filename);
            }else
                globalImports = new Hashtable(1);
        }
        filename = filename.replace ('\\', '/');
        if (filename.startsWith("\"") && filename.endsWith("\"")) {
            filename = filename.substring(1, filename.length() - 1);
        }
        // Records the name without suffix or quotes for later reference.
        this.mibFileName = filename;

        this.endsWithCMI = filename.endsWith(".cmi") || filename.endsWith(".CMI");
        this.loadedFromJar = false;
        setExtensionName();

        // Modules with multiple revisions are renamed first so that this load cannot clash with
        // them.
        if (isMultipleRevision ()) 
        {
            changeModuleName ();
        }

        //If searchPath is not given then only the current dir is searched.
        if (searchPath == null) 
        {
            searchPathDir = new Vector ();
            searchPathDir.addElement ("");
        }

        // Without a search path the single entry is "", so mibFileDir comes from the file name
        // alone.
        int sz = searchPathDir.size();

        for (int i=0; i< sz; i++)
        {
            try 
            {
                String p = (String) searchPathDir.elementAt(i);
                p+=filename;
                // Only mibFileDir uses the search directory; loadFromApplet receives filename
                // itself.
                mibFileDir = p.substring ( 0, p.lastIndexOf("/") + 1 );

                // A null result means this directory yielded nothing, and the next one is tried.
                MibModule m = loadFromApplet(applet,filename,moduleName);           

                // Any non-null module ends the search.
                if( m  == null )
                    continue;  // try the next search path
                
                return;

           } catch ( Exception ee)
            { 
                // The code-base directories are searched only after the load from this search
                // directory has failed.
                String addFulcodeBase = applet.getParameter("ADD_DIR_FROM_CODEBASE");

                StringTokenizer st1 = null;
                if(addFulcodeBase != null)
                    st1  = new StringTokenizer(addFulcodeBase," ");
                
                String addFromhome = applet.getParameter("ADD_DIR_FROM_HOME");
                StringTokenizer st2 = null;
                
                if(addFromhome != null)
                    st2  = new StringTokenizer(addFromhome," ");
                String str = "";
                String dirName ="";
                boolean valid = false;
                
                if(st1 != null){
                    while(st1.hasMoreTokens())
                    {
                        try{
                            String Name;
                            if(valid)
                                return;
                            
                            // Without a module name, as for a top-level file, the directories are
                            // only used up and nothing is searched.
                            if(moduleName == null)
                            {
                                try{
                                    dirName = (String)st1.nextElement();
                                    continue;
                                }
                                catch(Exception e)
                                {
                                    continue;
                                }
                            }
                            // search the directories only if the module is not loaded yet
                            if  (  ( modules.get ( moduleName) ) == null)
                            { 
                               
                                dirName = (String)st1.nextElement();
                                ListFilesFromAppletDir applet1 = new ListFilesFromAppletDir();
                                String listFiles = null;
                                if(st2 != null)
                                {   
                                    String homePath = (String)st2.nextElement(); 
                                    listFiles = applet1.getList(applet,homePath);
                                }
                                else
                                {
                                    listFiles = applet1.getList(applet,dirName);
                                }
                                if(listFiles == null)
                                    continue;
                                StringTokenizer st = new StringTokenizer(listFiles,"\n");
                                while(st.hasMoreTokens())
                                {   
                                    
                                    str = st.nextToken();
                                    Name = null;
                                    // Names are read from code base plus "/" plus dir plus "/"
                                    // plus file, while the load below uses code base plus dir plus
                                    // file without the slashes.
                                    Name = getModuleNameDefinition(String.valueOf(applet.getCodeBase ()) + "/"+ dirName + "/" + str) ;
                                    if(moduleName.equals(Name))
                                    {
                                        // A matching file is loaded directly; its failure is
                                        // printed and the method returns anyway.
                                        String  fname = String.valueOf(applet.getCodeBase()) + dirName + str;
                                        try
                                        {
                                            loadFromApplet(applet,fname,moduleName);
                                        }catch(Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                        // After the first file that defines the module, nothing
                                        // more is searched.
                                        return;
                                        
                                    }
                                }
                                continue;
                            }// end of if
                        }
                        catch(Exception e)
                            
                        {
                            valid = false;
                            continue;
                        }
                        
                        // Reached when the module was loaded in the meantime, which ends the
                        // search.
                        valid = true;
                        
                        return;
                    }// end of while
                } // end  of if
            }// end of catch
            
        } // end of for loop
        
        // The "not found in search path" text is used only when no search path was set; with one,
        // just the file name is reported.
        String errStr =  SnmpUtils.getString("Couldn't find file in search path specified:");
        if(searchPath!=null)
            errStr = "";
        
        // For compiled loading the message names the .cmi that was expected.
        if(!justParse && !endsWithCMI)
            filename = filename + ".cmi";
        
        throw new FileNotFoundException(errStr + " "+filename);
        
    }
    
    /**
     *	<code>loadMibModule</code> loads individual mibs into the MIB
    MibTree from the given url.
     *	@param url 		url of the root MibModule that has to be loaded
     *	@exception MibException 	this exception occurs while checking for syntax
     *	@exception FileNotFoundException    this exception occurs while checking for validity of file
     *	@exception IOException	this exception occurs while performing read/write to the file
     */
    public synchronized MibModule loadMibModule(Applet applet,URL url) throws MibException, IOException, FileNotFoundException 
    {

        boolean logPerf = isPerformanceLog(1);
        boolean logIt = isDebugLog(1);   
        long initTime = 0;
        if(logPerf)
        {  
            initTime =  System.currentTimeMillis();
        }

        if(logIt)
        {  
            StringBuffer temp = new StringBuffer ( SnmpUtils.getString ( "Input mib file"));

            temp. append (" : ").append(url);

            debugLogging ("loadMibModule1", "MibOps", temp.toString ());
        }      
       
        InputStream mibStream = null;
        MibModule m = null;
        // Loads one module from a URL. An import-suffixed URL is treated as an import, with ".cmi"
        // appended when loading compiled files. Imports are loaded through the applet, then
        // resolution runs, and the error messages collected are thrown at the end.
        if ( url != null )
        {
            String nameWithoutDefaultPath = url.toString();
            // A .cds URL cannot be loaded as a module when compiled loading is on.
            if ( !justParse )
            {
                if ( nameWithoutDefaultPath.endsWith(".cds") || 
                        nameWithoutDefaultPath.endsWith(".CDS") )
                {
                    if(logIt)
                    {
                        String message = SnmpUtils.getString ( "Error loading the .cds file");
                        debugLogging ("loadMibModule1", "MibOps", message);
                    }
                    throw new MibException ( SnmpUtils.getString( "The .cds file could not be loaded."));
                }
            }

            String moduleName = null;
            setExtensionName ();

            // Errors from earlier loads are discarded, so only this load's messages are reported.
            MIBParser.errMsgTable = new Hashtable ();
            checks = getChecks (parsingLevel);
            // The import suffix selects the imports check set, and the module name comes from the
            // URL.
            if (nameWithoutDefaultPath.endsWith("&#$*@" ) )
            {   
                checks = getChecks (importsParsingLevel);

                String appendToFileName ;

                nameWithoutDefaultPath = nameWithoutDefaultPath.substring ( 0,nameWithoutDefaultPath.length() - 5);
                // A text import uses the URL without the suffix; a compiled import gets ".cmi"
                // appended.
                if ( justParse )
                {
                    url = new URL ( nameWithoutDefaultPath ) ;
                }
                else
                {
                    appendToFileName = ".cmi";
                    url = new URL ( nameWithoutDefaultPath + appendToFileName ) ;
                }  
                // For example, ".../mibs/IF-MIB" gives IF-MIB, which is later compared with the
                // name inside the file.
                moduleName = getModuleNameFromPath (nameWithoutDefaultPath);
            }
            else
            {
                // A top-level URL starts a fresh imports table.
                globalImports = new Hashtable(1);
            }

            // The stream is opened before any description stream so that a missing module file
            // fails first.
            mibStream = url.openStream();
            InputStream sStream = null;
            if ( !justParse )
            {   
                String temp = url.toString();
                this.mibFileName = url.toString(); 
                // The description file sits next to the compiled file, so "x.cmi" maps to "x.cds"
                // and any other name gets ".cds" appended.
                if((temp.endsWith(".cmi")) || (temp.endsWith(".CMI")) )
                {   
                    temp = temp.substring ( 0 ,temp.length()-3);
                    temp = temp + "cds";
                }
                else
                {                         
                    temp = temp + ".cds";
                }
                // With descriptions off, sStream stays null, and loadModule skips closing it.
                if(isReadDesc())
                {
                    URL mySUrl =new URL(temp);    
                    try
                    {
                        sStream = mySUrl.openStream();
                    }
                    catch (IOException e)
                    {
                        // The module stream is closed before the failure is passed on, so no
                        // stream is left open.
                        mibStream.close();
                        throw e;
                    }
                }
            }
            String temp = url.toString();
            int index = temp.lastIndexOf ( "/");

            // mibFileDir becomes the directory of the URL, for example ".../mibs/", so imports are
            // fetched next to this file.
            mibFileDir = temp.substring ( 0,index+1 );

            // Both streams are closed also when loading fails.
            try
            {
                if (justParse)  // when only text file has to be parsed
                {   
                    this.mibFileName = url.toString();
                    m = new MibModule ( mibStream, this, null);
                }
                else  // when the compiled file is loaded with its .cds descriptions
                {
                    m = loadModule (mibStream, sStream, moduleName);
                }

                // The module keeps the URL as its file name, which getModuleNameDefinitions and
                // revision checks read later.
                m.filename = url.toString();
            }
            finally
            {
                mibStream.close();
                if ( sStream != null)
                {
                    sStream.close();
                }
            }
            // MIBS_DIR here replaces mibFileDir as given; unlike loadFromApplet, the code base is
            // not put in front of it.
            String tempDir = applet.getParameter("MIBS_DIR");
            if(tempDir!=null )
            {  
                mibFileDir = tempDir;
                if(!mibFileDir.endsWith("/"))
                {
                    mibFileDir = mibFileDir + "/";
                }
            }

            // Every import still missing is loaded through the applet, relative to the document
            // base.
            loadImports ( applet);

            // When overwriting the database, every module defined at the URL is unloaded from it
            // before being reloaded.
            if((jdbc == true) && (overWriteDataBase == true))
            {
                String[] name = getModuleNameDefinitions(temp);
                for(int i = 0;i < name.length; i++)
                {
                    jMibOps.unloadMibModule(name[i]);
                }
            }
           
            // In database mode the module is reloaded from the database and returned at once, so
            // the resolution and error reporting below are skipped.
            if(jdbc)
            {  
                String[] name = getModuleNameDefinitions(temp);
                String mib = name[0];
         
                for(int i = 0;i < name.length; i++)
                {
                    if(jMibOps.isExist(name[i]))
                    {
                        loadFromJdbc(name[i],temp);
                        m=null;
                    }
                }
                return jMibOps.getMibModule(mib);
            }
            else
            {
                // In memory, the imports table is resolved against the modules now loaded.
                resolveImports(m.getName(),moduleName);
            }

            if(jdbc)
            {
                m = null;
                MIBParser.reInitialize();
            }

            // Modules left with no nodes, TCs or traps are dropped.
            removeModules();

            // With a revision list, the module may be renamed or dropped, and this return skips
            // the final steps below.
            if ( isMultipleRevision() )
            {   
                return getRevisionModule ( m);
            }
        }

        if (logPerf)
        {
            long endTime =  System.currentTimeMillis();
            long timeTaken = endTime - initTime;
            performanceLogging ("loadMibModule(Applet, URL)", "MibOps", timeTaken);
        }
        if (logIt)
        {
            String name = null;
            if ( m != null)
            {
                name = m.getName();
            }
            debugLogging ("loadMibModule1", "MibOps", name);
        }
        // Default OID values and macro OID strings are filled in, and the nodes are added to
        // allNodeList.
        if ( m != null ) {

            resolveDefOID ( m );
            updateOIDString ( m );
            collectOids (m);
        }
        // The text gathered from MIBParser.errMsgTable decides whether the load fails.
        String msg = printErrorMessages();      
        // Modules with errors are unloaded before the text is checked, so a failed load leaves no
        // partial modules.
        removeErrorModules(); 
        MIBParser.clearAll();
        // Any message at all ends the load with a MibException, after the error state is reset by
        // free.
        if ( !msg.equals("" ) )
        {
            free(); 
            throw new MibException ( msg );
        }

        return m;
    }

     /**
      *	<code>loadMibModule</code> used to check for syntax and other errors
     of the mib files that has to be loaded
      *	@param mibfileName  	mibfileName which has to be loaded; 	
      *	@exception MibException 	this exception occurs while checking for syntax
      *	@exception FileNotFoundException    this exception occurs while checking for validity of file
      *	@exception IOException	this exception occurs while performing read/write to the file
      */
    public MibModule loadMibModule( String mibfileName) throws MibException, IOException, FileNotFoundException
    {

        boolean logPerf = isPerformanceLog(1);
        boolean logIt = isDebugLog(1);
        long initTime = 0;
        if(logPerf)
        { 
            initTime =  System.currentTimeMillis();
        }
        if(logIt)
        {     

            StringBuffer temp = new StringBuffer ( SnmpUtils.getString ( "Input mib file is"));

            temp. append (" : ").append(mibfileName);

            debugLogging ("loadMibModule2", "MibOps", temp.toString ());
        }

        // Parsing into the database needs initJdbcParams or setLoadFromDatabase to have created
        // the helper first.
        if (justParse && jdbc == true && jMibOps == null )
            throw new MibException("The JDBC parameters are not initialized.");

        MibModule m = null;
        // Messages from earlier loads are discarded.
        MIBParser.errMsgTable = new Hashtable ();
        // loadModules also loads imports and any other modules in the same file, and it fills
        // loadedModules with their names.
        m = loadModules ( mibfileName);

        // The semantic checks run once for every module loaded during this call, after all of them
        // are present.
        for (int i = 0; i < loadedModules.size(); i++)
        {
            String key = (String)loadedModules.elementAt(i);

            postValidation(key);
        }
        // Compiled files are written only after validation, and createCMI skips modules that have
        // errors.
        if(!justParse)
        {
            createCMI(); 
        }

        // Only the module asked for gets its DEFVAL OIDs and macro OID strings filled in.
        if ( m != null ) {    
            resolveDefOID ( m );
            updateOIDString ( m );
        }
        // The messages are gathered before removeErrorModules, which reads the same table to
        // decide what to unload.
        String msg = printErrorMessages();
        removeErrorModules();
        // The list is cleared so that the next call validates only its own modules.
        loadedModules = new Vector ();
        // The parser's shared tables are reset before the result is checked.
        MIBParser.clearAll();
        // Any message fails the whole load, after free has reset the error tables.
        if ( !msg.equals ( "") )
        {   
            free();
            throw new MibException ( msg);
        }
        if (logPerf)
        {
            long endTime = System.currentTimeMillis();
            long timeTaken = endTime - initTime;
            performanceLogging ("loadMibModule(String)", "MibOps", timeTaken);
        }
        if (logIt)
        {
            String desc = "" ;
            debugLogging ("loadMibModule2", "MibOps", desc);
        }

        /*
         * This section is to save the parsed mib into a serialized file.
         */ 
        if ((canSerialize && isSerializeMibs()  && !isLoadFromSerializedMibs() )|| ( loadFromSerializedMibs && loadDirect ) )
        {
            // This runs for a top-level load when serializing is on and not reading serialized
            // files, or after a .ser file was missing and the text was parsed.
            processSerialization(m);
        }
        // Every module not yet collected, imports included, is added to allNodeList once.
        Enumeration itr = modules.elements();
        while(itr.hasMoreElements())
        {
            MibModule module = (MibModule)itr.nextElement();
            String moduleName = module.getName();
            if(!collectedModules.contains(moduleName))
            {
                collectOids(module);
                collectedModules.addElement(moduleName);
            }
        }

        return m;
    }


    /**
     *	<code>loadMibModules</code> loads multiple mibs from the local machines mibpath
     * and parse them, by specifying the mib names sequentially separated by "|" or ";".
     * eg:  mibops.loadMibModules ("rfc1213|bridge");
     *	@param modulesName     	list of root mibfiles seperated by "|" or ";" 	
     *	@exception MibException 	this exception occurs while checking for syntax
     *	@exception FileNotFoundException    this exception occurs while checking for validity of file
     *	@exception IOException	this exception occurs while performing read/write to the file
     */
    public void loadMibModules(String modulesName ) throws MibException,IOException, FileNotFoundException
    {
        boolean logPerf = isPerformanceLog(1);
        boolean logIt = isDebugLog(1);
        long initTime = 0;
        if(logPerf)
        {   
            initTime =  System.currentTimeMillis();
        }
        if(logIt)
        {     
            StringBuffer temp = new StringBuffer ( SnmpUtils.getString ( "Input mib file"));
            temp. append (" : ").append(modulesName);
            debugLogging ("loadMibModules1", "MibOps", temp.toString ());
        }

        // A null or blank list loads nothing, but timing and debug output still happen.
        if ( modulesName != null && !modulesName.trim().equals(""))
        {   
            int i = 0;
            String name = "";
            // Quote, space, tab, line breaks, '|' and ';' all separate names, and the tokenizer
            // returns them as tokens too.
            String delimiters = "\" \t\n\r"+"|;";
            String str ;
            // The token count is taken up front, and the loop counts the tokens it uses, quotes
            // included.
            StringTokenizer st = new StringTokenizer(modulesName,delimiters,true);
            int numTokens = st.countTokens();
            int cnt = 0;
            while(cnt < numTokens)
            {
                name =st.nextToken();
                cnt++;
                // A quoted name is joined from the tokens up to the closing quote, so "\"my
                // mibs/IF\"" stays one name.
                if ( name.equals("\""))
                {
                    try{
                        name = "";
                        str =st.nextToken();
                        cnt++;
                        if ( str.equals("\"") )
                            continue;
                        else   
                        {
                            do
                            {
                                name = name + str;
                                str =st.nextToken();
                                cnt++;
                            }while(!str.equals("\""));
                        }
                        
                    }catch(Exception e)
                    {
                        String message = SnmpUtils.getString ( "Error parsing quoted filename") + " " + e;
                        if(logIt)
                        {
                            debugLogging ("loadMibModules1", "MibOps", message);
                        }
                        globalImports = null;
                        throw new FileNotFoundException ( message);
                    }
                }

                // Single delimiter tokens are skipped.
                if ( delimiters.indexOf ( name ) < 0)   // delimiters are not mib names
                {
                    this.mibFileName = name;
                    // The first name starts a fresh imports table; later names carry the load-list
                    // suffix, which keeps that table. Each name is still validated and reported by
                    // its own loadMibModule call, so an error stops the rest of the list.
                    if ( i > 0 )
                    {
                        loadMibModule ( name  +  "@*$#&"); 
                    }
                    else 
                    { 

                        loadMibModule ( name);  
                    }
                    i++;
                }
            }
            // Modules left with no content after all the loads are removed.
            removeModules();
        }
        if (logPerf)
        {
            long endTime = System.currentTimeMillis();
            long timeTaken = endTime - initTime;

            performanceLogging ("loadMibModules1", "MibOps", timeTaken);
        }
        if (logIt)
        {
            String desc = SnmpUtils.getString ("Loaded the mibs") ;
            debugLogging ("loadMibModules1", "MibOps", desc);
        }
    }
    
    /**

     *	<code>loadMibModules</code> loads multiple mibs based on the modulesName parameter
     * and is used by the applet alone.
     *	@param modulesName     	list of root mibfiles seperated by '|' 	
     *	@exception MibException 	this exception occurs while checking for syntax
     *	@exception FileNotFoundException    this exception occurs while checking for validity of file
     *	@exception IOException	this exception occurs while performing read/write to the file
     */
    public void loadMibModules(Applet applet,String modulesName) throws MibException,IOException, FileNotFoundException
    {

        boolean logPerf = isPerformanceLog(1);
        boolean logIt = isDebugLog(1);
        long initTime = 0;
        if(logPerf)
        {  
            initTime =  System.currentTimeMillis();
        }
        if(logIt)
        {     
            StringBuffer temp = new StringBuffer ( SnmpUtils.getString ( "Input mib file"));
            temp. append (" : ").append(modulesName);
            debugLogging ("loadMibModules2", "MibOps", temp.toString ());
        }

        // checkFileName returns null for a blank list, and in that case nothing is loaded.
        if(checkFileName(modulesName)!=null)
        {   
            String str = null;
            MIBParser.errMsgTable = new Hashtable ();

            // The helper's table cache is cleared before the list is loaded.
            if(jdbc)
                jMibOps.tableHash.clear();

            setExtensionName ();

            // A list that carries the import suffix keeps the current imports table; any other
            // list starts a fresh one.
            if ( modulesName.endsWith("&#$*@" ) )
            {   
                modulesName = modulesName.substring ( 0, modulesName.length() - 5);
                getModuleNameFromPath (modulesName);
            }
            else
            {  
                globalImports = new Hashtable(1);
            }   

            // The applet is kept for later use by the loads in this list.
            this.applet = applet;
            String delimiters = "\" \t\n\r"+"|";
            String str1 ;
            // As in the local version, delimiters are returned as tokens and quotes gather names
            // with spaces.
            StringTokenizer st = new StringTokenizer(modulesName,delimiters,true);
            int numTokens = st.countTokens();
            int cnt = 0;
            while(cnt < numTokens)
            {
                str =st.nextToken();
                cnt++;
                if ( str.equals("\""))
                {
                    try{
                        str = "";
                        str1 =st.nextToken();
                        cnt++;
                        
                        if ( str1.equals("\"") )
                            continue;
                        else   
                        {
                            do
                            {
                                str = str + str1;
                                str1 =st.nextToken();
                                cnt++;
                            }while(!str1.equals("\""));
                        }
                    }catch(Exception e)
                    {
                        if(logIt)
                        {
                            String message = SnmpUtils.getString ( "Error parsing quoted file");
                            debugLogging ("loadMibModules2", "MibOps", message);
                        }
                        globalImports = null;
                        String message = SnmpUtils.getString ( "Error parsing quoted filename :") + " " + e;
                        throw new FileNotFoundException ( message);
                    }
                    
                }

                // When overwriting the database, each module is unloaded from it before its file
                // is read again.
                if(jdbc   &&  overWriteDataBase == true  &&  delimiters.indexOf(str) < 0)
                {   
                    String mibName = getModuleNameDefinition ( str);
                    jMibOps.unloadMibModule(mibName); 
                }
               
                // A module that already exists in the database is loaded from it, and the file is
                // not parsed.
                if(jdbc  &&  delimiters.indexOf(str) < 0)
                {
                    String moduleN = getModuleNameDefinition ( str);
                   
                    // The module name is read from the file first, so the file must be reachable
                    // even when the database holds the module.
                    if(overWriteDataBase != true && jMibOps.isExist(moduleN))
                    { 
                        loadFromJdbc(moduleN,str);
                        continue;
                    }
                }
                // cnt counts every token read, delimiters and quotes included, so only a name that
                // is the very first token loads without the load-list suffix; a quoted first name
                // already has cnt of at least 3.
                if ( delimiters.indexOf ( str ) < 0)
                {
                    // files after the first token keep the imports gathered so far
                    if ( cnt > 1 )
                    {
                        loadMibModule ( applet,str  +  "@*$#&");
                    }
                    else 
                    {
                        loadMibModule ( applet,str);
                    }
                }
           
            }
      
            // Errors are gathered once for the whole list after every file has loaded.
            String msg = printErrorMessages();   
            removeErrorModules();  
            MIBParser.clearAll();
            if ( !msg.equals ( "") )
            { 
                free();
                throw new MibException ( msg);
            }
            // Modules left empty are removed only when no error was reported.
            removeModules();
        }
        if (logPerf)
        {
            long endTime = System.currentTimeMillis();
            long timeTaken = endTime - initTime;
            performanceLogging ("loadMibModules(Applet, String)", "MibOps", timeTaken);
        }
        if (logIt)
        {
            String desc = "" ;
            debugLogging ("loadMibModules2", "MibOps", desc);
        }
    }

/**
 * Load/Parse the file directly.
 *
 * @param mibs the Object Array that contains input information , mibFilename, inputStream,
 *  CMIFile NameOfTheImportedModule
 * @return mibmodule the mib module that is parsed.
 */

MibModule loadMibsDirectly(Object[] mibs, String moduleLoaded) throws MibException, IOException, FileNotFoundException {
    boolean logPerf = isPerformanceLog(1);
    boolean logIt = isDebugLog(1);
    long startTime = 0L;
    MibModule mibModule = null;
    // Slot 0 is the file name and slot 3 is the import name expected, or null for a top-level
    // file.
    String mibFilename = (String)mibs[0]; //mibFilename
    String importedModuleName = (String)mibs[3];

    if(logPerf){
        startTime = System.currentTimeMillis();
    }
    if (logIt){
        StringBuffer msgInfo = new StringBuffer(SnmpUtils.getString("Input mib file")).append(" : ").append(mibFilename);
        debugLogging ("loadMibsDirectly", "MibOps",msgInfo.toString());
    }
	InputStream inputStream = null;
	inputStream = (InputStream)mibs[1];  //inputStream of the module to be parsed
    // A module that the database already holds is loaded from there instead of from the text.
    if(jdbc && (!overWriteDataBase) && jMibOps.isExist(moduleLoaded)){
        mibModule = loadMibFromJDBC(mibFilename,moduleLoaded);
    }
    else{
		try{
            // The MibModule constructor parses the stream and registers the module with this
            // instance.
            mibModule = new MibModule(inputStream, this , mibFilename);
            mibModule.filename = mibFilename;
            // For an import, the module in the file must carry the imported name, unless a module
            // by that name is already loaded. For example, a file found for IF-MIB that defines
            // IF-TC fails here.
            if((importedModuleName != null)&& (!mibModule.getName().equals(importedModuleName)) && (modules.get(importedModuleName) == null)){
                if (logIt){
                    String msg = SnmpUtils.getString("Imported file name and module name mismatch");
                    debugLogging ("loadMibsDirectly", "MibOps",msg);
                }
                throw new MibException(SnmpUtils.getString("imported file name")+" "+importedModuleName+" "+ SnmpUtils.getString("and module name") + " " + mibModule.getName() + " " + SnmpUtils.getString("mismatch !"));
            }
           
            if(logPerf) {
                long endTime = System.currentTimeMillis();
                performanceLogging("loadMibsDirectly(String, String, String)", "MibOps", endTime-startTime);
            }
            if (logIt){
                String msg1 = null;
                if (mibModule != null){
                    msg1 = mibModule.getName();
                }
                debugLogging ("loadMibsDirectly", "MibOps",msg1);
            }
        }
		catch(MibException e){
            throw e;
        }
		catch(Exception e){
            // Any other failure is printed and wrapped in a MibException carrying its text.
            e.printStackTrace();
            throw new MibException(e.toString());
        }
    }
    return mibModule;
}
 
/**
 * Load the file from CMI.
 *
 * @param mibs the Object Array that contains input information , mibFilename, inputStream,
 *  CMIFile. NameOfTheImportedModule
 * @return mibmodule the mib module that is parsed.
 */

MibModule loadMibsFromCMI(Object[] mibs) throws MibException, IOException, FileNotFoundException{
    boolean logPerf = isPerformanceLog(1);
    boolean logIt = isDebugLog(1);
    long startTime = 0L;
    MibModule mibModule = null;
    // Slot 1 holds the compiled stream and slot 2 the description stream, despite the variable's
    // name.
    String mibFilename = (String)mibs[0]; //mibFilename
    String importedModuleName = (String)mibs[3];
    InputStream inputStream = (InputStream)mibs[1]; //inputStream of the module to be parsed
    // This stream is null when descriptions are off.
    InputStream cmiStream = (InputStream)mibs[2]; //inputStream of cmi file

    if(logPerf) {
        startTime = System.currentTimeMillis();
    }
    if (logIt){
        StringBuffer msgInfo = new StringBuffer(SnmpUtils.getString("Input mib file")).append(" : ").append(mibFilename);
        debugLogging ("loadMibsFromCMI", "MibOps",msgInfo.toString());
    }
    // The import name is passed on so that an already-loaded module is kept rather than read
    // again.
    mibModule = loadModule(inputStream,cmiStream, importedModuleName);
    mibModule.filename = mibFilename;
    // The description stream exists only when descriptions are on, so it is closed only then.
    if (isReadDesc()){
        cmiStream.close();
        cmiStream = null;
    }
    inputStream.close();
    inputStream = null;
    // The same mismatch rule as in loadMibsDirectly applies to compiled imports.
    if((importedModuleName != null)&& (!mibModule.getName().equals(importedModuleName)) && (modules.get(importedModuleName) == null)){
        if (logIt){
            String msg = SnmpUtils.getString("Imported file name and module name mismatch");
            debugLogging ("loadMibsFromCMI", "MibOps",msg);
        }
        throw new MibException(SnmpUtils.getString("imported file name")+" "+importedModuleName+" "+ SnmpUtils.getString("and module name") + " " + mibModule.getName() + " " + SnmpUtils.getString("mismatch !"));
    }
   
    if(logPerf) {
        long endTime = System.currentTimeMillis();
        performanceLogging("loadMibsFromCMI(String)", "MibOps", endTime-startTime);
    }
    if (logIt){
        String msg = null;
        if (mibModule != null){
            msg = mibModule.getName();
        }
        debugLogging ("loadMibsFromCMI", "MibOps",msg);
    }
    return mibModule;
}

MibModule loadModule(InputStream inputStream,InputStream cmiStream, String impModName) throws IOException, MibException{
    // Reads the version, then the module name. A new module is built from both streams unless it
    // is already loaded as an import. Every stream is closed before returning.
    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
    BufferedInputStream bufferedCmiStream = new BufferedInputStream(cmiStream);
    DataInputStream dataStream = new DataInputStream(bufferedInputStream);
    DataInputStream dataCmiStream = new DataInputStream(bufferedCmiStream);
    
    // isVersionOk only reports a mismatch, so this return is never taken.
    if(!isVersionOk(dataStream, dataCmiStream)){
       return null;
    }
   
    // The module name follows the two version bytes, in the form written by writeUTF.
    String mibName = readInitialisers(dataStream);
    if(mibName == null){
        return null;
    }

    // An import whose name is already loaded keeps the existing module, and the streams are not
    // read further.
    MibModule mibModule = (MibModule) modules.get(mibName);
    if(mibModule == null)
    {
        debugPrint(SnmpUtils.getString("Loading afresh..")+ mibName);
        mibModule = new MibModule(mibName, dataStream, dataCmiStream, this);
    }
    else if(impModName == null)
    {
        // A top-level reload removes the old module before building the new one from the streams.
        modules.remove(mibName);
        debugPrint(SnmpUtils.getString("ReLoading ..")+ mibName);
        mibModule = new MibModule(mibName, dataStream, dataCmiStream, this);
    }
    dataStream.close();
    dataStream = null;
    bufferedInputStream.close();
    bufferedInputStream = null;
    inputStream.close();
    // The description streams are closed only when descriptions are on, since otherwise they wrap
    // a null stream.
    if(isReadDesc()){
        dataCmiStream.close();
        dataCmiStream = null;
        bufferedCmiStream.close();
        bufferedCmiStream = null;
        cmiStream.close();
    }
    return mibModule;
}
    /**
     * Loads the given MIB file and registers the other modules defined in the same file.
     *
     * @param filename the name of the MIB file to be loaded.
     * @return the loaded mib module.
     * @exception MibException if the file is not a valid mib file.
     * @exception IOException if there is an IO exception in reading the files.
     * @exception FileNotFoundException if the file has not been found.
     */
    private MibModule loadModules(String filename) throws MibException, IOException, FileNotFoundException {
        boolean logIt = isDebugLog(1);
        boolean imported = false;
        // Both flags are reset so that loadCMIFromFile starts each file assuming the file name
        // matches the module name.
        moduleFileNameMatch = true;
        moduleParsed = false;
        // A blank name makes the method return null; a compiled or description file given for the
        // wrong mode throws.
        filename = checkFileName(filename);
        
        String[] moduleDefs;
        MibModule module = null;
        InputStream inputStream = null;
        InputStream cmiStream = null;

        if (filename == null)
        {
            return null;
        }
        String importedModuleName = null;
        // The import suffix gives the expected module name and switches to the imports check set.
        if(filename.endsWith("&#$*@"))
        { 
          importedModuleName = getModuleNameFromPath(filename);
          imported = true;
          checks = getChecks(importsParsingLevel);
        }
        else
        {
            checks = getChecks(parsingLevel);
        }
        // getFileName removes the suffix and quotes, resolves import names to files and may start
        // a fresh imports table.
        filename = getFileName(filename);
        String notFoundMessage = "Could not find the file : " + filename;

        // The missing-file message names the search path when one is set.
        if (searchPath != null)
            notFoundMessage = "Could not find the file in the SearchPath specified : " + filename;
        // The array carries the file name, the module stream, the description stream and the
        // expected import name through findFile and loadmibmodule.
        Object[] mibs = new Object[4];
        mibs[0] = filename;
        mibs[1] = inputStream;
        mibs[2] = cmiStream;
        mibs[3] = importedModuleName;
        // findFile sets slot 0 to the path found, or to "" when nothing matched.
        mibs = findFile(mibs);
        filename = (String)mibs[0];

        // An empty name here means every directory and extension failed.
        if (filename.equals(""))
        {
            if (logIt){
                String msg = SnmpUtils.getString("Invalid file name");
                debugLogging ("loadMibModule2", "MibOps",msg);
            }
            throw new FileNotFoundException(SnmpUtils.getString(notFoundMessage));
        } // end of if (filename.equals(""))
        
        // The loaded module is recorded for postValidation in loadMibModule(String).
        module = loadmibmodule(mibs);
        if (!loadedModules.contains(module.getName())){
            loadedModules.addElement(module.getName());
        }
        // Serialized modules have no source to read for extra definitions, so only the module's
        // own name is used.
        if (!loadFromSerializedMibs){
            moduleDefs = getModuleNameDefinitions(module.getFileName());
        }
        else{
            moduleDefs = new String[1];
            moduleDefs[0] = module.getName();
        }

        for (int index = 0; index < moduleDefs.length; index++) {
            String definedModule = moduleDefs[index];
            String moduleName = module.getName();
            if(moduleDefs[index] != null)
            {
                // loading all the rest of the modules in a file into memory
                if(!justParse && !overWrite){
                    // With compiled loading, other modules in the same file are loaded from their
                    // own .cmi in mibFileDir if not yet present.
                    if(!modules.containsKey(definedModule)) {
                        loadMibModule(mibFileDir + definedModule + ".cmi");
                    }
                }
                if (!loadedModules.contains(definedModule)){
                    loadedModules.addElement(definedModule);
                }
                // With a revision list, only the definition that matches the renamed module's base
                // name reaches the assignment below; others are skipped.
                if (isMultipleRevision()) {
                    int revisionIndex = moduleName.indexOf(revisionString);
                    if ((revisionIndex == -1) || (!(definedModule.equals(moduleName.substring(0, revisionIndex))))) {
                        continue;
                    }
                    definedModule = moduleName;
                }
            } // end of if(moduleDefs[index] != null)
        }// End of for (int i = 0; i < moduleDefs.length ;i++)

        if(module != null) {
            module.removeChildren();
            module.removeModuleComplianceSyntax();
        }
        // Imports are recorded so that postValidation checks them with the imports parsing level.
        if(imported)
        {
            impModVect.addElement(module.getName());
        }
        return module;
    } // end of loadModules

    /**
     * This method does the operation of loading one MIB module.
     *
     * @param loadModuleData  Mib file name , the inputStream,
     *  CMI file name and the Imported module name.
     * @return mibmodule the mibmodule that is loaded or parsed.
     */
  synchronized MibModule loadmibmodule(Object[] loadModuleData)
    throws MibException, IOException, FileNotFoundException
  {
    String fileName = (String)loadModuleData[0];
    String importedModule = (String)loadModuleData[3];
    // The suffix test uses the path found by findFile.
    endsWithCMI = fileName.endsWith(".cmi") || fileName.endsWith(".CMI");
    // Names changed for multiple revisions get their suffix before the load; getRevisionModule
    // later restores them.
    if (isMultipleRevision())
    {
        changeModuleName();
    }

    // A .ser file found earlier is read directly, with no imports or resolution.
    if(loadFromSerializedMibs && (!loadDirect)) {
        return loadFromSerializedMibs(loadModuleData);
    }

    MibModule module = null;
    setFileName(fileName);

    // A file that defines no module is not a valid MIB, for example text with no DEFINITIONS line
    // in its first 300 lines.
    String[] moduleNameDef = getModuleNameDefinitions(fileName);
    if(moduleNameDef == null){
        throw new MibException(SnmpUtils.getString("Not a valid MIB file")+ " : " + fileName);
    }

    // Text is parsed when compiled loading is off, or when serialized loading found no .ser file.
    if (justParse || loadDirect)
    {
        if(jdbc)
        {
            // In database mode, the table cache and all loaded modules are cleared before parsing.
            // The file name used from here on is the one unloadFileModulesFromDatabase returns.
            jMibOps.tableHash.clear(); // clear the table entries of the previously loaded mib file.
			fileName = unloadFileModulesFromDatabase(fileName); // Clearing the file's modules from the database
        }
        // Parse the mib file directly.
        module = loadMibsDirectly(loadModuleData,moduleNameDef[0]);
    }
    else
    {
        // Load the mib module from the compiled CMI file.
        module = loadMibsFromCMI(loadModuleData); 
    }
    // Imports are loaded from the file's own directory before the module is resolved.
    loadImports(fileName);

    // In database mode every module in the file that the database holds is reloaded from it, and
    // the first one is returned.
    if(jdbc){
        for( int i=0; i< moduleNameDef.length; i++){
            if ( jMibOps.isExist(moduleNameDef[i]) ) {
                loadFromJdbc(moduleNameDef[i],fileName);
                module = null;
            }
        }
        return jMibOps.getMibModule(moduleNameDef[0]);
    }else
    {
        // The module is resolved against its imports, with the import name deciding whether the
        // general pass runs again.
        resolveImports(module.getName(),importedModule);  
        // Empty modules, for example ones whose only nodes were removed, are dropped after
        // resolution.
        removeModules();
        // With a revision list, the module may be renamed to a numbered name or dropped.
        if(isMultipleRevision())
            return getRevisionModule(module);
        else
            return module;
    }
} // end of loadmibmodule(Object[] loadModuleData)

private String octalStringDisplay(String addText, byte[] bt) {
  String val = "";
  // Bytes are converted without masking or padding, so 8 gives "10" and a negative byte gives its
  // 32-bit two's complement form, for example 0xFF gives "37777777777".
  for(int i=0; i<bt.length; i++)
         val = val + Integer.toOctalString(bt[i]);
    val = val  +addText;
    return val;
}

static void performanceLogging (String operation, String className, long timeTaken){
    // Writes "MIBS_PERF level class operation time taken: n" at the logger's current level.
    loggerImpl = getLoggerImpl();
    if (loggerImpl != null){
        int logLevel = loggerImpl.getLogLevel();
        String printLevel = loggerImpl.getString(logLevel);
        String message = new StringBuffer("MIBS_PERF ").append(printLevel).append(" ").append(className).append(" ").append(operation).append(" time taken: ").append(String.valueOf(timeTaken)).toString();
        loggerImpl.out(message, logLevel);
    }
}

private void postValidation(String module) throws FileNotFoundException, MibException, IOException {
    // An imported module is checked with the imports level and any other module with the main
    // level.
    if(impModVect.contains(module)) {
        MIBParser.setChecks(getChecks(importsParsingLevel)); // loaded the importsParsingLevel checks for post validations
    }
    else {
        MIBParser.setChecks(getChecks(parsingLevel));
    }
    boolean logIt = isDebugLog(1);
	// The checks run only when text was parsed or compiled files are being rewritten; modules read
	// from .cmi are not validated again.
	if(justParse || overWriteCMI) {
	    // Each check runs only when its code is in the active set. The checks implemented here
	    // read MIBParser tables, and the rest run inside MIBParser.
	    if(MIBParser.containsCheck((byte) -95)) {
		    checkSequenceConstruct(module);
		}
		if(MIBParser.containsCheck((byte) -87)) {
            checkImpliedIndices(MIBParser.getImpliedIndexTable());
        }
        if(MIBParser.containsCheck((byte) 2)) {
            checkGenericTrapNumber(MIBParser.getErrTrapNumber());
        }
        // Several checks read tables that hold records for every module and then remove them, so a
        // module validated later may find its records already handled.
        try {
            if(MIBParser.containsCheck((byte) 73))
                MIBParser.checkVariation(module);
            if(MIBParser.containsCheck((byte) 74))
                MIBParser.checkCreationRequires(module);
            if(MIBParser.containsCheck((byte) 65))
                MIBParser.checkMinAccess(module);
            if(MIBParser.containsCheck((byte) 57))
                MIBParser.checkAccessForNtObjects(module);
            if(MIBParser.containsCheck((byte) 67))
                MIBParser.checkMaxAndMinAccess(module);
            if(MIBParser.containsCheck((byte) -84))
                checkIndices(MIBParser.getIndexTable());
            if(MIBParser.containsCheck((byte) -107))
                MIBParser.checkInvalidOIDDefVal(module);
            if(MIBParser.containsCheck((byte) 3))
                MIBParser.checkEnterpriseValue(module);
            if(MIBParser.containsCheck((byte) -86))
                checkAugments(MIBParser.getAugmentsTable(),(byte) -86,module);
            if(MIBParser.containsCheck((byte) -93))
                checkAugments(MIBParser.getRecAugTable(),(byte) -93,module);
            if(MIBParser.containsCheck((byte) -108))
                MIBParser.checkObjIdfyDefVal(module);
            if(MIBParser.containsCheck((byte) 100))
                checkSequenceEntryAndTableNames(MIBParser.getTableAndSequence(),MIBParser.getEntryAndSequence());
            if(MIBParser.containsCheck((byte) 50))
                checkDisplayHint(MIBParser.getDispHintTable());
            if(MIBParser.containsCheck((byte) -69))
                checkOctetString(MIBParser.getOctetStringTable());

            // Moves this module's findings from the error tables into MIBParser.errMsgTable, where
            // printErrorMessages reads them.
            callPutErrorMessages(module);
            
        } catch (ParseException e) {
            if (logIt){
                String msg = SnmpUtils.getString("Parsing error");
                debugLogging ("loadMibModule2", "MibOps",msg);
            }
            throw new MibException(e.getMessage());
        } 
    }
}

/*
 * Print the error messages.
 */
private String printErrorMessages() {
    // Modules are listed in the table's enumeration order, each under its own header.
    StringBuffer buffer = new StringBuffer();
    for (Enumeration e = MIBParser.errMsgTable.keys(); e.hasMoreElements();)
        printErrorMessages((String) e.nextElement(),buffer);
    return buffer.toString();
}// end of printErrorMessages()

/*
 * Print the error messages.
 */
private void printErrorMessages(String moduleName,StringBuffer buffer) {
     String lineNo = "";
     String columnNo = "";
     String errorDesc = "";
     String messageVal="";

    // The stored vector alternates a Byte code and a message string, as putErrorMessages stores
    // them.
    Vector vect = (Vector)MIBParser.errMsgTable.get(moduleName);
    if (vect != null)
    {
        // A module with an empty list gets no header.
        if(!vect.isEmpty())
            buffer.append("\n\n\n==================\n"+moduleName+"\n==================");
        for(int index = 0; index<vect.size();index++)
        {
            lineNo = "";
            columnNo = "";
            errorDesc = "";
            messageVal="";
            byte mibErrorCode = ((Byte)vect.elementAt(index++)).byteValue();
            String errorMessage = (String)vect.elementAt(index);
            MibErrorMessages messages = new MibErrorMessages(mibErrorCode,errorMessage);
            // A message is a chain of "#line#column#text" groups. For example, "#10#3#The index x
            // is a scalar node" prints "10", a tab, "3", a tab and the text.
            StringTokenizer egTokenizer = new StringTokenizer(errorMessage,"#");
            String errString = "lineNo\tcolNo\tError";
            messageVal = messages.getErrorMessage();
            buffer.append("\n"+messages.getType()+messageVal);
            // Each loop pass reads one group of line, column and description.
            while(egTokenizer.hasMoreTokens()) {
                String checkString = egTokenizer.nextToken();

                // A token that is not a number is printed on its own line, and the next token is
                // taken as the line number.
                if(isNumber(checkString)) // lineNo.
                      lineNo = checkString;
                else
                {
                    buffer.append("\n"+checkString);
                   lineNo= egTokenizer.nextToken(); // a non-numeric token precedes the line number
                }

                // A group with fewer than three parts after the line runs out of tokens and throws
                // NoSuchElementException.
                columnNo = egTokenizer.nextToken(); // colNo
                errorDesc = egTokenizer.nextToken(); // error desc

                // The column heading is printed once per message, before its first group.
                if(!errString.equals(""))
                    buffer.append("\n"+errString);
                errString = "";
                buffer.append("\n"+lineNo+"\t"+columnNo+"\t"+errorDesc);
            }// end of while(egTokenizer.hasMoreTokens())
            buffer.append("\n-----------------------------------------------------------");
        } // end of for (int i = 0 ; i < vect.size();i++)
    } // end of if (vect != null)
} // end of printErrorMessages(String moduleName)

static void printLogMessage(String msg, int type){
    // Type 1 goes to LogManager's info log or standard output, type 2 to its error log or standard
    // error; any other type is dropped.
    boolean useLogManager = ((LogManager.getLogClients()) != null);
    if (type == 1){
        if (useLogManager){
            LogManager.logInfoMessage(msg);
        }
        else{
            System.out.println(msg);
        }
    }
    else{
        if (type == 2){
            if (useLogManager){
                LogManager.logErrorMessage(msg);
            }
            else{
                System.err.println(msg);
            }
        }
    }
}

private void processSerialization(MibModule modul) throws MibException, IOException, FileNotFoundException
{
	MibModule aModule = null;
	String[] moduleDef;
	// The module gets a fresh MibOperations holding itself, the other modules from the same file
	// and, recursively, its imports. That instance stays attached to the module after the call.
	modul.mibOps = null;
	modul.mibOps = new MibOperations();
    modul.mibOps.modules = null;
	modul.mibOps.modules = new Hashtable<>();
	modul.mibOps.modules.put(modul.name,modul);
	// Other modules defined in the same file, and their imports, are stored with the module.
	moduleDef = getModuleNameDefinitions(modul.getFileName());

	if (moduleDef != null) {
		for(int index = 0; index < moduleDef.length; index++){
			String indMod = moduleDef[index];
			// Only modules currently loaded are stored; names from the file that were not loaded
			// are skipped.
			aModule = (MibModule)modules.get(indMod);
			if(aModule != null)
			{
				if(modul.mibOps != null)
				{
					modul.mibOps.modules.put(indMod,aModule);
					serializeImportedModules(aModule.getImportedModules(),modul);
				}
			} // end of if(aModule != null)
		} // end of for(int index = 0; index < moduleDef.length; index++)
	} // end of if (moduleDef != null)
	// The module's own imports are added last, so a module loaded earlier is not replaced.
	serializeImportedModules(modul.getImportedModules(),modul);

    String serialFileName = null;
    // The default file name is the module file's last path element cut at its first '.', so
    // "mibs/IF-MIB.txt" becomes "IF-MIB.ser".
    if(modul.filename !=null) {
		serialFileName =modul.filename.substring(modul.filename.lastIndexOf("/")+1);
		int iofDot = serialFileName.indexOf(".");
		if(iofDot != -1) {
			serialFileName = serialFileName.substring(0, iofDot);
		} // end of if(iofDot != -1)
		serialFileName = serialFileName + ".ser";
	} // end of if (modul.filename !=null) 

    // A name set through setSerializedMibFileName overrides the derived name.
    if(serializedFileName.trim().length() > 0) {
        serialFileName = serializedFileName;
    }
	// Without a file name, the module's own name is used, for example "IF-MIB.ser".
	if(serialFileName == null) {
	// Serialized file name is created with the module name as prefix of the file name.
		serialFileName =  modul.name;
		serialFileName = serialFileName + ".ser";
	} // end of if(serialFileName == null)

	// Any other extension is replaced by ".ser", so "out.bin" becomes "out.ser".
	if(!serialFileName.endsWith(".ser")) {
		int iofDot = serialFileName.indexOf(".");
		if(iofDot != -1) {
			serialFileName = serialFileName.substring(0, iofDot);
		} // end of if(iofDot != -1)
		serialFileName = serialFileName + ".ser";
	} // end of if(!serialFileName.endsWith(".ser"))
    sfName = serialFileName;

	String mibFileName = modul.filename;
    // The file is written into mibFileDir, which is the directory of the last load step.
    FileOutputStream fileout = new
    FileOutputStream(mibFileDir + serialFileName);
    ObjectOutputStream  out = new ObjectOutputStream(fileout);
    out.writeObject(modul);
    out.flush();
    fileout.close();
	// The file name read before writing is stored back on the module.
	modul.filename = mibFileName;
}// end of processSerialization(MibModule modul)

/**
 * Put Error messages for a particular module.
 * @param errTable the MIBParser error table
 * @param type the type of error.
 * @param moduleName module name/file name of the mib module.
 */
private void putErrorMessages(Hashtable errTable,byte type,String moduleName)
{
    // Only the entry keyed by moduleName is moved, as a (type, message) pair, into
    // MIBParser.errMsgTable; it is then removed from errTable so it is not added again.
    for(Enumeration e = errTable.keys(); e.hasMoreElements();){
        String key = (String)e.nextElement();
        if(key.equals(moduleName))
        {
            String errorMessage = (String)errTable.get(key);
            if(!MIBParser.errMsgTable.containsKey(key))
            {
                Vector vector = new Vector();
                vector.addElement(new Byte(type));
                vector.addElement(errorMessage);
                if(!vector.isEmpty())
                    MIBParser.errMsgTable.put(key,vector);
            }
            else
            {
                MIBParser.addErrMsgVect(key,type,errorMessage);
            }
            errTable.remove(key);
        }
    }
}// end of putErrorMessages(Hashtable errTable, byte type , String moduleName)

String readInitialisers(DataInputStream dataStream) throws IOException
{
    // Compiled files start with the module name, so this returns only that name.
    return readMibModuleName(dataStream);
}

    /**
     * Read the module name from the stream
     */
  String readMibModuleName(DataInputStream dataStream) throws IOException
  {
      // readUTF reads a two-byte length followed by modified UTF-8 text.
      String name = dataStream.readUTF();
      debugPrint(SnmpUtils.getString("Module Name :")+name);
      return name;
  }

/**
 * To keep track of all importing modules for imported modules.
 */
  void registerImport(String importedMod,MibModule importingMod)
  {
      // The table is created lazily, since a failed load may have set it to null.
      if (globalImports == null) {
          globalImports = new Hashtable<>(1);
      }
      
      // The same importer can be added more than once if it registers the same import twice.
      Vector vector = (Vector) globalImports.get(importedMod);
      if (vector != null)
          vector.addElement(importingMod);
      else {
          vector = new Vector<>();
          vector.addElement(importingMod);
          globalImports.put(importedMod,vector);
      }
  } 

    /**
     * Register an instance of MibModule to modules list.
     *
     * @param mod the instance of MibModule which needs to registered.
     */
  void registerModule(MibModule mod)
  {
    // A module with the same name replaces the one already held.
    modules.put(mod.getName(), mod);
  }

  public void registerParsingLevel(byte level, byte[] checks) {
     // The argument order is swapped for MibParserConstants, which takes the checks first.
     mibParserConstants.registerParsingLevel(checks,level);
  }

     /**
     * This method inturn calls removeChecks() in MibParserConstants.
     */
    public void removeChecks(byte[] checks,byte level){
        // The removed checks for the level are kept and passed to the parser on later loads.
        mibParserConstants.removeChecks(checks,level);
        removedChecks = mibParserConstants.getRemoveChecks(level);
    }

   /**
    * To remove the modules which has critical errors.
    */
   private void removeErrorModules() {
      // Unloads the modules with errors. At the lenient levels only a very critical error code
      // counts; at stricter levels any message counts. If any module is unloaded, every module
      // loaded in this call is unloaded with it.
      byte[] vCriticalChecks = MIBParser.getVeryCriticalChecks();
      Vector errorModules = null;
      String moduleName = null;
      boolean atleastOneModuleRemoved = false;
      errorModules = getErrorModuleNames();
      for(int i =0; i< errorModules.size();i++) {
         moduleName = (String)errorModules.elementAt(i);
         Vector vect = getErrorMessages(moduleName);
		 // Both levels must be LENIENT for the lenient rule. At NORMAL or higher, a module with
		 // even one warning is removed.
		 if(((parsingLevel < NORMAL) && (importsParsingLevel < NORMAL)) || vect.isEmpty()) // at the lowest parsing levels only very critical errors discard a module
		 {
         boolean breakEligible = false;
         for(int k =0; k<vect.size(); k++) {
             MibErrorMessages errorOb = (MibErrorMessages)vect.elementAt(k);
             int mibIntCode = errorOb.getErrorNo();

             for(int j=0; j<vCriticalChecks.length;j++) {
                 byte vCheck = vCriticalChecks[j];
                 // Both sides are compared as unsigned values, so a stored -84 equals the code
                 // 172.
                 int vCriticalCode = vCheck & 0xFF ;
                 if(vCriticalCode == mibIntCode) {
                     // One matching code is enough, and the module's other messages are not
                     // examined.
                     removeMibModule(moduleName);
                     breakEligible = true;
                     atleastOneModuleRemoved = true;
                     break;
                 }
             }
             if(breakEligible) {
                breakEligible = false;
                break;
             }
         }
		 }
		 else
		 {
			 // Stricter levels remove the module without looking at its codes.
			 atleastOneModuleRemoved = true;
			 removeMibModule(moduleName);
		 }
      }// for(int i =0; i< errorModules.size();i++)
      // One failed module removes every module loaded in this call, including its imports.
      if(atleastOneModuleRemoved) {
        for(int x=0; x<loadedModules.size();x++) {
          String keyFile = (String)loadedModules.elementAt(x);
          removeMibModule(keyFile);
        }
      } // if(atleastOneModuleRemoved)
   } //removeErrorModules()

   private void removeFromNodeList(String loadedModule)
  {
     // Both allNodeList and the module's own node table are emptied, while the module itself stays
     // in modules until the caller removes it.
     if(loadedModule == null)
       return;
     MibModule mod = (MibModule) modules.get(loadedModule);
     String oid;
     if ( mod != null ) {
       String name;
       MibNode tnode;
       Hashtable tHashtable = mod.nodeList;
       for(Enumeration names=mod.nodeList.keys();names.hasMoreElements();){
          name=(String)names.nextElement();
          tnode= (MibNode )tHashtable.get(name);
          // Each node is removed from allNodeList under its numbered OID, under the same lock as
          // collectOids.
          oid = tnode.getNumberedOIDString();
          synchronized (allNodeList) {
             allNodeList.remove(oid);
          }
          // Removing entries from the table being enumerated is allowed by Hashtable's
          // enumeration, which does not fail fast.
          mod.nodeList.remove(name);
       } // end of for
     } // end of if ( mod != null )
     // Forgetting the module lets collectOids add it again if it is reloaded.
     collectedModules.removeElement(loadedModule);
  } // end of removeFromNodeList()

private void removeMibModule(String module){
  // In database mode the module's tables are also dropped.
  unloadMibModule(module);
  if(jdbc) {
     jMibOps.dropTables(module);
  }
}

	public void setDebug(boolean flag){
		// The switch is static, so this affects every instance.
		errMsg=flag;
	}

    /**
     * To set the debugging level to print the debugging messages.<br>
     * @param priority - the debug message level
     */
    public static void setDebugMessageLevel(int priority) {
        // Messages below this level are dropped by debugPrint.
        allowedLevel = priority;
    }
    
    private void setErrMsg(boolean flag){
		errMsg=flag;
	}

	public void setParsingLevel(byte parsingLevel){
		// Takes effect on the next load, when getChecks reads the level.
		this.parsingLevel=parsingLevel;
	}

    public void setImportsParsingLevel(byte level) {
        this.importsParsingLevel = level;
    }

    /**
     * Enables or disables loading MIBs from the database.
     */
	public void setLoadFromDatabase(boolean flag){
		// Sets both flags together; turning database loading on also forces text parsing.
		database=flag;
        jdbc = flag;
		// Database loads always parse text, so compiled loading is turned off.
		if (flag){
			justParse=true;
		}
        // A SAS client, when present, supplies the database access; the helper is created without
        // a connection of its own.
        SASClient sclient = SnmpAPI.getSASClient();    	    
        if(sclient != null){
            if(jMibOps == null){
                jMibOps = new JdbcMibOperations(this);
            }
        }
        else{//SAS not available - create a JDBC connection.
            try{
        	    // Without SAS, a connection from SnmpAPI is used only when turning database
        	    // loading on and no helper exists yet.
        	    if(jdbc && jMibOps == null){
                    Connection con = SnmpAPI.getConnection();                            
                    if(con != null){                        
                        stmt=con.createStatement();                                          
                        jMibOps = new JdbcMibOperations(this);
                        jMibOps.con = con;
                        printLogMessage(SnmpUtils.getString("Connection established:"), 1);
                    }                   
                }                
            }
            catch(Exception ex){                
                // A connection failure is only logged, so the caller gets no exception and jMibOps
                // may stay null.
                printLogMessage(SnmpUtils.getString("Connection failed:") + " " + ex, 2);
            }                
        }        
    }
	
	public void setOverwriteDatabase(boolean flag){
		overWriteDataBase=flag;
	}

    public void setDatabaseName(byte dbName){
        // Values other than 1 and 2 are ignored.
        if((dbName > 0) && (dbName < 3)) {
            dbType = dbName;
        }
    }
		
    /**
     * To load mibs from compiled mib files
     * @param flag boolean value
     */    
    public void setLoadFromCompiledMibs(boolean flag) {
        // Inverted: loading from compiled files means not parsing text.
        justParse = !flag;
    }

    public void setSerializeMibs (boolean flag) {
        serializeMibs = flag;
    }

    public void setOverwriteSerializedMibs (boolean flag) {
        overWriteSer = flag;
    }

    public void setOverwriteCMI (boolean flag) {
        // Both flags move together: overWrite controls rewriting files, and overWriteCMI lets
        // compiled names be parsed as text.
        overWrite = flag;
        overWriteCMI = flag;
    }

    public void setLoadFromSerializedMibs (boolean flag) {
        loadFromSerializedMibs = flag;
    }

    public void setReadDesc (boolean flag){
        isDescRead = flag;
    }
    /** Throws FileNotFoundException if the mib file is not Found
     */
    public void setThrowFileNotFound (boolean flag){
        throwFileNotFound = flag;
    }

    public void setShowImportedIndex (boolean flag) {
        showImportedIndex = flag;
    }

    public void setIgnoreSpecificControlCodes (boolean flag) {
        ignoreSpecificControlCodes = flag;
    }

    // Prepends the given extension to the list of mib file extensions.
    public void setMibFileExtension (String extension) { 
        // For example, "asn" gives "asn,mib,txt,my,MIB", so ".asn" is tried right after the bare
        // name.
        extensionNames = extension + "," + extensionNames;
        extFlag = false;
    }

    // Builds the extension array from extensionNames; index 0 is the empty extension.
    private void setExtensionName () {
        if (!extFlag) {
            // Dots are separators too, so ".asn" and "asn" both give ".asn".
            StringTokenizer st = new StringTokenizer (extensionNames, ",.", false);
            int i = 1;
            extensionName = new String [st.countTokens () + 1];
            extensionName [0] = "";
            while (st.hasMoreTokens ()) {
                extensionName [i++] = "." + st.nextToken ();
            }
            extFlag = true;
        }
    }

    void setFileName(String mibFileName) {
        // Records the file currently being loaded.
        this.mibFileName = mibFileName;
    }

    public void setSerializedMibFileName(String fileName) {
        // Sets both the name used for writing and the name reported by getSerializedMibFileName.
        this.serializedFileName = fileName;
        this.sfName = fileName;
    }

    public void setMultipleRevision (String revision) {
        // Until a JDBC helper exists the revision is kept here; initJdbcParams passes it on.
        if (jdbc && jMibOps != null) {
            jMibOps.setMultipleRevision (revision);
        }
        else {
            multipleRevision = revision;
        }
    }

    public void resetMibPath(){
        // Without a search path, the loaders use only the current directory or the file's own
        // directory.
        searchPath=null;
    }

    // Paths are separated by '|' or spaces; a path in double quotes may contain spaces.
    public void setMibPath (String path) {
        if (path != null && !path.equals ("")) {
            // Backslashes become slashes so that every path uses '/'.
            path = path.replace ('\\', '/');
            searchPath = "";
            searchPathDir = new Vector ();
            // For example, "mibs|\"my mibs\"" gives the directories "mibs/" and "my mibs/", and
            // searchPath becomes "|mibs/|my mibs/".
            StringTokenizer st = new StringTokenizer (path, "\" |", true);
            while (st.hasMoreTokens ()) {
                String dir = st.nextToken ().trim ();
                // A quoted path is joined from the tokens up to the closing quote; a missing
                // closing quote ends the path quietly.
                if (dir.equals ("\"")) {
                    try {
                        dir = "";
                        if (st.hasMoreTokens ()) {
                            String token = st.nextToken ();
                            if (token.equals ("\"")) {
                                continue;
                            }
                            do {
                                dir = dir + token;
                                token = st.nextToken ();
                            } while (!token.equals ("\""));
                        }
                    }
                    catch (Exception e) {
                    }
                }
                // Each directory gets a trailing '/' so that file names can be appended directly.
                if (!dir.equals ("") && !dir.equals ("|") && !dir.endsWith ("/")) {
                    dir = dir + "/";
                }
                // Duplicates are skipped, and each new directory is also added to the searchPath
                // string with a '|' in front.
                if (!dir.equals ("") && !dir.equals ("|") && !searchPathDir.contains (dir)) {
                    searchPath = searchPath + "|" + dir;
                    searchPathDir.addElement (dir);
                }
            }
        }
    }

    private void stdNodes () {
        // Standard node names under the roots; nothing else in this class reads the list.
        standardNodes = new Vector (14);
        standardNodes.addElement ("org");
        standardNodes.addElement ("dod");
        standardNodes.addElement ("internet");
        standardNodes.addElement ("directory");
        standardNodes.addElement ("mgmt");
        standardNodes.addElement ("experimental");
        standardNodes.addElement ("private");
        standardNodes.addElement ("snmpV2");
        standardNodes.addElement ("enterprises");
        standardNodes.addElement ("mib-2");
        standardNodes.addElement ("snmpDomains");
        standardNodes.addElement ("snmpProxys");
        standardNodes.addElement ("snmpModules");
        standardNodes.addElement ("transmission");
    }
    
    //To remove the empty modules after deleting the nodes
    void removeModules () {
        // A module with no root nodes, no root node, no TCs and no traps is removed from the
        // table.
        Enumeration e = modules.keys ();
        boolean rootNode1 = false;
        Vector rnode = new Vector ();
        while (e.hasMoreElements ()) {
            String mstr = (String)e.nextElement ();
            MibModule md = (MibModule)modules.get (mstr);
            md.removeChildren ();
            rnode = md.getRootNodes ();
            // Children are removed first, so a module whose nodes all belonged elsewhere can end
            // up with no roots.
            if (rnode.size () == 0) {
                if (md.getRootNode () == null) rootNode1 = true;
            }   
            // Modules that still hold TCs or traps are kept even without nodes.
            if ((rootNode1 == true)&& (md.tcList.isEmpty ()) && (md.trapList.isEmpty ())) { 
                modules.remove (mstr);
            }
            rootNode1 = false;
        }    
    }

    void revertBack () {
        // Undoes changeModuleName: every name carrying the temporary suffix gets back the text
        // before it.
        String lbl = "";
        Enumeration menum = getMibModuleNames ();
        while (menum.hasMoreElements ()) {
            String mname = (String)menum.nextElement ();
            if (mname.endsWith ("!##$##!")) {
                // The name is cut at the first suffix, so for example "IF-MIB" plus the suffix
                // becomes "IF-MIB" again.
                lbl = mname.substring (0, mname.indexOf ("!##$##!"));
                if (jdbc) {
                    jMibOps.updateModuleRevisionName (mname, lbl);
                    jMibOps.moduleVector.removeElement (mname);
                    jMibOps.moduleVector.addElement (lbl);
                } else {
                    modules.put(lbl,modules.get (mname));
                    modules.remove (mname);
                }   
            }
        }           
    }

    void resolveDefOID(MibModule moduleToResolve) {
        // Fills defOIDStr for OID defaults that name a node, and checks other defaults against
        // their syntax. Mismatches are reported only when check -104 is active.
        String moduleName=moduleToResolve.getName();
        Enumeration nodesEnum = moduleToResolve.getDefinedNodes();
        while (nodesEnum.hasMoreElements()) {
            MibNode tempNode = (MibNode) nodesEnum.nextElement();
            String defValue = tempNode.getDefval();
            if(defValue != null && !defValue.equals("")){						
                LeafSyntax ls = tempNode.getSyntax();
                if(ls!=null){
                    // OBJECT IDENTIFIER syntax
                    if(ls.getType()==6){
                        // A braced default such as "{ 0 0 }" is left as written; only a plain
                        // label is looked up.
                        if(!defValue.startsWith("{")){
                            MibNode temp=moduleToResolve.getMibNode(defValue);
                            if (temp!=null){		
                                // For example, DEFVAL { sysUpTime } stores sysUpTime's numbered
                                // OID, and the node is put back in the table.
                                tempNode.defOIDStr=temp.getNumberedOIDString();
        				        moduleToResolve.nodeList.put(tempNode.getLabel(),tempNode);
                            }else{
                                if(MIBParser.containsCheck((byte) -104)){
                                    // The "# # #" start gives printErrorMessages a blank line and
                                    // column, since isNumber accepts a single space.
                                    String s="# # #Default value \""+defValue+"\" for the node \""+tempNode+"\" contradicts with its syntax '"+ls+"'";
                                    if(errInAppDefvalTable.containsKey(moduleName)){
					    	            String ss=(String)errInAppDefvalTable.get(moduleName);
                                        errInAppDefvalTable.remove(moduleName);
                                        s=s+ss;
				                    }
						            errInAppDefvalTable.put(moduleName,s);
                                }
                            }
                        }  		
                    }else if(MIBParser.containsCheck((byte) -104)){
                        try{
                	        //check that the default value fits the syntax
                            ls.createVariable(defValue);
                        }catch(Exception e){
                            String s="# # #Default value \""+defValue+"\" for the node \""+tempNode+"\" contradicts with its syntax '"+ls+"'";
                            if(errInAppDefvalTable.containsKey(moduleName)){
					            String ss=(String)errInAppDefvalTable.get(moduleName);
                                errInAppDefvalTable.remove(moduleName);
                                s=s+ss;
				            }
				    		errInAppDefvalTable.put(moduleName,s);
					    }	 
				   }		
		        }    
		    }
	    } 	
	    // The findings are moved into MIBParser.errMsgTable under this module's name.
	    if(!errInAppDefvalTable.isEmpty()){
	    	putErrorMessages(errInAppDefvalTable,(byte) -104,moduleName);
	    }
    }

    void resolveImports(String moduleName, String importedModuleName) throws MibException {
        boolean perf = isPerformanceLog(1);
        boolean debug = isDebugLog(1);
        long start = 0;
        if (perf){
            start = System.currentTimeMillis ();
        }
        if (debug) {
            String debugStr = new StringBuffer (SnmpUtils.getString ("Input mib module is"))
            .append (" : ")
            .append (moduleName)
            .toString ();
            debugLogging ("resolveImports", "MibOps", debugStr);
        }
        // Nothing is resolved when the imports table is null, for example after a failed import.
        if (globalImports != null) {

            Enumeration enume = globalImports.keys();
            
            while (enume.hasMoreElements()) {

                String mName = (String) enume.nextElement();

                // The module is resolved by name from the modules table, or otherwise through its
                // copy held by an importer.
                MibModule mod = (MibModule) modules.get(mName);
                if(mod != null){
                    resolver.performResolution(mod);
                }
                //If the module is null,then it is in the globalImports list
                //and not added to the modules list
                else{
                    // getModuleFromGlobalImports may return null, and that value is passed to the
                    // resolver as it is.
                    MibModule globalImportModule = this.getModuleFromGlobalImports(mName);
                    resolver.performResolution(globalImportModule);
                }
                
                // The general resolution pass runs after each imported module. A further pass runs
                // when importedModuleName is null.
                resolver.performResolution();
            }
            // A top-level load with imports left gets one more general pass.
            if (importedModuleName == null && !globalImports.isEmpty()) {
                resolver.performResolution();
            }
            // Augment linking runs after resolution; a failure is ignored.
            try { 
                getAugInfo ();
            }
            catch (Exception e) {
            }   
            if (perf){
                long end = System.currentTimeMillis ();
                performanceLogging("resolveImports(String)", "MibOps", (end - start));
            }
            if (debug) {
                String debugStr = new StringBuffer (SnmpUtils.getString ("The"))
                .append (" ")
                .append (moduleName)
                .append (" ")
                .append (SnmpUtils.getString ("has been resolved"))
                .toString ();
                debugLogging ("resolveImports", "MibOps", debugStr);
            }
        }
    }

    // Each entry is "repeat*format*separator*terminator*isStar".
    private Vector getDisplayFormats (String format, byte [] bytes) throws MibException {
        // Splits a hint into segments of repeat count, format letter, separator and terminator.
        // For example, "1d.1d.1d.1d" gives four "1*d*.*0*false" entries, the last with separator
        // '0', meaning none.
        Vector formats = new Vector();
        String tempFormat = format.trim ();
        int length = tempFormat.length (), i = 0; 
        int pos = 0, repeat = 1;
        char ch;
        int ccharCount=0, ind = 0;
        String dispFormat = "";
        boolean isNumeric = false, isFormat, isStar;
        if (length == 0) {
            throw new MibException ("The DISPLAY-HINT field is empty");
        }
        dispFormat = "";
        // Each loop pass reads one segment starting at pos; a single character left at the end is
        // not read.
        while (pos<length-1) {
            isNumeric = false;
            isFormat = false;
            isStar = false;
            for (i=pos; i<length; i++) {
                // A leading '*' marks a segment whose repeat count comes from the data bytes.
                if ((!isNumeric) && (tempFormat.charAt (i) == '*')) {
                    i++;
                    pos++;
                    isStar = true;
                }
                ch = tempFormat.charAt (i);
                if (Character.isDigit (ch)) {
                    isNumeric = true;
                    continue;
                }
                // Only d, x, o and a are accepted; a digit run must come first, so "d" alone
                // throws.
                if ((ch == 'd') || (ch == 'x') || (ch == 'o') || (ch == 'a')) {
                    isFormat = true;
                    if (isNumeric) {
                        repeat = Integer.parseInt (tempFormat.substring (pos, i));
                        pos = i;
                        break;
                    }
                    else {
                        throw new MibException ("Expecting the repeat count number");
                    }
                }
                else if (isNumeric) {
                    throw new MibException ("Encountered character other than "+
                                               "'d','x','o','a' after repeat count");
                }
                else {
                    throw new MibException ("Expecting the repeat count number");
                }
            }
            // With data and a '*', the next data byte gives the repeat count.
            if (bytes != null) {
                if ((isStar) && (isNumeric)){
                    repeat = bytes [ind];
                    ind ++;
                }
            }
            if (!isFormat) {
                throw new MibException ("Expecting display format at the end");
            }
            // ccharCount sums the repeat counts, so that bytes not covered can reuse the last
            // segment below.
            ccharCount += repeat;
            // A separator that is a digit is not consumed, because it starts the next segment.
            char sc = '0', ec = '0', fc = tempFormat.charAt (pos);
            if (length > (pos+1)) {
                sc = tempFormat.charAt (pos+1);
            // to check whether * is used as a seperation character which is not required
                if( sc=='*' ){
			throw new MibException("\nThe '*' should not be used as a seperation character");
		}
                // The comparison with '0' and ':' tests for a digit other than '0'.
                if ((sc > '0') && (sc < ':')) {
                    pos ++;
                    sc = '0';
                }
                else {
                    // The separator is consumed, and a following non-digit character is taken as
                    // the terminator.
                    pos += 2;
		    if( length>pos ){
			    	ec=tempFormat.charAt( pos );
			    	if( ! ((ec <= '0') || (ec >= ':')) ){
					ec = '0';
				}
				else{
					pos++;
					// to check whether * is used as a repeat terminator which is not required
					if( ec=='*' ){
						throw new MibException("\nThe '*' should not be used as a repeat terminator character");
					}
		    		}	
		    }
                }
            }
             
            // Each segment is stored as text; stringDisplay splits it on '*' again.
            dispFormat = Integer.toString (repeat)+"*"+fc+"*"+sc+"*"+ec+"*"+isStar;
            formats.addElement (dispFormat);
        }
        // repeat the last format for the remaining bytes
        if (bytes != null) {
            // Bytes left over after all segments reuse the last segment. For example, "1d." with
            // four bytes adds three more copies of the last entry.
            int byteLength = bytes.length;
            if (byteLength > ccharCount) {
                int val = byteLength - ccharCount;
                int val2 = val / repeat;
                if ((val % repeat) != 0) {
                    val2++;
                }
                while (val2 != 0) {
                    formats.addElement (dispFormat);
                    val2--;
                }
            }
        }
        return formats;
    }

    private String stringDisplay (String value, String format) throws MibException {
        // The value is in the quoted hex form from toByteString; getByteValues turns it back into
        // bytes.
        if (format.startsWith ("\"") && format.endsWith ("\"")) {
            format = format.substring (1, format.length () - 1);
        }
        String dispString = "";
        String fieldString = "";
        String isStar = "";
        int repeat = 0;
        int pos = 0;
        byte [] bytes = getByteValues (value);
        int byteLength = bytes.length;
        Vector formats = getDisplayFormats (format, bytes);
        int count = formats.size ();
        for (int i = 0; i < count; i++) {
            String dispFormat = (String) formats.elementAt (i);
            int fc = 0;
            String sc = "";
            String ec = "";
            String separator = "";
            StringTokenizer st = new StringTokenizer (dispFormat, "*");
            while (st.hasMoreTokens ()) {
                repeat = Integer.parseInt (st.nextToken ());
                fc = st.nextToken ().charAt (0);
                sc = st.nextToken ();
                ec = st.nextToken ();
                isStar = st.nextToken ();
            }
            // A separator of "0" means none; when present, the terminator is appended to the
            // separator.
            if (!sc.equals ("0")) {
                if (!ec.equals ("0")) {
                    separator = sc + ec;
                }
                else {
                    separator = sc;
                }
            }
            // The last field is shortened to the bytes that remain.
            if (repeat > byteLength - pos) {
                repeat = byteLength - pos;
            }
            byte [] field = new byte [repeat];
            // A star field prints the separator character repeat times and no separator, instead
            // of data bytes.
            if (isStar.equals ("true")) {
                String starString = "";
                for (int j = 0; j < repeat; j++) {
                    starString = starString + sc;
                }
                field = starString.getBytes ();
                separator = "";
            }
            else {
                int j = 0;
                for (; j < repeat && pos <= byteLength - 1; pos++, j++) {
                    field [j] = bytes [pos];
                }
            }
            // Each format letter has its own display helper; b is handled here although the parser
            // does not accept it.
            if (field.length != 0) {
                if (fc == 'o') {
                    fieldString = octalStringDisplay (separator, field);
                }
                if (fc == 'b') {
                    fieldString = binaryStringDisplay (separator, field);
                }
                if (fc == 'x') {
                    fieldString = hexStringDisplay (separator, field);
                }
                if (fc == 'a') {
                    fieldString = asciiStringDisplay (separator, field);
                }
                if (fc == 'd') {
                    fieldString = decimalStringDisplay (separator, field);
                }
                dispString = dispString + fieldString;
            }
        }
        return dispString;
    }

    // Returns the sub-identifier as an unsigned 32-bit value.
    private String subidString (int subid) {
        // Gives the unsigned 32-bit value of the int, so -1 becomes "4294967295".
        long value = subid & 0x7fffffffL;
        if (subid < 0) {
            value += 2147483648L;
        }
        return Long.toString (value);
    }

    private void serializeImportedModules(String importedModules,MibModule def){
	try{
		// Names are separated by spaces; a failure on any one name is ignored so that the rest are
		// still tried.
		if(importedModules==null && importedModules.trim().equals("") )
        		return;
    	        StringTokenizer st = new StringTokenizer(importedModules, " ");
    
        	while(st.hasMoreTokens()){
		    try{
		    	String token=st.nextToken();
			// Modules already stored are skipped, which also stops recursion through circular
			// imports.
			if(!def.mibOps.modules.containsKey(token)){
				MibModule importedModule=(MibModule)modules.get(token);
				serializeImportedModules(importedModule.getImportedModules(),def);
				// The imported module's back-reference is cleared and is not written to the
				// stream; it stays null after serialization.
				importedModule.mibOps=null;
				def.mibOps.modules.put(token,importedModule);
			}
		    }catch(Exception e){
			
		    }
		}
	}catch(Exception e){
	}
    }

    public String toByteString (SnmpPDU pdu) {
        // The flag is set on the instance for this call only.
        toBytes = true;
        try { return toString (pdu); } finally { toBytes = false; }
    }

    public String toByteString (SnmpVar var, SnmpOID oid) {
        // The flag is reset in finally, so an exception does not leave byte output turned on.
        toBytes = true;
        try { return toString (var, oid); } finally { toBytes = false; }
    }

    public String toByteString (SnmpVarBind varbind) {
        toBytes = true;
        try { return toString (varbind); } finally { toBytes = false; }
    }

    public String toShortString (SnmpOID oid) {
        // Joins the node's label and the instance, for example "ifDescr.3"; without a node, the
        // dotted OID is returned.
        return toShortString (oid, getMibNode (oid));
    }

    private String toShortString (SnmpOID oid, MibNode node) {
        String result = null;
        if (oid != null) {
            if (node == null) {
                result = oid.toString ();
            }
            else {
                // getInstanceString returns null when the OID is not under the node, and then
                // "null" is appended.
                result = node.getLabel () + getInstanceString (oid, node);
            }
        }
        return result;
    }

    public String toString (SnmpOID oid) {
        boolean perf = isPerformanceLog(1);
        boolean debug = isDebugLog(1);
        long start = 0;
        if (perf){
            start = System.currentTimeMillis ();
        }
        if (debug) {
            String debugStr = new StringBuffer (SnmpUtils.getString ("Input is SnmpOID"))
            .append (" : ")
            .append (oid)
            .toString ();
            debugLogging ("toString4", "MibOps", debugStr);
        }
        String result = null;
        if (oid != null) {
            // The nearest node is used so that instance OIDs still show their column name.
            MibNode node = getNearestNode (oid);
            result = toString (oid, node);
        }
        if (perf){
            long end = System.currentTimeMillis ();
            performanceLogging("toString(SnmpOID)", "MibOps", (end - start));
        }
        if (debug) {
            debugLogging ("toString4", "MibOps", result);
        }
        return result;
    }

    String toString (SnmpOID oid, MibNode node) {
        String result = null;
        if (node == null) {
            result = oid.toString ();
        }
        else {
            // The instance is appended to the node's full OID string; without a node the numeric
            // OID is returned.
            result = node.getOIDString () + getInstanceString (oid, node);
        }
        return result;
    }
  /**
     * A <CODE>String</CODE> representation of this <CODE>MibOperations</CODE> object.
     *@param pdu A <CODE>SnmpPDU</CODE> object.
     *@return A <CODE>String</CODE> representation of this <CODE>MibOperations</CODE> object <CODE>pdu</CODE>.
     */
    public String toString(SnmpPDU pdu)
    {
        boolean isLog=isPerformanceLog(1);
        boolean isDeb=isDebugLog(1);
        long t1=0;
        if(isLog)
            t1=System.currentTimeMillis();
        if(isDeb)
        {
            String message = SnmpUtils.getString("Input is SnmpPDU");
            debugLogging("toString1","MibOps",message);
        }

        StringBuffer buf = new StringBuffer();
    
        // The command is compared as a signed byte; the labels name each PDU type, and anything
        // else is shown as unknown.
        if (pdu.getCommand() == -96) {
            buf.append(SnmpUtils.getString("SNMP Get Request PDU") + "\n");
        } else if (pdu.getCommand() == -95) {
            buf.append(SnmpUtils.getString("SNMP Get Next Request PDU") + "\n");
        } else if (pdu.getCommand() == -94) {
            buf.append(SnmpUtils.getString("SNMP Get Response PDU") + "\n");
        } else if (pdu.getCommand() == -93) {
            buf.append(SnmpUtils.getString("SNMP Set Request PDU") + "\n");
        } else if (pdu.getCommand() == -92) {
            buf.append(SnmpUtils.getString("SNMP Trap PDU") + "\n");
        } else if (pdu.getCommand() == -91) {
            buf.append(SnmpUtils.getString("SNMP Get Bulk Request PDU") + "\n");
        } else if (pdu.getCommand() == -90) {
            buf.append(SnmpUtils.getString("SNMP Inform Request Request PDU") + "\n");
        } else if (pdu.getCommand() == -89) {
            buf.append(SnmpUtils.getString("SNMP V2 Trap PDU") + "\n");
        } else if (pdu.getCommand() == -88) {
            buf.append(SnmpUtils.getString("SNMP Report PDU") + "\n");
        }
        else {
            buf.append(SnmpUtils.getString("SNMP PDU (type unknown/unspecified)") + "\n");
        }
            // Version 0 is v1, 1 is v2c and 2 is v2; any other value is shown as a number.
            if (pdu.getVersion() == 0) {
            buf.append(SnmpUtils.getString("SNMP Version: Version 1") + "\n");
        } else if(pdu.getVersion() == 1) {
            buf.append(SnmpUtils.getString("SNMP Version: Version 2C") + "\n");
        } else if(pdu.getVersion() == 2) {
            buf.append(SnmpUtils.getString("SNMP Version: Version 2") + "\n");
        }
        else {
            buf.append(SnmpUtils.getString("SNMP Version:") + " " + pdu.getVersion() + "\n");
        }
            // The host name is preferred, and the address is shown only when no host is set.
            if (pdu.getRemoteHost() != null) {
            buf.append(SnmpUtils.getString("Remote Host:") + " " + pdu.getRemoteHost() + "\n");
        }
        else if (pdu.getAddress() != null) {
            buf.append(SnmpUtils.getString("Remote Address:") + " " + pdu.getAddress() + "\n");
        }
        buf.append(SnmpUtils.getString("Remote Port:") + " " + pdu.getRemotePort() + "\n");
    
        buf.append(SnmpUtils.getString("Community:") + " " + pdu.getCommunity() + "\n");
        buf.append(SnmpUtils.getString("Request ID:") + " " + pdu.getReqid() + "\n");
        buf.append(SnmpUtils.getString("Timeout:") + " " + pdu.getTimeout() + "\n");
        buf.append("Retries: " + pdu.getRetries() + "\n");
        // Trap fields are printed only for the v1 trap command.
        if (pdu.getCommand() == -92) {
            buf.append(SnmpUtils.getString("Enterprise:") + " " + pdu.getEnterprise() + "\n");
            buf.append(SnmpUtils.getString("Trap Type:") + " " + pdu.getTrapType() + "\n");
            buf.append(SnmpUtils.getString("Specific Type:") + " " + pdu.getSpecificType() + "\n");
            buf.append(SnmpUtils.getString("UpTime:") + " " + pdu.getUpTime() + "\n");
        }
        if(pdu.getCommand()== -94){
            buf.append(SnmpUtils.getString("Round Trip Delay:")+" "+pdu.getRoundTripDelay()
                        +" ms"+"\n");
        }
        // A non-zero status adds its text and the error index.
        if (pdu.getErrstat() == 0) {
            buf.append(SnmpUtils.getString("Error Status: no error") + "\n");
        } else {
            buf.append(SnmpUtils.getString("Error Status:") + " " + SnmpException.exceptionString((byte)pdu.getErrstat()) + "\n");
    
            buf.append(SnmpUtils.getString("Error Index:") + " " + pdu.getErrindex() + "\n");
        }
        buf.append(varBindsToString(pdu));
            
        String repString = buf.toString();
        if(isLog)
        {
            long t2 = System.currentTimeMillis();
            performanceLogging("toString(SnmpPDU)","MibOps",t2-t1);
        }
        if(isDeb)
        {
            String message = repString;
            debugLogging("toString1","MibOps",message);
        }
        return repString;
    }
  
    /**
     * Returns a String for the <CODE>SnmpVar</CODE> object. It performs the necessary transformation 
     * based on what kind of object it is converts it to String. For example if it is an <CODE>IpAddress</CODE> 
     * it converts it to DNS style or dot style, If it is a <CODE>DisplayString</CODE> it converts it 
     * to corresponding ASCII/UTF string, similarly in the case of other primitive data types too.
     *
     *@param var A <CODE>SnmpVar</CODE>object.
     *@param oid A <CODE>SnmpOID</CODE> object.
     *@return A <CODE>String</CODE> representation of this <CODE>MibOperations</CODE> object <CODE>var</CODE>.
    */
    public String toString(SnmpVar var, SnmpOID oid)
    {  
        boolean isLog=isPerformanceLog(1);
        boolean isDeb=isDebugLog(1);
        long t1=0;
        if(isLog)
            t1=System.currentTimeMillis();
        if(isDeb)
        {
            String message = "";
            debugLogging("toString3","MibOps",message);
        }

        String str = null;
        // A null variable gives null; the node is looked up for integers and strings only.
        if(var !=null)
                str =toString(var, oid, null,true);
        if(isLog)
        {
            long t2 = System.currentTimeMillis();
            performanceLogging("toString(SnmpVar, SnmpOID)","MibOps",t2-t1);
        }
        if(isDeb)
        {
            String message = "";
            debugLogging("toString3","MibOps",message);
        }
        return str;
       }

    private String toString(SnmpVar var, SnmpOID oid, MibNode mibObj, boolean needMibNode) {
		String displayFormat = "";
		// OID values are written as names through toString(SnmpOID), for example sysUpTime instead
		// of its numbers.
		if (var == null) {
			return null;
		} else if (var instanceof SnmpOID) {
			return toString((SnmpOID) var);
		}

		// Only integer and octet string values need a node, since only they use enumerations,
		// hints or special syntaxes.
		if (mibObj == null && needMibNode) {
			boolean obtainNode = false;

			// only integer and octet string values need the node's syntax
			if (var instanceof SnmpInt) {
				obtainNode = true;
			} else if (var.getType() == 4) {
				obtainNode = true;
			}

			if (obtainNode) {
				mibObj = getMibNode(oid);
			}

		}
		// Without a node the plain form is used, with byte output only for non-printable strings.
		if (mibObj == null) {
			return getVarString(var, false);
		}

		// Only leaves carry a syntax and a possible DISPLAY-HINT.
		if (mibObj.isLeaf()) {
			LeafSyntax lsynt = mibObj.getSyntax();
			if (lsynt instanceof MibTC) displayFormat = ((MibTC) lsynt).getDisplayHint();
			if (var instanceof SnmpInt) {
				// An enumerated integer prints as label(value), for example up(1); an unlabelled
				// value falls through to the plain form.
				if (lsynt.isEnumerated()) {
					int val = ((SnmpInt) var).intValue();
					String enum_value = lsynt.getLabel(val);
					if (enum_value != null) return enum_value + "(" + val + ")";
				} else {
					// A DISPLAY-HINT applies only when hint display is on; an invalid hint is
					// printed and the plain form is used.
					if ((!displayFormat.equals("")) && displayHintFlag) {
						try {
							String intString = ((SnmpInt) var).toString();
							return integerDisplay(intString, displayFormat);
						} catch (MibException m) {
							System.out.println(m);
						}
					}
				}
			}
			// A converter configured for the syntax name takes over the formatting of octet
			// strings entirely.
			if (var.getType()==4) {
				// use a configured low-level value converter for this syntax, if any
		        if (SnmpManager.isSnmpValueLowConvertsConfigured()) {	       	
					String nodeName = lsynt.getName();			
					ISnmpValueLowConvert snmpValueConvert = SnmpManager.getSnmpValueLowConvert(nodeName);			
					if (null != snmpValueConvert) {
						return snmpValueConvert.toBusinessValue(var);
					}
		        }
				
				// A TC based on BITS is followed down to the BITS syntax itself to find the bit
				// labels.
				if (lsynt.getEquivname().equals("BITS")) {
					while (!(lsynt.getName().equals("BITS"))) {
						lsynt = lsynt.getSyntax();
					}
				}
				String node_name = lsynt.getName();
				// Bits are read from the first byte's top bit onward, so {0xA0} with labels a, b,
				// c gives "a(0) , c(2)". No bits set falls through to the other branches.
				if (node_name.equals("BITS")) {
					byte b[] = var.toBytes();
					int numbytes = b.length;
					Vector bits = new Vector();
					byte byte_val = 0;
					int pos = 0;
					String bitString = "";
					for (int i = 0; i < numbytes; i++) {
						byte_val = b[i];
						for (int j = 0; j < 8; j++) {
							// The top bit is tested before each shift left, so positions run 0 to
							// 7 within each byte.
							if ((byte_val & 0x80) == 0x80) {
								bitString = bitString + lsynt.getLabel(pos) + "(" + pos + ")" + " , ";
							}
							byte_val = (byte) (byte_val << 1);
							pos++;
						}
					}
					// The trailing " , " is removed from the list.
					if (!bitString.equals("")) {
						bitString = bitString.substring(0, bitString.length() - 3);
						return bitString;
					}
				}

				// MAC addresses always print as bytes, even when they happen to be printable.
				if (node_name.equals("MacAddress") ) {
					return getVarString(var, true);
				} else if(node_name.equals("DisplayString"))
				{
				   return var.toString();
				}else if (node_name.equals("DateAndTime")) {
					// The text form of the bytes is tried first and then the raw bytes; if both
					// fail, the plain form is used unless byte output is on.
					SnmpDateAndTime date_time = null;
					try {

						date_time = new SnmpDateAndTime(new String(var.toBytes()));

					} catch (Exception e) {
						try {
							date_time = new SnmpDateAndTime(var.toBytes());
						} catch(Exception e1) {

						}

					}
					// When toBytes is set and parsing failed, the branches below and the default
					// form decide the output.
					if (date_time != null) {

						return date_time.toString();
					}
					else if(!toBytes) {
						return var.toString();}
				}
				// IPv6 syntax names are converted from the raw bytes; if that fails, the same
				// fallback as for DateAndTime applies.
				if (node_name.equals("Ipv6Address") ||
						node_name.equals("InetAddressIPv6") ||
						node_name.equals("InetAddress") ) {

					SnmpIpv6Address ipv6Addr = null;
					try {
						ipv6Addr = new SnmpIpv6Address(var.toBytes());
					} catch (Exception e) {
					}
					if (ipv6Addr != null)
						return ipv6Addr.toString();
					else if(!toBytes)
						return var.toString();
				} else {
					// Other octet strings use the DISPLAY-HINT when enabled, wrapping the byte
					// form in quotes for stringDisplay.
					if (displayHintFlag && (!displayFormat.equals(""))) {
						try {
							String stringValue = "'" + ((SnmpString) var).toByteString() + "'";
							return stringDisplay(stringValue, displayFormat);
						} catch (MibException m) {
							System.out.println("\nInvalid DISPLAY-HINT format\n" + m);
						}
					}
				}
			}
		}
		// Everything not returned above uses the plain form, including integers without a label or
		// hint.
		return getVarString(var, false);
	}

    /**
     * Returns a String for the <CODE>SnmpVarBind</CODE>. It performs the necessary transformation
     * based on what kind of object it is converts it to String. For example if it is an <CODE>IpAddress</CODE>
     * it converts it to DNS style or dot style, If it is a <CODE>DisplayString</CODE> it converts it
     * to corresponding ASCII/UTF string, similarly in the case of other primitive data types too.
     * After the transformation it conatenates the name of the node of the OID and the string value and
     * returns it.
     *
     *@param varbind A <CODE>SnmpVarBind</CODE>object.
     *@return A <CODE>String</CODE> representation of this <CODE>MibOperations</CODE> object <CODE>varbind</CODE>.
     * @see com.adventnet.snmp.snmp2.SnmpVar
     * @see com.adventnet.snmp.mibs.MibNode
     * @see com.adventnet.snmp.mibs.LeafSyntax
    */
	public String toString(SnmpVarBind varbind) {
        boolean isLog=isPerformanceLog(1);
        boolean isDeb=isDebugLog(1);
        long t1=0;
        if(isLog)
         	t1=System.currentTimeMillis();
        
		if(isDeb)
	{
    		String message = SnmpUtils.getString("Input is SnmpVarBind");
	    	debugLogging("toString2","MibOps",message);
	}
		
		String str = null;
		// The output is the short name, then ":-->", then the value, for example
		// "ifDescr.3:-->eth0".
		if (varbind != null) {
			SnmpVar var = varbind.getVariable();
			SnmpOID oid = varbind.getObjectID();
			MibNode mibObj = getMibNode(oid);
			StringBuffer strBuf = new StringBuffer(toShortString(oid, mibObj)).append(":-->");
			strBuf = strBuf.append(toString(var, oid, mibObj, false));

			str = strBuf.toString();
		}
		if(isLog)
		{
	    	long t2 = System.currentTimeMillis();
        	performanceLogging("toString(SnmpVarBind)","MibOps",t2-t1);
		}
		if(isDeb)
		{
    		String message = str;
	    	debugLogging("toString2","MibOps",message);
		}
        return str;
	}
    
    
     /**
     * Returns a String for the <CODE>varbind</CODE>. It performs the necessary transformation
     * based on what kind of object it is converts it to String. For example
     * <BR>if it is an <CODE>IpAddress</CODE> object then overrides MibOperations.toString(SnmpVar)
     * and converts it to DNS style or dot style.
     * <BR>If it is a <CODE>DisplayString</CODE> object then it converts it to corresponding ASCII/UTF string.
     * <BR>Similarly in the case of other primitive data types too. Finally returns the string containing &lt;<CODE>name of the node
     * </CODE>&gt  &lt;tab&gt; &lt;<CODE>leaf syntax</CODE> &gt &lt;tab&gt;
     * &lt;<CODE>var</CODE> String&gt.
     *
     *@param varbind A <CODE>SnmpVarBind</CODE> object.
     *@return A <CODE>String</CODE> representation of this <CODE>MibOperations</CODE> object <CODE>varbind</CODE>.
     * @see com.adventnet.snmp.snmp2.SnmpVar
     * @see com.adventnet.snmp.mibs.MibNode
     * @see com.adventnet.snmp.mibs.LeafSyntax
     */
    public String toTagString(SnmpVarBind varbind)
    {
        boolean isLog=isPerformanceLog(1);
        boolean isDeb=isDebugLog(1);
        long t1=0;
        if(isLog)
            t1=System.currentTimeMillis();
        if(isDeb)
        {
            String message = SnmpUtils.getString("Input is varbind");
            debugLogging("toTagStr1","MibOps",message);
        }

        String str = null;
        if(varbind != null)
        {
            SnmpVar var = varbind.getVariable();
            SnmpOID oid = varbind.getObjectID();
    
            StringBuffer strBuf = new StringBuffer();
    
            // The nearest node is used so that an instance OID still shows its column name.
            MibNode mibObj = getNearestNode(oid);
            strBuf.append(SnmpUtils.getString("Object ID:")+" " + toString(oid, mibObj)+"\n");
    
            // The type string and the value each get their own line.
            strBuf.append(var.getTypeString()+": "+toString(var,oid, mibObj, false)+"\n");
            str= strBuf.toString();
        }
        if(isLog)
        {
            long t2= System.currentTimeMillis();
            performanceLogging("toTagString(SnmpVarBind)","MibOps",t2-t1);
        }
        if(isDeb)
        {
            String message = str;
            debugLogging("toTagStr1","MibOps",message);
        }
        return str;
    }
    /**
     * Generates a <CODE>Vector</CODE> containing individual elements of <CODE>String</CODE> <CODE>s</CODE> created from splitting the 
     * oid String by "." (dot) as a delimiter.
     * @param s <CODE>String</CODE> representation of the oid
     * @return <CODE>Vector</CODE> containing the elements of the oid obtained split by "." as the delimiter.
     */
    Vector toVector(String s)
    {
        Vector tokenVector = new Vector();
        // An OID without a leading '.' gets SnmpAPI.Standard_Prefix in front before it is split on
        // dots.
        if(s.charAt(0)!='.')
        {
            s=new String(SnmpAPI.Standard_Prefix + s);
        } 
        StringTokenizer st = new StringTokenizer(s,".");
        while(st.hasMoreTokens())
        {
            tokenVector.addElement(st.nextToken());
        }
        return tokenVector;
    }


  /**
     * Unloads all the MIB modules in the JVM
     * @see com.adventnet.snmp.mibs.MibOperations#unloadMibModule(String)
     */
    public void unloadAllMibModules(){
				// In database mode the helper unloads its modules first, and the names it then
				// reports are also removed from the local tables.
				if(jdbc){
			                jMibOps.unloadAllMibModules();
				 }
        Enumeration enum0 = getMibModuleNames();
        MibModule mod=null;

        while(enum0.hasMoreElements()){
            String name = (String) enum0.nextElement();
            // Nodes are removed from allNodeList before the module leaves the table, since
            // removeFromNodeList looks the module up.
            removeFromNodeList(name);
            mod = (MibModule)modules.remove(name);
        }
        // The revision file list is kept in database mode.
        if(!jdbc)
            revisionFileNames.removeAllElements();
    }

    private String unloadFileModulesFromDatabase(String mibFile)  throws FileNotFoundException, IOException , MibException{
                   String moduleName;
                   // Unloads from the database only when overwriting; the file name comes back
                   // unchanged.
                   String []moduleNames = getModuleNameDefinitions(mibFile);
                    for(int j=0;j<moduleNames.length;j++){
                      moduleName=moduleNames[j];
    				   if(overWriteDataBase){
			            jMibOps.unloadMibModule(moduleName);
				       }
    
                   }
    		// Returns the input, so loadmibmodule carries on with the same file name.
    		return mibFile;
    }

    /**
     * Unloads the <CODE>MibModule</CODE> <CODE>mod</CODE> from the JVM.
     * @return <CODE>true</CODE> if the module was successfully unloaded, else <CODE>false</CODE>
     */
    public boolean unloadMibModule(MibModule mod){
        // In memory a module counts as unloaded when a module with its name was held.
        if(jdbc)
            return jMibOps.unloadMibModule(mod);
        return (unloadMibModule(mod.getName())!=null);
    }
  /**
     * Unloads the MIB module that corresponds to the MODULE-DEFINITION
     * <CODE>moduleName</CODE> from the JVM.
     * @return <CODE>MibModule</CODE> that was unloaded.
     * Input : Module Definition String
     **/
    public MibModule unloadMibModule(String moduleName){
        if(jdbc){
            return jMibOps.unloadMibModule(moduleName);
         } 

        // Node entries are removed first, while the module is still in the table.
        removeFromNodeList(moduleName);
        MibModule mod = (MibModule)modules.remove(moduleName);
	if(mod != null){
            if(!jdbc){
            // Removing the file name allows checkMultipleRevision to rename that file again on a
            // later load.
            revisionFileNames.removeElement(mod.filename);
			}
		}
        return mod;
    
    }
  /**
     * Copies the OID string and the numbered OID string of each macro's node
     * into the macro definitions of a module.
     */
    private void updateOIDString(MibModule module){
      ModuleIdentity modId = null;
      // Each macro's name is looked up among all modules, and the node found supplies both the
      // named and numbered OID strings.
      Hashtable modIdenTable = module.getModIdenTable();
      Enumeration enum0 = modIdenTable.keys();
      String key=null;
      MibNode node = null;
      while(enum0.hasMoreElements()){
          key = (String)enum0.nextElement();
          // The lookup is global, so the first module that defines the name supplies the node, and
          // a name with no node throws NullPointerException.
          node =  getMibNode(key);
          modId = (ModuleIdentity)modIdenTable.get(key);
          modId.OIDString = node.getOIDString();
          modId.numOid = node.getNumberedOIDString();
      }
      ModuleCompliance modCom = null;
      Hashtable modComTable = module.getModComTable();
      enum0 = modComTable.keys();
      key = null;

        while(enum0.hasMoreElements()){
            key = (String)enum0.nextElement();
            node =  getMibNode(key);
            modCom = (ModuleCompliance) modComTable.get(key);
            modCom.OIDString = node.getOIDString();
            modCom.numOid = node.getNumberedOIDString();
        }
    
        NotificationType noty = null;
        Hashtable notiTypeTable = module.getNotiTypeTable();
        enum0 = notiTypeTable.keys();
        key=null;

        while(enum0.hasMoreElements()){
            key = (String) enum0.nextElement();
            node =  getMibNode(key);
            noty = (NotificationType) notiTypeTable.get(key);
            noty.OIDString = node.getOIDString();
            noty.numOid = node.getNumberedOIDString();
        }
    
        NotificationGroup notGrp = null;
        Hashtable notGrpTable = module.getNotiGrpTable();
        enum0=notGrpTable.keys();
        key=null;
        while(enum0.hasMoreElements()){
            key = (String) enum0.nextElement();
            node =  getMibNode(key);
            notGrp = (NotificationGroup) notGrpTable.get(key);
            notGrp.OIDString = node.getOIDString();
            notGrp.numOid = node.getNumberedOIDString();
        }
        ObjectGroup objGrp = null;
        Hashtable objGrpTable = module.getObjGrpTable();
        enum0 = objGrpTable.keys();
        key = null;
        while(enum0.hasMoreElements()){
            key = (String) enum0.nextElement();
            node =  getMibNode(key);
            objGrp = (ObjectGroup)objGrpTable.get(key);
            objGrp.OIDString = node.getOIDString();
            objGrp.numOid = node.getNumberedOIDString();
        }
    }

        
    /**
     * used to validate the URLConnection.
     */
    private boolean validateUrl(HttpURLConnection connection)
    throws IOException
    {
	    // getResponseCode sends the request when it has not been sent yet; only status 200 is
	    // accepted.
	    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK){
	        return false;
	    }
	    return true;
    }
    /**
     * Returns a String that summarizes this <CODE>MibOperations</CODE> object <CODE>pdu</CODE>.
	 * @param pdu an instance of SnmpPDU
	 * @return a <CODE>String</CODE> containing the PDU Variable Bindings
	 * @see com.adventnet.utils.SnmpLogger#debugLogging(String,String,String)
	 * @see com.adventnet.utils.SnmpLogger#performanceLogging(String,String,long)
     */
    public String varBindsToString(SnmpPDU pdu)
    {
        boolean isLog=isPerformanceLog(1);
        boolean isDeb=isDebugLog(1);
        long t1=0;
        if(isLog)
            t1=System.currentTimeMillis();

        if(isDeb)
        {
            String message = SnmpUtils.getString("Input is SnmpPDU");
            debugLogging("varBindsToStr","MibOps",message);
        }
        String str = null;
        // Each varbind is formatted with toTagString, one after another under a heading.
        if(pdu !=null)
        {
            StringBuffer strBuf = new StringBuffer();
            strBuf.append(SnmpUtils.getString("SNMP PDU Variable Bindings:")+" \n");
            Enumeration varBinds = pdu.getVariableBindings().elements();
            // The PDU's varbind vector is read in order, so the output follows the request order.
            while (varBinds.hasMoreElements()) {
                strBuf.append(toTagString((SnmpVarBind) varBinds.nextElement()));
            }
            str= strBuf.toString();
        }
        if(isLog)
        {
            long t2 = System.currentTimeMillis();
            performanceLogging("varBindsToString(SnmpPDU)","MibOps", t2-t1);
        }
        if(isDeb)
        {
            String message = str;
            debugLogging("varBindsToStr","MibOps",message);
        }
        return str;
    }

    public static void main(String[] args) {
        // Loads one MIB by name with default settings, searching the current directory, and prints
        // any failure.
        MibOperations mibop = new MibOperations();
        try {
            mibop.loadMibModules("AC-OPENMIB-CMCC-2010-Commercial-aceway");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MibException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
