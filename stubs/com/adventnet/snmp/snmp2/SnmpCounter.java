// Stands in for the AdventNet SNMP API's SnmpCounter: a Counter32 value.
package com.adventnet.snmp.snmp2;

public class SnmpCounter extends SnmpUnsignedInt {

    public SnmpCounter(long value) {
        super(value, (byte) 0x41);
    }
}
