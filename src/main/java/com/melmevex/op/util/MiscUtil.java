/*
 * Helpers that find a Java process id in jps output and read the local host's address; each
 * returns an empty string when it can't get a value.
 */
package com.melmevex.op.util;

import java.net.Inet4Address;
import java.net.UnknownHostException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MiscUtil {
	private static Logger logger = LoggerFactory.getLogger(MiscUtil.class);

	public static String getPidByName(String name) {
		String pid = "";
		String output = null;
		try {
			output = RunTimeUtil.exec("jps -v").getOutputStreamInfo();
		} catch (Exception ex) {
			logger.error("exec cmd error:{}", ex);
		}
		if (!StringUtils.hasText(output)) {
			return pid;
		} else {
			String[] lines = output.split("\n");
			for (int i = 0; i < lines.length; i++) {
				if (lines[i].contains(name)) {
					// Takes the text before the first space of the first matching line, so the
					// line "1234 Worker -Xmx512m" gives "1234".
					pid = lines[i].split(" ")[0];
					break;
				}
			}
		}

		return pid;
	}

	/**
	 * 获取本机host
	 * @return
	 */
	public static String getHostIp(){
		String ip = "";
		try {
			ip = Inet4Address.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
		}
		return ip;
	}
}
