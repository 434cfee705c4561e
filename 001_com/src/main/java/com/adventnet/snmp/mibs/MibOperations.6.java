package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.MIBConstants;
import com.adventnet.snmp.mibs.mibparser.MIBParser;
import com.adventnet.snmp.mibs.mibparser.ParseException;
import com.adventnet.utils.SnmpLoggerImpl;
import com.adventnet.utils.SnmpUtils;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class MibOperations implements Serializable,MIBConstants{
    boolean serializeMibs;
    boolean overWrite;
    boolean isLoadedFromApplURL;
    boolean isDescRead;
    boolean endsWithCMI;
    boolean moduleParsed;
    boolean moduleFileNameMatch;
    boolean showImportedIndex;
    boolean overWriteSer;
    
    String mibFileDir;
    String mibFileName;//name of the mib file where definitions are present
    String moduleDefinition;//definition as present in the mib file
    String cdsFileName;
    Vector userLabel;
    MibNode starters[];
    File cmiFile;//represents the file created for the mib module
    Hashtable globalImports;
    byte checks[];
    byte removedChecks[];
    private byte writerVer[];
    static final byte readerVer[] = { 0, 1 };
    boolean overWriteDataBase;
    private static SnmpLoggerImpl loggerImpl = null;
    
    /**
     * Trims first, then tests the leading character only, so " .1.3.6" and "1.3" count as numbered
     * while "mib-2" does not. An empty or blank string, or a lone ".", throws
     * StringIndexOutOfBoundsException.
     */
    private boolean isNumberedOIDString(String s) {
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
    
    /**
     * Also refreshes the static loggerImpl. This is true only when a logger exists, its logging
     * type is 3, and its log level is at least the given level.
     */
    static boolean isPerformanceLog(int level) {
        boolean flag = false;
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
    
    /**
     * Matches by label only, against the first three starters, so starters must hold at least
     * three non-null nodes.
     */
    boolean isStarterNode(MibNode mn) {
        return (mn.getLabel().equals(starters[0].getLabel())) ||
        (mn.getLabel().equals(starters[1].getLabel())) ||
        (mn.getLabel().equals(starters[2].getLabel()));
    }
    
    /**
     * Always returns true. A writer/reader version mismatch is only logged. writerVer must be
     * allocated, with at least two bytes, before this is called.
     */
    boolean isVersionOk(DataInputStream in, DataInputStream out) throws IOException {
        in.read(writerVer);
        if((writerVer[0] != readerVer[0]) || (writerVer[1] != readerVer[1])) {
            debugPrint(SnmpUtils.getString("Writer version :") + writerVer[0] + "." + writerVer[1]);
            debugPrint(SnmpUtils.getString("Reader version :") + readerVer[0] + "." + readerVer[1]);
            debugPrint(SnmpUtils.getString("Writer version doesn't match reader version \nContinuing anyway..."));
        }
        return true;
    }
    
    /**
     * The values contract is shared by the loaders below. values[0] is the name to load, values[1]
     * gets the .cmi stream and values[2] gets the .cds stream or null. The same array is returned.
     */
    private Object[] loadCMIFromClassloader(Object values[]) throws FileNotFoundException,IOException{
        boolean debug = isDebugLog(1);
        URL url = null;
        InputStream cmiStream = null,desc = null;
        String cmi = (String)values[0];
        if(!endsWithCMI){
            try{
                // getClassLoader() returns null for the bootstrap loader, and the
                // NullPointerException then falls back to the system class loader.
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
        if(isReadDesc()){
            if(!endsWithCMI){
                cdsFileName =   cmi + ".cds";
                try{
                    url = this.getClass().getClassLoader().getResource(cdsFileName);
                }catch(NullPointerException e){
                    url = ClassLoader.getSystemResource(cdsFileName);
                }
            }else{
                // Keeps the dot and swaps the extension, so "a/X.cmi" becomes "a/X.cds".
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
        values[1] = cmiStream;
        values[2] = desc;
        return values;
    }
    
    private Object[] loadCMIFromClasspath(Object values[]) throws MibException,IOException,
    FileNotFoundException{
        String mibToLoad = (String) values[0];
        String mib = mibToLoad;
        URL url = null;
        if(!endsWithCMI){
            mib = mibToLoad+".cmi";
        }
        // Class.getResource resolves names without a leading "/" relative to this class's package.
        url = this.getClass().getResource(mib);
        if(url == null){
            url = this.getClass().getResource(mibToLoad);
            // Opening the source MIB fails with IOException if it is unreachable, before its
            // module name is read.
            url.openStream();
            moduleDefinition = mibFileDir+getModuleNameDefinition(url.toString());
            url = this.getClass().getResource(moduleDefinition+".cmi");
            if(url != null){
                moduleFileNameMatch =  false;
            }
        }
        InputStream inputstream = url.openStream();
        values[1]= inputstream;
        if(isReadDesc()){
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
        // Recomputed from the name here, unlike the other loaders, which use the current field
        // value.
        endsWithCMI = isEndsWithCMI(mibToLoad);
        if(!endsWithCMI){
            mib = mibToLoad + ".cmi";
        }
        cmiFile = new File(mib);
        // With no .cmi under the given name, the module name is read from the MIB file.
        // moduleFileNameMatch is cleared so the .cds name is built from the module name.
        if(!cmiFile.exists()) {
            String modName = getModuleNameDefinition(mibToLoad);
            if(modName == null) 
                throw new MibException(SnmpUtils.getString("Not a valid MIB file")+
                " : "+mibToLoad);
            moduleDefinition = mibFileDir+modName;
            if (!mibToLoad.equals(moduleDefinition)) {
                moduleFileNameMatch =  false;
            }
            cmiFile = new File(moduleDefinition + ".cmi");
        }
        // An existing .cmi is reused unless overWrite is set. Otherwise the source MIB is parsed
        // again.
        if(cmiFile.exists() && !overWrite) {
            inputstream = new FileInputStream(cmiFile.toString());
        } else if(!endsWithCMI && (new File(mibToLoad)).exists()) {
            String tmpModName = null;
            try {
                tmpModName = MIBParser.parseMibModule
                (mibToLoad, userLabel, checks, removedChecks, this);
                mibFileName = mibToLoad;//mibToLoad can have / in it
                moduleParsed = true;
                cdsFileName = mibFileDir+tmpModName+".cds";
            } catch(ParseException pe) {
                // Imports gathered during the failed parse are dropped before the error is
                // rethrown as MibException.
                globalImports = null;
                if(debug){
                    msg = SnmpUtils.getString("Invalid fileName");
                    debugLogging("findFile","MibOps",msg);
                }
                throw new MibException(pe.getMessage());
            }
            // Opened under mibFileDir plus the module name returned by the parser, so the parse
            // must leave the .cmi there.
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
            if(!moduleParsed){//cds file name is already set when the module was parsed
                if(moduleFileNameMatch){
                    if(endsWithCMI){
                        // Strips ".cmi" (4 characters), so "X.cmi" becomes "X.cds".
                        cdsFileName = mibToLoad.substring(0,mibToLoad.length()-4);
                        cdsFileName = cdsFileName + ".cds";
                    }else{
                        cdsFileName = mibToLoad+".cds";
                    }
                }else{
                    cdsFileName = moduleDefinition+".cds";
                }
            }
            // Throws FileNotFoundException when the description file is absent.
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
        String mib="";
        if(!endsWithCMI){
            mib="" + url_loc+".cmi";
        }
        url = new URL(mib);
        try{
            inputstream = url.openStream();
        }catch(IOException e){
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
        URL newUrl = new URL(locationOfMIB);
        FileInputStream f_input_s = null,descFileToLoad = null;
        // Opening the URL first makes an unreachable location fail with IOException before parsing
        // starts.
        InputStream ttemp = newUrl.openStream();
        ttemp = null;
        String tmpModName= MIBParser.parseMibModule(newUrl,userLabel,checks,removedChecks,this);
        String tempDirName="./tmp/";
        // Output is read from "./tmp/", which resolves against the process working directory,
        // under the parsed module's name.
        f_input_s = new FileInputStream(tempDirName+tmpModName+".cmi");
        if(isReadDesc()){
            descFileToLoad = new FileInputStream(tempDirName+tmpModName+".cds");
        }
        String baseName = newUrl.toString();
        mibFileDir = baseName.substring(0,baseName.lastIndexOf("/")+1);
        isLoadedFromApplURL = true;
        values[1] = f_input_s;
        values[2] = descFileToLoad;
        return values;
    }
}
