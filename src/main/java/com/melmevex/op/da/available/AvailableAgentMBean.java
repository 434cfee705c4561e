/*
 * JMX management interface exposing a single boolean availability operation.
 */
package com.melmevex.op.da.available;

public interface AvailableAgentMBean {
    boolean available();
}
