package com.melmevex.op.uf.protocol.snmp;

import com.adventnet.snmp.snmp2.SnmpVar;

/**
 * SNMP值转换接口 （处理SnmpVar对象）
 * @title ISnmpValueLowConvert
 */
public interface ISnmpValueLowConvert {

	/**
	 * 将SNMP接收到的值转换为业务值
	 * @param rawValue 原始值
	 * @return 转换后的值
	 */
	String toBusinessValue(SnmpVar rawValue);
	/**
	 * 将业务值转换为SNMP协议值
	 * @param rawValue 原始值
	 * @return 转换后的值
	 * 
	 */
	SnmpVar toSnmpValue(String rawValue);
}
