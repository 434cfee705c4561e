/*
 * Collects the variable bindings of asynchronous SNMP responses into a map from OID string to
 * value string. The request server calls setResult once per response event, and each binding of
 * that response is put into the same map. The map is never cleared, so responses from several
 * requests on one listener accumulate and a repeated OID keeps its last value. The numeric and
 * string results hold only what callers set; setResult does not touch them.
 */
package com.melmevex.op.uf.protocol.snmp.ops;

import com.adventnet.snmp.beans.ResultEvent;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultSnmpAsynListener extends AsynOpsResultListener
{
    private static Logger logger = LoggerFactory
            .getLogger(DefaultSnmpAsynListener.class);

    /**
     * Stays -1 until setNumericResult is called.
     */
    private long numericResult = -1;

    private String stringResult;

    private Map<String, String> bulkResult = new HashMap<String, String>();

    @Override
    public Map<String, String> getBulkResult()
    {
        // Returns the live map, not a copy, so later responses show up in it.
        return this.bulkResult;
    }

    public void setNumericResult(long value)
    {
        this.numericResult = value;
    }

    /**
     * 处理异步操作返回结果
     */
    @Override
    public void setResult(ResultEvent resultEvent)
    {
        try
        {
            Object obj = resultEvent.getResponse();
            if (null == obj)
            {
                logger.error("return null object");
                return;
            }
            // A response that is not an SnmpPDU throws ClassCastException here, which the catch
            // only logs, so nothing is added to the map.
            SnmpPDU pdu = (SnmpPDU) obj;
            Vector vec = pdu.getVariableBindings();
            Iterator itr = vec.iterator();
            SnmpVarBind varBind = null;
            String keyOid;
            String value;
            while (itr.hasNext())
            {
                varBind = (SnmpVarBind) itr.next();
                keyOid = varBind.getObjectID().toString();
                value = varBind.getVariable().toString();
                bulkResult.put(keyOid, value);
            }

        }
        catch (Exception e)
        {
            logger.error("error parsing get operation result");
        }

    }

    public void setStringResult(String value)
    {
        this.stringResult = value;
    }

    public long getNumericResult()
    {
        return numericResult;
    }

    public String getStringResult()
    {
        return stringResult;
    }
}
