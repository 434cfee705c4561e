package com.melmevex.op.uf.protocol.snmp.trap;

import java.util.Map;

/**
 * Has a single abstract method, so an implementation can be a lambda.
 */
public interface TrapHandler {

	/**
	 * 处理捕获到的trap
	 * Handling captured traps
	 * @param trapInfo decoded trap fields
	 */
	void dealTrap(Map<String, String> trapInfo);
}
