package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.MIBConstants;
import com.adventnet.snmp.mibs.mibparser.MIBParser;
import com.adventnet.snmp.mibs.mibparser.MIBWriter;
import com.adventnet.snmp.mibs.mibparser.ParseException;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.utils.SnmpLoggerImpl;
import com.adventnet.utils.SnmpUtils;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class MibOperations implements Serializable, MIBConstants
{

    String mibFileDir;
    Vector userLabel;
    static int allowedLevel = 2;
    private static SnmpLoggerImpl loggerImpl = null;
    static boolean errMsg = false;
    Hashtable modules;
    Hashtable globalImports;
    boolean overWrite;
    boolean jdbc;
    JdbcMibOperations jMibOps;
    boolean displayHintFlag;
    Hashtable entryTable;
    private Hashtable allNodeList;
    byte checks[];
    byte removedChecks[];
    Hashtable errNamesTable;
    Hashtable errDiffSizeTable;

    private void checkSequenceEntryAndTableNames(Hashtable tableTable, Hashtable entryTable)
        throws MibException
    {
        String tableName = "";
        String entryName = "";
        String seqName = "";
        String tableNamePm = "";
        String entryNamePm = "";
        String seqNamePm = "";
        String errMassage = "";
        String key = "";
        int tablLineNo = 0;
        int tabColNo = 0;
        int seqLineNo = 0;
        int seqColNo = 0;
        int entLineNo = 0;
        int entColNo = 0;
        Enumeration tableList = tableTable.keys();
        while(tableList.hasMoreElements()) 
        {
            String temp = (String)tableList.nextElement();
            key = temp.substring(temp.indexOf("$") + 1);
            // table entries are stored as triples: name, line, column
            Vector arrList = (Vector)tableTable.get(temp);
            int len = arrList.size();
            for(int i1 = 0; i1 < len; i1++)
            {
                tableName = (String)arrList.elementAt(i1++);
                tablLineNo = ((Integer)arrList.elementAt(i1++)).intValue();
                tabColNo = ((Integer)arrList.elementAt(i1)).intValue();
            }

            Vector seqList = (Vector)entryTable.get(temp);
            if(seqList != null)
            {
                len = seqList.size();
                for(int i1 = 0; i1 < len; i1++)
                {
                    entryName = (String)seqList.elementAt(i1++);
                    entLineNo = ((Integer)seqList.elementAt(i1++)).intValue();
                    entColNo = ((Integer)seqList.elementAt(i1++)).intValue();
                    seqName = (String)seqList.elementAt(i1++);
                    seqLineNo = ((Integer)seqList.elementAt(i1++)).intValue();
                    seqColNo = ((Integer)seqList.elementAt(i1++)).intValue();
                }

                int length1 = entryName.length();
                int length2 = tableName.length();
                int length3 = seqName.length();
                if(length1 > 5)
                    entryNamePm = entryName.substring(1, length1 - 5);
                if(length3 > 5)
                    seqNamePm = seqName.substring(1, length3 - 5);
                if(length2 > 5)
                    tableNamePm = tableName.substring(1, length2 - 5);
                char firstCharSeq = seqName.charAt(0);
                char firstCharEntr = entryName.charAt(0);
                char firstCharTab = tableName.charAt(0);
                if(!tableName.endsWith("Table") || Character.isUpperCase(firstCharTab))
                {
                    errMassage = "#" + tablLineNo + "#" + tabColNo + "#The table '" + tableName + "' violate the naming conventions";
                    if(errNamesTable.containsKey(key))
                    {
                        String temp1 = (String)errNamesTable.get(key);
                        errNamesTable.remove(key);
                        errMassage += temp1;
                    }
                    errNamesTable.put(key, errMassage);
                } else
                if(!entryName.endsWith("Entry") || !entryNamePm.equals(tableNamePm) || firstCharEntr != firstCharSeq + 32)
                {
                    errMassage = "#" + entLineNo + "#" + entColNo + "#The table entry '" + entryName + "' violate the naming conventions";
                    if(errNamesTable.containsKey(key))
                    {
                        String temp1 = (String)errNamesTable.get(key);
                        errNamesTable.remove(key);
                        errMassage += temp1;
                    }
                    errNamesTable.put(key, errMassage);
                } else
                if(!seqName.endsWith("Entry") || !Character.isUpperCase(firstCharSeq) || !entryNamePm.equals(seqNamePm) || !seqNamePm.equals(tableNamePm))
                {
                    errMassage = "#" + seqLineNo + "#" + seqColNo + "#The SEQUENCE '" + seqName + "' violate the naming conventions";
                    if(errNamesTable.containsKey(key))
                    {
                        String temp1 = (String)errNamesTable.get(key);
                        errNamesTable.remove(key);
                        errMassage += temp1;
                    }
                    errNamesTable.put(key, errMassage);
                }
            }
            tableTable.remove(temp);
            entryTable.remove(temp);
        }
    }

    private void checkTableItems(String completName)
        throws MibException
    {
        String mibModule = "";
        String nodeLabel = "";
        String seqName = "";
        MibModule mibModule1 = null;
        MibNode node = null;
        MibNode mibNode = null;
        Vector mibNodeList = null;
        Vector tempSeqNodes = null;
        Vector tempSeqTypes = null;
        String errMsg = "";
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
                mibModule = tokenizer.nextToken();
                key = tokenizer.nextToken();
            }

            mibModule1 = getMibModule(mibModule);
            if(mibModule1 != null)
            {
                node = getMibNode(key);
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
                for(int i = 0; i < no2; i++)
                {
                    seqName = (String)seqList1.elementAt(i++);
                    seqLineNo = ((Integer)seqList1.elementAt(i++)).intValue();
                    seqColNo = ((Integer)seqList1.elementAt(i)).intValue();
                }

                if(jdbc)
                {
                    jMibOps.getSequenceNameAndType(seqName, mibModule1.getName());
                    tempSeqNodes = jMibOps.getSequenceObjectNames();
                    tempSeqTypes = jMibOps.getSequenceSyntaxNames();
                } else
                if(mibModule1.seqList != null)
                {
                    Sequence sequence = (Sequence)mibModule1.seqList.get(seqName);
                    tempSeqNodes = sequence.getElements();
                    tempSeqTypes = sequence.getTypes();
                }
                int len = tempSeqNodes.size();
                MibNode curNode = mibModule1.getMibNode(nodeLabel);
                if(curNode != null && curNode.isTableEntry())
                {
                    Vector seqNodes1 = curNode.getChildList();
                    int childCount = seqNodes1.size();
                    if(len != childCount)
                    {
                        errMsg = errMsg + "#" + seqLineNo + "#" + seqColNo + "#" + "No. of nodes defined in the SEQUENCE '" + seqName + "' differ from the no. of nodes actually defined" + "";
                        if(errDiffSizeTable.containsKey(mibModule1.getName()))
                        {
                            String temp1 = (String)errDiffSizeTable.get(mibModule1.getName());
                            errDiffSizeTable.remove(mibModule1.getName());
                            errMsg += temp1;
                        }
                        errDiffSizeTable.put(mibModule1.getName(), errMsg);
                        errMsg = "";
                    }
                    for(int i = 0; i < childCount; i++)
                    {
                        MibNode xNode = (MibNode)seqNodes1.elementAt(i);
                        LeafSyntax xSyntax = xNode.getSyntax();
                        String xSyntaxStr = xSyntax.toString();
                        for(int t1 = 0; t1 < len; t1++)
                            if(xNode.getLabel().equals((String)tempSeqNodes.elementAt(t1)))
                            {
                                String strType = (String)tempSeqTypes.elementAt(t1);
                                // Gauge/Gauge32, Counter/Counter32 and INTEGER/Integer32 count as equal
                                if(!xSyntaxStr.equals(strType) && (!xSyntaxStr.equals("Gauge") && !xSyntaxStr.equals("Gauge32") || !strType.equals("Gauge") && !strType.equals("Gauge32")) && (!xSyntaxStr.equals("Counter") && !xSyntaxStr.equals("Counter32") || !strType.equals("Counter") && !strType.equals("Counter32")) && (!xSyntaxStr.equals("INTEGER") && !xSyntaxStr.equals("Integer32") || !strType.equals("INTEGER") && !strType.equals("Integer32")))
                                {
                                    errMsg = "#" + seqLineNo + "#" + seqColNo + "#" + "The syntax for the node '" + xNode + "' is '" + xSyntaxStr + "' in the SEQUENCE construct and '" + strType + "' in the columnar node definition";
                                    if(errDiffSizeTable.containsKey(mibModule1.getName()))
                                    {
                                        String temp1 = (String)errDiffSizeTable.get(mibModule1.getName());
                                        errDiffSizeTable.remove(mibModule1.getName());
                                        errMsg += temp1;
                                    }
                                    errDiffSizeTable.put(mibModule1.getName(), errMsg);
                                    errMsg = "";
                                }
                            }

                    }

                }
            }
            entryTable.remove(temp);
        }
    }

    private void collectOids(MibModule curModule)
    {
        Hashtable nodeList = curModule.nodeList;
        Enumeration nodes = nodeList.keys();
        while(nodes.hasMoreElements()) 
        {
            String nodeName = (String)nodes.nextElement();
            MibNode node = (MibNode)nodeList.get(nodeName);
            String key = node.getNumberedOIDString();
            synchronized(allNodeList)
            {
                allNodeList.put(key, node);
            }
        }
    }

    private void createCMI()
        throws IOException, MibException, FileNotFoundException
    {
        Hashtable cmiTable = MIBParser.getCmiTable();
        Vector errModVec = getErrorModuleNames();
        MIBWriter writer = null;
        String path = null;
        String errModName = null;
        Enumeration keys = cmiTable.keys();
        while(keys.hasMoreElements()) 
        {
            FileOutputStream fileOut1 = null;
            FileOutputStream fileOut2 = null;
            String modName = (String)keys.nextElement();
            // keys have the form "path#module"
            for(StringTokenizer tokenizer = new StringTokenizer(modName, "#"); tokenizer.hasMoreTokens();)
            {
                path = tokenizer.nextToken();
                errModName = tokenizer.nextToken();
            }

            if(!errModVec.contains(errModName))
            {
                String errModName1 = errModName;
                File file1 = null;
                file1 = new File(errModName + ".cmi");
                if(!file1.exists())
                {
                    if(path.indexOf("/") != -1)
                        mibFileDir = path.substring(0, path.lastIndexOf("/") + 1);
                    else
                        mibFileDir = "./";
                    errModName1 = mibFileDir + errModName;
                    file1 = new File(errModName1 + ".cmi");
                }
                if(file1.exists() && !overWrite)
                    continue;
                fileOut1 = new FileOutputStream(errModName1 + ".cmi");
                fileOut2 = new FileOutputStream(errModName1 + ".cds");
                writer = (MIBWriter)cmiTable.get(path + "#" + errModName);
                writer.setDescFileStream(fileOut2);
                writer.setFileStream(fileOut1);
                writer.writeFile();
                fileOut1.close();
                fileOut2.close();
                cmiTable.remove(path + "#" + errModName);
                continue;
            }
            cmiTable.remove(path + "#" + errModName);
        }
    }

    public void createCompiledMibs(String mibFileList)
        throws MibException, IOException, FileNotFoundException
    {
        boolean isPerfLog = isPerformanceLog(1);
        boolean isDebugLog = isDebugLog(1);
        long perfStartTime = ((long) (0));
        if(isPerfLog)
            perfStartTime = System.currentTimeMillis();
        if(isDebugLog)
        {
            StringBuffer strBuffer = new StringBuffer(SnmpUtils.getString("Input mib file")).append(" : ").append(mibFileList);
            debugLogging("createCompiledMibs", "MibOps", strBuffer.toString());
        }
        boolean flag = false;
        String input = null;
        if(mibFileList == null || (mibFileList = mibFileList.trim()).equals(""))
            flag = true;
        String s1 = "\" \t\n\r|";
        StringTokenizer st;
        for(st = new StringTokenizer(mibFileList, s1, true); st.hasMoreTokens();)
        {
            input = st.nextToken();
            // a quoted file name may contain delimiters
            if(input.equals("\""))
                try
                {
                    input = "";
                    String tok2 = st.nextToken();
                    if(tok2.equals("\""))
                        continue;
                    do
                    {
                        input += tok2;
                        tok2 = st.nextToken();
                    } while(!tok2.equals("\""));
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
            if(s1.indexOf(input) >= 0)
                continue;
            try
            {
                if(input.endsWith("\\") || input.endsWith("/"))
                    input = input.substring(0, input.length() - 1);
            	File f = new File(input);
                if(f.isDirectory())
                {
                    String dir = f.getPath();
                    String files[] = f.list();
                    int no = files.length;
                    for(int j = 0; j < no; j++)
                    {
                        String mibFileName = dir + "/" + files[j];
                        if(mibFileName.endsWith(".cmi") || mibFileName.endsWith(".CMI") || mibFileName.endsWith(".cds") || mibFileName.endsWith(".CDS"))
                            continue;
                        MIBParser.parseMibModule(mibFileName, userLabel, true, checks, removedChecks, this);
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
        boolean isPerfLog = isPerformanceLog(1);
        boolean isDebugLog = isDebugLog(1);
        long perfStartTime = ((long) (0));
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
        MibNode curNode = getNode(varDescr);
        Vector nodes = curNode.getIndexes(this);
        Vector newInstances = new Vector();
        if(nodes != null)
        {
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
                SnmpVar var = node.getSyntax().createVariable(indices[i]);
                newInstances.addElement(var);
            }

        } else
        if(curNode.isScalar())
        {
            SnmpOID tempOID = new SnmpOID(curNode.getNumberedOIDString() + ".0");
            SnmpVar var = curNode.getSyntax().createVariable(value);
            return new SnmpVarBind(tempOID, var);
        }
        SnmpVar val = null;
        if(value != null)
        {
            val = curNode.getSyntax().createVariable(value);
        }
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
        if(errMsg)
            debugPrint(msg, 0);
    }

    static void debugPrint(String msg, int debugLevel)
    {
        if(debugLevel >= allowedLevel && errMsg)
            printLogMessage(msg, 1);
    }

    private String decimalStringDisplay(String str, byte octets[])
    {
        String result = "";
        int mul = 1;
        long value = ((long) (0));
        for(int i = octets.length - 1; i >= 0; i--)
        {
            value += mul * (octets[i] & 255);
            mul *= 256;
        }

        result = (new Long(value)).toString();
        result += str;
        return result;
    }

    void deregisterImport(String importedModule, MibModule importingModule)
    {
        Vector importers = (Vector)globalImports.get(importedModule);
        importers.removeElement(importingModule);
        if(importers.size() == 0)
            globalImports.remove(importedModule);
    }

    private MibModule deserialize(InputStream input)
        throws MibException
    {
        MibModule mod = null;
        try
        {
            ObjectInputStream inp = new ObjectInputStream(input);
            mod = (MibModule)inp.readObject();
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
        displayHintFlag = flag;
    }
}
