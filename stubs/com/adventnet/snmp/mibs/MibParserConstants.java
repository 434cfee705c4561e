// Stands in for the AdventNet SNMP API's MibParserConstants: the check codes applied at each parsing level.
package com.adventnet.snmp.mibs;

import java.io.Serializable;
import java.util.Hashtable;

public class MibParserConstants implements Serializable {
    /** Parser codes: 1 syntax error, 4 undefined symbol or module, 5 invalid definition, 6 questionable definition. */
    private static final byte[] LENIENT = {1};
    private static final byte[] NORMAL = {1, 4, 5, 2, -104, -84, -87};
    private static final byte[] SERIOUS = {1, 4, 5, 2, -104, -84, -87, -86, -93, -95, 100, 50, -69, -107, -108, 3};
    private static final byte[] CRITICAL = {1, 4, 5, 2, -104, -84, -87, -86, -93, -95, 100, 50, -69, -107, -108, 3, 6, 73, 74, 65, 57, 67};

    private final Hashtable<Byte, byte[]> levels = new Hashtable<Byte, byte[]>();
    private final Hashtable<Byte, byte[]> removed = new Hashtable<Byte, byte[]>();

    public MibParserConstants() {
        levels.put((byte) 0, LENIENT);
        levels.put((byte) 1, NORMAL);
        levels.put((byte) 2, SERIOUS);
        levels.put((byte) 3, CRITICAL);
    }

    /** The checks of a parsing level (empty for an unknown level). */
    public byte[] getChecks(byte level) {
        byte[] c = levels.get(level);
        return c == null ? new byte[0] : c.clone();
    }

    /** Adds checks to a level. */
    public void addChecks(byte[] checks, byte level) {
        byte[] c = getChecks(level);
        for (byte b : checks) {
            if (!has(c, b)) {
                c = append(c, b);
            }
        }
        levels.put(level, c);
    }

    /** Defines (or redefines) a level with the given checks. */
    public void registerParsingLevel(byte[] checks, byte level) {
        levels.put(level, checks.clone());
    }

    /** Takes checks out of a level; getRemoveChecks lists what was taken out. */
    public void removeChecks(byte[] checks, byte level) {
        byte[] kept = new byte[0];
        byte[] gone = getRemoveChecks(level);
        for (byte b : getChecks(level)) {
            if (has(checks, b)) {
                gone = has(gone, b) ? gone : append(gone, b);
            } else {
                kept = append(kept, b);
            }
        }
        levels.put(level, kept);
        removed.put(level, gone);
    }

    public byte[] getRemoveChecks(byte level) {
        byte[] c = removed.get(level);
        return c == null ? new byte[0] : c.clone();
    }

    private static boolean has(byte[] a, byte b) {
        for (byte x : a) {
            if (x == b) {
                return true;
            }
        }
        return false;
    }

    private static byte[] append(byte[] a, byte b) {
        byte[] r = java.util.Arrays.copyOf(a, a.length + 1);
        r[a.length] = b;
        return r;
    }
}
