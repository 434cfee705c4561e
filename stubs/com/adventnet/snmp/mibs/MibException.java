// Stands in for the AdventNet SNMP API's MibException: a checked failure while loading or using MIBs.
package com.adventnet.snmp.mibs;

public class MibException extends Exception {

    /** A failure with no message (the file search treats it as "try the next candidate"). */
    public MibException() {
    }

    public MibException(String message) {
        super(message);
    }
}
