// Stands in for the AdventNet SNMP API's SnmpIpAddress: an IpAddress value (four octets).
package com.adventnet.snmp.snmp2;

public class SnmpIpAddress extends SnmpString {

    public SnmpIpAddress(byte[] address) {
        super(address);
        if (address.length != 4) {
            throw new IllegalArgumentException("An IpAddress has 4 octets");
        }
    }

    public byte getType() {
        return 0x40;
    }

    public String toString() {
        return (bytes[0] & 0xff) + "." + (bytes[1] & 0xff) + "." + (bytes[2] & 0xff) + "." + (bytes[3] & 0xff);
    }
}
