/*
 * Loads the product's version details once, when the class is first used, from a properties file
 * on the classpath. The values go into a VersionImpl, and the build date is taken from the
 * last-modified time of this class's own resource. If loading fails for any reason the error is
 * logged and the field stays null, so class loading still succeeds. Each later call to getVersion
 * then throws instead of returning.
 */
package com.melmevex.op;

import com.melmevex.op.core.io.ClassPathResource;
import com.melmevex.op.core.version.Version;
import com.melmevex.op.core.version.VersionImpl;
import com.melmevex.op.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 版本信息
 */
public class OpVersion {
	private static Logger logger = LoggerFactory.getLogger(OpVersion.class);

	/**
	 * 版本信息属性文件
	 */
	public static final String PROP_FILE_NAME = "com/melmevex/op/version.properties";

	/**
	 * 版本信息
	 */
	private static Version version;

	static {
		// Catching Throwable rather than IOException also traps the IllegalArgumentException from
		// VersionImpl and any RuntimeException from load.
		try {
			version = load();
		} catch (Throwable e) {
			// A null here is the only signal getVersion checks, so callers see the failure on
			// every call, not just the first.
			version = null;
			logger.error("load version info failed", e);
		}
	}

	/**
	 * 获取版本信息
	 * 
	 * @return
	 */
	public static Version getVersion() {
		if (version == null) {
			throw new RuntimeException(PROP_FILE_NAME + " is not available");
		}
		return version;
	}

	/**
	 * 从版本信息属性文件中加载版本信息
	 * 
	 * @return
	 */
	private static Version load() {
		// Missing keys come back as null from getProperty, and VersionImpl then throws an
		// IllegalArgumentException.
		Properties versionProps = new Properties();
		InputStream in = null;
		try {
			in = new ClassPathResource(PROP_FILE_NAME).getInputStream();
			versionProps.load(in);

			String versionName = versionProps.getProperty("op.version.versionName");
			String codeName = versionProps.getProperty("op.version.codeName");
			String majorVersion = versionProps.getProperty("op.version.majorVersion");
			String minorVersion = versionProps.getProperty("op.version.minorVersion");
			String microVersion = versionProps.getProperty("op.version.microVersion");
			String versionSuffix = versionProps.getProperty("op.version.versionSuffix");
			// The build date is not read from the properties file but from when the compiled
			// OpVersion class resource was last modified.
			long timeStamp = new ClassPathResource("com/melmevex/op/OpVersion.class").lastModified();
			Date buildDate = new Date(timeStamp);
			return new VersionImpl(versionName, codeName, majorVersion, minorVersion, microVersion, versionSuffix,
					buildDate);
		} catch (IOException e) {
			throw new RuntimeException("unable to load " + PROP_FILE_NAME, e);
		} finally {
			// Runs whether loading succeeded or threw, so the stream opened above is closed on
			// both paths.
			IOUtils.closeQuietly(in);
		}
	}

	/**
	 * Prints the full version string, or ends with the RuntimeException from getVersion if the
	 * properties could not be loaded.
	 */
	public static void main(String[] arg) {
		Version version = OpVersion.getVersion();
		System.out.println(version.getFullVersion());
	}
}
