// Stands in for AdventNet's com.adventnet.snmp.beans.SnmpRequestServer: sends queued requests to
// one agent without blocking (through SNMP4J) and hands each reply, and each timeout when asked,
// as a ResultEvent to the request's destination and the registered listeners (once each).
package com.adventnet.snmp.beans;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

import com.adventnet.snmp.snmp2.Snmp4jSupport;
import com.adventnet.snmp.snmp2.SnmpPDU;

public class SnmpRequestServer extends SnmpBeanSettings {
	private static final Logger logger = LoggerFactory.getLogger(SnmpRequestServer.class);

	private final List<ResultListener> listeners = new CopyOnWriteArrayList<ResultListener>();
	private boolean sendTimeoutEvents;
	private volatile boolean released;

	public void setSendTimeoutEvents(boolean sendTimeoutEvents) {
		this.sendTimeoutEvents = sendTimeoutEvents;
	}

	public void addResultListener(ResultListener listener) {
		listeners.add(listener);
	}

	/** After this no request is sent and no result delivered. */
	public void releaseResources() {
		released = true;
	}

	/** Sends the event's request (a fresh PDU each time, so one event may be sent again). */
	public void addRequest(final RequestEvent request) {
		if (released) {
			return;
		}
		try {
			PDU pdu = pdu(request.getCommand());
			String[] names = request.getNames();
			for (int i = 0; i < names.length; i++) {
				OID oid = oid(names[i]);
				pdu.add(request.getValues() == null ? new VariableBinding(oid)
						: new VariableBinding(oid, value(oid, names[i], request.getValues()[i])));
			}
			client().send(pdu, target(), null, new ResponseListener() {
				public <A extends Address> void onResponse(ResponseEvent<A> event) {
					((Snmp) event.getSource()).cancel(event.getRequest(), this);
					PDU response = event.getResponse();
					if (response != null) {
						deliver(request, Snmp4jSupport.toSnmpPDU(response, event.getPeerAddress(), snmpVersion,
								community), true, null);
					} else if (sendTimeoutEvents) {
						deliver(request, emptyPDU(), false,
								event.getError() != null ? event.getError().toString() : "Request timed out");
					}
				}
			});
		} catch (Exception e) {
			logger.debug("request to {} not sent", targetHost, e);
			deliver(request, emptyPDU(), false, e.getMessage());
		}
	}

	private SnmpPDU emptyPDU() {
		try {
			return Snmp4jSupport.toSnmpPDU(null, address(), snmpVersion, community);
		} catch (Exception e) {
			SnmpPDU pdu = Snmp4jSupport.toSnmpPDU(null, null, snmpVersion, community);
			pdu.setRemoteHost(targetHost);
			pdu.getProtocolOptions().setRemoteHost(targetHost);
			return pdu;
		}
	}

	private void deliver(RequestEvent request, SnmpPDU pdu, boolean success, String error) {
		if (released) {
			return;
		}
		ResultEvent result = new ResultEvent(this, pdu, success, error);
		Set<ResultListener> to = Collections.newSetFromMap(new IdentityHashMap<ResultListener, Boolean>());
		to.addAll(listeners);
		if (request.getDestination() != null) {
			to.add(request.getDestination());
		}
		for (ResultListener listener : to) {
			listener.setResult(result);
		}
	}
}
