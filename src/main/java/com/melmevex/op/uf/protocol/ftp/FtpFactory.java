/*
 * Keeps a static cache mapping names to FTPInfo entries, read from config/OP_ftp.xml with XStream
 * on the first call to either getter. Both getters synchronize on the class and share the
 * initialized flag, so the file is read at most once after a successful load.
 */
package com.melmevex.op.uf.protocol.ftp;

import com.melmevex.op.uf.protocol.ftp.entity.FtpList;
import com.melmevex.op.util.xml.XStreamUtil;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FtpList manager
 */
public class FtpFactory {
	private static Logger logger = LoggerFactory.getLogger(FtpFactory.class);
	/**
	 * getFtps returns this map itself, so callers see the cache directly and can change it.
	 */
	public static Map<String, FTPInfo> ftps = new HashMap<String, FTPInfo>();
	private static boolean initialized = false;
			
	public static synchronized FTPInfo getFtp(final String name) {
		// Lazy initialisation; synchronized so that concurrent first calls run initFtps once.
		if(!initialized){
			initFtps();
			initialized = true;
		}
		// Returns null for a name that is not in the configuration.
		return ftps.get(name);
	}

	public static synchronized Map<String, FTPInfo>  getFtps() {
		if(!initialized){
			initFtps();
			initialized = true;
		}
		return ftps;
	}
	
	/**
	 * init ftp cache.
	 */
	private static void initFtps(){
		FtpList ftpList = null;
		try {
			Class<?>[] classcontext = { FtpList.class, FTPInfo.class };
			ftpList = XStreamUtil.fromXML(FtpList.class,
					"config/OP_ftp.xml", classcontext);
		} catch (Exception e) {
			logger.error("parse ftp.xml error ", e);
		}
		// When two entries share a name, the one later in the file replaces the earlier one.
		for (FTPInfo ftp : ftpList.getFtpenum()) {
			ftps.put(ftp.getName(), ftp);
		}
	}
	
}
