/*
 * Wires one SNMP setup together. The constructor checks the properties and poller parameters,
 * loads the MIB set, and builds a command wrapper, a poller, and a trap receiver chosen by SNMP
 * version. start then runs the trap receiver and the poller on their own threads, and shutdown
 * stops all three wrappers. Static tables shared by every instance map a node name to value
 * converters, which convertValue applies to string values in either direction.
 */
package com.melmevex.op.uf.protocol.snmp;

import com.adventnet.snmp.mibs.MibOperations;
import com.melmevex.op.uf.protocol.snmp.ops.SnmpOpsWrapper;
import com.melmevex.op.uf.protocol.snmp.poller.PollerParams;
import com.melmevex.op.uf.protocol.snmp.poller.SnmpPollerWrapper;
import com.melmevex.op.uf.protocol.snmp.trap.DefaultTrapWrapper;
import com.melmevex.op.uf.protocol.snmp.trap.SnmpTrapReceiverWrapper;
import com.melmevex.op.uf.protocol.snmp.trap.SnmpV3TrapReceiverWrapper;
import com.melmevex.op.uf.protocol.snmp.trap.TrapHandler;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SNMP管理者
 *
 * @title SnmpManager
 */
public class SnmpManager {
	private static Logger logger = LoggerFactory.getLogger(SnmpManager.class);

	/**
	 * These converter tables are process-wide and keyed by node name. Writers lock on the map
	 * itself, and a later add for the same node replaces the earlier converter.
	 */
	private static Map<String, ISnmpValueConvert> snmpValueConverts = new HashMap<String, ISnmpValueConvert>();
	private static Map<String, ISnmpValueLowConvert> snmpValueLowConverts = new HashMap<String, ISnmpValueLowConvert>();
	/**
	 * The trap receiver gets this same map at construction, so handlers registered afterwards are
	 * seen by that receiver.
	 */
	private Map<String, TrapHandler> trapHandlerMap = new HashMap<String, TrapHandler>();
	
	private SnmpOpsWrapper snmpOpsWrapper;
	private DefaultTrapWrapper snmpTrapReceiverWrapper;
	private SnmpPollerWrapper snmpPollerWrapper;
	private MibOperations mibOper = null;

	public static boolean isSnmpValueConvertsConfigured() {
		return !snmpValueConverts.isEmpty();
	}

	public static void addSnmpValueConvert(String nodeName, ISnmpValueConvert valueConvert) {
		synchronized (snmpValueConverts) {
			snmpValueConverts.put(nodeName, valueConvert);
		}
	}

	public static void removeSnmpValueConvert(String nodeName) {
		synchronized (snmpValueConverts) {
			snmpValueConverts.remove(nodeName);
		}
	}
	
	/**
	 * Empties the whole table, so convertValue then returns every node's raw value unchanged.
	 */
	public static void removeAllSnmpValueConvert(String nodeName) {
		synchronized (snmpValueConverts) {
			snmpValueConverts.clear();
		}
	}

	public static boolean isSnmpValueLowConvertsConfigured() {
		return !snmpValueLowConverts.isEmpty();
	}
	public static void addSnmpValueLowConvert(String nodeName, ISnmpValueLowConvert valueConvert) {
		synchronized (snmpValueLowConverts) {
			snmpValueLowConverts.put(nodeName, valueConvert);
		}
	}

	public static void removeSnmpValueLowConvert(String nodeName) {
		synchronized (snmpValueLowConverts) {
			snmpValueLowConverts.remove(nodeName);
		}
	}
	
	/**
	 * Empties the whole low-level table for every node.
	 */
	public static void removeAllSnmpValueLowConvert(String nodeName) {
		synchronized (snmpValueLowConverts) {
			snmpValueLowConverts.clear();
		}
	}
	
	/**
	 * Returns null when no low-level converter is registered for the node.
	 */
	public static ISnmpValueLowConvert getSnmpValueLowConvert(String nodeName) {
		ISnmpValueLowConvert convert;
		synchronized (snmpValueLowConverts) {
			convert = snmpValueLowConverts.get(nodeName);
		}
		return convert;
	}

	/**
	 * A true directionFlag turns an SNMP value into a business value, and false does the reverse.
	 * The raw value comes back unchanged when no converter is registered at all, when nodeName is
	 * null, or when that node has none. For example, with only "nodeA" registered,
	 * convertValue("nodeB", "5", true) returns "5".
	 */
	public static String convertValue(String nodeName, String rawValue, boolean directionFlag) {
		if (snmpValueConverts.isEmpty()) {
			return rawValue;
		}
		ISnmpValueConvert convert = null;
		if (null != nodeName) {
			synchronized (snmpValueConverts) {
				convert = snmpValueConverts.get(nodeName);
			}
		}

		if(convert != null){
			if (directionFlag) {
				return convert.toBusinessValue(rawValue);
			} else {
				return convert.toSnmpValue(rawValue);
			}
		}
		else{
			return rawValue;
		}
	}

	/**
	 * 构造方法
	 * 
	 * @param snmpProperties
	 * @param pollerParams
	 */
	public SnmpManager(SnmpProperties snmpProperties, PollerParams pollerParams) {
		// A trap receiver pool size of 0 is passed on when none is given.
		this(snmpProperties, pollerParams, 0);
	}
	
	/**
	 * 构造方法（指定trap接收时线程数）
	 * @param snmpProperties
	 * @param pollerParams
	 * @param trapReceiverPoolSize
	 */
	public SnmpManager(SnmpProperties snmpProperties, PollerParams pollerParams,int trapReceiverPoolSize) {
		// A failure here throws before any wrapper exists, and each validate logs the reason it
		// rejects.
		if (!validate(snmpProperties) || !validate(pollerParams)) {
			throw new IllegalArgumentException("wrong properties param or poller param");
		}
		// The first access to the properties' MIB object creates it and loads the MIB files from
		// mibPath, so construction reads them.
		mibOper = snmpProperties.getMibOper();
		snmpOpsWrapper = new SnmpOpsWrapper(snmpProperties);
		// Only version 3 gets the V3 receiver; versions 1 and 2c, and any other number, use the
		// plain receiver.
		if (snmpProperties.getSnmpVersion() == SnmpProperties.VERSION3) {
			snmpTrapReceiverWrapper = new SnmpV3TrapReceiverWrapper(snmpProperties,trapHandlerMap,trapReceiverPoolSize);	
		}else {
			snmpTrapReceiverWrapper = new SnmpTrapReceiverWrapper(snmpProperties,trapHandlerMap,trapReceiverPoolSize);
		}

		snmpPollerWrapper = new SnmpPollerWrapper(snmpProperties, pollerParams);
	}

	/**
	 * 检验参数
	 * 
	 * @param snmpProperties
	 * @return
	 */
	private boolean validate(SnmpProperties snmpProperties) {
		boolean isValid = true;
		// The file names are checked only when the path passes, so each call logs at most one
		// error.
		if ((snmpProperties.getMibPath() == null) || (snmpProperties.getMibPath().length() == 0)) {
			logger.error("no MIB file path ，initial failed");
			isValid = false;
		} else if ((snmpProperties.getMibNames() == null) || (snmpProperties.getMibNames().length() == 0)) {
			logger.error("no MIB file name，initial failed");
			isValid = false;
		}
		return isValid;
	}

	/**
	 * 检验参数
	 * 
	 * @param pollerParams
	 * @return
	 */
	private boolean validate(PollerParams pollerParams) {
		boolean isValid = true;
		// An empty or null poller node rejects the whole setup.
		if ((pollerParams.getPollerNode() == null) || (pollerParams.getPollerNode().length() == 0)) {
			logger.error("no poller node set，initial failed");
			isValid = false;
		}
		return isValid;
	}

	/**
	 * 提供启动方法，需要在构造方法调用后进行调用,即是用来启动线程
	 */
	public void start() {
		// Each call starts a fresh pair of threads, and the command wrapper runs without a thread
		// of its own.
		if (snmpOpsWrapper != null) {
			// 开启trap接收线程
			new Thread(snmpTrapReceiverWrapper).start();
			// 开启poller处理线程
			new Thread(snmpPollerWrapper).start();
		}
	}

	private void setSnmpOpsWrapperNull() {
		this.snmpOpsWrapper = null;
	}

	/**
	 * 关闭方法 */
	public void shutdown() {
		// Stops the command wrapper, then the trap receiver, then the poller.
		if (snmpOpsWrapper != null) {
			snmpOpsWrapper.shutdown();
			snmpTrapReceiverWrapper.shutdown();
			snmpPollerWrapper.shutdown();
		}
	}

	/**
	 * 注册trap处理器
	 * @param trapType
	 * @param trapHandler
	 */
	public void registerTrapHandler(String trapType, TrapHandler trapHandler) {
		// The key is the trap type: the notification label from the MIBs, or the sender's address
		// when no MIB defines the notification. Registering again for the same key replaces the
		// earlier handler. The map is a plain HashMap that the trap receiver also reads.
		trapHandlerMap.put(trapType, trapHandler);
	}

	/**
	 * 获取操作通道 
	 * @return
	 */
	public SnmpOpsWrapper getSnmpOpsWrapper() {
		return snmpOpsWrapper;
	}

	/**
	 * 获得mib库对象
	 * @return
	 */
	public MibOperations getMibOper() {
		// This is the same object the properties hold, already loaded during construction.
		return mibOper;
	}
}
