// Stands in for AdventNet's com.adventnet.snmp.snmp2.SnmpClient: the callback interface of a
// SnmpSession; each received trap or inform the client authenticates goes to its callback.
package com.adventnet.snmp.snmp2;

public interface SnmpClient {
	boolean authenticate(SnmpPDU pdu, String community);

	boolean callback(SnmpSession session, SnmpPDU pdu, int requestID);

	void debugPrint(String debugOutput);
}
