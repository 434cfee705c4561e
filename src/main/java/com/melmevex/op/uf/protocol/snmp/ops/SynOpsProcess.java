/*
 * Performs one blocking SNMP request and turns the reply into an SnmpOpsResult; SnmpOpsWrapper
 * runs it as a task on its thread pool. call builds a new SnmpTarget for the request host, applies
 * the shared properties and the timeout, then branches on the type code. The codes are -96 for
 * get, -95 for get-next, -91 for get-bulk, -93 for set, and GET_TABLE for a table walk done by
 * getTable. Received values pass through convertValue, which formats them by MIB and then applies
 * SnmpManager's syntax-based conversion. When no plain result was set, the target's error code and
 * string are copied into the result.
 */
package com.melmevex.op.uf.protocol.snmp.ops;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.melmevex.op.uf.protocol.snmp.SnmpManager;
import com.melmevex.op.uf.protocol.snmp.SnmpProperties;
import com.melmevex.op.uf.protocol.snmp.utils.SnmpServerUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SynOpsProcess implements Callable<SnmpOpsResult>
{

    private SnmpProperties snmpProperties;
    
    private SnmpReqParams reqParams;
    
    private byte reqType;

    private int timeout;

    /**
     * Positive, so it cannot match the negative codes of the other branches.
     */
    public final static byte GET_TABLE = 0x64;

    private static Logger logger = LoggerFactory
            .getLogger(SynOpsProcess.class);

    public SynOpsProcess(SnmpProperties snmpProperties, SnmpReqParams reqParams,
            byte reqType, int timeout)
    {
        this.snmpProperties = snmpProperties;
        this.reqParams = reqParams;
        this.reqType = reqType;
        this.timeout = timeout;
    }

    /**
     * Converts using the OID carried in the returned binding, which for get-next and get-bulk is
     * not the requested one.
     */
    private String convertValue(MibOperations mibOps, SnmpVarBind varBind)
    {
        return convertValue(mibOps, varBind.getVariable(), varBind.getObjectID());
    }

    /**
     * First step is MIB formatting or plain toString. Second step is SnmpManager.convertValue with
     * true, the flag used for received values, whereas SnmpOpsWrapper.convert passes false for
     * outgoing ones.
     */
    private String convertValue(MibOperations mibOps, SnmpVar snmpVar,
            SnmpOID snmpOID)
    {
        String value = "";
        // type 4: octet string, formatted through the MIB
        if (snmpVar.getType() == 4)
            value = mibOps.toString(snmpVar, snmpOID);
        else
            value = snmpVar.toString();
        
        // An OID missing from the loaded MIBs gives a null node and a NullPointerException on the
        // next line. That exception leaves call and reaches the wrapper as an ExecutionException.
        MibNode mibNode = mibOps.getMibNode(snmpOID);
        String nodeName = mibNode.getSyntax().getName();
        return SnmpManager.convertValue(nodeName, value, true);
    }

    public SnmpOpsResult call()
    {
        // Starts empty; each branch fills it only on success, and the check after the branches
        // decides whether error details are copied in.
        SnmpOpsResult result = new SnmpOpsResult();

        SnmpTarget target = new SnmpTarget();
        target.setTargetHost(reqParams.getIpAddr());
        // On a false return the method exits before the try with error code -1, no request sent
        // and no release of the target.
        boolean ret = SnmpServerUtils.initSnmpTarget(target, snmpProperties);
        if (!ret)
        {
            logger.error(" call operation failed because of wrong snmp param");
            result.setErrorCode(-1);
            result.setErrorString(" call operation failed because of wrong snmp param");
            return result;
        }
        // Set after initSnmpTarget so the per-call timeout is the value the target uses.
        target.setTimeout(timeout);

        try
        {
            if (reqType == -96)
            {
                String[] attrNames = reqParams.getAttrNames();
                // oidList keeps the requested order, and values[i] below is paired with
                // oidList[i], so the reply is read as one value per requested OID in the same
                // order.
                SnmpOID[] oidList = new SnmpOID[attrNames.length];
                MibOperations mibOps = target.getMibOperations();
                for (int i = 0; i < attrNames.length; i++)
                    oidList[i] = mibOps.getSnmpOID(attrNames[i]);

                // A null return leaves the result empty, so the target's error details are copied
                // in after the branches.
                SnmpVar[] snmpVars = target.snmpGetList(oidList);
                if (null != snmpVars)
                {
                    String[] values = new String[snmpVars.length];
                    for (int i = 0; i < snmpVars.length; i++)
                        values[i] = convertValue(mibOps, snmpVars[i], oidList[i]);
                    result.setResult(values);
                }
            }
            else if (reqType == -95)
            {
                String[] attrNames = reqParams.getAttrNames();
                MibOperations mibOps = target.getMibOperations();
                // Unlike the get branch, the names go to the target without MIB resolution.
                target.setObjectIDList(attrNames);
                SnmpVarBind[] snmpVarBinds = target.snmpGetNextVariableBindings();
                if (null != snmpVarBinds)
                {
                    String[] values = new String[snmpVarBinds.length];
                    for (int i = 0; i < snmpVarBinds.length; i++)
                        values[i] = convertValue(mibOps, snmpVarBinds[i]);
                    result.setResult(values);
                }
            }
            else if (reqType == -91)
            {
                String[] attrNames = reqParams.getAttrNames();
                MibOperations mibOps = target.getMibOperations();
                // Names are resolved through the MIB and turned into strings, because
                // setObjectIDList takes a String array.
                String[] oidList = new String[attrNames.length];
                for (int i = 0; i < attrNames.length; i++)
                    oidList[i] = mibOps.getSnmpOID(attrNames[i]).toString();

                target.setObjectIDList(oidList);
                // No non-repeater or repetition values are set here, so the target uses whatever
                // initSnmpTarget applied.
                SnmpVarBind[][] bulkResult = target.snmpGetBulkVariableBindings();
                if (bulkResult == null)
                {
                    logger.error("Request failed or timed out. \n"
                            + target.getErrorString());
                }
                else
                {
                    logger.debug("Response received.  Values:\n");

                    // bulkResult[i] holds the bindings for the i-th requested OID. Only element 0 of
                    // the first nonrep rows is read, so nonRepeaters must not exceed the number of
                    // OIDs. Every repeater row is read to its full width. Example: nonRepeaters 1,
                    // three OIDs and 5 repetitions give at most 1 + 2×5 = 11 entries. Unset (-1)
                    // non-repeaters count as 0, as the target sends them.
                    int nonrep = Math.max(snmpProperties.getNonRepeaters(), 0);

                    // Keyed by returned OID, so a binding repeated across rows overwrites the
                    // earlier entry, and the request order is not kept.
                    Map<String, String> resultMap = new HashMap<String, String>();

                    for (int i = 0; i < nonrep; i++)
                    {
                        resultMap.put(bulkResult[i][0].getObjectID().toString(),
                                convertValue(mibOps, bulkResult[i][0]));
                        logger.debug(target.getMibOperations().toString(
                                bulkResult[i][0]));
                    }

                    // The bound is oidList.length, so bulkResult needs a row for every requested
                    // OID.
                    for (int i = nonrep; i < oidList.length; i++)
                    {
                        for (int j = 0; j < bulkResult[i].length; j++)
                        {
                            resultMap
                                    .put(bulkResult[i][j].getObjectID().toString(),
                                            convertValue(mibOps, bulkResult[i][j]));
                        }
                    }

                    try
                    {
                        result.setBulkResult(resultMap);
                    }
                    catch (ClassCastException c)
                    {
                        logger.error("class cast exception when parsing result");
                    }
                }

            }
            else if (reqType == -93)
            {
                try
                {
                    // Names and values go to the target as given; when called through
                    // SnmpOpsWrapper.doSynSet, the values are already converted.
                    target.setObjectIDList(reqParams.getAttrNames());
                    result.setResult(target.snmpSetList(reqParams
                            .getAttrValues()));
                }
                catch (DataException e)
                {
                    // The exception is only logged, so the result stays empty and the target's
                    // error fields are copied in below.
                    logger.error("DataException occurs.", e);
                }
            }
            else if (reqType == GET_TABLE)
            {
                String[] attrNames = reqParams.getAttrNames();
                // A failed walk stores null table data.
                result.setTableData(this.getTable(target, attrNames[0]));
            }

            // An unknown type code matches no branch and also ends here with an empty result.
            if (result.getResult() == null)
            {
                // Logged only for a nonzero code, but code and string are copied either way; a
                // null get reply with code 0 yields a result with error code 0 and no values.
                if (logger != null && target.getErrorCode() != 0)
                    logger.error("Error Code: " + target.getErrorCode()
                            + "; Error String: " + target.getErrorString());
                result.setErrorCode(target.getErrorCode());
                result.setErrorString(target.getErrorString());
            }
        }
        finally
        {
            // Also when a name or OID missing from the loaded MIBs throws.
            target.releaseResources();
        }

        return result;
    }

    /**
     * Walks a whole table by taking its column OIDs from the table's MIB node and asking the
     * target for all rows. Returns null when the node is missing, when it has no columns, or when
     * the walk fails.
     */
    private TableData getTable(SnmpTarget target, String tableOIDString)
    {
         MibOperations mibOps = target.getMibOperations();
      SnmpOID  tableOID = mibOps.getSnmpOID(tableOIDString);
        MibNode tableNode = mibOps.getMibNode(tableOID);
        if (tableNode == null)
        {
            logger
                    .error("Cannot find MIB node for table.  Correct MIB must be loaded: "
                            + tableOIDString);
            return null;
        }
        Vector columns = tableNode.getTableItems();
        if (columns == null || columns.isEmpty())
        {
            logger.error("Not a table.  No columns: " + tableOIDString);
            return null;
        }
        
        // drop leading columns whose access code is not a readable one
        while (!columns.isEmpty())
        {
            // Only leading entries are checked. For example, with columns [x, y, z], where x is
            // not readable and y is read-only, the loop drops x, stops at y and keeps z whatever
            // its access.
            SnmpOID firstOID = mibOps.getSnmpOID((String) columns.elementAt(0));
            MibNode firstNode = mibOps.getMibNode(firstOID);
            if (firstNode.getAccess() == MibNode.READ_ONLY
                    || firstNode.getAccess() == MibNode.READ_WRITE
                    || firstNode.getAccess() == MibNode.READ_CREATE)
                break;
            else
            {
                System.err.println("Column inaccessible.  Drop: " + firstNode);
                columns.removeElementAt(0);
            }
        }

        // If every column was dropped, oids is empty and the walk is still issued with an empty
        // list.
        String[] oids = new String[columns.size()];
        for (int i = 0; i < oids.length; i++)
            oids[i] = (String) columns.elementAt(i);

        target.setObjectIDList(oids);
        // Invoke the table-walking operation in SnmpTarget.  Returns once the entire table is retrieved.
        String[][] result = target.snmpGetAllList();
        if (result == null)
        {
            logger
                    .error("Request failed or timed out. \n"
                            + target.getErrorString());
            return null;
        }
        else
            return new TableData(oids, result);
    }
}
