/*
 * String constants for JMX ObjectNames in the "dt.op.da" domain, each with type and name key
 * properties, plus a host name value.
 */
package com.melmevex.op.da;

/**
 * da常量值
 */
public class DaConst {

	/**
	 * Unlike the names below, this one uses type=service with name=fm.
	 */
	public static final String FMSERVICE_OBJ_NAME = "dt.op.da:type=service,name=fm";
	public static final String LOCALHOST = "localhost";

	/**MBean objectName */
	public static final String AVAILABLE_OBJ_NAME = "dt.op.da:type=available,name=available";
	/**
	 * Each value must parse as an ObjectName, which DaUtility.registerMbean does before
	 * registering.
	 */
	public static final String BUSINESS_OBJ_NAME = "dt.op.da:type=business,name=business";
	public static final String CACHE_OBJ_NAME = "dt.op.da:type=cache,name=cache";
	public static final String CONFIG_OBJ_NAME = "dt.op.da:type=config,name=config";
	public static final String DATABASE_OBJ_NAME = "dt.op.da:type=database,name=database";
	public static final String DHCP_OBJ_NAME = "dt.op.da:type=dhcp,name=dhcp";
	public static final String EJB_OBJ_NAME = "dt.op.da:type=ejb,name=ejb";
	public static final String FTP_OBJ_NAME = "dt.op.da:type=ftp,name=ftp";
	/**
	 * The three heartbeat names share type=heartbeat and differ only in the name key.
	 */
	public static final String HEARTBEATSNMP_OBJ_NAME = "dt.op.da:type=heartbeat,name=heartbeatSnmp";
	public static final String HEARTBEATEJB_OBJ_NAME = "dt.op.da:type=heartbeat,name=heartbeatEjb";
	public static final String HEARTBEATREMOTE_OBJ_NAME = "dt.op.da:type=heartbeat,name=heartbeatRemote";
	public static final String JMS_OBJ_NAME = "dt.op.da:type=jms,name=jms";
	public static final String JVM_OBJ_NAME = "dt.op.da:type=jvm,name=jvm";
	public static final String LOG_OBJ_NAME = "dt.op.da:type=log,name=log";
	public static final String SCHEDULE_OBJ_NAME = "dt.op.da:type=schedule,name=schedule";
}
