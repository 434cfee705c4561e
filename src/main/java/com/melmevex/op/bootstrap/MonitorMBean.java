package com.melmevex.op.bootstrap;

/**
 * 状态监控MBean
 */
public interface MonitorMBean {
	/**
	 * 取得ManagementAgent当前的信息，主要包含状态( 正要停止，已经停止，启动中，正在运行)，
	 * agent系统的当前时间和StartTime的区间表示正在运行时间
	 * 
	 * @return
	 */
	public ServerStateInfo getState();
}
