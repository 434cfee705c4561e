/*
 * JMX management interface exposing one boolean check operation.
 */
package com.melmevex.op.da.business;

public interface ServiceAgentMBean {
    public boolean check();
}
