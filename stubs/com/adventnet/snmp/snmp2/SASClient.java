// Stands in for the AdventNet SNMP API's SASClient (its applet-server link); there is no such server here.
package com.adventnet.snmp.snmp2;

public class SASClient {

    /** Nothing connects to an applet server in this project. */
    public boolean isDBConnected() throws SnmpException {
        return false;
    }
}
