package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.MIBConstants;
import com.adventnet.snmp.mibs.mibparser.MIBParser;
import com.adventnet.utils.SnmpUtils;

import java.applet.Applet;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

public class MibOperations implements Serializable, MIBConstants {
    boolean isLoadedFromApplURL;

    boolean loadFromSerializedMibs;

    boolean endsWithCMI;

    boolean justParse;

    String[] extensionName;

    ImportResolver resolver;
    Hashtable modules;
    Hashtable globalImports;
    String mibFileDir;
    String moduleDefinition;
    boolean moduleFileNameMatch;
    boolean jdbc;
    JdbcMibOperations jMibOps;
    boolean loadedFromJar;
    boolean overWriteDataBase;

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

        try {
            if (loadFromSerializedMibs) {
                url = new URL(fileName);
                inStream = url.openStream();
                comp = deserialize(inStream);
                inStream.close();
            }

            else if (justParse) {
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
                if (jdbc) {
                    moduleDef = getModuleNameDefinition(url.toString());
                    if (!overWriteDataBase && jMibOps.isExist(moduleDef)) {
                        jMibOps.loadJdbcMibModules(moduleDef);
                        return jMibOps.getMibModule(moduleDef);
                    }
                }
                inStream = url.openStream();
            } else {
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

                if (isReadDesc()) {
                    String s1 = cmiurl.toString();
                    s1 = s1.substring(0, s1.length() - 3);
                    s1 = s1 + "cds";
                    cdsurl = new URL(s1);
                    ip2 = cdsurl.openStream();
                }
            }
        } catch (Exception e) {
            loadedFromJar = false;
            try {
                if (loadFromSerializedMibs) {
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
                    if (cmiurl == null) {
                        url = appl.getClass().getResource(fileName);
                        url.openStream();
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
                        cdsurl = appl.getClass().getResource(s1);
                        ip2 = cdsurl.openStream();
                    }

                }

                if (fileName.indexOf("/") == -1) {
                    mibFileDir = "";
                    loadedFromJar = true;
                }
            } catch (Exception f) {

                loadedFromJar = false;

                try {
                    String docBase = null;
                    docBase = fileName;
                    String protocol = appl.getDocumentBase().getProtocol();
                    if ((protocol != null) && (protocol.equalsIgnoreCase("http")) && !(fileName.startsWith("/"))) {
                        docBase = "/" + fileName;
                    }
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
                    try {
                        if (loadFromSerializedMibs) {
                            url = new URL(appl.getDocumentBase(), fileName);
                            inStream = url.openStream();
                            comp = deserialize(inStream);
                            inStream.close();
                        } else if (justParse) {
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
        String mibDirStr = String.valueOf(appl.getCodeBase());
        String mibsDirParam = appl.getParameter("MIBS_DIR");

        if (mibsDirParam != null) {
            mibFileDir = mibDirStr + mibsDirParam;
            if (!mibFileDir.endsWith("/")) {
                mibFileDir += "/";
            }
        }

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
        Enumeration e = globalImports.keys();
        String currentModule = null;
        while (e.hasMoreElements()) {
            try {
                currentModule = (String) e.nextElement();
                if ((modules.get(currentModule) == null)
                        && (getModuleFromGlobalImports(currentModule) == null)) {
                    if (mibFileDir.indexOf(" ") != -1) {
                        loadMibModule(appl, "\"" + mibFileDir + currentModule + "\"" + "&#$*@");
                    } else {
                        loadMibModule(appl, mibFileDir + currentModule + "&#$*@");
                    }
                }
            } catch (FileNotFoundException e21) {
                globalImports = null;
                String errMsg = e21.getMessage();
                if (errMsg.indexOf("IMPORTS failed:") == -1) {
                    errMsg = SnmpUtils.getString("IMPORTS failed:") + " " + errMsg;
                }
                if (isDebug) {
                    String msg = SnmpUtils.getString("Could not find the file");
                    debugLogging("createCompiledMibs", "MibOps", msg);
                }
                throw new FileNotFoundException(errMsg);
            } catch (MibException e22) {
                globalImports = null;
                String errMsg = e22.getMessage();
                if (errMsg.indexOf("IMPORTS failed:") == -1) {
                    errMsg = SnmpUtils.getString("IMPORTS failed:") + " " + errMsg;
                }
                if (isDebug) {
                    String msg = SnmpUtils.getString("Could not find the file");
                    debugLogging("createCompiledMibs", "MibOps", msg);
                }
                throw new MibException(errMsg);
            }
        }

        if (jdbc) {
            String s[] = getModuleNameDefinitions(url.toString());
            for (int x = 0; x < s.length; x++) {
                if (jMibOps.isExist(s[x]))
                    loadFromJdbc(s[x], url.toString());
            }
            return jMibOps.getMibModule(s[0]);
        } else {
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

            if (moduleName == null && (!globalImports.isEmpty())) {
                resolver.performResolution();
            }

            try {
                getAugInfo();
            } catch (Exception oidex) {
            }

            collectOids(comp);

            return comp;
        }
    }

    private Object[] loadFromCMI(Object[] inputs) throws MibException, IOException, FileNotFoundException {
        boolean isDebug = isDebugLog(1);
        String filename = (String) inputs[0];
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
                    if (filename.indexOf("/") != -1) {
                        mibFileDir = filename.substring(0, filename.lastIndexOf("/") + 1);
                    } else {
                        mibFileDir = "./";
                    }
                    try {
                        inputs = loadCMIFromFile(inputs);
                    } catch (Exception j) {
                        if (j instanceof MibException) {
                            if (isDebug) {
                                String msg = SnmpUtils.getString("Invalid cds Filename");
                                debugLogging("findFile", "MibOps", msg);
                            }
                            throw new MibException(j.getMessage());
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
            url = this.getClass().getResource(filename);
        } catch (Exception e25) {
        }

        if (url == null) {
            throw new Exception();
        }
        inStream = url.openStream();
        inputs[0] = url.toString();
        inputs[1] = inStream;
        return inputs;
    }

    Object[] loadFromFile(Object[] inputs) throws FileNotFoundException, IOException, MibException {
        String filename = (String) inputs[0];
        isLoadedFromApplURL = false;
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
            url = this.getClass().getClassLoader().getResource(filename);
        }

        catch (NullPointerException nPEx) {
            url = ClassLoader.getSystemResource(filename);
        }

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
        inputs[0] = url.toString();
        inputs[1] = inStream;
        return inputs;

    }

    private void loadFromJdbc(String moduleName, String url)
            throws FileNotFoundException, IOException, MibException {
        jMibOps.put(moduleName, url);
        jMibOps.loadJdbcMibModules(moduleName);
        MIBParser.reInitialize();
    }

    MibModule loadFromSerializedMibs(Object[] inputs) throws MibException, IOException, FileNotFoundException {
        String filename = (String) inputs[0];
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
        if (url.getProtocol().equalsIgnoreCase("http")) {
            HttpURLConnection huc = (HttpURLConnection) url.openConnection();
            if (!validateUrl(huc)) {
                throw new FileNotFoundException(url.toString());
            }
            inStream = huc.getInputStream();
        } else {
            inStream = url.openStream();
        }
        inputs[0] = url.toString();
        inputs[1] = inStream;
        return inputs;
    }

}
