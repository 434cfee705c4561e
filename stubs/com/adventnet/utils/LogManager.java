// Stands in for the AdventNet SNMP API's LogManager: the loggers registered by name (none unless registered, which disables MIB logging).
package com.adventnet.utils;

import java.util.Hashtable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogManager {
    private static final Hashtable<String, Object> LOGGERS = new Hashtable<String, Object>();
    private static final Logger LOG = LoggerFactory.getLogger("com.adventnet.snmp");

    /** Registers a logger under a name such as "MIBS", "LLAPI" or "SNMP". */
    public static void addLogger(String name, Object logger) {
        LOGGERS.put(name, logger);
    }

    /** The logger registered under the name, or null. */
    public static Object getLogger(String name) {
        return LOGGERS.get(name);
    }

    /** The registered loggers, or null when there are none. */
    public static Hashtable<String, Object> getLogClients() {
        return LOGGERS.isEmpty() ? null : LOGGERS;
    }

    public static void logInfoMessage(String msg) {
        LOG.info(msg);
    }

    public static void logErrorMessage(String msg) {
        LOG.error(msg);
    }
}
