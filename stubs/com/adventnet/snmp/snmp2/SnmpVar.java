// Stands in for the AdventNet SNMP API's SnmpVar (com.adventnet.snmp.snmp2): the base of the SNMP value types.
package com.adventnet.snmp.snmp2;

import java.io.Serializable;

public abstract class SnmpVar implements Serializable {

    /** The ASN.1 tag of the value (2 INTEGER, 4 OCTET STRING, 6 OID, 0x40 IpAddress ...). */
    public abstract byte getType();

    /** The value as an object (Integer, Long, byte[], int[] ...). */
    public abstract Object toValue();

    /** The encoded contents of the value. */
    public abstract byte[] toBytes();

    public String getTypeString() {
        switch (getType() & 0xff) {
            case 2: return "INTEGER";
            case 4: return "STRING";
            case 5: return "NULL";
            case 6: return "Object ID";
            case 0x40: return "IpAddress";
            case 0x41: return "Counter";
            case 0x42: return "Gauge";
            case 0x43: return "Timeticks";
            case 0x44: return "Opaque";
            case 0x46: return "Counter64";
            default: return "UNKNOWN";
        }
    }
}
