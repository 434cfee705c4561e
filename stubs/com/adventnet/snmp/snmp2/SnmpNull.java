// Stands in for the AdventNet SNMP API's SnmpNull: the NULL value.
package com.adventnet.snmp.snmp2;

public class SnmpNull extends SnmpVar {

    public byte getType() {
        return 5;
    }

    public Object toValue() {
        return null;
    }

    public byte[] toBytes() {
        return new byte[0];
    }

    public String toString() {
        return "NULL";
    }
}
