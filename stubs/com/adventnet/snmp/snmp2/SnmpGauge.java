// Stands in for the AdventNet SNMP API's SnmpGauge: a Gauge32 value.
package com.adventnet.snmp.snmp2;

public class SnmpGauge extends SnmpUnsignedInt {

    public SnmpGauge(long value) {
        super(value, (byte) 0x42);
    }
}
