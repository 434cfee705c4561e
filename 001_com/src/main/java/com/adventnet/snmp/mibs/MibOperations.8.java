package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.MIBConstants;
import com.adventnet.snmp.mibs.mibparser.MIBParser;
import com.adventnet.snmp.utils.ListFilesFromAppletDir;
import com.adventnet.utils.SnmpUtils;

import java.applet.Applet;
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
 *  <code>MibOperations</code> loads the MIBs 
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
 * </P> */

public class MibOperations implements  Serializable ,  MIBConstants
{
    boolean justParse = false;                  //flag set, if mibs are only parsed without creating compiled files
    boolean loadFromSerializedMibs = false;
    boolean endsWithCMI;
    boolean jdbc = false;                       //flag set, if mibs are loaded from a database
    boolean moduleFileNameMatch  ;
    boolean canSerialize = false;
    boolean loadedFromJar = false;
    boolean loadDirect = false;
    String mibFileDir ;            //stores the mib path without the modulename
    String mibFileName ;			//holds the name of the mib file being loaded
    String searchPath;                          //stores the search path names for imported mibs
    String moduleDefinition;        
    Vector searchPathDir;                       //vector stores path supplied in searchPath

    Vector loadedModules; // modules loaded in the current call, validated afterwards
    Vector collectedModules;
    JdbcMibOperations jMibOps;
    /**
     * Checks for files named directly are built from parsingLevel, and checks for imported files
     * from importsParsingLevel.
     */
    byte parsingLevel;
    byte importsParsingLevel;
    Hashtable modules;	//Hashtable to store MibModule objects
    Hashtable globalImports;
    /**
     * Rebuilt by getChecks at the start of every load.
     */
    byte[] checks;
    Applet applet;
    boolean overWriteDataBase = false;

    // loads the imported modules that are not loaded yet through the applet
    private void loadImports(Applet applet) throws MibException, IOException,FileNotFoundException
    {
        boolean logIt = isDebugLog(1);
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
                if  (  ( modules.get ( key ) ) == null)
                {
                    if  (getModuleFromGlobalImports ( key ) ==  null ) 
                    {
                        // Imports are looked up beside the importing module, relative to the
                        // applet's document base. The marker makes the nested load use
                        // importsParsingLevel and read the .cmi file.
                        URL url = new URL(applet.getDocumentBase(),mibFileDir + key + "&#$*@");

                        // A directory containing a space is passed as a quoted URL string.
                        if(mibFileDir.indexOf(" ")!=-1)
                            loadMibModule(applet, new URL("\""+url.toString()+"\""));
                        else
                            loadMibModule(applet, url);
                    }
                }
            } catch (FileNotFoundException fe)
            {
                // When an import is not found beside the importing module, the space-separated
                // directories in the ADD_DIR_FROM_CODEBASE applet parameter are searched.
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
                                    // Module names are read from files under the code base, but
                                    // the matching file is then loaded relative to the document
                                    // base.
                                    Name = getModuleNameDefinition(String.valueOf(applet.getCodeBase ()) + dirName+str ) ;
                                    if(key.equals(Name))
                                    {
                                        URL url = new URL( String.valueOf(applet.getDocumentBase()) + dirName + str + "&#$*@");
                                        if(dirName.indexOf(" ")!=-1)
                                        {
                                            loadMibModule(applet,new URL("\""+url.toString()+"\""));
                                        }else{
                                            loadMibModule(applet,url);
                                        }
                                        valid = true;
                                        // Returning here ends loadImports, so import keys after
                                        // this one are not visited in this call.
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
                        // Reached when the key has been loaded in the meantime; the import then
                        // counts as resolved.
                        valid = true;
                        return;
                    }// end of while   
                }//  end  of if 
                // Clearing globalImports before rethrowing drops the import set of the failed
                // load. The prefix check keeps "IMPORTS failed:" from being added again when the
                // failure comes up through several nested import loads.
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
        // mibFileDir keeps src up to and including the last "/", e.g. "mibs/RFC1213-MIB" gives
        // "mibs/". With no "/" it is empty.
        mibFileDir = src.substring ( 0, src.lastIndexOf("/") + 1 );

        if  ( globalImports != null)
        {
            Enumeration list = globalImports.keys ();
            while ( list.hasMoreElements () )
            {
                String key = "";
                try{
                    key = (String) list.nextElement ();	
                    if  ((  ( modules.get ( key ) ) == null ) &&  (  ( getModuleFromGlobalImports ( key ) ) ==  null ) )
                    {
                        // The quotes keep the space inside one name; the marker goes after the
                        // closing quote.
                        if(mibFileDir.indexOf(" ")!=-1)
                            loadModules ( "\""+mibFileDir + key +"\""+ "&#$*@" );                                       
                        else
                            loadModules ( mibFileDir + key + "&#$*@" );
                    } 
                }
                catch(FileNotFoundException e)
                {   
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
        if ( filename == null )
        {
            return;
        }
        if( jdbc )
            jMibOps.tableHash.clear();
        String moduleName = null;
        moduleDefinition  = null;
        moduleFileNameMatch = true;

        checks = getChecks (parsingLevel);
        // The suffix decides how the load runs. "@*$#&" keeps the current import table. "&#$*@"
        // marks an imported module, which is checked at importsParsingLevel. A plain name starts a
        // new import table. Both markers are five characters long, hence the length minus 5.
        if ( filename.endsWith("@*$#&" ) )             // strip the marker
        {
            filename = filename.substring ( 0, filename.length() - 5);
        }
        else 
        {  
            if ( filename.endsWith("&#$*@" ) )          // strip the imports marker
            {
                checks = getChecks (importsParsingLevel);
                filename = filename.substring ( 0, filename.length() - 5);
                moduleName = getModuleNameFromPath (filename);
            }else
                globalImports = new Hashtable(1);
        }
        // Backslashes become "/" so the lastIndexOf("/") splits below also work on Windows-style
        // paths.
        filename = filename.replace ('\\', '/');
        this.mibFileName = filename;

        this.endsWithCMI = filename.endsWith(".cmi") || filename.endsWith(".CMI");
        this.loadedFromJar = false;
        setExtensionName();

        if (isMultipleRevision ()) 
        {
            changeModuleName ();
        }

        //If searchPath is not given then only the current dir is searched.
        if (searchPath == null) 
        {
            // A new single-entry vector is made on each call, so the loop tries the name as given.
            searchPathDir = new Vector ();
            searchPathDir.addElement ("");
        }

        // When searchPath is set, searchPathDir must already hold the directories, because it is
        // not rebuilt here; a null vector would throw.
        int sz = searchPathDir.size();

        for (int i=0; i< sz; i++)
        {
            try 
            {
                String p = (String) searchPathDir.elementAt(i);
                // The search-path prefix only feeds mibFileDir, which later import URLs are built
                // from. loadFromApplet still gets the bare filename.
                p+=filename;
                mibFileDir = p.substring ( 0, p.lastIndexOf("/") + 1 );

                // A null module moves on to the next search-path entry. Any exception falls
                // through to the applet-parameter directories.
                MibModule m = loadFromApplet(applet,filename,moduleName);           

                if( m  == null )
                    continue;  // try the next search path
                
                return;

           } catch ( Exception ee)
            { 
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
                            
                            // Without a module name (a top-level load) the tokens are only
                            // drained, so the applet-parameter directories are searched only for
                            // imported modules.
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
                                // ADD_DIR_FROM_HOME entries are taken in step with
                                // ADD_DIR_FROM_CODEBASE entries. If the home list runs out,
                                // nextElement throws and the catch below moves on to the next
                                // directory.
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
                                    // Files are matched by the module name defined inside them,
                                    // not by file name, so a module can be found in a file with
                                    // any name.
                                    Name = getModuleNameDefinition(String.valueOf(applet.getCodeBase ()) + "/"+ dirName + "/" + str) ;
                                    if(moduleName.equals(Name))
                                    {
                                        String  fname = String.valueOf(applet.getCodeBase()) + dirName + str;
                                        try
                                        {
                                            // A failure to load the matching file is only printed;
                                            // the method still returns as if the module were
                                            // found.
                                            loadFromApplet(applet,fname,str);
                                        }catch(Exception e)
                                        {
                                            e.printStackTrace();
                                        }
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
                        
                        valid = true;
                        
                        return;
                    }// end of while
                } // end  of if
            }// end of catch
            
        } // end of for loop
        
        // The "Couldn't find file" prefix is used only when no search path is set. When compiled
        // files are expected, ".cmi" is added so the message names the file that was looked for.
        String errStr =  SnmpUtils.getString("Couldn't find file in search path specified:");
        if(searchPath!=null)
            errStr = "";
        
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
        if ( url != null )
        {
            String nameWithoutDefaultPath = url.toString();
            if ( !justParse )
            {
                // Outside parse-only mode a descriptions file cannot be the input; it is only read
                // next to its .cmi file.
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

            // The shared parser error table is reset so this load starts with no recorded errors.
            MIBParser.errMsgTable = new Hashtable ();
            checks = getChecks (parsingLevel);
            if (nameWithoutDefaultPath.endsWith("&#$*@" ) )
            {   
                checks = getChecks (importsParsingLevel);

                String appendToFileName ;

                // Strips the five-character imports marker. Unless only parsing, the compiled file
                // is read instead, e.g. ".../RFC1213-MIB&#$*@" becomes ".../RFC1213-MIB.cmi", and
                // moduleName is taken from the stripped path.
                nameWithoutDefaultPath = nameWithoutDefaultPath.substring ( 0,nameWithoutDefaultPath.length() - 5);
                if ( justParse )
                {
                    url = new URL ( nameWithoutDefaultPath ) ;
                }
                else
                {
                    appendToFileName = ".cmi";
                    url = new URL ( nameWithoutDefaultPath + appendToFileName ) ;
                }  
                moduleName = getModuleNameFromPath (nameWithoutDefaultPath);
            }
            else
            {
                globalImports = new Hashtable(1);
            }

            mibStream = url.openStream();
            InputStream sStream = null;
            if ( !justParse )
            {   
                String temp = url.toString();
                this.mibFileName = url.toString(); 
                // The descriptions file sits beside the compiled one. "x.cmi" becomes "x.cds" by
                // swapping the last three characters; any other name gets ".cds" added, e.g. "x"
                // becomes "x.cds".
                if((temp.endsWith(".cmi")) || (temp.endsWith(".CMI")) )
                {   
                    temp = temp.substring ( 0 ,temp.length()-3);
                    temp = temp + "cds";
                }
                else
                {                         
                    temp = temp + ".cds";
                }
                // The .cds stream is opened only when descriptions are to be read. Otherwise
                // loadModule gets null for it.
                if(isReadDesc())
                {
                    URL mySUrl =new URL(temp);    
                    sStream = mySUrl.openStream();
                }
            }
            String temp = url.toString();
            int index = temp.lastIndexOf ( "/");

            temp = temp.substring ( 0,index+1 );

            mibFileDir = temp;

            if (justParse)  // when only text file has to be parsed
            {   
                this.mibFileName = url.toString();
                m = new MibModule ( mibStream, this, null);
            }
            else  // when the compiled file is loaded with its .cds descriptions
            {
                m = loadModule (mibStream, sStream, moduleName);
            }

            m.filename = url.toString();

            mibStream.close();
            if ( sStream != null)
            {
                sStream.close();
            }
            // When set, the MIBS_DIR applet parameter replaces the directory that imports are
            // looked up in, with a trailing "/" added if missing. This must come before
            // loadImports, which builds its URLs from mibFileDir.
            String tempDir = applet.getParameter("MIBS_DIR");
            if(tempDir!=null )
            {  
                mibFileDir = tempDir;
                if(!mibFileDir.endsWith("/"))
                {
                    mibFileDir = mibFileDir + "/";
                }
            }

            loadImports ( applet);

            if((jdbc == true) && (overWriteDataBase == true))
            {
                String[] name = getModuleNameDefinitions(temp);
                for(int i = 0;i < name.length; i++)
                {
                    jMibOps.unloadMibModule(name[i]);
                }
            }
           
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
                // In JDBC mode the method returns here, so the OID steps, the error check and the
                // logging below do not run for that mode.
                return jMibOps.getMibModule(mib);
            }
            else
            {
                resolveImports(m.getName(),moduleName);
            }

            if(jdbc)
            {
                m = null;
                MIBParser.reInitialize();
            }

            removeModules();

            // With multiple revisions the revision module is returned here, before the OID steps
            // and the error check below.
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
        if ( m != null ) {

            resolveDefOID ( m );
            updateOIDString ( m );
            collectOids (m);
        }
        // Any error recorded during the load fails the whole call. The loaded state is freed and
        // one MibException carries all messages.
        String msg = printErrorMessages();      
        removeErrorModules(); 
        MIBParser.clearAll();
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

        // Parsing into a database needs the JDBC operations object to be set up first.
        if (justParse && jdbc == true && jMibOps == null )
            throw new MibException("The JDBC parameters are not initialized.");

        MibModule m = null;
        MIBParser.errMsgTable = new Hashtable ();
        m = loadModules ( mibfileName);

        for (int i = 0; i < loadedModules.size(); i++)
        {
            String key = (String)loadedModules.elementAt(i);

            postValidation(key);
        }
        // Compiled files are written before the error check, so they are created even when the
        // call then throws.
        if(!justParse)
        {
            createCMI(); 
        }

        if ( m != null ) {    
            resolveDefOID ( m );
            updateOIDString ( m );
        }
        String msg = printErrorMessages();
        removeErrorModules();
        // loadedModules is reset before a possible throw, so the next call starts with an empty
        // list.
        loadedModules = new Vector ();
        MIBParser.clearAll();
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
            processSerialization(m);
        }
        // collectedModules records which modules already had their OIDs collected, so modules kept
        // from earlier calls are not collected twice.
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
     * and parse them, by specifying the mib names sequentially separated by "|".
     * eg:  mibops.loadMibModules ("rfc1213|bridge");
     *	@param modulesName     	list of root mibfiles seperated by "|" 	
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

        if ( modulesName != null && !modulesName.trim().equals(""))
        {   
            int i = 0;
            String name = "";
            // Delimiters are returned as tokens so that quoted names can be rebuilt. For
            // rfc1213|"my mibs/bridge" the tokens are rfc1213, |, ", my, space, mibs/bridge, " and
            // the second name becomes "my mibs/bridge" with its space kept.
            String delimiters = "\" \t\n\r"+"|";
            String str ;
            StringTokenizer st = new StringTokenizer(modulesName,delimiters,true);
            int numTokens = st.countTokens();
            int cnt = 0;
            while(cnt < numTokens)
            {
                name =(String) st.nextToken();
                cnt++;
                if ( name.equals("\""))
                {
                    try{
                        name = "";
                        str =(String)st.nextToken();
                        cnt++;
                        // Empty quotes are skipped.
                        if ( str.equals("\"") )
                            continue;
                        else   
                        {
                            // An unclosed quote runs out of tokens; the resulting exception is
                            // turned into a FileNotFoundException.
                            do
                            {
                                name = name + str;
                                str =(String)st.nextToken();
                                cnt++;
                            }while(!str.equals("\""));
                        }
                        
                    }catch(Exception e)
                    {
                        String messag = SnmpUtils.getString ( "Error parsing quoted filename") + " " + e;
                        if(logIt)
                        {
                            debugLogging ("loadMibModules1", "MibOps", messag);
                        }
                        globalImports = null;
                        throw new FileNotFoundException ( messag);
                    }
                }

                // Single delimiter characters are skipped; any other token is a MIB file name.
                if ( delimiters.indexOf ( name ) < 0)   // delimiters are not mib names
                {
                    this.mibFileName = name;
                    // Only the first name loads without the marker. Later names carry "@*$#&" so
                    // they do not start a new import table.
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
            // removeModules runs once, after all names are loaded.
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

        // When checkFileName gives null, nothing is loaded and only the logging runs.
        if(checkFileName(modulesName)!=null)
        {   
            String str = null;
            MIBParser.errMsgTable = new Hashtable ();

            if(jdbc)
                jMibOps.tableHash.clear();

            setExtensionName ();

            if ( modulesName.endsWith("&#$*@" ) )
            {   
                modulesName = modulesName.substring ( 0, modulesName.length() - 5);
                getModuleNameFromPath (modulesName);
            }
            else
            {  
                globalImports = new Hashtable(1);
            }   

            this.applet = applet;
            String delimiters = "\" \t\n\r"+"|";
            String str1 ;
            StringTokenizer st = new StringTokenizer(modulesName,delimiters,true);
            int numTokens = st.countTokens();
            int cnt = 0;
            while(cnt < numTokens)
            {
                str =(String) st.nextToken();
                cnt++;
                if ( str.equals("\""))
                {
                    try{
                        str = "";
                        str1 =(String)st.nextToken();
                        cnt++;
                        
                        if ( str1.equals("\"") )
                            continue;
                        else   
                        {
                            do
                            {
                                str = str + str1;
                                str1 =(String)st.nextToken();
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

                if(jdbc   &&  overWriteDataBase == true)
                {   
                    String mibName = getModuleNameDefinition ( str);
                    jMibOps.unloadMibModule(mibName); 
                }
               
                if(jdbc  &&  delimiters.indexOf(str) < 0)
                {
                    String moduleN = getModuleNameDefinition ( str);
                   
                    // A module already in the database is loaded from there instead of from its
                    // file, unless the database is to be overwritten.
                    if(overWriteDataBase != true && jMibOps.isExist(moduleN))
                    { 
                        loadFromJdbc(moduleN,str);
                        continue;
                    }
                }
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
      
            // Errors are checked once after all names, so one bad file fails the whole list.
            String msg = printErrorMessages();   
            removeErrorModules();  
            MIBParser.clearAll();
            if ( !msg.equals ( "") )
            { 
                free();
                throw new MibException ( msg);
            }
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
    
}
