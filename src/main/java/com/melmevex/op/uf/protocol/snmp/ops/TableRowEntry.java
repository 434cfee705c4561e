package com.melmevex.op.uf.protocol.snmp.ops;

import java.util.LinkedHashMap;

/**
 * One table row: column OID or name to value, in column order.
 */
public class TableRowEntry extends LinkedHashMap<String, String>
{
    /**
     * LinkedHashMap is Serializable, so a fixed serialVersionUID keeps the serialized form stable.
     */
    private static final long serialVersionUID = 1L;
}
