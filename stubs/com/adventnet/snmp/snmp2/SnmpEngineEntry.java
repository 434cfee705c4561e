// Stands in for AdventNet's com.adventnet.snmp.snmp2.SnmpEngineEntry: an SNMP engine (host, port)
// and its engine ID.
package com.adventnet.snmp.snmp2;

public class SnmpEngineEntry {
	private final String host;
	private final int port;
	private byte[] engineID;

	public SnmpEngineEntry(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public void setEngineID(byte[] engineID) {
		this.engineID = engineID;
	}

	public byte[] getEngineID() {
		return engineID;
	}

	public String toString() {
		return host + ":" + port;
	}
}
