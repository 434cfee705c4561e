// Stands in for the AdventNet SNMP API's SnmpInt: an INTEGER / Integer32 value.
package com.adventnet.snmp.snmp2;

import java.math.BigInteger;

public class SnmpInt extends SnmpVar {
    private final int value;

    public SnmpInt(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public byte getType() {
        return 2;
    }

    public Object toValue() {
        return Integer.valueOf(value);
    }

    public byte[] toBytes() {
        return BigInteger.valueOf(value).toByteArray();
    }

    public String toString() {
        return String.valueOf(value);
    }
}
