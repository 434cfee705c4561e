package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.MIBConstants;
import com.adventnet.snmp.mibs.mibparser.MIBParser;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.utils.LogManager;
import com.adventnet.utils.SnmpLoggerImpl;
import com.adventnet.utils.SnmpUtils;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Gives access to loaded MIB modules, held either in the modules table or, when jdbc is set,
 * through jMibOps.
 */
public class MibOperations implements Serializable, MIBConstants {

    com.adventnet.snmp.mibs.JdbcMibOperations jMibOps;
    /**
     * A null searchPath means no search path is configured, and the lookups then ignore or reset
     * searchPathDir.
     */
    String searchPath;
    Vector searchPathDir;
    Vector impModVect;
    Vector collectedModules;
    Hashtable modules, globalImports;
    String[] extensionName;
    MibParserConstants mibParserConstants;

    Hashtable modNameDefnTable;

    Hashtable errIndexTable;
    Hashtable errAugNotEntryTable;
    Hashtable errRecrAugEntryTable;
    Hashtable errOctetStrSizeTable;
    Hashtable errDispHintTable;
    Hashtable errNamesTable;
    Hashtable errDiffSizeTable;
    Hashtable errImpliedTable;
    Hashtable errTrapNumTable;

    boolean jdbc;
    boolean canSerialize;
    private boolean ignoreSpecificControlCodes;
    byte dbType;
    byte importsParsingLevel;

    /**
     * Encodes the array of values and MIb Nodes corresponding to the parameters to the encoded instance string.
     * @param values Array of index values
     * @param allVars Array of index MibNodes
     * @return the encoded instance string.
     */
    public String encodeInstanceString(Vector values, Vector allVars) throws NumberFormatException {
        // Builds the instance part of a table OID from index values, taken pairwise with the index
        // nodes in the same order. Returns null for null or empty values.
        boolean isPerformance = isPerformanceLog(1);
        boolean isDebug = isDebugLog(1);
        long lStartTime = 0l;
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
            sbInput.append(allVars);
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
        // Holds at most 127 sub-identifiers in total; a longer encoded instance raises
        // ArrayIndexOutOfBoundsException.
        int[] value = new int[127];
        int size = 0;
        MibNode tempNode = null;
        byte type;
        byte[] byteValues = null;
        String indexValueStr = null;

        boolean implied = false;
        String implodedValue = "";

        // The loop is driven by allVars, so values needs at least as many elements; extra values
        // are ignored.
        size = allVars.size();
        for (int i = 0; i < size; ++i) {
            implied = false;
            indexValueStr = (String) values.elementAt(i);
            tempNode = (MibNode) allVars.elementAt(i);
            type = tempNode.getSyntax().getType();
            if (tempNode.getParent() != null) {
                implodedValue = tempNode.getParent().getImpliedNode();
            }
            if (implodedValue == null) {
                implodedValue = "";
            }
            // An index counts as implied only when its parent entry is flagged implied and names
            // this very node as its implied node.
            if (tempNode.getParent().isImplied() && implodedValue.equals(tempNode.getLabel())) {
                implied = true;
            }

            // 4: octet string, 64: network/IP address, 6: object identifier; anything else is numeric
            if ((type != 4) && (type != 64) && (type != 64) && (type != 6)) {
                // A numeric index is parsed as a long and cut to an int. Non-numeric text throws
                // NumberFormatException, which the method declares.
                value[k++] = (new Long(indexValueStr)).intValue();
            } else {
                if (type == 64) {
                    if (tempNode.getSyntax().getEquivname().equals("NetworkAddress")) {
                        value[k++] = 1;
                    }
                    implied = true;
                }
                if ((type == 64) || (type == 6)) {
                    StringTokenizer st = new StringTokenizer(indexValueStr, ".");
                    int num = st.countTokens();
                    if (!implied) {
                        value[k++] = num;
                    }
                    for (int j = 0; j < num; j++) {
                        value[k++] = (new Long(st.nextToken())).intValue();
                    }
                }
                // Octet strings use the platform default charset, and each byte is masked to
                // 0..255. For example, "ab" gives 2.97.98, or 97.98 when implied.
                if (type == 4) {
                    byteValues = indexValueStr.getBytes();
                    int lengthOfArray = byteValues.length;
                    if (!implied) {
                        value[k++] = lengthOfArray;
                    }
                    for (int j = 0; j < lengthOfArray; j++) {
                        value[k++] = ((int) (byteValues[j])) & 0xFF;
                    }
                }
            }
        }
        String instanceStr = "";
        for (int i = 0; i < k; i++) {
            instanceStr += (new Integer(value[i])).toString() + ".";
        }
        // Drops the trailing dot. allVars must produce at least one sub-identifier, since an empty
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

    private boolean findCorrectNode(MibNode mn, Vector oidTokens, int numTokens) {
        MibNode temp = mn.getParent();
        if (((oidTokens == null) || mn.getLabel().equals("iso")) || mn.getLabel().equals("ccitt")) {
            return false;
        } else {
            for (int i = numTokens - 1; i >= 0; i--) {
                if (temp.getLabel().equals((String) oidTokens.elementAt(i))) {
                    temp = temp.getParent();
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * arr[0] carries the file name in and the resolved path out, and the array passes through
     * getmodulenamedefinition on the way. Every search directory is tried with every extension,
     * first with the name as given and then lower-cased. If nothing succeeds, arr[0] ends as "".
     */
    Object[] findFile(Object[] arr) throws MibException {
        boolean isPerformance = isPerformanceLog(1);
        boolean isDebug = isDebugLog(1);
        long lStartTime = 0l;
        String fileName = (String) arr[0];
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
            return arr;
        }
        fileName = fileName.replace('\\', '/');
        if (fileName.startsWith("\"") && fileName.endsWith("\"")) {
            fileName = fileName.substring(1, fileName.length() - 1);
        }

        int index = fileName.lastIndexOf("/");
        setExtensionName();
        if (index != -1) {
            dir = fileName.substring(0, index + 1);
            fileName = fileName.substring(index + 1, fileName.length());
        }
        String fval = "";
        boolean getTag = false;
        // Without a configured search path, the directory list is reset to just "./" on each call.
        if (searchPath == null) {
            this.searchPathDir = new Vector();
            this.searchPathDir.addElement("./");
        }
        // The name's own directory is put first, so it wins over configured ones, and it stays in
        // searchPathDir for later calls. A bare name adds "", meaning the working directory.
        if (!this.searchPathDir.contains(dir)) {
            this.searchPathDir.insertElementAt(dir, 0);
        }
        int size = this.searchPathDir.size();
        String configuredPath = "";
        for (int i = 0; i < size; i++) {
            configuredPath = (String) this.searchPathDir.elementAt(i);
            for (int j = 0; j < this.extensionName.length; j++) {
                try {
                    fval = configuredPath + fileName + this.extensionName[j];
                    arr[0] = fval;
                    arr = getmodulenamedefinition(arr);
                    getTag = true;
                } catch (Exception e) {
                    // A MibException carrying a message ends the whole search; any other failure
                    // only moves on to the next candidate.
                    if ((e.getMessage() != null) && (e instanceof MibException)) {
                        throw new MibException(e.getMessage());
                    }
                    try {
                        fval = configuredPath + fileName.toLowerCase() + this.extensionName[j];
                        arr[0] = fval;
                        arr = getmodulenamedefinition(arr);
                        getTag = true;
                    } catch (Exception e1) {
                        if ((e.getMessage() != null) && (e instanceof MibException)) {
                            throw new MibException(e.getMessage());
                        }
                        fval = "";
                        arr[0] = fval;
                        continue;
                    }
                }
                // Reached only after a successful lookup. It leaves the extension loop, and getTag
                // then ends the directory loop.
                break;
            }

            if (getTag) {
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
            sbInput.append(fval);
            debugLogging("findFile", "MibOps", sbInput.toString());
        }
        return arr;
    }

    /**
     * Resolution order is: the name as an existing file (also under each search dir), then a scan
     * of its directory for a file defining that module, then the same scan in each search dir with
     * the directory part dropped. Returns null when nothing matches.
     */
    String findFileName(String fileName) throws FileNotFoundException, IOException, MibException {
        String s = null;
        if ((fileName == null) || fileName.equals("")) {
            return null;
        }
        fileName = fileName.replace('\\', '/');
        s = getExistingFileName(fileName);
        if (s == null) {
            s = findFileNameFromSearchPath(fileName);
        }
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

    /**
     * Splits fileName into a directory and a module name. It then parses every plain file in that
     * directory except .cmi and .cds files, and returns the first one whose module definitions
     * include that name. When several files match, the winner depends on File.list order. Any
     * failure yields null.
     */
    String findFileNameFromSearchPath(String fileName) throws FileNotFoundException, IOException, MibException {
        String moduleName = null;
        try {
            int index = fileName.lastIndexOf("/");
            String directory = null;
            if (index != -1) {
                // A name containing a space is taken as wrapped in quotes, so one character is cut
                // from each end. For example, a quoted "my dir/IF-MIB" gives the directory my dir
                // and the module IF-MIB.
                if (fileName.indexOf(" ") != -1) {
                    directory = fileName.substring(1, index);
                    moduleName = fileName.substring(index + 1, (fileName.length() - 1));
                } else {
                    directory = fileName.substring(0, index);
                    moduleName = fileName.substring(index + 1, fileName.length());
                }
            } else {
                // With no slash the module name stays null, so no definition matches and the scan
                // returns null.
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
                    if ((fileNameInFiles.endsWith(".cmi")) || (fileNameInFiles.endsWith(".cds"))) {
                        continue;
                    }
                    File f = new File(filePath + "/" + fileNameInFiles);
                    if (!f.isDirectory()) {
                        String fullPath = filePath + "/" + fileNameInFiles;
                        try {
                            String[] value = getModuleNameDefinitions(fullPath);
                            for (int j = 0; j < value.length; j++) {
                                if (value[j].equals(moduleName)) {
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

    /**
     * Resets the error tables, the module name table and the import bookkeeping. Loaded modules
     * and globalImports are kept.
     */
    private void free() {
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
        Enumeration modNames = modules.keys();
        while (modNames.hasMoreElements()) {
            String modName = (String) modNames.nextElement();
            MibModule module = (MibModule) modules.get(modName);
            getAugInfo(module);
        }
    }

    /**
     * Copies the index names of each augmented entry into the node that augments it. Every
     * augmentStr must resolve through getMibNode or the next line dereferences null. Call this
     * only once the modules defining the augmented entries are loaded.
     */
    void getAugInfo(MibModule module) {
        for (int i = 0; i < module.augList.size(); i++) {
            MibNode node = (MibNode) module.augList.elementAt(i);
            node.augmentNode = getMibNode(node.augmentStr);
            node.indexNames = node.augmentNode.indexNames;
        }
    }

    /**
     * Quoted input is read as colon-separated hex bytes, so "'0a:ff'" gives {10, -1}. Anything
     * else becomes its bytes in the platform default charset.
     */
    private byte[] getByteValues(String value) {
        byte[] byteValues = null;

        if (value.startsWith("'") && value.startsWith("'")) {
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
     * Returns the default Integer value indicating the type of check(Access, status, Compile, etc) performed with the passed mode. The values that
     * can be passed to this method are
     * <BR>MIBConstants.ACCESSCHECK
     * <BR>MIBConstants.STATUSCHECK
     * <BR>MIBConstants.COMPILERCHECK
     * <BR>MIBConstants.INDEXCHECK
     * <BR>MIBConstants.DESCRIPTORCHECK
     * <BR>MIBConstants.SMICOMPLIANCECHECK
     * @param mode type of check to be performed
     * @return array of default values
     */
    public byte[] getChecks(byte mode) {
        return mibParserConstants.getChecks(mode);
    }

    /**
     * Returns the on-disk spelling when a file in dirName matches moduleName ignoring case but not
     * exactly. For example, "if-mib" with IF-MIB on disk gives IF-MIB; otherwise moduleName comes
     * back unchanged.
     */
    private String getCorrectModuleName(String dirName, String moduleName) {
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
        return dbType;
    }

    private Object[] getDescriptionFile(URL pURL, Object[] arr) throws IOException {
        InputStream inputStream = null;
        URL descURL = null;
        String strDescURL = null;
        // Swaps the last three characters of the URL for "cds", so foo.cmi maps to foo.cds. The
        // opened stream is stored in arr[2], and the caller must close it.
        strDescURL = pURL.toString().substring(0, pURL.toString().length() - 3);
        strDescURL = strDescURL + "cds";
        descURL = getClass().getResource(strDescURL);
        inputStream = descURL.openStream();
        arr[2] = inputStream;
        return arr;
    }

    /**
     * Returns the error messages of Mib File, which is specified by the moduleName.
     * @param moduleName name of Mib Module
     * @return errorMessages of MibFile
     */
    public Vector getErrorMessages(String moduleName) {
        Vector errorMessages = new Vector();
        byte errCode;
        // Entries are flat pairs of a Byte code followed by its message, so each loop iteration
        // consumes two elements.
        Vector moduleNameAndErrMsg = (Vector) MIBParser.errMsgTable.get(moduleName);
        if (moduleNameAndErrMsg != null) {
            int size = moduleNameAndErrMsg.size();
            for (int i = 0; i < size; i++) {
                errCode = ((Byte) moduleNameAndErrMsg.elementAt(i++)).byteValue();
                String errMsg = (String) moduleNameAndErrMsg.elementAt(i);
                MibErrorMessages mibErrMsg = new MibErrorMessages(errCode, errMsg);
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
        long lStartTime = 0l;
        if (isPerformance) {
            lStartTime = System.currentTimeMillis();
        }
        if (isDebug) {
            String sbInput = SnmpUtils.getString("Input is SnmpPDU");
            debugLogging("getErrStr", "MibOps", sbInput.toString());
        }
        StringBuffer err = new StringBuffer();
        // With no error status, only a version 1 response is scanned for per-binding error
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
            err.append("Error Status: " + SnmpException.exceptionString((byte) response.getErrstat()) + "\n");
            err.append("Error Index: " + response.getErrindex() + "\n");
            // The error index is 1-based and 0 names no binding, hence the minus one.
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
            String sbInput = errorString;
            debugLogging("getErrStr", "MibOps", sbInput.toString());
        }
        return errorString;
    }

    /**
     * If the name is not found as given, each search dir is tried with a leading "./" removed, so
     * "./IF-MIB" under mibs/ becomes mibs/IF-MIB. This happens only when searchPath is set.
     */
    String getExistingFileName(String fileName) {
        String s = null;
        s = getexistingfilename(fileName);
        if (s == null) {
            if (searchPath != null) {
                int n = searchPathDir.size();
                for (int i = 0; i < n; i++) {
                    String path = (String) searchPathDir.elementAt(i);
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

    /**
     * The marker suffixes are five characters long. "@*$#&" is simply removed; "&#$*@" is removed
     * and the name is then resolved by module name where possible. The marker sits outside any
     * quotes, so it is stripped before them.
     */
    String getFileName(String fileName) throws FileNotFoundException, MibException, IOException {
        if (fileName.endsWith("@*$#&")) {
            fileName = fileName.substring(0, fileName.length() - 5);
        } else if (fileName.endsWith("&#$*@")) {
            fileName = fileName.substring(0, fileName.length() - 5);
            String temp = findFileName(fileName);
            if (temp != null) {
                fileName = temp;
            }
        } else {
            // No marker suffix: allow serialization and start a fresh imports table
            canSerialize = true;
            globalImports = new Hashtable(1);
        }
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
        if (oid != null) {
            varNode = getMibNode(oid);
            if (varNode == null) {
                // Falls back to the nearest node when no node matches the oid exactly.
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
        long lStartTime = 0l;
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
        // Strips the node's numbered OID from the oid as a text prefix, and the rest is the
        // instance. Equal strings give "", and an oid that does not start with that prefix gives
        // null.
        if (node != null) {
            ret = node.getNumberedOIDString();
            String temp = oid.toString();
            if (temp.length() >= ret.length()) {
                if (temp.startsWith(ret)) {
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
        long lStartTime = 0l;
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

    /**
     * Tries the MIBS logger, then LLAPI, then SNMP; returns null when none is registered.
     */
    private static SnmpLoggerImpl getLoggerImpl() {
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
                // Unresolved modules are hidden here, although getMibModuleNames and getMibModules
                // still list them in memory mode.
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

}
