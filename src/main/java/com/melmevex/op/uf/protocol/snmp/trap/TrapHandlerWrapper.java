/*
 * Processes one batch of events from a single sender on a pool thread. Each trap or inform PDU
 * becomes a string map holding the sender address, the request id and the variables known to the
 * MIBs, keyed by short OID form. That map is passed to the handler registered for the
 * notification's type label. Events with no matching handler are logged and dropped, and the
 * sender address is returned as the task's result.
 */
package com.melmevex.op.uf.protocol.snmp.trap;

import com.adventnet.snmp.beans.TrapEvent;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;
import com.melmevex.op.uf.protocol.snmp.SnmpManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The PDU is mapped to a MAP and the appropriate Trap Handler is called
 * 
 */
public class TrapHandlerWrapper implements Callable<String> {

	private Map<String, TrapHandler> trapHandlerMap = null;
	private TrapEvent[] trapEvents;
	private MibOperations mibOps;
	/**
	 * Number of leading array slots to process. The run loop passes the array length, which is at
	 * least 1.
	 */
	private int eventCount;

	private static Logger logger = LoggerFactory
			.getLogger(TrapHandlerWrapper.class);

	public TrapHandlerWrapper(Map<String, TrapHandler> trapHandlerMap, int eventCount,
			TrapEvent[] trapEvents, MibOperations mibOps) {
		this.trapHandlerMap = trapHandlerMap;
		this.trapEvents = trapEvents;
		this.mibOps = mibOps;
		this.eventCount = eventCount;
	}

	@Override
	public String call() {
		// The address is read once from the first event. Every event in a batch comes from one
		// sender's queue, so it stands for all of them.
		SnmpPDU pdu = trapEvents[0].getTrapPDU();
		String neip = ((UDPProtocolOptions) pdu.getProtocolOptions())
				.getRemoteAddressAsString();

		for (int i = 0; i < eventCount; i++) {

			TrapEvent trapBody = trapEvents[i];

			pdu = trapBody.getTrapPDU();

			// only trap (-89) and inform request (-90) PDUs are handled
			if (pdu.getCommand() == -89
					|| pdu.getCommand() == -90) {

				Map<String, String> trap = new HashMap<String, String>();
				String trapType = "";
				MibNode definition = trapBody.getNotificationDefinition();
				// named by the notification the receiver's MIBs define; else by the
				// remote host field, where the v3 session puts that label and a
				// notification no MIB defines keeps its sender
				if (definition != null) {
					trapType = definition.getLabel();
				} else {
					trapType = pdu.getRemoteHost();
				}

				logger.debug("get trap {} ", trapType);

				trap.put("ip", neip);

				String reqid = Integer.toString(pdu.getReqid());

				trap.put("reqid", reqid);
				decodeTrap(pdu, trap);

				// Lookup is by exact label; a label with no handler gets only a debug line.
				TrapHandler trapHandler = trapHandlerMap.get(trapType);

				if (trapHandler == null) {
					logger.debug("no regiested processor for {}",
							trapType);
				} else {
					trapHandler.dealTrap(trap);

					logger.debug("processing " + trapType + "trap info :"
							+ trap.toString());
				}
			} else {
				logger.debug("maybe this is a snmpv1 trap , not support now!");
			}
		}
		return neip;
	}

	private void decodeTrap(SnmpPDU pdu, Map<String, String> trap) {

		Vector<SnmpVarBind> varBindings = pdu.getVariableBindings();
		Iterator<SnmpVarBind> iterator = varBindings.iterator();

		SnmpVarBind varBind = null;
		SnmpOID oid = null;
		String label = null;
		String value = null;
		while (iterator.hasNext()) {
			varBind = iterator.next();
			oid = varBind.getObjectID();
			MibNode mibNode = mibOps.getMibNode(oid);
			// Variables whose OID no loaded MIB node covers are left out of the map.
			if (mibNode != null) {
				label = mibNode.getLabel();
			} else {
				continue;
			}
			if (label != null) {
				// string typed variables are rendered through the MIB
				if (varBind.getVariable().getType() == 4) {
					value = mibOps.toString(varBind.getVariable(), oid);
				} else {
					value = varBind.getVariable().toString();
				}
				String nodeName = mibNode.getSyntax().getName();
				// Keyed by the MIB's short string form of the full OID, so a later variable with
				// the same key replaces an earlier one. The value is converted by SnmpManager
				// according to the node's syntax name.
				String nodeWithIndex = mibOps.toShortString(oid);
				trap.put(nodeWithIndex, SnmpManager.convertValue(nodeName,
						value, true));
			}
		}
	}

}
