// Stands in for the AdventNet SNMP API's SnmpTimeticks: a TimeTicks value.
package com.adventnet.snmp.snmp2;

public class SnmpTimeticks extends SnmpUnsignedInt {

    public SnmpTimeticks(long value) {
        super(value, (byte) 0x43);
    }
}
