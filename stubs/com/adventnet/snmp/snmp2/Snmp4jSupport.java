// Not an AdventNet class: glue of this AdventNet SNMP API replacement. It opens SNMP4J sessions
// (org.snmp4j 3.8.2 does all protocol work: v1, v2c, v3 with USM) and turns SNMP4J messages and
// values into the com.adventnet.snmp.snmp2 types and back.
package com.adventnet.snmp.snmp2;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageException;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.Priv3DES;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivAES192;
import org.snmp4j.security.PrivAES256;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Opaque;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.TransportIpAddress;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public final class Snmp4jSupport {
	private static final Map<Object, Snmp> clients = new HashMap<Object, Snmp>();

	private Snmp4jSupport() {
	}

	/** The session the requests of one key (a set of v3 credentials) go out through (ephemeral port, its own USM). */
	public static synchronized Snmp client(Object key) throws IOException {
		Snmp client = clients.get(key);
		if (client == null) {
			client = newSnmp(new DefaultUdpTransportMapping(), null);
			client.listen();
			clients.put(key, client);
		}
		return client;
	}

	/** A session listening on the first local address (default 0.0.0.0) and the given port. */
	public static Snmp open(String[] localAddresses, int port, byte[] engineID, CommandResponder responder)
			throws IOException {
		String host = localAddresses == null || localAddresses.length == 0 ? "0.0.0.0" : localAddresses[0];
		Snmp snmp = newSnmp(new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getByName(host), port), false),
				engineID);
		snmp.addCommandResponder(responder);
		try {
			snmp.listen();
		} catch (IOException e) {
			snmp.close();
			throw e;
		}
		return snmp;
	}

	/** Closes a session; the port is released either way. */
	public static void close(Snmp snmp) {
		try {
			snmp.close();
		} catch (IOException e) {
			// nothing more to release
		}
	}

	/**
	 * The API's PDU for a trap or inform a responder received (community: the v1/v2c security name,
	 * null for v3); null for any other PDU.
	 */
	public static <A extends Address> SnmpPDU toReceivedPDU(CommandResponderEvent<A> event) {
		PDU pdu = event.getPDU();
		if (pdu == null || (pdu.getType() != PDU.TRAP && pdu.getType() != PDU.INFORM && pdu.getType() != PDU.V1TRAP)) {
			return null;
		}
		int model = event.getMessageProcessingModel();
		boolean v3 = model != MPv1.ID && model != MPv2c.ID;
		return toSnmpPDU(pdu, event.getPeerAddress(), model == MPv1.ID ? 0 : v3 ? 3 : 1,
				v3 ? null : new String(event.getSecurityName()));
	}

	/** SNMP4J's security protocols: its defaults and the ones this API names (MD5, SHA, DES, 3DES, AES). */
	public static SecurityProtocols protocols() {
		SecurityProtocols protocols = SecurityProtocols.getInstance();
		synchronized (protocols) {
			if (protocols.getPrivacyProtocol(PrivDES.ID) == null || protocols.getAuthenticationProtocol(AuthMD5.ID) == null) {
				protocols.addDefaultProtocols();
				protocols.addAuthenticationProtocol(new AuthMD5());
				protocols.addAuthenticationProtocol(new AuthSHA());
				protocols.addPrivacyProtocol(new PrivDES());
				protocols.addPrivacyProtocol(new PrivAES128());
				protocols.addPrivacyProtocol(new Priv3DES());
				protocols.addPrivacyProtocol(new PrivAES192());
				protocols.addPrivacyProtocol(new PrivAES256());
			}
		}
		return protocols;
	}

	private static Snmp newSnmp(DefaultUdpTransportMapping transport, byte[] engineID) {
		SecurityProtocols protocols = protocols();
		MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
		dispatcher.addMessageProcessingModel(new MPv1());
		dispatcher.addMessageProcessingModel(new MPv2c());
		USM usm = new USM(protocols, new OctetString(engineID != null ? engineID : MPv3.createLocalEngineID()), 0);
		dispatcher.addMessageProcessingModel(new MPv3(usm));
		return new Snmp(dispatcher, transport);
	}

	/** Answers an inform request with a RESPONSE that carries its bindings; false if that failed. */
	public static <A extends Address> boolean answer(CommandResponderEvent<A> event) {
		PDU response = (PDU) event.getPDU().clone();
		response.setType(PDU.RESPONSE);
		response.setErrorStatus(0);
		response.setErrorIndex(0);
		try {
			event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(),
					event.getSecurityModel(), event.getSecurityName(), event.getSecurityLevel(), response,
					event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
			return true;
		} catch (MessageException e) {
			return false;
		}
	}

	/** Authentication protocol of the API's codes: 21 MD5, 22 SHA; null for 20 (none) and others. */
	public static OID authProtocol(int code) {
		return code == 21 ? AuthMD5.ID : code == 22 ? AuthSHA.ID : null;
	}

	/** Privacy protocol of the API's codes: 50 DES, 49/48/47 AES-128/192/256, 46 3DES; else null. */
	public static OID privProtocol(int code) {
		switch (code) {
		case 50:
			return PrivDES.ID;
		case 49:
			return PrivAES128.ID;
		case 48:
			return PrivAES192.ID;
		case 47:
			return PrivAES256.ID;
		case 46:
			return Priv3DES.ID;
		default:
			return null;
		}
	}

	/** SNMP4J message processing model of the API's version codes 0 (v1), 1 (v2c), 3 (v3). */
	public static int version(int snmpVersion) {
		return snmpVersion == 0 ? MPv1.ID : snmpVersion == 3 ? MPv3.ID : MPv2c.ID;
	}

	/** The API's PDU for a received or answered SNMP4J PDU; pdu null gives an empty one. */
	public static SnmpPDU toSnmpPDU(PDU pdu, Address peer, int snmpVersion, String community) {
		SnmpPDU result = new SnmpPDU();
		UDPProtocolOptions options = new UDPProtocolOptions();
		if (peer instanceof TransportIpAddress) {
			TransportIpAddress ip = (TransportIpAddress) peer;
			options.setRemoteHost(ip.getInetAddress().getHostAddress());
			options.setRemotePort(ip.getPort());
			result.setRemoteHost(ip.getInetAddress().getHostAddress());
			result.setRemotePort(ip.getPort());
		}
		result.setProtocolOptions(options);
		result.setVersion(snmpVersion);
		result.setCommunity(community);
		if (pdu != null) {
			result.setCommand((byte) pdu.getType());
			result.setReqid(pdu.getRequestID().toInt());
			result.setErrstat(pdu.getErrorStatus());
			result.setErrindex(pdu.getErrorIndex());
			if (pdu instanceof PDUv1) {
				PDUv1 v1 = (PDUv1) pdu;
				result.setEnterprise(new SnmpOID(v1.getEnterprise().toDottedString()));
				result.setTrapType(v1.getGenericTrap());
				result.setSpecificType(v1.getSpecificTrap());
				result.setUpTime(v1.getTimestamp());
			}
			for (VariableBinding vb : pdu.getVariableBindings()) {
				result.addVariableBinding(new SnmpVarBind(new SnmpOID(vb.getOid().toDottedString()),
						toSnmpVar(vb.getVariable())));
			}
		}
		return result;
	}

	/** The API's value for an SNMP4J value; v2 exceptions (noSuchObject...) become SnmpNull. */
	public static SnmpVar toSnmpVar(Variable v) {
		switch (v.getSyntax()) {
		case SMIConstants.SYNTAX_INTEGER:
			return new SnmpInt(v.toInt());
		case SMIConstants.SYNTAX_OCTET_STRING:
		case SMIConstants.SYNTAX_OPAQUE:
			return new SnmpString(((OctetString) v).getValue());
		case SMIConstants.SYNTAX_OBJECT_IDENTIFIER:
			return new SnmpOID(((OID) v).toDottedString());
		case SMIConstants.SYNTAX_IPADDRESS:
			return new SnmpIpAddress(((IpAddress) v).getInetAddress().getAddress());
		case SMIConstants.SYNTAX_COUNTER32:
			return new SnmpCounter(v.toLong());
		case SMIConstants.SYNTAX_GAUGE32:
			return new SnmpGauge(v.toLong());
		case SMIConstants.SYNTAX_TIMETICKS:
			return new SnmpTimeticks(v.toLong());
		case SMIConstants.SYNTAX_COUNTER64:
			return new SnmpCounter64(v.toLong());
		default:
			return new SnmpNull();
		}
	}

	/**
	 * An SNMP4J value of the ASN.1 type tag (as LeafSyntax.getType() gives it) parsed from text.
	 * Throws IllegalArgumentException when the text does not fit the type.
	 */
	public static Variable toVariable(byte type, String value) {
		String text = value.trim();
		switch (type & 0xFF) {
		case 0x02:
			return new Integer32(Integer.parseInt(text));
		case 0x04:
			return new OctetString(value);
		case 0x06:
			return new OID(text.startsWith(".") ? text.substring(1) : text);
		case 0x40:
			return new IpAddress(text);
		case 0x41:
			return new Counter32(Long.parseLong(text));
		case 0x42:
			return new Gauge32(Long.parseLong(text));
		case 0x43:
			return new TimeTicks(Long.parseLong(text));
		case 0x44:
			return new Opaque(value.getBytes());
		case 0x46:
			return new Counter64(Long.parseUnsignedLong(text));
		default:
			throw new IllegalArgumentException("unsupported syntax type " + type);
		}
	}
}
