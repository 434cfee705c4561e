// Stands in for AdventNet's com.adventnet.snmp.beans.RequestEvent: one request (object names,
// PDU command, SET values) queued to SnmpRequestServer; the result goes to its destination.
package com.adventnet.snmp.beans;

import java.util.EventObject;

public class RequestEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private static final byte SET = (byte) 0xA3;

	private final String[] names;
	private final String[] values;
	private final byte command;
	private transient ResultAdapter destination;

	public RequestEvent(Object source, String[] names, byte command) {
		super(source);
		this.names = names;
		this.values = null;
		this.command = command;
	}

	public RequestEvent(Object source, String[] names, String[] values) {
		super(source);
		this.names = names;
		this.values = values;
		this.command = SET;
	}

	public RequestEvent(Object source, String name, byte command) {
		this(source, new String[] { name }, command);
	}

	public RequestEvent(Object source, String name, String value) {
		this(source, new String[] { name }, new String[] { value });
	}

	public void setDestination(ResultAdapter destination) {
		this.destination = destination;
	}

	public ResultAdapter getDestination() {
		return destination;
	}

	String[] getNames() {
		return names;
	}

	String[] getValues() {
		return values;
	}

	byte getCommand() {
		return command;
	}
}
