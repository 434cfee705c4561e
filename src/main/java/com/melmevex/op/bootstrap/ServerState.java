/*
 * Integer run-state codes that ServerStateInfo stores and tests; the values skip 3.
 */
package com.melmevex.op.bootstrap;

/**
 * 模块状态码
 * 
 * 
 */
public class ServerState {

	/**
	 * Default held by a new ServerStateInfo; neither canStart nor canStop accepts it.
	 */
	public final static int UNKNOWN_STATUS = -1;

	/* 已经停止运行的状态码（0） */
	public final static int STOPPED_STATUS = 0;

	/* 正在启动的状态 （1） */
	public final static int STARTING_STATUS = 1;

	/* 正在运行的状态 （2） */
	public final static int RUNNING_STATUS = 2;

	/* 捕获的系统信号 （4） */
	public final static int KILLED_STATUS = 4;

}
