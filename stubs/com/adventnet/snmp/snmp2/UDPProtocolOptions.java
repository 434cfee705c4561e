// Stands in for the AdventNet SNMP API's UDPProtocolOptions: local and remote UDP endpoint settings.
package com.adventnet.snmp.snmp2;

import java.io.Serializable;

public class UDPProtocolOptions implements Serializable {
    private int localPort;
    private String[] localAddresses;
    private String remoteHost;
    private int remotePort = 161;

    public UDPProtocolOptions() {
    }

    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public String[] getLocalAddresses() {
        return localAddresses;
    }

    public void setLocalAddresses(String[] localAddresses) {
        this.localAddresses = localAddresses;
    }

    public String getRemoteHost() {
        return remoteHost;
    }

    public void setRemoteHost(String remoteHost) {
        this.remoteHost = remoteHost;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    /** The remote address as an IP literal. */
    public String getRemoteAddressAsString() {
        if (remoteHost == null) {
            return null;
        }
        try {
            return java.net.InetAddress.getByName(remoteHost).getHostAddress();
        } catch (java.net.UnknownHostException e) {
            return remoteHost;
        }
    }
}
