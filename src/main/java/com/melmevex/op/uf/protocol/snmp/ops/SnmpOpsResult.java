package com.melmevex.op.uf.protocol.snmp.ops;

import java.util.Map;

/**
 * Result of a synchronous SNMP operation: the values of GET, GETNEXT and SET in request order,
 * the OID-to-value map of GETBULK or the rows of a table, and the error code and string when the
 * operation failed.
 */
public class SnmpOpsResult
{
    /**
     * Stays 0 unless set. SynOpsProcess writes -1 for a failed target setup. Otherwise it copies
     * the target's code whenever result is null, which is always the case after GETBULK and table
     * calls.
     */
    private int errorCode;

    private String errorString;

    private String[] result;

    private Map<String, String> bulkResult;

    /**
     * Null when the table node is missing or the walk failed.
     */
    private TableData tableData;

    public int getErrorCode()
    {
        return errorCode;
    }

    public void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public String getErrorString()
    {
        return errorString;
    }

    public void setErrorString(String errorString)
    {
        this.errorString = errorString;
    }

    public String[] getResult()
    {
        return result;
    }

    public void setResult(String[] result)
    {
        this.result = result;
    }

    public Map<String, String> getBulkResult()
    {
        return bulkResult;
    }

    public void setBulkResult(Map<String, String> bulkResult)
    {
        this.bulkResult = bulkResult;
    }

    public TableData getTableData()
    {
        return tableData;
    }

    public void setTableData(TableData tableData)
    {
        this.tableData = tableData;
    }
}
