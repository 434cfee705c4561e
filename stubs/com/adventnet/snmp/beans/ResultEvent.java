// Stands in for AdventNet's com.adventnet.snmp.beans.ResultEvent: the reply (or timeout) of one
// request. A timeout still carries a PDU whose protocol options hold the remote address.
package com.adventnet.snmp.beans;

import java.util.EventObject;

import com.adventnet.snmp.snmp2.SnmpPDU;

public class ResultEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final transient SnmpPDU response;
	private final boolean success;
	private final String errorString;

	public ResultEvent(Object source, SnmpPDU response, boolean success, String errorString) {
		super(source);
		this.response = response;
		this.success = success;
		this.errorString = errorString;
	}

	public SnmpPDU getResponse() {
		return response;
	}

	/** True when the agent answered (the answer may still carry an error status). */
	public boolean isSuccess() {
		return success;
	}

	public String getErrorString() {
		return errorString;
	}
}
