// Stands in for the AdventNet SNMP API's SnmpDateAndTime: the DateAndTime textual convention (RFC 2579).
package com.adventnet.snmp.mibs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses a DateAndTime from its text form or its 8 or 11 octets into int fields plus a UTC
 * direction, range-checks month, day, hour, minute, second and tenths, and prints them back as
 * text.
 */
public class SnmpDateAndTime {
    private static final Pattern TEXT = Pattern.compile(
        "(\\d{1,5})-(\\d{1,2})-(\\d{1,2}),(\\d{1,2}):(\\d{1,2}):(\\d{1,2})(?:\\.(\\d))?(?:,([+-])(\\d{1,2}):(\\d{1,2}))?");
    private final int[] f = new int[10];
    private char dir;

    /** Parses the text form "2024-1-31,13:5:9.0,+1:0"; anything else (such as the 8 or 11 octets) throws. */
    public SnmpDateAndTime(String text) {
        Matcher m = TEXT.matcher(text.trim());
        if (!m.matches()) {
            throw new IllegalArgumentException("Not a DateAndTime text: " + text);
        }
        for (int i = 0; i < 7; i++) {
            f[i] = m.group(i + 1) == null ? 0 : Integer.parseInt(m.group(i + 1));
        }
        if (m.group(8) != null) {
            dir = m.group(8).charAt(0);
            f[8] = Integer.parseInt(m.group(9));
            f[9] = Integer.parseInt(m.group(10));
        }
        check();
    }

    /** Reads the 8 or 11 octets of a DateAndTime value. */
    public SnmpDateAndTime(byte[] b) {
        if (b.length != 8 && b.length != 11) {
            throw new IllegalArgumentException("A DateAndTime has 8 or 11 octets");
        }
        f[0] = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
        for (int i = 2; i < 8; i++) {
            f[i - 1] = b[i] & 0xff;
        }
        if (b.length == 11) {
            dir = (char) b[8];
            f[8] = b[9] & 0xff;
            f[9] = b[10] & 0xff;
            if (dir != '+' && dir != '-') {
                throw new IllegalArgumentException("Bad direction from UTC");
            }
        }
        check();
    }

    private void check() {
        if (f[1] < 1 || f[1] > 12 || f[2] < 1 || f[2] > 31 || f[3] > 23 || f[4] > 59 || f[5] > 60 || f[6] > 9) {
            throw new IllegalArgumentException("DateAndTime field out of range");
        }
    }

    public String toString() {
        String s = f[0] + "-" + f[1] + "-" + f[2] + "," + f[3] + ":" + f[4] + ":" + f[5] + "." + f[6];
        return dir == 0 ? s : s + "," + dir + f[8] + ":" + f[9];
    }
}
