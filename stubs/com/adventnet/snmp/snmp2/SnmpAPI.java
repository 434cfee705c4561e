// Stands in for the AdventNet SNMP API's SnmpAPI: API-wide constants and settings.
package com.adventnet.snmp.snmp2;

public class SnmpAPI {
    /** The prefix of OIDs given without a leading dot (mib-2). */
    public static final String Standard_Prefix = ".1.3.6.1.2.1.";

    private static SASClient sasClient;
    private boolean debug;
    private byte[] snmpEngineID;
    private SnmpSecurityProvider securityProvider;

    public SnmpAPI() {
    }

    /** The applet-server client; none is connected in this project. */
    public static SASClient getSASClient() {
        return sasClient;
    }

    /** The database connection the API was given; none is set up in this project, so null. */
    public static java.sql.Connection getConnection() {
        return null;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setSnmpEngineID(byte[] engineID) {
        this.snmpEngineID = engineID;
    }

    public byte[] getSnmpEngineID() {
        return snmpEngineID;
    }

    public synchronized SnmpSecurityProvider getSecurityProvider() {
        if (securityProvider == null) {
            securityProvider = new SnmpSecurityProvider();
        }
        return securityProvider;
    }
}
