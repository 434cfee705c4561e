package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.MIBConstants;
import com.adventnet.snmp.mibs.mibparser.MIBParser;
import com.adventnet.snmp.snmp2.SASClient;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.utils.SnmpUtils;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class MibOperations implements Serializable,MIBConstants{
    boolean extFlag;
    boolean serializeMibs;
    boolean justParse;
    boolean overWrite;
    boolean overWriteCMI;
    boolean overWriteSer;
    boolean loadFromSerializedMibs;
    boolean toBytes;
    boolean isDescRead;
    boolean throwFileNotFound;
    boolean jdbc;
    boolean showImportedIndex;

    String extensionNames;
    String sfName;
    String serializedFileName;
    String mibFileName;
    String searchPath;
    String multipleRevision;

    Vector searchPathDir;
    Vector standardNodes;
    String [] extensionName;

    ImportResolver resolver;
    static int allowedLevel = 2;
    JdbcMibOperations jMibOps;
	Statement stmt;
	byte dbType;

	boolean database;

	byte parsingLevel;
	byte importsParsingLevel;

	Hashtable modules;
	Hashtable globalImports;
    
	static boolean errMsg=false;
	Hashtable errInAppDefvalTable;

	private boolean ignoreSpecificControlCodes;
	boolean overWriteDataBase;

	public void setDebug(boolean flag){
		// errMsg is static, so this affects every instance.
		errMsg=flag;
	}

    /**
     * To set the debugging level to print the debugging messages.<br>
     * @param priority - the debug message level
     */
    public static void setDebugMessageLevel(int priority) {
        allowedLevel = priority;
    }
    
    private void setErrMsg(boolean flag){
		errMsg=flag;
	}

	public void setParsingLevel(byte parsingLevel){
		this.parsingLevel=parsingLevel;
	}

    public void setImportsParsingLevel(byte i) {
        this.importsParsingLevel = i;
    }

    /**
     * Enables or disables loading MIBs from the database.
     */
	public void setLoadFromDatabase(boolean flag){
		database=flag;
        jdbc = flag;
		// Database loading forces justParse. A later setLoadFromCompiledMibs(true) clears it
		// again, so the call order matters.
		if (flag){
			justParse=true;
		}
        // With a SAS client, the helper is created without a connection. Otherwise a connection is
        // opened only once, while no helper exists.
        SASClient sclient = SnmpAPI.getSASClient();    	    
        if(sclient != null){
            if(jMibOps == null){
                jMibOps = new JdbcMibOperations(this);
            }
        }
        else{//SAS not available - create a JDBC connection.
            try{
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
            }                
        }        
    }
	
	public void setOverwriteDatabase(boolean flag){
		overWriteDataBase=flag;
	}

    public void setDatabaseName(byte dbName){
        // Only 1 and 2 are accepted. Other values keep the current dbType.
        if((dbName > 0) && (dbName < 3)) {
            dbType = dbName;
        }
    }
		
    /**
     * To load mibs from compiled mib files
     * @param flag boolean value
     */    
    public void setLoadFromCompiledMibs(boolean flag) {
        justParse = !flag;
    }

    public void setSerializeMibs (boolean flag) {
        serializeMibs = flag;
    }

    public void setOverwriteSerializedMibs (boolean flag) {
        overWriteSer = flag;
    }

    public void setOverwriteCMI (boolean flag) {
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
    public void setMibFileExtension (String newString) { 
        // Clearing extFlag forces setExtensionName to rebuild the array on its next call.
        extensionNames = newString + "," + extensionNames;
        extFlag = false;
    }

    // Builds the extension array from extensionNames; index 0 is the empty extension.
    private void setExtensionName () {
        if (!extFlag) {
            // Splits on both ',' and '.', so "mib,.txt" gives {"", ".mib", ".txt"}. Index 0 is the
            // bare file name.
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
        this.mibFileName = mibFileName;
    }

    public void setSerializedMibFileName(String fileName) {
        this.serializedFileName = fileName;
        this.sfName = fileName;
    }

    public void setMultipleRevision (String revision) {
        // In jdbc mode this relies on jMibOps having been created by setLoadFromDatabase(true).
        if (jdbc) {
            jMibOps.setMultipleRevision (revision);
        }
        else {
            multipleRevision = revision;
        }
    }

    public void resetMibPath(){
        searchPath=null;
    }

    // Paths are separated by '|' or spaces; a path in double quotes may contain spaces.
    public void setMibPath (String path) {
        // A null or empty path leaves the previous search path in place. Any other value replaces
        // it entirely.
        if (path != null && !path.equals ("")) {
            path = path.replace ('\\', '/');
            searchPath = "";
            searchPathDir = new Vector ();
            // Delimiters are returned as tokens so quotes can be matched. For a|"b c" the result
            // is searchPath "|a/|b c/", and text inside quotes is not trimmed.
            StringTokenizer st = new StringTokenizer (path, "\" |", true);
            while (st.hasMoreTokens ()) {
                String dir = st.nextToken ().trim ();
                if (dir.equals ("\"")) {
                    try {
                        dir = "";
                        if (st.hasMoreTokens ()) {
                            String token = st.nextToken ();
                            if (token.equals ("\"")) {
                                continue;
                            }
                            // An unterminated quote ends in the caught exception, and the text
                            // gathered so far is still used as a directory.
                            do {
                                dir = dir + token;
                                token = st.nextToken ();
                            } while (!token.equals ("\""));
                        }
                    }
                    catch (Exception e) {
                    }
                }
                if (!dir.equals ("") && !dir.equals ("|") && !dir.endsWith ("/")) {
                    dir = dir + "/";
                }
                // Every directory ends in '/', and duplicates are dropped after that
                // normalisation, so "a" and "a/" count once.
                if (!dir.equals ("") && !dir.equals ("|") && !searchPathDir.contains (dir)) {
                    searchPath = searchPath + "|" + dir;
                    searchPathDir.addElement (dir);
                }
            }
        }
    }

    private void stdNodes () {
        // The capacity matches the 14 standard names below.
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
        Enumeration e = modules.keys ();
        boolean rootNode1 = false;
        Vector rnode = new Vector ();
        while (e.hasMoreElements ()) {
            String mstr = (String)e.nextElement ();
            MibModule md = (MibModule)modules.get (mstr);
            // Children are removed from every module, whether or not the module itself is removed.
            md.removeChildren ();
            rnode = md.getRootNodes ();
            if (rnode.size () == 0) {
                if (md.getRootNode () == null) rootNode1 = true;
            }   
            // A module is dropped only when it has no root nodes, no TCs and no traps. rootNode1
            // is reset for each module.
            if ((rootNode1 == true)&& (md.tcList.isEmpty ()) && (md.trapList.isEmpty ())) { 
                modules.remove (mstr);
            }
            rootNode1 = false;
        }    
    }

    void revertBack () {
        String lbl = "";
        String lbl1 = "";
        Enumeration menum = getMibModuleNames ();
        while (menum.hasMoreElements ()) {
            String mname = (String)menum.nextElement ();
            // A name carrying this marker is re-keyed to the text before its first occurrence, and
            // an existing entry under that label is replaced.
            if (mname.endsWith ("!##$##!")) {
                lbl = mname.substring (0, mname.indexOf ("!##$##!"));
                if (jdbc) {
                    jMibOps.updateModuleRevisionName (mname, lbl);
                    jMibOps.moduleVector.removeElement (mname);
                    jMibOps.moduleVector.addElement (lbl);
                } else {
                    modules.put(lbl,(MibModule)modules.get (mname));
                    modules.remove (mname);
                }   
            }
        }           
    }

    void resolveDefOID(MibModule moduleToResolve) {
        String moduleName=moduleToResolve.getName();
        Enumeration nodesEnum = moduleToResolve.getDefinedNodes();
        while (nodesEnum.hasMoreElements()) {
            MibNode tempNode = (MibNode) nodesEnum.nextElement();
            String defValue = tempNode.getDefval();
            String tp = "";
            boolean val1=false, val2=false;
            if(defValue != null && !defValue.equals("")){						
                LeafSyntax ls = tempNode.getSyntax();
                if(ls!=null){
                    // OBJECT IDENTIFIER syntax
                    if(ls.getType()==6){
                        // A defval not in braces is taken as a node label in this module. When
                        // found, it is replaced by that node's numbered OID.
                        if(!defValue.startsWith("{")){
                            MibNode temp=moduleToResolve.getMibNode(defValue);
                            if (temp!=null){		
                                tempNode.defOIDStr=temp.getNumberedOIDString();
        				        moduleToResolve.nodeList.put(tempNode.getLabel(),tempNode);
                            }else{
                                // Errors are recorded only when check -104 is enabled. Each new
                                // message is put in front of earlier ones for the same module.
                                if(MIBParser.containsCheck((byte) -104)){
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
	    if(!errInAppDefvalTable.isEmpty()){
	    	// The whole table is passed, not just this module's entry.
	    	putErrorMessages(errInAppDefvalTable,(byte) -104,moduleName);
	    }
    }

    void resolveImports(String moduleName, String data) throws MibException {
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
        // With no global imports, nothing is resolved or logged.
        if (globalImports != null) {

            Enumeration enume = globalImports.keys();
            
            while (enume.hasMoreElements()) {

                String mName = (String) enume.nextElement();

                MibModule mod = (MibModule) modules.get(mName);
                if(mod != null){
                    resolver.performResolution(mod);
                }
                //If the module is null,then it is in the globalImports list
                //and not added to the modules list
                else{
                    MibModule isGlobalImportModule = this.getModuleFromGlobalImports(mName);
                    resolver.performResolution(isGlobalImportModule);
                }
                
                // The general resolution pass runs after each imported module. A further pass runs
                // when data is null.
                resolver.performResolution();
            }
            if (data == null && !globalImports.isEmpty()) {
                resolver.performResolution();
            }
            try { 
                // Failures while collecting AUGMENTS information do not stop resolution.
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
    private Vector returnDispFormat (String format, byte [] bytes) throws MibException {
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
        while (pos<length-1) {
            isNumeric = false;
            isFormat = false;
            isStar = false;
            for (i=pos; i<length; i++) {
                // A leading '*' takes the repeat count from the data instead of the hint. It is
                // skipped by moving pos so that the later substring holds only the digits.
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
            if (bytes != null) {
                if ((isStar) && (isNumeric)){
                    // The count is the signed value of the next data byte, taken in order from
                    // index 0, one byte per starred entry.
                    repeat = (new Byte (bytes [ind])).intValue ();
                    ind ++;
                }
            }
            if (!isFormat) {
                throw new MibException ("Expecting display format at the end");
            }
            // Running total of the bytes covered by the parsed specs, used below to size the
            // padding.
            ccharCount += repeat;
            char sc = '0', ec = '0', fc = tempFormat.charAt (pos);
            if (length > (pos+1)) {
                sc = tempFormat.charAt (pos+1);
            // to check whether * is used as a seperation character which is not required
                if( sc=='*' ){
			throw new MibException("\nThe '*' should not be used as a seperation character");
		}
                // A digit 1-9 right after the format letter starts the next spec, so there is no
                // separator and only the letter is consumed.
                if ((sc > '0') && (sc < ':')) {
                    pos ++;
                    sc = '0';
                }
                else {
                    pos += 2;
		    if( length>pos ){
			    	ec=tempFormat.charAt( pos );
			    	// A digit 1-9 here is the next repeat count, not a terminator. It is left
			    	// unconsumed and recorded as '0'.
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
             
            dispFormat = Integer.toString (repeat)+"*"+fc+"*"+sc+"*"+ec+"*"+isStar;
            formats.addElement (dispFormat);
        }
        // repeat the last format for the remaining bytes
        if (bytes != null) {
            int byteLength = bytes.length;
            // Extra entries reuse the last spec and its repeat: ceil((bytes - ccharCount) /
            // repeat). For example, 10 bytes with 4 covered and a repeat of 4 adds 2.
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

    private String stringDisplay (String var, String format) throws MibException {
        // Only a hint wrapped in a matching pair of quotes is unwrapped.
        if (format.startsWith ("\"") && format.endsWith ("\"")) {
            format = format.substring (1, format.length () - 1);
        }
        String dispString = "";
        String fieldString = "";
        String isStar = "";
        int repeat = 0;
        int pos = 0;
        byte [] bytes = getByteValues (var);
        int byteLength = bytes.length;
        Vector formats = returnDispFormat (format, bytes);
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
            if (!sc.equals ("0")) {
                if (!ec.equals ("0")) {
                    separator = sc + ec;
                }
                else {
                    separator = sc;
                }
            }
            // The repeat is clipped to the bytes that remain, so padded entries past the end give
            // empty fields, which are skipped below.
            if (repeat > byteLength - pos) {
                repeat = byteLength - pos;
            }
            byte [] field = new byte [repeat];
            // A starred field prints the separator character repeat times, drops the separator and
            // does not advance pos.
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
        // Keeps the low 31 bits and then adds 2^31 back for negative input, so the signed int is
        // read as unsigned 32-bit; for example, -1 gives 2147483647 + 2147483648 = 4294967295.
        long value = subid & 0x7fffffffL;
        if (subid < 0) {
            value += 2147483648L;
        }
        return Long.toString (value);
    }

    private void serializImportedModules(String importedModules,MibModule def){
	try{
		if(importedModules==null && importedModules.trim().equals("") )
        		return;
    	        StringTokenizer st = new StringTokenizer(importedModules, " ");
    
        	while(st.hasMoreTokens()){
		    try{
		    	String token=st.nextToken();
			// Modules already present are skipped, which also ends recursion on cyclic imports. A
			// name that is not loaded fails inside the try and is skipped.
			if(!def.mibOps.modules.containsKey(token)){
				MibModule importedModule=(MibModule)modules.get(token);
				serializImportedModules(importedModule.getImportedModules(),def);
				// Clears the back-reference on the shared module object before it is stored in
				// def's table.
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
        // The flag is set on the instance and not cleared in this method.
        toBytes = true;
        return toString (pdu);
    }

    public String toByteString (SnmpVar var, SnmpOID oid) {
        toBytes = true;
        return toString (var, oid);
    }

    public String toByteString (SnmpVarBind varbind) {
        toBytes = true;
        return toString (varbind);
    }

    public String toShortString (SnmpOID oid) {
        return toShortString (oid, getMibNode (oid));
    }

    private String toShortString (SnmpOID oid, MibNode node) {
        String result = null;
        if (oid != null) {
            // With no matching node, the plain dotted OID is returned. A null oid gives null.
            if (node == null) {
                result = oid.toString ();
            }
            else {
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
            // The nearest node is used so that any remaining sub-identifiers are appended as the
            // instance part.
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
            result = node.getOIDString () + getInstanceString (oid, node);
        }
        return result;
    }
}
