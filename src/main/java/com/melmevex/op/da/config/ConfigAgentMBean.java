/*
 * JMX management interface exposing name and description string operations.
 */
package com.melmevex.op.da.config;

public interface ConfigAgentMBean {
	public String name();

	public String description();
}
