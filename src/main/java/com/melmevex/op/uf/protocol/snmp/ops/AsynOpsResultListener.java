/*
 * Result-adapter base class whose subclasses must also return their results as a string map.
 */
package com.melmevex.op.uf.protocol.snmp.ops;

import com.adventnet.snmp.beans.ResultAdapter;

import java.util.Map;

public abstract class AsynOpsResultListener extends ResultAdapter
{
    public abstract Map<String, String> getBulkResult();
}
