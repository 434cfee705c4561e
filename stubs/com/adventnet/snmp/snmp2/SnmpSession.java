// Stands in for AdventNet's com.adventnet.snmp.snmp2.SnmpSession, as far as a trap session goes:
// open() listens on the local port of its UDPProtocolOptions through SNMP4J (v1, v2c, and v3 with
// the USM users of the SnmpAPI's table), answers informs, and hands each trap or inform to the
// SnmpClients that authenticate it. close() frees the port.
package com.adventnet.snmp.snmp2;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OctetString;

import com.adventnet.snmp.snmp2.usm.USMUserEntry;
import com.adventnet.snmp.snmp2.usm.USMUserTable;

public class SnmpSession {
	private final SnmpAPI api;
	private final List<SnmpClient> clients = new CopyOnWriteArrayList<SnmpClient>();
	private UDPProtocolOptions options = new UDPProtocolOptions();
	private String community;
	private Snmp snmp;

	public SnmpSession(SnmpAPI api) {
		this.api = api;
	}

	public void addSnmpClient(SnmpClient client) {
		clients.add(client);
	}

	public void setProtocolOptions(UDPProtocolOptions options) {
		this.options = options;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public synchronized void open() throws SnmpException {
		try {
			snmp = Snmp4jSupport.open(options.getLocalAddresses(), options.getLocalPort(), api.getSnmpEngineID(),
					new Responder());
		} catch (IOException e) {
			throw new SnmpException(e.getMessage());
		}
		USMUserTable table = (USMUserTable) api.getSecurityProvider().getTable(3);
		for (USMUserEntry entry : table.getEntries()) {
			snmp.getUSM().addUser(new OctetString(entry.getUserName()), new OctetString(entry.getEngineID()),
					entry.toUsmUser());
		}
	}

	public synchronized void close() {
		if (snmp != null) {
			Snmp4jSupport.close(snmp);
			snmp = null;
		}
	}

	private class Responder implements CommandResponder {
		public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
			SnmpPDU received = Snmp4jSupport.toReceivedPDU(event);
			if (received == null) {
				return;
			}
			for (SnmpClient client : clients) {
				if (client.authenticate(received, community)) {
					if (!event.isProcessed() && event.getPDU().getType() == PDU.INFORM) {
						Snmp4jSupport.answer(event);
					}
					event.setProcessed(true);
					try {
						client.callback(SnmpSession.this, received, received.getReqid());
					} catch (RuntimeException e) {
						client.debugPrint("callback failed: " + e);
					}
				}
			}
		}
	}
}
