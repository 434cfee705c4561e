/*
 * Holds the settings for one SNMP setup. These are the MIB directory and file list, timeout, trap
 * and command ports, local bind addresses, community and protocol version, the SNMPv3 user,
 * security and context values, and the bulk request sizes. The defaults give version code 1, which
 * is v2c, with community "public" on ports 161 and 162. getMibOper builds the MIB object lazily
 * and loads the configured files through initMib on first use.
 */
package com.melmevex.op.uf.protocol.snmp;

import com.adventnet.snmp.mibs.MibException;
import com.adventnet.snmp.mibs.MibOperations;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SNMP 属性 
 * @title SnmpProperties
 */
public class SnmpProperties {
	
	private static Logger logger = LoggerFactory.getLogger(SnmpProperties.class);

	/**
	 * These numeric SNMP version codes are what snmpVersion stores; there is no code 2, and v3 is
	 * 3.
	 */
	public static final int VERSION1 = 0;
	public static final int VERSION2C = 1;
	public static final int VERSION3 = 3;
	


	/**
	 * These name the v3 authentication protocol, which authProtocol holds as a plain string.
	 */
	public static final String AUTH_PROTOCOL_NONE= "NONE";
	public static final String AUTH_PROTOCOL_SHA = "SHA";
	public static final String AUTH_PROTOCOL_MD5 = "MD5";
	
	/**
	 * These name the v3 privacy protocol, which privProtocol holds as a plain string.
	 */
	public static final String PRIV_PRO_CFB_AES_128 = "CFB_AES_128";
	public static final String PRIV_PRO_CFB_AES_192 = "CFB_AES_192";
	public static final String PRIV_PRO_CFB_AES_256 = "CFB_AES_256";
	public static final String PRIV_PRO_CBC_3DES = "CBC_3DES";
	public static final String PRIV_PRO_CBC_DES = "CBC_DES";
	public static final String PRIV_PRO_NO_PRIV = "NO_PRIV";
	
	/**
	 * Both stay -1 until setSnmpBulkParam or the setters give real GETBULK sizes.
	 */
	private int nonRepeaters = -1;
	private int maxRepititions = -1;
	
	private String engineID;

	private String mibPath;
	private String mibNames;
	// 超时时间，秒为单位
	private int timeout = 5;
	/**
	 * These are the standard SNMP ports: traps arrive on 162, and commands go to 161.
	 */
	private int trapPort = 162;
	private int opPort = 161;
	private String[] localAddresses = new String[] { "0.0.0.0" };
	// 创建Mib对象
	private MibOperations mibOper = null;
	// version = 1 ， 2
	private String community = "public";
	// 版本
	private int snmpVersion = 1;
	
	//V3用户名
	private String pricipal;
	//认证协议
	private String authProtocol;
	//context Name
	private String contextName;
	//context Id
	private String contextID;
	//密码
	private String authPassword;
	
	/**
	 * This is the SNMPv3 privacy password and protocol; privProtocol takes one of the PRIV_PRO_
	 * names.
	 */
	private String privPassword;
	private String privProtocol;
	

	
	public int getNonRepeaters() {
		return nonRepeaters;
	}

	public void setNonRepeaters(int nonRepeaters) {
		this.nonRepeaters = nonRepeaters;
	}

	public int getMaxRepititions() {
		return maxRepititions;
	}

	public void setMaxRepititions(int maxRepititions) {
		this.maxRepititions = maxRepititions;
	}

	public String getEngineID() {
		return engineID;
	}

	public void setEngineID(String aengineID) {
		this.engineID = aengineID;
	}

	public String getPricipal() {
		return pricipal;
	}
	
	public String getContextName() {
		return contextName;
	}

	public void setContextName(String contextName) {
		this.contextName = contextName;
	}

	public String getContextID() {
		return contextID;
	}

	public void setContextID(String contextID) {
		this.contextID = contextID;
	}

	public void setPricipal(String pricipal) {
		this.pricipal = pricipal;
	}

	public String getAuthProtocol() {
		return authProtocol;
	}

	public void setAuthProtocol(String authProtocol) {
		this.authProtocol = authProtocol;
	}

	public String getAuthPassword() {
		return authPassword;
	}

	public void setAuthPassword(String authPassword) {
		this.authPassword = authPassword;
	}
	

	public String getPrivPassword() {
		return privPassword;
	}

	public void setPrivPassword(String privPassword) {
		this.privPassword = privPassword;
	}

	public String getPrivProtocol() {
		return privProtocol;
	}

	public void setPrivProtocol(String privProtocol) {
		this.privProtocol = privProtocol;
	}

	public SnmpProperties() {

	}
	
	/**
	 * 
	 * @param mibPath mib库文件目录（如：/xxxx/xxxx/mibs）
	 * @param mibNames mib库文件清单（如：RFC1155-SMI.txt;RFC1213-MIB.txt;RFC1215-MIB.txt;RFC2863-MIB.txt;IANAifType-MIB.txt;gbs9000atm.mib）
	 * @param timeout 超时时间（单位为秒）
	 * @param trapPort 接收SNMP trap的端口
	 * @param opPort 发出SNMP命令的端口
	 * @param community public;private
	 * @param snmpVersion 设备使用的SNMP协议版本（0:SNMP v1; 1:SNMP v2c; 3:SNMP v3）
	 */
	public SnmpProperties(String mibPath, String mibNames, int timeout, int trapPort, int opPort, String community , int snmpVersion) {
		// The SNMPv3 fields stay null and the bulk sizes stay -1 here; setSnmpV3Param and
		// setSnmpBulkParam fill them.
		this.mibPath = mibPath;
		this.mibNames = mibNames;
		this.timeout = timeout;
		this.trapPort = trapPort;
		this.opPort = opPort;
		this.community = community;
		this.snmpVersion = snmpVersion;
	}
	
	/**
	 * 
	 * @param username
	 * @param password
	 * @param authProtocol
	 * @param aprivPassword
	 * @param aprivProtocol
	 * @param acontextName
	 * @param acontextID
	 * @param aengineID
	 */
	public void setSnmpV3Param(String username,String password,String authProtocol, String aprivPassword,
			String aprivProtocol,String acontextName,String acontextID ,String aengineID) {
		// All eight v3 values are overwritten together, so a null argument clears any earlier
		// setting.
		this.pricipal = username;
		this.authPassword=password;
		this.authProtocol = authProtocol;
		this.privPassword =aprivPassword;
		this.privProtocol =aprivProtocol;
		this.contextName = acontextName;
		this.contextID = acontextID;
		this.engineID = aengineID;
	}
		/**
		 * 
		 * @param nonRepeaters
		 * @param maxRepetitions
		 */
		public void setSnmpBulkParam(int nonRepeaters,int maxRepetitions) {
			// Both sizes are stored as given, with no range check.
			this.nonRepeaters = nonRepeaters;
			this.maxRepititions = maxRepetitions;
		}
	

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getMibNames() {
		return mibNames;
	}

	public void setMibNames(String mibNames) {
		this.mibNames = mibNames;
	}

	public String getMibPath() {
		return mibPath;
	}

	public void setMibPath(String mibPath) {
		this.mibPath = mibPath;
	}

	public int getOpPort() {
		return opPort;
	}

	public void setOpPort(int opPort) {
		this.opPort = opPort;
	}

	/**
	 * The timeout is in seconds.
	 */
	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public int getTrapPort() {
		return trapPort;
	}

	public void setTrapPort(int trapPort) {
		this.trapPort = trapPort;
	}

	public int getSnmpVersion() {
		return snmpVersion;
	}

	public void setSnmpVersion(int snmpVersion) {
		this.snmpVersion = snmpVersion;
	}

	/**
	 * This returns the stored array itself, so a caller's changes to it alter these settings.
	 */
	public String[] getLocalAddresses() {
		return localAddresses;
	}

	public void setLocalAddresses(String[] localAddresses) {
		this.localAddresses = localAddresses;
	}

	/**
	 * 创建mibOper对象
	 * @return
	 */
	public MibOperations getMibOper() {
		// The object is built and loaded only once. If loading fails, the errors are logged, the
		// same object is still cached and returned, and later calls do not retry.
		if (mibOper == null) {
			mibOper = new MibOperations();
			initMib();
		}
		return mibOper;
	}

	/**
	 * A replacement object skips initMib, and setting null makes the next getMibOper build and
	 * load a new one.
	 */
	public void setMibOper(MibOperations mibOper) {
		this.mibOper = mibOper;
	}

	/**
	 * 初始化mib库 
	 */
	public void initMib() {
		// This needs mibOper set first, as getMibOper ensures, and it reads the path and names at
		// call time.
		try {
			mibOper.setMibPath(getMibPath());
			mibOper.loadMibModules(getMibNames());
		} catch (FileNotFoundException e) {
			logger.error("file not found!", e);
		} catch (MibException e) {
			logger.error("mib has error!", e);
		} catch (IOException e) {
			logger.error("io exception occured", e);
		}
	}
}
