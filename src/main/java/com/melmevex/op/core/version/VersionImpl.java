/*
 * Immutable holder for the parts of a version identifier, which getFullVersion joins into one
 * display string. The constructor rejects a null part, so getFullVersion can append every field
 * without null checks. No setters exist, so all fields keep their constructor values.
 */
package com.melmevex.op.core.version;

import com.melmevex.op.util.Assert;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * OP 版本信息
 */
public class VersionImpl implements Version, Serializable {
	/**
	 * Fixed serial id; changing the fields without changing this id risks incompatibility with
	 * previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	// Simple fields
	/** 版本名称,如"JADE" */
	private String versionName;

	/** 代码名称,如"aflalijdflasfd" */
	private String codeName;

	/**
	 * 主版本号，如"1"
	 * <p>
	 * 客户端可以通过它验证版本的关联问题。
	 * </p>
	 */
	private String majorVersion;

	/** 辅版本号，如:"0" */
	private String minorVersion;

	/** 微调版本号，如:"0" */
	private String microVersion;

	/** 版本后缀，如:"bata" */
	private String versionSuffix;

	/** 构建版本的日期,如20060101 */
	private Date buildDate;

	/**
	 * 
	 * @param versionName
	 *            版本名称,如"JADE"
	 * @param codeName
	 *            代码名称,如"aflalijdflasfd"
	 * @param majorVersion
	 *            主版本号，如"1"
	 * @param minorVersion
	 *            辅版本号，如:"0"
	 * @param microVersion
	 *            微调版本号，如:"0"
	 * @param versionSuffix
	 *            版本后缀，如:"bata"
	 * @param buildDate
	 *            构建版本的日期,如20060101
	 */
	public VersionImpl(String versionName, String codeName, String majorVersion, String minorVersion,
			String microVersion, String versionSuffix, Date buildDate) {
		// Every part must be non-null, or Assert throws an IllegalArgumentException.
		Assert.noNullElements(new Object[] { versionName, codeName, majorVersion, minorVersion, microVersion,
				versionSuffix, buildDate });
		// The Date reference is stored as passed, so later changes the caller makes to that Date
		// object show through getBuildDate and getFullVersion.
		this.versionName = versionName;
		this.codeName = codeName;
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
		this.microVersion = microVersion;
		this.versionSuffix = versionSuffix;
		this.buildDate = buildDate;
	}

	// code
	@Override
	public Date getBuildDate() {
		return buildDate;
	}

	@Override
	public String getFullVersion() {
		StringBuilder buf = new StringBuilder();
		// Layout is name(code)major.minor.micro suffix_yyyyMMdd with no separator between ')' and
		// the major number; for example "JADE", "c", "1", "0", "0", "bata" and 1 Jan 2006 give
		// "JADE(c)1.0.0 bata_20060101". A new SimpleDateFormat is made per call because that class
		// is not thread-safe, and it formats in the default time zone.
		buf.append(getVersionName()).append('(').append(getCodeName()).append(')').append(getMajorVersion()).append('.')
				.append(getMinorVersion()).append('.').append(getMicroVersion()).append(' ').append(getVersionSuffix())
				.append("_").append(new SimpleDateFormat("yyyyMMdd").format(buildDate));
		return buf.toString();
	}

	@Override
	public String getCodeName() {
		return codeName;
	}

	@Override
	public String getMajorVersion() {
		return majorVersion;
	}

	@Override
	public String getMicroVersion() {
		return microVersion;
	}

	@Override
	public String getMinorVersion() {
		return minorVersion;
	}

	@Override
	public String getVersionName() {
		return versionName;
	}

	@Override
	public String getVersionSuffix() {
		return versionSuffix;
	}

}
