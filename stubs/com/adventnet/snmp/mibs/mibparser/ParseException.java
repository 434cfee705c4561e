// Stands in for the AdventNet SNMP API's mibparser ParseException: a MIB file that cannot be compiled.
package com.adventnet.snmp.mibs.mibparser;

public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }
}
