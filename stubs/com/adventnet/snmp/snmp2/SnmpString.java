// Stands in for the AdventNet SNMP API's SnmpString: an OCTET STRING value.
package com.adventnet.snmp.snmp2;

public class SnmpString extends SnmpVar {
    final byte[] bytes;

    public SnmpString(String value) {
        this(value.getBytes());
    }

    public SnmpString(byte[] value) {
        this.bytes = value.clone();
    }

    public byte getType() {
        return 4;
    }

    public Object toValue() {
        return toBytes();
    }

    public byte[] toBytes() {
        return bytes.clone();
    }

    /** The value as hex octets separated by ':'. */
    public String toByteString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02x", bytes[i] & 0xff));
        }
        return sb.toString();
    }

    public String toString() {
        return new String(bytes);
    }
}
