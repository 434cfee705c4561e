package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.MIBConstants;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.utils.SnmpUtils;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 The <CODE> MibOperations </CODE> is an interface to the MIB Operations.

 The class acts as an interface to the other classes of MIB Operations.
*/
public class MibOperations implements Serializable, MIBConstants {

    boolean justParse;
    boolean overWriteCMI;
    boolean jdbc;
    String searchPath;
    String multipleRevision;
    Vector searchPathDir;
    Vector multipleRevisionModuleNames;
    Vector moduleNameVector;
    /**
     * This caches file path to module names for getModuleNameDefinitions.
     */
    Hashtable modNameDefnTable;
    JdbcMibOperations jMibOps;
    Hashtable modules;
    /**
     * The keys are numbered OID strings, as used by getNodeFromNumberedOID.
     */
    private Hashtable allNodeList;
    Hashtable globalImports;
    boolean overWriteDataBase;
    /**
     * This is static, so it turns on the search trace in the private lookup for every instance.
     */
    static boolean errMsg                         = false;
    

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
        // t0 is only set when timing is on, and the elapsed time is only computed under the same
        // flag.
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
        // A null OID, or one with no value, returns null without any lookup.
        if ( oid != null && oid.toValue() != null ) {
            if ( jdbc ) {
                node = jMibOps.getMibNode(oid);
            } else {
                // Outside the database case, the numeric OID is turned into a string and resolved
                // by the label-or-number lookup.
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

        if ( !jdbc ) {
            Enumeration em = modules.elements();
            while (em.hasMoreElements()) {
                MibModule mm = (MibModule) em.nextElement();
                mnode = mm.getMibNode(oid);
                // Imported copies are skipped in favour of the module that defines the node. If no
                // module defines it, the result is whatever the last module enumerated returned,
                // which can be an imported node or null.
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
    private MibNode getMibNode(String oid,Vector visitedModules,int visitCount) {
        MibNode mibNode = null;
        if (oid == null) {
            return null;
        }
        // Hashtable enumeration order is unspecified, so when several modules qualify, which one
        // wins is not fixed.
        Enumeration en = modules.elements();
        while (en.hasMoreElements()) {
            MibModule mm = (MibModule) en.nextElement();
            if ( errMsg ) {
                printLogMessage(SnmpUtils.getString("Searching in module")+" "+mm.getName()+" "+SnmpUtils.getString("for")+" " +oid,2);
            }
            // The label is looked up directly in each module's table. A hit is returned only when
            // findCorrectNode gives false; otherwise the search goes on to the next module.
            mibNode = (MibNode) mm.nodeList.get(oid);
            if (mibNode != null) {
                if ( !(findCorrectNode(mibNode,visitedModules,visitCount)) ) { 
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
            if ( !jdbc ) {
                MibModule mmodule = null;
                Enumeration em = modules.elements();
                while (em.hasMoreElements()) {
                    mmodule = (MibModule) em.nextElement();
                    mnode = mmodule.getMibNode(oids);
                    // The first module that resolves the whole vector wins.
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
        String mibNodeId = null;
        String trapEntityAtMT = null;
        int trapGenericNum = -1;
        if ( jdbc ) {
            mtrap = jMibOps.getMibTrap(snmpoid,genericTrap,specificTrap);
        } else {
            Enumeration enum1 = modules.elements();
            while (enum1.hasMoreElements() ) {
                MibModule mimo = (MibModule) enum1.nextElement();        
                Enumeration en = mimo.trapList.elements();
                while (en.hasMoreElements()) {
                    trap = ((MibTrap)en.nextElement());
                    // With a null OID no trap can match, so the loops run to the end and null is
                    // returned.
                    if (snmpoid == null) {
                        continue;
                    }
                    mibNodeId = snmpoid.toString();
                    trapEntityAtMT = trap.getEnterprise().toString();
                    trapGenericNum = (int)trap.getValue();
                    if (mibNodeId.equals(trapEntityAtMT)) {
                        // Traps under this enterprise are matched on the generic trap number
                        // alone.
                        if (trapEntityAtMT.equals(".1.3.6.1.2.1.11")) {
                            if (trapGenericNum == genericTrap) {
                                    mtrap = trap;
                                    // The break leaves only this module's trap list. Later modules
                                    // are still scanned, and a later match replaces mtrap.
                                    break;
                            }
                            continue;
                        }
                        // For any other enterprise, only generic code 6 (SNMPv1
                        // enterpriseSpecific) matches, and the specific code is compared with the
                        // trap's value.
                        if (( genericTrap == 6) && ( specificTrap == trapGenericNum)) {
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
     * This searches the import lists stored under every other module for a module named mbName.
     * The entry keyed by mbName itself is skipped. It returns null when globalImports is null or
     * nothing matches.
     */
    MibModule getModuleFromGlobalImports(String mbName) {
     MibModule mm= null;
     if(globalImports != null){
      Enumeration enu1 = globalImports.keys();
         while(enu1.hasMoreElements()){
             String impModule = (String) enu1.nextElement();
             if(!impModule.equals(mbName)){
               Vector mNames = (Vector)globalImports.get(impModule);
               for (int j=0; j< mNames.size();j++){
                MibModule mod = (MibModule)mNames.elementAt(j);
                 if(mod.getName().equals(mbName)){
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
        return getModuleNameDefinition(path,false);
    }

    // Gets the Module Name definition for the given file.
    // If the file has Multliple Module definitions the param
    // value tells whether to get the MultipleModuleName or
    // just the first module. Parsing continues if needed
    synchronized String getModuleNameDefinition(String path, boolean defns) throws MibException, IOException, FileNotFoundException {
        boolean debugLog = isDebugLog(1);
        // A fresh vector is made on every call. getModuleNameDefinitions reads this field directly
        // after calling here to get the full list of names.
        moduleNameVector = new Vector();
        InputStream in = null;
        StringBuffer bufFile = null;
        if ( path != null && (!path.equals("")) ) {
            int lines = 0;

            // Backslashes become slashes so that the lastIndexOf("/") split below also works on
            // Windows-style paths.
            path = path.replace('\\', '/');
            // With the database in use and no overwrite, a bare name with no separator and no dot
            // is taken to be a module name already and is returned without any lookup.
            if (jdbc && (!overWriteDataBase) && (path.indexOf("/") == -1) && (path.indexOf("\\") == -1) && (path.indexOf(".") == -1) ) {
                return path;
            }
            if ( ( path.startsWith("\"") ) && ( path.endsWith("\"") ) ) {
                path = path.substring(1,path.length()-1);
            }

            Object originalFile = new String(path);
            Object moduleName =  null;
            Object dir = "./";
            // This is the compiled form looked for first. "mibs/IF-MIB" becomes "mibs/IF-MIB.cmi",
            // and "IF-MIB.txt" becomes "IF-MIB.txt.cmi".
            Object cmiFileFinal = new String(path);
            if ( !((cmiFileFinal.toString()).endsWith(".cmi")) ) {
                cmiFileFinal = cmiFileFinal.toString() + ".cmi";
            }

            // Removing the Directory Path From the FileName
            int dirEndIndex = path.lastIndexOf("/");
            if ( dirEndIndex != -1 ) {
                moduleName = path.substring(dirEndIndex+1,path.length());
                dir = path.substring(0,dirEndIndex);
            } else {
                moduleName = originalFile;
            }
            // FileName Ends Here

            // Removing the .cmi or .txt extensions from the file if any.
            int dotIndex = ((moduleName.toString()).indexOf(".") );
            if (dotIndex != -1) {
                moduleName = ((moduleName.toString()).substring(0,dotIndex));
            }
            // FileName Prefixing over. Moudle Name is Ready;

            Object mibCmiFile = null;
            // For http paths the .cmi is tried first unless justParse or overWriteCMI is set. If
            // it is found, the name comes from getCorrectModuleName without the file being read.
            // Any failure falls through to the raw file.
            if ( path.indexOf("http://") >= 0) {
                URL urlObj = null;
                HttpURLConnection httpCon = null;
                if (!justParse && ( !overWriteCMI) ) {
                    try {
                        // try the compiled mib files
                        urlObj = new URL(cmiFileFinal.toString());
                        httpCon = (HttpURLConnection) urlObj.openConnection();
                        if (validateUrl(httpCon)) {
                            in = httpCon.getInputStream();
                            moduleName = getCorrectModuleName(dir.toString(),moduleName.toString());
                            return (moduleName.toString());
                        }
                    }
                    catch (Exception e) {
                    }
                }

                urlObj = new URL(path);
                String protocol = urlObj.getProtocol();
                // Protocols other than http are opened directly, without the response check that
                // validateUrl does.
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
                // The lookup order is: .cmi on the class loader, then the path on the class
                // loader, then the path as a URL, then the disk.
                URL url = null;
                try {
                    if (!justParse && ( !overWriteCMI) ) {
                        try {
                            // try the compiled mib files
                            url = getClass().getClassLoader().getResource(cmiFileFinal.toString());
                            if (url != null) {
                                moduleName = getCorrectModuleName(dir.toString(),moduleName.toString());
                                return moduleName.toString();
                            }
                        }
                        catch (Exception e) {
                        }
                    }
                    url =  getClass().getClassLoader().getResource(path.toString());
                }
                catch (NullPointerException e) {
                    // No class loader available: fall back to the system class loader
                    if (!justParse && ( !overWriteCMI) ) {
                        try {
                            // try the compiled mib files
                            url = ClassLoader.getSystemResource(cmiFileFinal.toString());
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
                        url = new URL(path.toString());
                        in = url.openStream();
                    } catch (Exception e){
                    }
                }
                if (url != null) {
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
                    File file = null;
                    if (!justParse && ( !overWriteCMI) ) {
                        try {
                            // try the compiled mib files
                            mibCmiFile = cmiFileFinal.toString();
                            in = new FileInputStream(new String(mibCmiFile.toString()));
                            moduleName = getCorrectModuleName(dir.toString(),moduleName.toString());
                            return moduleName.toString();
                        }
                        catch (Exception e) {
                        }
                    }
                    file = new File(path.toString());
                    if (file.exists()) {
                        in = new FileInputStream(file);
                    } else {
                        int count = 0;
                        if (searchPathDir != null) {
                            for (count = 0;count < searchPathDir.size();count++) {
                                // The directory and file name are joined with nothing in between,
                                // so searchPathDir entries must already end with a separator.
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
                reader = new BufferedReader(new InputStreamReader((InputStream)in));
                String line = null;
                bufFile = new StringBuffer();
                // true while the text leading up to the next DEFINITIONS is collected
                boolean nextComment = true;
                while ((line = ((BufferedReader)reader).readLine()) != null) {
                    line = line.trim();
                    if ( (line.equals("")) || (line.startsWith("--")) ) {
                        continue;
                    }
                    int DEFNposition =  line.toString().indexOf("DEFINITIONS"); 
                    int ENDposition = line.toString().indexOf("END"); 
                    // Only lines before the first module name, and without DEFINITIONS, are
                    // counted. A text file that reaches 300 of them before any DEFINITIONS stops
                    // being scanned and yields null.
                    if ( DEFNposition == -1 && moduleNameVector.isEmpty())
                        lines++;
                    if(lines == 300)
                        break;
                    // The collected text runs from the last END up to and including DEFINITIONS
                    // and is cut down to the bare name. For example "FOO-MIB { iso 3 } DEFINITIONS
                    // ::= BEGIN" gives "FOO-MIB", and "RFC1213-MIB DEFINITIONS ::= BEGIN" gives
                    // "RFC1213-MIB".
                    if (DEFNposition != -1) {
                        bufFile.append(line);
                        strBuffer = bufFile.toString();
                        int index = ((String)strBuffer).indexOf("DEFINITIONS");
                        strBuffer = ((String)strBuffer).substring(0, index);
                        // The match is "END " with its trailing space, so the offset of 4 skips
                        // the keyword and the space.
                        ENDposition = ((String)strBuffer).indexOf("END ");
                        if (ENDposition != -1) {
                            strBuffer = ((String)strBuffer).substring(ENDposition + 4);
                        }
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
                        // The offset of 3 skips the word END itself. Whatever follows it on the
                        // same line starts the next name candidate.
                        bufFile.append(line.toString().substring(ENDposition + 3));
                        nextComment= true;
                    } 
                    
                    // Without defns the scan stops at the first name. With defns every name is
                    // gathered in moduleNameVector, and only the first one is returned.
                    if( (!defns) && (!moduleNameVector.isEmpty())) {
                        break;
                    }

                }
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
        if ( defns != null ) {
            return defns;
        }
        defnString = getModuleNameDefinition(path,true);
        // moduleNameVector holds the names gathered by the call just made.
        int sz = moduleNameVector.size();
        if (sz > 0) { 
            defns = new String[sz];
            for ( int i=0; i < sz ;i++) {
                defns[i] = (String)moduleNameVector.elementAt(i);
            }
        } else if ( ( defnString != null) && (sz == 0) ) {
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
                // This drops the trailing " ," left by the loop.
                sb = new StringBuffer(sb.toString().substring(0,sb.length()-2));
            }
            debugLogging("getModuleNameDefns" , "MibOps" , (sb == null) ? null : sb.toString());
        }
        if (defns != null) {
            modNameDefnTable.put(path,defns);
        }
        return defns;
    }

    // Gets the moduleName From the Mib filePath given
    private String getModuleNameFromPath(String filePath) {
        String moduleName = null;
        String dataName = filePath.replace('\\','/');
        // For example, "dir/IF-MIB.cmi" gives "IF-MIB", and "dir/IF-MIB.txt" gives "IF-MIB.txt".
        int slashIndex = (dataName.toString()).lastIndexOf("/");
        int cmiIndex = (dataName.toString()).indexOf(".cmi");
        if (cmiIndex == -1) {
            cmiIndex = (dataName.toString()).indexOf(".CMI");
        }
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
            // Either five-character marker at the end is removed by its length of 5.
            if ( moduleName.endsWith("&#$*@") || moduleName.endsWith("@*$#&")) {
                moduleName = moduleName.substring(0,moduleName.length()-5);
            }
            // This removes a closing quote left from a quoted path.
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
        if ( jdbc ){ 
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
        // The list is built once. Once it is non-empty, it is returned as it stands.
        if ( multipleRevisionModuleNames.size() > 0 ) {
            return multipleRevisionModuleNames;
        }
        String mbModules = getMultipleRevision();
        // Names may be separated by spaces or '|'. A token whose file cannot be resolved is
        // skipped.
        StringTokenizer strtk = new StringTokenizer(mbModules," |");
        String token = "";
        String defnStr = "";
        while (strtk.hasMoreTokens()){
            token = strtk.nextToken();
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
            int[] oidA_int = (int[])oid.toValue();
            Enumeration en = modules.elements();
            MibNode mNode = null;
            int nLength = 0;
            int nLength1 = 0;
            while (en.hasMoreElements()) {
                MibModule mm = (MibModule)en.nextElement();
                mNode = mm.getNearestNode(oidA_int);
                if ( mNode == null ) {
                    continue;
                }
                if (mNode != null) {
                        nLength1 = mNode.getOID().length;
                        // An OID as long as or longer than the request means the match is exact,
                        // so it is returned at once.
                        if (nLength1 >= oidA_int.length) {
                                // This shud be an exact match
                                nearNode = mNode;
                                break;
                        } else if (mNode.syntax != null) {
                                // Leaf node shud be returned
                                nearNode = mNode;
                                break;
                        } else if (nLength1 > nLength) {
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
        // Numeric strings are resolved through SnmpOID; anything else is treated as a label.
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
        // A node without syntax counts as a non-leaf. Only leaf nodes are accepted, and the caller
        // gets an IllegalArgumentException otherwise.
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
        // An exact hit is returned whatever its syntax.
        MibNode nearNode = (MibNode)allNodeList.get(numOid);
        if ( nearNode == null ) {
            String rt = numOid;
            int lastIndex = -1;
            // Arcs are removed from the right one at a time, for example ".1.3.6.1.2.1.1.1.0" to
            // ".1.3.6.1.2.1.1.1". The first ancestor found ends the search: it is returned if it
            // is a leaf, and null is returned otherwise.
            while (true) {
                lastIndex = rt.lastIndexOf(".");
                if (lastIndex == -1) {
                    break;
                }
                rt = rt.substring(0,lastIndex);
                nearNode = (MibNode)allNodeList.get(rt);
                if ( nearNode != null) {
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
            String mNode = (String)en.nextElement();

            // if mNode contains implied keyword. cut out implied from that string
            if (mNode.startsWith("IMPLIED")) {
                mNode = mNode.substring(7);
            }
            mNode = mNode.trim();
            // Names that do not resolve add null, so positions stay aligned with the input.
            nodeVect.addElement(getMibNode(mNode));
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
        // A null input gives null, not an empty vector.
        if (nodeNames != null) {
            Vector nameVect = new Vector();
            StringTokenizer strtk = new StringTokenizer(nodeNames," ,\n\r\t");
            while (strtk.hasMoreTokens()){
                nameVect.addElement(strtk.nextToken());
            }
            retVect = getNodesFromNames(nameVect);
        }
        return retVect;
    }

}
