// Stands in for AdventNet's com.adventnet.snmp.beans.DataException: a SET value that cannot be
// typed from the MIB (unknown object, value not of the object's syntax).
package com.adventnet.snmp.beans;

public class DataException extends Exception {
	private static final long serialVersionUID = 1L;

	public DataException(String message) {
		super(message);
	}
}
