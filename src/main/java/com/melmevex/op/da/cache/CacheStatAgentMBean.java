/*
 * JMX management interface declaring no attributes or operations.
 */
package com.melmevex.op.da.cache;

public interface CacheStatAgentMBean {
}
