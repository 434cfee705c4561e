// Stands in for AdventNet's com.adventnet.snmp.snmp2.usm.USMUserEntry: one USM user (name, engine
// ID, protocols, passwords or localized keys, security level); toUsmUser() gives SNMP4J's user.
package com.adventnet.snmp.snmp2.usm;

import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

import com.adventnet.snmp.snmp2.Snmp4jSupport;
import com.adventnet.snmp.snmp2.SnmpEngineEntry;

public class USMUserEntry {
	private final byte[] userName;
	private final byte[] engineID;
	private int authProtocol = 20;
	private byte[] authPassword;
	private byte[] authKey;
	private int privProtocol;
	private byte[] privPassword;
	private byte[] privKey;
	private byte securityLevel;
	private SnmpEngineEntry engineEntry;

	public USMUserEntry(byte[] userName, byte[] engineID) {
		this.userName = userName;
		this.engineID = engineID;
	}

	public byte[] getUserName() {
		return userName;
	}

	public byte[] getEngineID() {
		return engineID;
	}

	public void setAuthProtocol(int authProtocol) {
		this.authProtocol = authProtocol;
	}

	public void setAuthPassword(byte[] authPassword) {
		this.authPassword = authPassword;
	}

	public void setAuthKey(byte[] authKey) {
		this.authKey = authKey;
	}

	public void setPrivProtocol(int privProtocol) {
		this.privProtocol = privProtocol;
	}

	public void setPrivPassword(byte[] privPassword) {
		this.privPassword = privPassword;
	}

	public void setPrivKey(byte[] privKey) {
		this.privKey = privKey;
	}

	/** Bit 1 authentication, bit 2 privacy. */
	public void setSecurityLevel(byte securityLevel) {
		this.securityLevel = securityLevel;
	}

	public void setEngineEntry(SnmpEngineEntry engineEntry) {
		this.engineEntry = engineEntry;
	}

	/** SNMP4J's user: with the localized keys when they are set, else with the passwords. */
	public UsmUser toUsmUser() {
		OID auth = (securityLevel & 1) != 0 ? Snmp4jSupport.authProtocol(authProtocol) : null;
		OID priv = auth != null && (securityLevel & 2) != 0 ? Snmp4jSupport.privProtocol(privProtocol) : null;
		OctetString name = new OctetString(userName);
		if (auth != null && authKey != null) {
			return new UsmUser(name, auth, new OctetString(authKey), priv,
					priv == null ? null : new OctetString(privKey), new OctetString(engineID));
		}
		return new UsmUser(name, auth, auth == null ? null : new OctetString(authPassword), priv,
				priv == null ? null : new OctetString(privPassword));
	}
}
