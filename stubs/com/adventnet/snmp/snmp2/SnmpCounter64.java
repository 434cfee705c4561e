// Stands in for the AdventNet SNMP API's SnmpCounter64: an unsigned 64-bit counter.
package com.adventnet.snmp.snmp2;

import java.math.BigInteger;

public class SnmpCounter64 extends SnmpVar {
    private final BigInteger value;

    public SnmpCounter64(long value) {
        this(BigInteger.valueOf(value).and(new BigInteger("FFFFFFFFFFFFFFFF", 16)));
    }

    public SnmpCounter64(BigInteger value) {
        this.value = value;
    }

    public byte getType() {
        return 0x46;
    }

    public Object toValue() {
        return value;
    }

    public byte[] toBytes() {
        return value.toByteArray();
    }

    public String toString(int radix) {
        return value.toString(radix);
    }

    public String toString() {
        return value.toString();
    }
}
