/*
 * Management operations on logs and loggers: compressing, deleting and packaging log files before
 * a date, reconfiguring, stopping appenders, and reading or setting levels and appender
 * destinations. The name follows the standard JMX MBean interface pattern. JmxManageCallException
 * is unchecked, so callers are not forced to catch it. Dates and levels are passed as plain
 * strings whose format this interface does not fix.
 */
package com.melmevex.op.log;

import com.melmevex.op.mbean.JmxManageCallException;

/**
 * 功能：运行时日志控制接口<br>
 */
public interface LogServiceMBean {
	void compressLog(String beforeDate, String logName, String destDirectory) throws JmxManageCallException;

	void compressLog(String beforeDate, String appendName, String logName, String destDirectory)
			throws JmxManageCallException;

	void deleteLog(String beforeDate, String logName) throws JmxManageCallException;

	String[] getAppenderDestinations(String logName) throws JmxManageCallException;

	void packageLog(String[] logNames, String beforeDate, String destDirectory) throws JmxManageCallException;

	void reconfigure(String logfile) throws JmxManageCallException;

	void reconfigure() throws JmxManageCallException;

	void stopLog(String appendName, String logName) throws JmxManageCallException;

	void stopLog(String logName) throws JmxManageCallException;

	String getLoggerLevel(String logName) throws JmxManageCallException;

	void setLoggerLevel(String logName, String level) throws JmxManageCallException;

	void setLoggerLevels(String[] logNames, String level) throws JmxManageCallException;

	void setAppenderDestinations(String destFile, String appendName, String logName) throws JmxManageCallException;
}
