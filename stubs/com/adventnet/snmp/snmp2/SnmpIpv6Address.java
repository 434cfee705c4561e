// Stands in for the AdventNet SNMP API's SnmpIpv6Address: sixteen octets shown as an IPv6 address.
package com.adventnet.snmp.snmp2;

public class SnmpIpv6Address extends SnmpString {

    public SnmpIpv6Address(byte[] address) {
        super(address);
        if (address.length != 16) {
            throw new IllegalArgumentException("An IPv6 address has 16 octets");
        }
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(Integer.toHexString(((bytes[i] & 0xff) << 8) | (bytes[i + 1] & 0xff)));
        }
        return sb.toString();
    }
}
