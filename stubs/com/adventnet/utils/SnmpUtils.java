// Stands in for the AdventNet SNMP API's SnmpUtils: message look-up (this project has one language, so the text is returned as is).
package com.adventnet.utils;

public class SnmpUtils {

    public static String getString(String text) {
        return text;
    }
}
