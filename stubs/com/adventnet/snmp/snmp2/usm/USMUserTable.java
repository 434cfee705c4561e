// Stands in for AdventNet's com.adventnet.snmp.snmp2.usm.USMUserTable: the USM users an SnmpAPI
// knows; SnmpSession enters them into its SNMP4J USM when it opens.
package com.adventnet.snmp.snmp2.usm;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class USMUserTable {
	private final List<USMUserEntry> entries = new CopyOnWriteArrayList<USMUserEntry>();

	public void addEntry(USMUserEntry entry) {
		entries.add(entry);
	}

	public List<USMUserEntry> getEntries() {
		return entries;
	}
}
