// Stands in for the AdventNet SNMP API's MibTC: a textual convention (a named syntax with its DISPLAY-HINT).
package com.adventnet.snmp.mibs;

public class MibTC extends LeafSyntax {
    String displayHint = "";
    String moduleName;

    MibTC(byte type, String name, RangeList range) {
        super(type, name, range);
    }

    /** The DISPLAY-HINT, or "" when there is none. */
    public String getDisplayHint() {
        return displayHint;
    }
}
