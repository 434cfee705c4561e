// Stands in for the AdventNet SNMP API's LeafSyntax: the syntax of a leaf object (type, ranges, enumerations).
package com.adventnet.snmp.mibs;

import com.adventnet.snmp.snmp2.SnmpCounter;
import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpGauge;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpNull;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpTimeticks;
import com.adventnet.snmp.snmp2.SnmpVar;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.Vector;

public class LeafSyntax implements Serializable {
    String name;
    final byte type;
    RangeList range;
    /** SIZE constraints, or null. */
    RangeList sizes;
    /** Named numbers (enumeration labels or BITS positions): parallel vectors. */
    final Vector<String> labels = new Vector<String>();
    final Vector<Integer> values = new Vector<Integer>();
    /** The syntax this one is built on, or null for a base type. */
    LeafSyntax base;

    /** code is the caller's own number; the ASN.1 type is taken from the name where it is an SMI type name. */
    public LeafSyntax(int code, String name, RangeList range) {
        this(typeOf(name, code), name, range);
    }

    LeafSyntax(byte type, String name, RangeList range) {
        this.type = type;
        this.name = name;
        this.range = range;
    }

    /** The ASN.1 tag of an SMI type name (BITS gives 3, its BIT STRING tag). */
    static byte typeOf(String name, int code) {
        switch (name) {
            case "INTEGER": case "Integer32": return 2;
            case "Counter": case "Counter32": return 0x41;
            case "Gauge": case "Gauge32": case "Unsigned32": return 0x42;
            case "TimeTicks": return 0x43;
            case "Counter64": return 0x46;
            case "IpAddress": case "NetworkAddress": return 0x40;
            case "Opaque": return 0x44;
            case "NsapAddress": return 0x45;
            case "OBJECT IDENTIFIER": return 6;
            case "NULL": return 5;
            case "BITS": return 3;
            case "OCTET STRING": case "DisplayString": case "PhysAddress": return 4;
            default: return (byte) code;
        }
    }

    public String getName() {
        return name;
    }

    public byte getType() {
        return type;
    }

    /** The syntax this one is built on (for a textual convention, its SYNTAX), or null. */
    public LeafSyntax getSyntax() {
        return base;
    }

    /** The SMI base type name of this syntax, e.g. "OCTET STRING" or "BITS". */
    public String getEquivname() {
        Object n = MibOperations.equivName.get(Byte.valueOf(type));
        return n != null ? (String) n : name;
    }

    public boolean isEnumerated() {
        return !labels.isEmpty();
    }

    /** The label of an enumeration value or BITS position, or null. */
    public String getLabel(int value) {
        int i = values.indexOf(Integer.valueOf(value));
        return i < 0 ? null : labels.elementAt(i);
    }

    /** The largest SIZE allowed, or -1 without a SIZE constraint. */
    public int getSize() {
        long max = -1;
        if (sizes != null) {
            for (long[] r : sizes.ranges) {
                max = Math.max(max, r[1]);
            }
        }
        return (int) Math.min(max, Integer.MAX_VALUE);
    }

    /** Whether the SIZE constraint allows a single length only. */
    public boolean isFixedLen() {
        return sizes != null && sizes.ranges.size() == 1 && sizes.ranges.elementAt(0)[0] == sizes.ranges.elementAt(0)[1];
    }

    /** A value of this syntax from its text (an enumeration label or a number for INTEGER, dotted form for addresses and OIDs). */
    public SnmpVar createVariable(String value) throws SnmpException {
        try {
            switch (type) {
                case 2: {
                    int i = labels.indexOf(value);
                    long v = i >= 0 ? values.elementAt(i) : Long.parseLong(value.trim());
                    if (v < Integer.MIN_VALUE || v > Integer.MAX_VALUE || (range != null && !range.contains(v))) {
                        throw new SnmpException("Value out of range: " + value);
                    }
                    return new SnmpInt((int) v);
                }
                case 0x41: return new SnmpCounter(Long.parseLong(value.trim()));
                case 0x42: return new SnmpGauge(Long.parseLong(value.trim()));
                case 0x43: return new SnmpTimeticks(Long.parseLong(value.trim()));
                case 0x46: return new SnmpCounter64(new BigInteger(value.trim()));
                case 0x40: {
                    String[] p = value.trim().split("\\.");
                    byte[] b = new byte[4];
                    for (int i = 0; i < 4; i++) {
                        int x = Integer.parseInt(p[i]);
                        if (x < 0 || x > 255 || p.length != 4) {
                            throw new SnmpException("Invalid IpAddress: " + value);
                        }
                        b[i] = (byte) x;
                    }
                    return new SnmpIpAddress(b);
                }
                case 6: {
                    SnmpOID oid = new SnmpOID(value.trim());
                    if (oid.toValue() == null) {
                        throw new SnmpException("Invalid OID: " + value);
                    }
                    return oid;
                }
                case 5: return new SnmpNull();
                default: {
                    SnmpString s = new SnmpString(value);
                    if (sizes != null && !sizes.contains(s.toBytes().length)) {
                        throw new SnmpException("Size out of range: " + value);
                    }
                    return s;
                }
            }
        } catch (RuntimeException e) {
            throw new SnmpException("Invalid value for " + name + ": " + value);
        }
    }

    public String toString() {
        return name;
    }
}
