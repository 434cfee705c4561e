// Stands in for AdventNet's com.adventnet.snmp.beans.TrapEvent: one received trap or inform PDU.
package com.adventnet.snmp.beans;

import java.util.EventObject;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;

public class TrapEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final transient SnmpPDU pdu;

	public TrapEvent(Object source, SnmpPDU pdu) {
		super(source);
		this.pdu = pdu;
	}

	public SnmpPDU getTrapPDU() {
		return pdu;
	}

	public int getReqid() {
		return pdu.getReqid();
	}

	/**
	 * The MIB node of the notification (snmpTrapOID.0), looked up in the MIBs of the receiver
	 * that raised this event; null when the source is no receiver or the OID is unknown.
	 */
	public MibNode getNotificationDefinition() {
		SnmpOID trapOID = pdu.getTrapOID();
		if (trapOID == null || !(getSource() instanceof SnmpTrapReceiver)) {
			return null;
		}
		MibOperations mibOps = ((SnmpTrapReceiver) getSource()).getMibOperations();
		return mibOps.getMibNode(trapOID);
	}
}
