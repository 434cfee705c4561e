// Stands in for the AdventNet SNMP API's SnmpException: a checked SNMP failure, with the names of the error codes.
package com.adventnet.snmp.snmp2;

public class SnmpException extends Exception {
    private static final String[] NAMES = {"no error", "tooBig", "noSuchName", "badValue", "readOnly", "genErr",
        "noAccess", "wrongType", "wrongLength", "wrongEncoding", "wrongValue", "noCreation", "inconsistentValue",
        "resourceUnavailable", "commitFailed", "undoFailed", "authorizationError", "notWritable", "inconsistentName"};

    public SnmpException() {
    }

    public SnmpException(String message) {
        super(message);
    }

    /** The name of an error status (0..18) or of a v2 exception value (0x80..0x82). */
    public static String exceptionString(byte code) {
        int c = code & 0xff;
        if (c < NAMES.length) {
            return NAMES[c];
        }
        switch (c) {
            case 0x80: return "noSuchObject";
            case 0x81: return "noSuchInstance";
            case 0x82: return "endOfMibView";
            default: return "Unknown error code: " + c;
        }
    }
}
