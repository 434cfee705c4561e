// Stands in for the AdventNet SNMP API's SnmpOID: an OBJECT IDENTIFIER value in dotted numeric form.
package com.adventnet.snmp.snmp2;

import java.util.StringTokenizer;

public class SnmpOID extends SnmpVar {
    private int[] oid;
    private final String text;

    /** Takes ".1.3.6.1..." or "1.3.6.1..."; a text that is not numeric leaves toValue() null. */
    public SnmpOID(String oid) {
        this.text = oid;
        try {
            StringTokenizer st = new StringTokenizer(oid, ".");
            int[] arr = new int[st.countTokens()];
            for (int i = 0; i < arr.length; i++) {
                long l = Long.parseLong(st.nextToken());
                if (l < 0 || l > 0xFFFFFFFFL) {
                    throw new NumberFormatException();
                }
                arr[i] = (int) l;
            }
            this.oid = arr.length > 0 ? arr : null;
        } catch (RuntimeException e) {
            this.oid = null;
        }
    }

    public SnmpOID(int[] oid) {
        this.oid = oid.clone();
        this.text = null;
    }

    public byte getType() {
        return 6;
    }

    /** The arcs as an int array, or null when the text given was not a numeric OID. */
    public Object toValue() {
        return oid == null ? null : oid.clone();
    }

    public byte[] toBytes() {
        return toString().getBytes();
    }

    public boolean equals(Object o) {
        return o instanceof SnmpOID && toString().equals(o.toString());
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        if (oid == null) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        for (int i : oid) {
            sb.append('.').append(i & 0xFFFFFFFFL);
        }
        return sb.toString();
    }
}
