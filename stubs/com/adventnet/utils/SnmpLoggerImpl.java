// Stands in for the AdventNet SNMP API's SnmpLoggerImpl: a logger with a level and a logging type, writing through slf4j.
package com.adventnet.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SnmpLoggerImpl {
    /** Logging type for debug messages. */
    public static final int DEBUG = 2;
    /** Logging type for performance messages. */
    public static final int PERFORMANCE = 3;
    private static final String[] LEVELS = {"FATAL", "CRITICAL", "MAJOR", "MINOR", "INFO", "DEBUG"};

    private final Logger logger;
    private final int loggingType;
    private final int logLevel;

    public SnmpLoggerImpl(String name, int loggingType, int logLevel) {
        this.logger = LoggerFactory.getLogger(name);
        this.loggingType = loggingType;
        this.logLevel = logLevel;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public int getLoggingType() {
        return loggingType;
    }

    /** The name of a level. */
    public String getString(int level) {
        return level >= 0 && level < LEVELS.length ? LEVELS[level] : String.valueOf(level);
    }

    public void out(String msg, int level) {
        if (level <= 1) {
            logger.error(msg);
        } else {
            logger.debug(msg);
        }
    }
}
