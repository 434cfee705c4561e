// Stands in for the AdventNet SNMP API's unsigned 32-bit values; SnmpCounter, SnmpGauge and SnmpTimeticks extend it.
package com.adventnet.snmp.snmp2;

import java.math.BigInteger;

public class SnmpUnsignedInt extends SnmpVar {
    final long value;
    private final byte type;

    public SnmpUnsignedInt(long value) {
        this(value, (byte) 0x42);
    }

    SnmpUnsignedInt(long value, byte type) {
        if (value < 0 || value > 0xFFFFFFFFL) {
            throw new IllegalArgumentException("Value out of range: " + value);
        }
        this.value = value;
        this.type = type;
    }

    public byte getType() {
        return type;
    }

    public Object toValue() {
        return Long.valueOf(value);
    }

    public byte[] toBytes() {
        return BigInteger.valueOf(value).toByteArray();
    }

    public String toString() {
        return String.valueOf(value);
    }
}
