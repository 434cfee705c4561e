package com.melmevex.op.uf.protocol.snmp;

/**
 * 
 * Title: ISnmpValueConvert
 * Desc: SNMP值转换接口（只处理字符串）
*/
public interface ISnmpValueConvert {
	/**
	 * 将SNMP接收到的值转换为业务值
	 * @param rawValue 原始值
	 * @return 转换后的值
	 */
	String toBusinessValue(String rawValue);
	/**
	 * 将业务值转换为SNMP协议值
	 * @param rawValue 原始值
	 * @return 转换后的值
	 * 
	 */
	String toSnmpValue(String rawValue);
}
