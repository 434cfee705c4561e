// Stands in for the AdventNet SNMP API's LogManager: the registry of its loggers. Nothing in this
// project registers one, so the registry is empty and MibOperations logs on its own.
package com.adventnet.utils;

import java.util.Hashtable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogManager {
    private static final Logger LOG = LoggerFactory.getLogger("com.adventnet.snmp");

    /** The logger registered under the name: none is registered. */
    public static Object getLogger(String name) {
        return null;
    }

    /** The registered loggers, null when there are none. */
    public static Hashtable<String, Object> getLogClients() {
        return null;
    }

    public static void logInfoMessage(String msg) {
        LOG.info(msg);
    }

    public static void logErrorMessage(String msg) {
        LOG.error(msg);
    }
}
