// Stands in for the AdventNet SNMP API's MibErrorMessages: one parser message (a check code and its text).
package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.MIBParser;

public class MibErrorMessages {
    private final byte code;
    private final String message;

    /** message is the "#line#column#text" form the parser records. */
    public MibErrorMessages(byte code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorNo() {
        return code & 0xff;
    }

    /** What the check code stands for. */
    public String getErrorMessage() {
        return MIBParser.describe(code);
    }

    /** "Error: " for checks that fail a load at the lowest level, "Warning: " otherwise. */
    public String getType() {
        for (byte b : MIBParser.getVeryCriticalChecks()) {
            if (b == code) {
                return "Error: ";
            }
        }
        return "Warning: ";
    }

    /** The recorded text: "#line#column#text". */
    public String getMessage() {
        return message;
    }

    public String toString() {
        return getType() + getErrorMessage() + " " + message;
    }
}
