// Not an AdventNet class: the target settings that this replacement's SnmpTarget and
// SnmpRequestServer share, and the SNMP4J targets, PDUs and values built from them.
package com.adventnet.snmp.beans;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;

import org.snmp4j.AbstractTarget;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.UserTarget;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.Snmp4jSupport;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;

abstract class SnmpBeanSettings {
	String targetHost = "localhost";
	int targetPort = 161;
	String community = "public";
	/** 0 v1, 1 v2c, 3 v3 */
	int snmpVersion = 0;
	/** seconds */
	int timeout = 5;
	int nonRepeaters = 0;
	int maxRepetitions = 50;
	MibOperations mibOps;
	boolean debug;
	String principal;
	int authProtocol = 20;
	String authPassword;
	int privProtocol;
	String privPassword;
	String contextName;
	String contextID;

	public void setTargetHost(String targetHost) {
		this.targetHost = targetHost;
	}

	public void setTargetPort(int targetPort) {
		this.targetPort = targetPort;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public void setSnmpVersion(int snmpVersion) {
		this.snmpVersion = snmpVersion;
	}

	/** Timeout in seconds; a request is sent once. */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setNonRepeaters(int nonRepeaters) {
		this.nonRepeaters = nonRepeaters;
	}

	public void setMaxRepetitions(int maxRepetitions) {
		this.maxRepetitions = maxRepetitions;
	}

	public void setMibOperations(MibOperations mibOps) {
		this.mibOps = mibOps;
	}

	public MibOperations getMibOperations() {
		if (mibOps == null) {
			mibOps = new MibOperations();
		}
		return mibOps;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	/** 20 none, 21 MD5, 22 SHA */
	public void setAuthProtocol(int authProtocol) {
		this.authProtocol = authProtocol;
	}

	public void setAuthPassword(String authPassword) {
		this.authPassword = authPassword;
	}

	/** 50 DES, 49 AES-128, 48 AES-192, 47 AES-256, 46 3DES */
	public void setPrivProtocol(int privProtocol) {
		this.privProtocol = privProtocol;
	}

	public void setPrivPassword(String privPassword) {
		this.privPassword = privPassword;
	}

	public void setContextName(String contextName) {
		this.contextName = contextName;
	}

	public void setContextID(String contextID) {
		this.contextID = contextID;
	}

	/**
	 * The session this bean's requests go through: one per principal, protocols and passwords, as a
	 * USM keeps the keys it first localized for an agent; beans without v3 settings share one.
	 */
	Snmp client() throws IOException {
		return Snmp4jSupport.client(Arrays.asList(principal, authProtocol, authPassword, privProtocol, privPassword));
	}

	/** Enters the v3 principal with its protocols and passwords into the USM requests use. */
	public void create_v3_tables() {
		if (principal == null) {
			return;
		}
		try {
			OID auth = level() >= SecurityLevel.AUTH_NOPRIV ? Snmp4jSupport.authProtocol(authProtocol) : null;
			OID priv = level() == SecurityLevel.AUTH_PRIV ? Snmp4jSupport.privProtocol(privProtocol) : null;
			client().getUSM().addUser(new UsmUser(new OctetString(principal), auth,
					auth == null ? null : new OctetString(authPassword), priv,
					priv == null ? null : new OctetString(privPassword)));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	int level() {
		if (Snmp4jSupport.authProtocol(authProtocol) == null || authPassword == null || authPassword.isEmpty()) {
			return SecurityLevel.NOAUTH_NOPRIV;
		}
		if (Snmp4jSupport.privProtocol(privProtocol) == null || privPassword == null) {
			return SecurityLevel.AUTH_NOPRIV;
		}
		return SecurityLevel.AUTH_PRIV;
	}

	UdpAddress address() throws IOException {
		return new UdpAddress(InetAddress.getByName(targetHost), targetPort);
	}

	Target<UdpAddress> target() throws IOException {
		AbstractTarget<UdpAddress> target;
		if (snmpVersion == 3) {
			UserTarget<UdpAddress> user = new UserTarget<UdpAddress>();
			user.setSecurityName(new OctetString(principal == null ? "" : principal));
			user.setSecurityLevel(level());
			target = user;
		} else {
			target = new CommunityTarget<UdpAddress>(null, new OctetString(community));
		}
		target.setVersion(Snmp4jSupport.version(snmpVersion));
		target.setAddress(address());
		target.setTimeout(timeout * 1000L);
		target.setRetries(0);
		return target;
	}

	PDU pdu(int type) {
		PDU pdu;
		if (snmpVersion == 3) {
			ScopedPDU scoped = new ScopedPDU();
			if (contextName != null) {
				scoped.setContextName(new OctetString(contextName));
			}
			if (contextID != null) {
				scoped.setContextEngineID(new OctetString(contextID));
			}
			pdu = scoped;
		} else {
			pdu = snmpVersion == 0 ? new PDUv1() : new PDU();
		}
		pdu.setType(type);
		if (type == PDU.GETBULK) {
			pdu.setNonRepeaters(nonRepeaters);
			pdu.setMaxRepetitions(maxRepetitions);
		}
		return pdu;
	}

	/** The OID of a numeric OID (with or without leading dot) or a MIB name such as sysDescr.0. */
	OID oid(String name) {
		String text = name.trim();
		if (!text.matches("\\.?\\d+(\\.\\d+)*")) {
			SnmpOID oid = mibOps == null ? null : mibOps.getSnmpOID(text);
			if (oid == null || oid.toValue() == null) {
				throw new IllegalArgumentException("unknown object " + name);
			}
			text = oid.toString();
		}
		return new OID(text.startsWith(".") ? text.substring(1) : text);
	}

	/** The value to SET on an object, typed from the object's MIB syntax. */
	Variable value(OID oid, String name, String value) throws DataException {
		MibNode node = mibOps == null ? null : mibOps.getMibNode(new SnmpOID("." + oid.toDottedString()));
		if (node == null || node.getSyntax() == null) {
			throw new DataException("no MIB syntax for " + name);
		}
		try {
			return Snmp4jSupport.toVariable(node.getSyntax().getType(), value);
		} catch (IllegalArgumentException e) {
			throw new DataException("value " + value + " does not fit " + name + ": " + e.getMessage());
		}
	}

	/** A value as text, rendered through the MIB where it knows the object. */
	String render(SnmpVar var, SnmpOID oid) {
		String text = mibOps == null ? null : mibOps.toString(var, oid);
		return text != null ? text : var.toString();
	}
}
