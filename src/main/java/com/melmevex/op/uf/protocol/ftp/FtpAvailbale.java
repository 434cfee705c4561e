/*
 * Checks that every configured FTP server is reachable by logging in and out of each entry from
 * FtpFactory. It returns false at the first failure and logs the entry's name and address. It
 * returns true otherwise, including when nothing is configured.
 */
package com.melmevex.op.uf.protocol.ftp;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FtpAvailbale implements FtpAvailbaleMBean {
	private static Logger logger = LoggerFactory
			.getLogger(FtpAvailbale.class);

	public boolean available() {
		Map<String, FTPInfo> ftps = FtpFactory.getFtps();
		for (FTPInfo ftpinfo : ftps.values()) {
			try {
				// A null or non-numeric port throws here and is counted as unavailable.
				FtpApacheClient client = new FtpApacheClient(
						ftpinfo.getIp(), Integer.parseInt(ftpinfo.getPort()));
				client.login(ftpinfo.getUser(), ftpinfo.getPassword());
				client.logout();
			} catch (Exception e) {
				logger.error("ftp is unavailable: " + ftpinfo.getName() + " "
						+ ftpinfo.getIp() + ":" + ftpinfo.getPort());
				return false;
			}
		}
		return true;
	}
}
