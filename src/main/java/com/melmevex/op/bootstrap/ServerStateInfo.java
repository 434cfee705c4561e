/*
 * Serializable snapshot of a server's run status and start time, returned to clients by
 * MonitorMBean.getState. canStart and canStop derive the allowed action from the status code.
 */
package com.melmevex.op.bootstrap;

import java.io.Serializable;
import java.util.Date;

/**
 * 给客户端使用的数据模型
 */
public class ServerStateInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 开始时间
	 */
	private Date startTime;

	/**
	 * 运行状态
	 * 
	 */
	private int runstatus = ServerState.UNKNOWN_STATUS;

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public int getRunStatus() {
		return runstatus;
	}

	public void setRunStatus(int runstatus) {
		this.runstatus = runstatus;
	}

	/**
	 * Stopped (0) or killed (4) allow a start; unknown (-1), starting (1) and running (2) do not.
	 */
	public boolean canStart() {
		return ServerState.STOPPED_STATUS == runstatus || ServerState.KILLED_STATUS == runstatus;
	}

	/**
	 * Starting (1) or running (2) allow a stop, so no status allows both a start and a stop.
	 */
	public boolean canStop() {
		return ServerState.RUNNING_STATUS == runstatus || ServerState.STARTING_STATUS == runstatus;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(100);
		builder.append("runstatus=").append(runstatus).append("\n");
		builder.append("startTime=").append(startTime);
		return builder.toString();
	}

}
