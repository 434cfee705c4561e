package com.melmevex.op.core.version;

import java.util.Date;

/**
 * OP 版本信息
 */
public interface Version {
	/**
	 * 得到完整的版本字符串
	 * <p>
	 * 如: JADE(aflalijdflasfd)1.0.0 bata_20060101
	 * </p>
	 */
	public String getFullVersion();

	/**
	 * 版本名称,如"JADE"
	 */
	public String getVersionName();
	
	/**
	 * 代码名称,如"aflalijdflasfd"
	 */
	public String getCodeName();
	
	/**
	 * 主版本号，如"1"
	 * <p>
	 * 客户端可以通过它验证版本的关联问题。 
	 * </p>
	 */
	public String getMajorVersion();
	
	/**
	 * 辅版本号，如:"0"
	 */
	public String getMinorVersion();
	
	/**
	 * 微调版本号，如:"0"
	 */
	public String getMicroVersion();
	
	/**
	 * 版本后缀，如:"bata"
	 */
	public String getVersionSuffix();

	/**
	 * 构建版本的日期
	 */
	public Date getBuildDate();
}
