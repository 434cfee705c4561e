/*
 * Management interface with one operation returning a string-to-integer map of connections.
 */
package com.melmevex.op.da.heartbeat;

import java.util.Map;

/**
 * 功能：广播节点的管理接口<br>
 */

public interface SnmpDaAgentMBean {
    Map<String, Integer> showConnects();
}
