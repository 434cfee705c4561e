// Stands in for the security provider of AdventNet's SnmpAPI: holds the security tables by model
// number; model 3 (USM) is the USMUserTable that SnmpSession enters into its SNMP4J USM.
package com.adventnet.snmp.snmp2;

import com.adventnet.snmp.snmp2.usm.USMUserTable;

public class SnmpSecurityProvider {
	private final USMUserTable usmTable = new USMUserTable();

	/** The table of the security model: the USMUserTable for 3, otherwise null. */
	public Object getTable(int securityModel) {
		return securityModel == 3 ? usmTable : null;
	}
}
