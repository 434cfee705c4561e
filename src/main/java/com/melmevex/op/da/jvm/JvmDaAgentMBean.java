/*
 * Management interface reporting JVM start time, version and memory figures, mostly as strings.
 */
package com.melmevex.op.da.jvm;

/**
 * 功能：JVM虚拟机管理接口<br>
 * 类型：public<br>
 */

public interface JvmDaAgentMBean {
    long getStartTime();

    String getVmVersion();

    String getFreePhysicalMemory();

    String getSwapSpace();

    String getHeapMemory();

    String getNonHeapMemory();
}
