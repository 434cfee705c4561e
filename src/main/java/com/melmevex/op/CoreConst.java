package com.melmevex.op;

/**
 * core常量
 *
 *
 */
public class CoreConst {

	/**
	 * manager里面的常量.
	 ***********************************************************************************************************************************/

	/**
	 * JVMgc代理的MBean对象名.
	 */
	public static final String JVMGC_OBJ_NAME = "dt.op.boot:type=Agent,name=JVMgc";

	/**
	 * manager端代码中BootStrapAgentManager的bean对象名.
	 */
	public static final String BOOTSTRPMANAGER_OBJ_NAME = "dt.op.boot:type=Manager,name=BootStrapAgentManager";

	/**
	 * agent端使用的端口号--被固化.
	 */
	public static final String BOOTSTRAP_AGENT_PORT = "15070";

	/**
	 * manager端远程端口号.
	 */
	public static final String BOOTSTRAP_MANAGER_PORT = "15071";

	/***********************************************************************************************************************************
	 * 给升级使用的端口号--manager里面使用到的常量.
	 */

	/**
	 * 升级agent端使用的端口号--被固化.
	 */
	public static final String UPGRADE_AGENT_PORT = "15072";

	/**
	 * 升级manager端远程端口号.
	 */
	public static final String UPGRADE_MANAGER_PORT = "15073";

	/**
	 * 服务名称的JVM参数键.
	 */
	public static final String SERVERNAME_KEY_JVMPARAMETER = "serverName=";

	/**
	 * 服务端口号的JVM参数键.
	 */
	public static final String SERVERPORT_KEY_JVMPARAMETER = "com.sun.management.jmxremote.port=";

}
