/*
 * Holds the result of a table walk in two forms: the raw row arrays used by toString, and one
 * TableRowEntry per row, keyed by column OID, returned by getData. Column OIDs keep the order they
 * were given in.
 */
package com.melmevex.op.uf.protocol.snmp.ops;

import java.util.ArrayList;
import java.util.List;

/**
 * SNMP表格接口返回结构
 */
public class TableData
{
    private List<TableRowEntry> data = new ArrayList<TableRowEntry>();

    private List<String> columns = new ArrayList<String>();
    
    private String[][] result; 


    public TableData()
    {
    };

    /**
     * Cell i of each row is stored under oids[i]. A row longer than oids throws
     * ArrayIndexOutOfBoundsException, and a shorter row leaves its last columns out.
     */
    public TableData(String[] oids, String[][] result)
    {
    	this.result = result;
        for (String oid : oids)
            columns.add(oid);

        for (int j = 0; j < result.length; j++)
        {
            TableRowEntry rowData = new TableRowEntry();
            for (int i = 0; i < result[j].length; i++)
                rowData.put(oids[i], result[j][i]);

            data.add(rowData);
        }
    }

    public List<String> getColumes()
    {
        return columns;
    }

    public List<TableRowEntry> getData()
    {
        return data;
    }
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer(1000);
    	for(String column : columns)
            sb.append(column + " \t");
        sb.append("\n");
    	
        // The no-argument constructor leaves result null, so toString then returns only the header
        // line.
        if(result == null)
        	return sb.toString();
        
    	for (int j = 0; j < result.length; j++)
        {
    		for (int i = 0; i < result[j].length; i++)
                sb.append(result[j][i] + " \t");
    		
            sb.append("\n");
        }
    	
    	return sb.toString();
    }
}
