// Stands in for AdventNet's com.adventnet.snmp.beans.TrapListener: told of each trap or inform
// that SnmpTrapReceiver accepts.
package com.adventnet.snmp.beans;

import java.util.EventListener;

public interface TrapListener extends EventListener {
	void receivedTrap(TrapEvent trap);
}
