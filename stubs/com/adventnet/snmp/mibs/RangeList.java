// Stands in for the AdventNet SNMP API's RangeList: the value ranges (or sizes) a syntax allows.
package com.adventnet.snmp.mibs;

import java.io.Serializable;
import java.util.Vector;

public class RangeList implements Serializable {
    /** Set for the ranges of the built-in SMI types. */
    public boolean preDefinedRange;
    final Vector<long[]> ranges = new Vector<long[]>();

    /** capacity and isSize (SIZE constraints or value ranges) as the callers give them; the ranges are kept alike. */
    public RangeList(int capacity, boolean isSize) {
    }

    /** Adds the range min..max (upper bound first). */
    public void addRange(long max, long min) {
        ranges.addElement(new long[] {min, max});
    }

    /** Whether value lies in one of the ranges (true when there are none). */
    public boolean contains(long value) {
        for (long[] r : ranges) {
            if (value >= r[0] && value <= r[1]) {
                return true;
            }
        }
        return ranges.isEmpty();
    }
}
