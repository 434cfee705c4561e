package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.MIBConstants;
import com.adventnet.snmp.mibs.mibparser.MIBParser;
import com.adventnet.snmp.mibs.mibparser.ParseException;
import com.adventnet.utils.LogManager;
import com.adventnet.utils.SnmpLoggerImpl;
import com.adventnet.utils.SnmpUtils;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class MibOperations implements Serializable , MIBConstants{ 
boolean justParse;
boolean overWrite;
boolean overWriteCMI;
boolean loadFromSerializedMibs;
boolean endsWithCMI;
boolean jdbc;
boolean moduleParsed;
boolean moduleFileNameMatch;
boolean loadDirect;
String sfName;   // name of the last written serialized file
String serializedFileName;  // This is used to serialize user defined name
String mibFileDir;
String searchPath;

String revisionString;
Vector loadedModules;
Vector impModVect;
Vector collectedModules;
JdbcMibOperations jMibOps;
byte parsingLevel;
byte importsParsingLevel;
/**
 * This Hashtable stores all MibModules.
 */
Hashtable modules ; //MibModule
Hashtable globalImports ; //Vector, will contain all importing modules
byte[] checks;
byte[] removedChecks;
MibParserConstants mibParserConstants;
/**
 * This boolean is set when jdbc request to overwrite records for a particular table
 */
boolean overWriteDataBase;
private static SnmpLoggerImpl loggerImpl = null;
private Hashtable allNodeList;

/**
 * Load/Parse the file directly.
 *
 * @param mibs the Object Array that contains input information , mibFilename, inputStream,
 *  CMIFile NameOfTheImportedModule
 * @return mibmodule the mib module that is parsed.
 */

MibModule loadMibsDirectly(Object[] mibs, String moduleLoaded) throws MibException, IOException, FileNotFoundException {
    boolean APerformance = isPerformanceLog(1);
    boolean ADebug = isDebugLog(1);
    long startTime = 0l;
    MibModule mibModule = null;
    String mibFilename = (String)mibs[0]; //mibFilename
    String importedModuleName = (String)mibs[3];

    if(APerformance){
        startTime = System.currentTimeMillis();
    }
    if (ADebug){
        StringBuffer msgInfo = new StringBuffer(SnmpUtils.getString("Input mib file")).append(" : ").append(mibFilename);
        debugLogging ("loadMibsDirectly", "MibOps",msgInfo.toString());
    }
	InputStream inputStream = null;
	inputStream = (InputStream)mibs[1];  //inputStream of the module to be parsed
    // When a database record for the module already exists and no overwrite was asked for, the
    // module is read from the database and the stream is not parsed.
    if(jdbc && (!overWriteDataBase) && jMibOps.isExist(moduleLoaded)){
        mibModule = loadMibFromJDBC(mibFilename,moduleLoaded);
    }
    else{
		try{
            mibModule = new MibModule(inputStream, this , mibFilename);
            mibModule.filename = mibFilename;
            // A mismatch counts only if an import was requested, the parsed name differs, and no
            // module is yet registered under the requested name.
            if((importedModuleName != null)&& (!mibModule.getName().equals(importedModuleName)) && (modules.get(importedModuleName) == null)){
                if (ADebug){
                    String msg = SnmpUtils.getString("Imported file name and module name mismatch");
                    debugLogging ("loadMibsDirectly", "MibOps",msg);
                }
                throw new MibException(SnmpUtils.getString("imported file name")+" "+importedModuleName+" "+ SnmpUtils.getString("and module name") + " " + mibModule.getName() + " " + SnmpUtils.getString("mismatch !"));
            }
           
            if(APerformance) {
                long endTime = System.currentTimeMillis();
                performanceLogging("loadMibsDirectly(String, String, String)", "MibOps", endTime-startTime);
            }
            if (ADebug){
                String msg1 = null;
                if (mibModule != null){
                    msg1 = mibModule.getName();
                }
                debugLogging ("loadMibsDirectly", "MibOps",msg1);
            }
        }
		catch(Exception e){
            e.printStackTrace();
            return null;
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
    boolean APerformance = isPerformanceLog(1);
    boolean ADebug = isDebugLog(1);
    long startTime = 0l;
    MibModule mibModule = null;
    String mibFilename = (String)mibs[0]; //mibFilename
    String importedModuleName = (String)mibs[3];
    InputStream inputStream = (InputStream)mibs[1]; //inputStream of the module to be parsed
    InputStream cmiStream = (InputStream)mibs[2]; //inputStream of cmi file

    if(APerformance) {
        startTime = System.currentTimeMillis();
    }
    if (ADebug){
        StringBuffer msgInfo = new StringBuffer(SnmpUtils.getString("Input mib file")).append(" : ").append(mibFilename);
        debugLogging ("loadMibsFromCMI", "MibOps",msgInfo.toString());
    }
    mibModule = loadModule(inputStream,cmiStream, importedModuleName);
    mibModule.filename = mibFilename;
    // The CMI stream is closed only when isReadDesc() is true; otherwise it stays open after this
    // call.
    if (isReadDesc()){
        cmiStream.close();
        cmiStream = null;
    }
    inputStream.close();
    inputStream = null;
    if((importedModuleName != null)&& (!mibModule.getName().equals(importedModuleName)) && (modules.get(importedModuleName) == null)){
        if (ADebug){
            String msg = SnmpUtils.getString("Imported file name and module name mismatch");
            debugLogging ("loadMibsFromCMI", "MibOps",msg);
        }
        throw new MibException(SnmpUtils.getString("imported file name")+" "+importedModuleName+" "+ SnmpUtils.getString("and module name") + " " + mibModule.getName() + " " + SnmpUtils.getString("mismatch !"));
    }
   
    if(APerformance) {
        long endTime = System.currentTimeMillis();
        performanceLogging("loadMibsFromCMI(String)", "MibOps", endTime-startTime);
    }
    if (ADebug){
        String msg = null;
        if (mibModule != null){
            msg = mibModule.getName();
        }
        debugLogging ("loadMibsFromCMI", "MibOps",msg);
    }
    return mibModule;
}

MibModule loadModule(InputStream inputStream,InputStream cmiStream, String impModName) throws IOException, MibException{
    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
    BufferedInputStream bufferedCmiStream = new BufferedInputStream(cmiStream);
    DataInputStream dataStream = new DataInputStream(bufferedInputStream);
    DataInputStream dataCmiStream = new DataInputStream(bufferedCmiStream);
    
    // The version header is read first, then the module name as readUTF (2-byte length, then
    // modified UTF-8), then the module body. The order of these reads must match the file layout.
    if(!isVersionOk(dataStream, dataCmiStream)){
       return null;
    }
   
    String mibName = readInitialisers(dataStream);
    if(mibName == null){
        return null;
    }

    // An already registered module is returned as it is when it was requested as an import. It is
    // replaced with a fresh reload only for a direct request (impModName null).
    MibModule mibModule = (MibModule) modules.get(mibName);
    if(mibModule == null)
    {
        debugPrint(SnmpUtils.getString("Loading afresh..")+ mibName);
        mibModule = new MibModule(mibName, dataStream, dataCmiStream, this);
    }
    else if(impModName == null)
    {
        modules.remove(mibName);
        debugPrint(SnmpUtils.getString("ReLoading ..")+ mibName);
        mibModule = new MibModule(mibName, dataStream, dataCmiStream, this);
    }
    dataStream.close();
    dataStream = null;
    bufferedInputStream.close();
    bufferedInputStream = null;
    inputStream.close();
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
        boolean ADebug = isDebugLog(1);
        boolean imported = false;
        // These flags are reset on every call, so they reflect only the current file.
        moduleFileNameMatch = true;
        moduleParsed = false;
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
        // A file name ending in this marker is an import request: the module name is taken from
        // the path, and the import parsing level's checks apply instead of the main parsing
        // level's.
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
        filename = getFileName(filename);
        String mesg1 = "Could not find the file : " + filename;

        if (searchPath != null)
            mesg1 = "Could not find the file in the SearchPath specified : " + filename;
        // Layout of the array: [0] file name, [1] source stream, [2] CMI stream, [3] imported
        // module name. findFile fills it in, and an empty name in [0] means the file was not
        // found.
        Object[] mibs = new Object[4];
        mibs[0] = filename;
        mibs[1] = inputStream;
        mibs[2] = cmiStream;
        mibs[3] = importedModuleName;
        mibs = findFile(mibs);
        filename = (String)mibs[0];

        if (filename.equals(""))
        {
            if (ADebug){
                String msg = SnmpUtils.getString("Invalid file name");
                debugLogging ("loadMibModule2", "MibOps",msg);
            }
            throw new FileNotFoundException(SnmpUtils.getString(mesg1));
        } // end of if (filename.equals(""))
        
        module = loadmibmodule(mibs);
        if (!loadedModules.contains(module.getName())){
            loadedModules.addElement(module.getName());
        }
        // A serialized file holds one module, so its name is the only definition.
        if (!loadFromSerializedMibs){
            moduleDefs = getModuleNameDefinitions(module.getFileName());
        }
        else{
            moduleDefs = new String[1];
            moduleDefs[0] = module.getName();
        }

        for (int index = 0; index < moduleDefs.length; index++) {
            String isMoule = moduleDefs[index];
            String moduleName = module.getName();
            if(moduleDefs[index] != null)
            {
                // loading all the rest of the modules in a file into memory
                if(!justParse && !overWrite){
                    if(!modules.containsKey(isMoule)) {
                        module = loadMibModule(mibFileDir + isMoule + ".cmi");
                    }
                }
                if (!loadedModules.contains(isMoule)){
                    loadedModules.addElement(isMoule);
                }
                if (isMultipleRevision()) {
                    int index1 = moduleName.indexOf(revisionString);
                    if ((index1 == -1) || (!(isMoule.equals(moduleName.substring(0, index1))))) {
                        continue;
                    }
                    isMoule = moduleName;
                }
            } // end of if(moduleDefs[index] != null)
        }// End of for (int i = 0; i < moduleDefs.length ;i++)

        if(module != null) {
            module.removeChildren();
            module.removeModuleComplianceSyntax();
        }
        if(imported)
        {
            // This record is what makes postValidation apply the import parsing level to this
            // module.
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
    // endsWithCMI is recomputed on every call.
    endsWithCMI = fileName.endsWith(".cmi") || fileName.endsWith(".CMI");
    if (isMultipleRevision())
    {
        changeModuleName();
    }

    // Serialized loading skips parsing, import handling and the database.
    if(loadFromSerializedMibs && (!loadDirect)) {
        return loadFromSerializedMibs(loadModuleData);
    }

    MibModule module = null;
    setFileName(fileName);

    String[] moduleNameDef = getModuleNameDefinitions(fileName);
    if(moduleNameDef == null){
        throw new MibException(SnmpUtils.getString("Not a valid MIB file")+ " : " + fileName);
    }

    if (justParse || loadDirect)
    {
        if(jdbc)
        {
            // In database mode, the table cache and all loaded modules are cleared before parsing.
            // The file name used from here on is the one unloadAllMibs returns.
            jMibOps.tableHash.clear(); // clear the table entries of the previously loaded mib file.
			fileName = unloadAllMibs(fileName); // Clearing the MibModules
        }
        // Parse the mib file directly.
        module = loadMibsDirectly(loadModuleData,moduleNameDef[0]);
    }
    else
    {
        // Load the mib module from the compiled CMI file.
        module = loadMibsFromCMI(loadModuleData); 
    }
    loadImports(fileName);

    // In database mode, the result is the module fetched from the database under the first name
    // defined in the file, not the parsed instance.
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
        // Imports are resolved before removeModules runs.
        resolveImports(module.getName(),importedModule);  
        removeModules();
        if(isMultipleRevision())
            return getRevisionModule(module);
        else
            return module;
    }
} // end of loadmibmodule(Object[] loadModuleData)

/**
 * Digits are joined with no separator, and negative bytes are sign-extended first. {8, 1} gives
 * "10" + "1" = "101", and byte -1 gives "37777777777".
 */
private String octalStringDisplay(String addText, byte[] bt) {
  String val = "";
  for(int i=0; i<bt.length; i++)
         val = val + Integer.toOctalString(bt[i]);
    val = val  +addText;
    return val;
}

static void performanceLogging (String operation, String className, long timeTaken){
    loggerImpl = getLoggerImpl();
    if (loggerImpl != null){
        int logLevel = loggerImpl.getLogLevel();
        String printLevel = loggerImpl.getString(logLevel);
        // Format: "MIBS_PERF <level> <class> <operation> time taken: <ms>", logged at the logger's
        // current level.
        String message = new StringBuffer("MIBS_PERF ").append(printLevel).append(" ").append(className).append(" ").append(operation).append(" time taken: ").append(String.valueOf(timeTaken)).toString();
        loggerImpl.out(message, logLevel);
    }
}

/**
 * MIBParser holds its checks in static state, so setChecks must come before any containsCheck
 * call. A module listed in impModVect is checked at the import parsing level.
 */
private void postValidation(String module) throws FileNotFoundException, MibException, IOException {
    if(impModVect.contains(module)) {
        MIBParser.setChecks(getChecks(importsParsingLevel)); // loaded the importsParsingLevel checks for post validations
    }
    else {
        MIBParser.setChecks(getChecks(parsingLevel));
    }
    boolean ADebug = isDebugLog(1);
	// The post-validation checks run only when the source was parsed (justParse or overWriteCMI),
	// not when loading from CMI.
	if(justParse || overWriteCMI) {
	    if(MIBParser.containsCheck((byte) -95)) {
		    checkSequenceConstruct(module);
		}
		if(MIBParser.containsCheck((byte) -87)) {
            checkImpliedIndices(MIBParser.getImpliedIndexTable());
        }
        if(MIBParser.containsCheck((byte) 2)) {
            checkGenericTrapNumber(MIBParser.getErrTrapNumber());
        }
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

            // Errors are collected only after every enabled check has run.
            callPutErrorMessages(module);
            
        } catch (ParseException e) {
            if (ADebug){
                String msg = SnmpUtils.getString("Parsing error");
                debugLogging ("loadMibModule2", "MibOps",msg);
            }
            // A ParseException reaches the caller as a MibException carrying the same message.
            throw new MibException(e.getMessage());
        } 
    }
}

/*
 * Print the error messages.
 */
private String printErrorMessages() {
    StringBuffer buffer = new StringBuffer();
    for (Enumeration e = MIBParser.errMsgTable.keys(); e.hasMoreElements();)
        printErrorMessages((String) e.nextElement(),buffer);
    return buffer.toString();
}// end of printErrorMessages()

/*
 * Print the error messages.
 */
private void printErrorMessages(String str,StringBuffer buffer) {
     String lineNo = "";
     String columnNo = "";
     String errorDesc = "";
     String messageVal="";

    Vector vect = (Vector)MIBParser.errMsgTable.get(str);
    if (vect != null)
    {
        if(!vect.isEmpty())
            buffer.append("\n\n\n==================\n"+str+"\n==================");
        for(int index = 0; index<vect.size();index++)
        {
            lineNo = "";
            columnNo = "";
            errorDesc = "";
            messageVal="";
            // Entries are stored in pairs (Byte error code, then String message), so the loop
            // moves two elements per pass. putErrorMessages writes them in this order, and the
            // vector must hold an even count.
            byte mibErrorCode = ((Byte)vect.elementAt(index++)).byteValue();
            String errorMessage = (String)vect.elementAt(index);
            MibErrorMessages messages = new MibErrorMessages(mibErrorCode,errorMessage);
            // Each message is a '#'-separated list of line#column#description groups, and a group
            // may be preceded by one non-numeric heading. Every group must be complete, or
            // nextToken throws NoSuchElementException.
            StringTokenizer egTokenizer = new StringTokenizer(errorMessage,"#");
            String errString = "lineNo\tcolNo\tError";
            messageVal = messages.getErrorMessage();
            buffer.append("\n"+messages.getType()+messageVal);
            while(egTokenizer.hasMoreTokens()) {
                String checkString = egTokenizer.nextToken();

                if(isNumber(checkString)) // lineNo.
                      lineNo = checkString;
                else
                {
                    buffer.append("\n"+checkString);
                   lineNo= egTokenizer.nextToken(); // a non-numeric token precedes the line number
                }

                columnNo = egTokenizer.nextToken(); // colNo
                errorDesc = egTokenizer.nextToken(); // error desc

                // The column header is printed only before the first group of each message,
                // because errString is emptied right after.
                if(!errString.equals(""))
                    buffer.append("\n"+errString);
                errString = "";
                buffer.append("\n"+lineNo+"\t"+columnNo+"\t"+errorDesc);
            }// end of while(egTokenizer.hasMoreTokens())
            buffer.append("\n-----------------------------------------------------------");
        } // end of for (int i = 0 ; i < vect.size();i++)
    } // end of if (vect != null)
} // end of printErrorMessages(String str)

/**
 * Type 1 is info (standard out when no log clients are registered), type 2 is error (standard
 * error). Any other type is dropped.
 */
static void printLogMessage(String msg, int type){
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
	// The module is given a fresh MibOperations that holds only itself, the other modules of its
	// file, and its imports. This keeps the rest of this instance's modules out of the serialized
	// graph.
	modul.mibOps = null;
	modul.mibOps = new MibOperations();
    modul.mibOps.modules = null;
	modul.mibOps.modules = new Hashtable<>();
	modul.mibOps.modules.put(modul.name,modul);
	moduleDef = getModuleNameDefinitions(modul.getFileName());

	if (moduleDef != null) {
		for(int index = 0; index < moduleDef.length; index++){
			String indMod = moduleDef[index];
			aModule = (MibModule)modules.get(indMod);
			if(aModule != null)
			{
				if(modul.mibOps != null)
				{
					modul.mibOps.modules.put(indMod,aModule);
					serializImportedModules(aModule.getImportedModules(),modul);
				}
			} // end of if(aModule != null)
		} // end of for(int index = 0; index < moduleDef.length; index++)
	} // end of if (moduleDef != null)
	serializImportedModules(modul.getImportedModules(),modul);

    String serialFileName = null;
    if(modul.filename !=null) {
		// The name is taken after the last '/' and cut at the first '.', then ".ser" is added:
		// "a/b/FOO.v2.txt" gives "FOO.ser".
		serialFileName =modul.filename.substring(modul.filename.lastIndexOf("/")+1);
		int iofDot = serialFileName.indexOf(".");
		if(iofDot != -1) {
			serialFileName = serialFileName.substring(0, iofDot);
		} // end of if(iofDot != -1)
		serialFileName = serialFileName + ".ser";
	} // end of if (modul.filename !=null) 

    // A non-blank user-supplied name takes precedence; serializedFileName must not be null here.
    if(serializedFileName.trim().length() > 0) {
        serialFileName = serializedFileName;
    }
	if(serialFileName == null) {
	// Serialized file name is created with the module name as prefix of the file name.
		serialFileName =  modul.name;
		serialFileName = serialFileName + ".ser";
	} // end of if(serialFileName == null)

	// A name without ".ser" is cut at its first '.' before the suffix is added: "out.dat" gives
	// "out.ser".
	if(!serialFileName.endsWith(".ser")) {
		int iofDot = serialFileName.indexOf(".");
		if(iofDot != -1) {
			serialFileName = serialFileName.substring(0, iofDot);
		} // end of if(iofDot != -1)
		serialFileName = serialFileName + ".ser";
	} // end of if(!serialFileName.endsWith(".ser"))
    // sfName always holds the final .ser name, even when the user supplied a different one.
    sfName = serialFileName;

	String mibFileName = modul.filename;
    // mibFileDir is joined to the name as it is, so it must end with a path separator.
    FileOutputStream fileout = new
    FileOutputStream(mibFileDir + serialFileName);
    ObjectOutputStream  out = new ObjectOutputStream(fileout);
    out.writeObject(modul);
    out.flush();
    fileout.close();
	modul.filename = mibFileName;
}// end of processSerialization(MibModule modul)

/**
 * Put Error messages for a particular module.
 * @param errTable the MIBParser error table
 * @param type the type of error.
 * @param tableValue module name/file name of the mib module.
 */
private void putErrorMessages(Hashtable errTable,byte type,String tableValue)
{
    // Only the entry keyed by tableValue is moved, as a (type, message) pair, into
    // MIBParser.errMsgTable; it is then removed from errTable so it is not added again.
    for(Enumeration e = errTable.keys(); e.hasMoreElements();){
        String fileName = (String)e.nextElement();
        if(fileName.equals(tableValue))
        {
            String errorMessage = (String)errTable.get(fileName);
            if(!MIBParser.errMsgTable.containsKey(fileName))
            {
                Vector vector = new Vector();
                vector.addElement(new Byte(type));
                vector.addElement(errorMessage);
                if(!vector.isEmpty())
                    MIBParser.errMsgTable.put(fileName,vector);
            }
            else
            {
                MIBParser.addErrMsgVect(fileName,type,errorMessage);
            }
            errTable.remove(fileName);
        }
    }
}// end of putErrorMessages(Hashtable errTable, byte type , String tableValue)

String readInitialisers(DataInputStream dataStream) throws IOException
{
    String mibName = readMibModuleName(dataStream);
    
    return mibName;
}

    /**
     * Read the module name from the stream
     */
  String readMibModuleName(DataInputStream dataStream) throws IOException
  {
      String name = dataStream.readUTF();
      debugPrint(SnmpUtils.getString("Module Name :")+name);
      return name;
  }

/**
 * To keep track of all importing modules for imported modules.
 */
  void registerImport(String importedMod,MibModule importingMod)
  {
      // globalImports is created on first use and maps each imported module name to the modules
      // that import it. Duplicates are not filtered, so the same importer registered twice appears
      // twice.
      if (globalImports == null) {
          globalImports = new Hashtable<>(1);
      }
      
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
    // A module registered under an existing name replaces the earlier one.
    modules.put(mod.getName(), mod);
  }

  public void registerParsingLevel(byte mibCheck, byte[] checks) {
     mibParserConstants.registerParsingLevel(checks,mibCheck);
  }

     /**
     * This method inturn calls removeChecks() in MibParserConstants.
     */
    public void removeChecks(byte[] checks,byte mibCheck){
        mibParserConstants.removeChecks(checks,mibCheck);
        // removedChecks is refreshed after each removal so it matches the parser constants.
        removedChecks = mibParserConstants.getRemoveChecks((mibCheck));
    }

   /**
    * To remove the modules which has critical errors.
    */
   private void removeErrorModules() {
      byte[] vCriticalChecks = MIBParser.getVeryCriticalChecks();
      Vector errorModules = null;
      String errMsg ="";
      String moduleName = null;
      char mibErrorCode = 255;
      byte objErrorCode = (byte) 255;
      boolean atleastOneModuleRemoved = false;
      errorModules = getErrorModuleNames();
      for(int i =0; i< errorModules.size();i++) {
         moduleName = (String)errorModules.elementAt(i);
         Vector vect = getErrorMessages(moduleName);
		 if(((parsingLevel <1) && (importsParsingLevel <1)) || vect.isEmpty()) // at the lowest parsing levels only very critical errors discard a module
		 {
         // Only this branch looks at the codes; in the other branch the module is removed whatever
         // its errors are.
         boolean breakEligible = false;
         for(int k =0; k<vect.size(); k++) {
             MibErrorMessages errorOb = (MibErrorMessages)vect.elementAt(k);
             int mibIntCode = errorOb.getErrorNo();
             objErrorCode = new Integer(mibIntCode).byteValue();

             for(int j=0; j<vCriticalChecks.length;j++) {
                 byte vCheck = vCriticalChecks[j];
                 // Masking turns the signed byte into the range 0..255 so it can be compared with
                 // the int error number; for example, byte -1 becomes 255.
                 int vCriticalCode = vCheck & 0xFF ;
                 if(vCriticalCode == mibIntCode) {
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
			 atleastOneModuleRemoved = true;
			 removeMibModule(moduleName);
		 }
      }// for(int i =0; i< errorModules.size();i++)
      // Once any module has been discarded, every module in loadedModules is unloaded as well, so
      // the whole load is dropped, not just the faulty module.
      if(atleastOneModuleRemoved) {
        for(int x=0; x<loadedModules.size();x++) {
          String keyFile = (String)loadedModules.elementAt(x);
          removeMibModule(keyFile);
        }
      } // if(atleastOneModuleRemoved)
   } //removeErrorModules()

   private void removeFromNodeList(String loadedModule)
  {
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
          oid = tnode.getNumberedOIDString();
          // allNodeList is shared, so each node's numbered OID is removed under its lock.
          synchronized (allNodeList) {
             allNodeList.remove(oid);
          }
          mod.nodeList.remove(name);
       } // end of for
     } // end of if ( mod != null )
     // The name is dropped from collectedModules even when no module is registered under it.
     collectedModules.removeElement(loadedModule);
  } // end of removeFromNodeList()

private void removeMibModule(String module){
  unloadMibModule(module);
  if(jdbc) {
     // In database mode, unloading also drops the module's tables.
     jMibOps.dropTables(module);
  }
}

}
