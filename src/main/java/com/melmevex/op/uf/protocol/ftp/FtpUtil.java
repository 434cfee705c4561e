/*
 * Runs one-shot FTP jobs against servers described by FTPInfo: each transfer method creates a
 * client through ProtocolFactory, logs in, performs a single operation and logs out, so no
 * connection outlives a call. preUpload and preUploadDir instead take a client that is already
 * logged in and create each missing parent directory of a remote path. The health and statistics
 * methods pick an FTPInfo either from FtpFactory's configured map, matched by IP, or from
 * credentials the caller passes in. The statistics methods then run shell commands over telnet on
 * the server and parse their text output.
 */
package com.melmevex.op.uf.protocol.ftp;

import com.melmevex.op.core.ErrorCodeException;
import com.melmevex.op.core.OpErrorCode;
import com.melmevex.op.uf.protocol.ProtocolFactory;
import com.melmevex.op.uf.protocol.telnet.GeneralTelnetClient;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class FtpUtil {
	private static final DateFormat FILE_DATE_FORMAT = new SimpleDateFormat(
			"yyyyMMddHHmmss", Locale.CHINA);

	/**
	 * SimpleDateFormat keeps mutable state and is not thread-safe, so the shared FILE_DATE_FORMAT
	 * is only used inside this synchronized method. The result is a 14-digit yyyyMMddHHmmss
	 * string.
	 */
	public static synchronized String getCurrTimeStr() {
		return FILE_DATE_FORMAT.format(new Date());
	}

	/**
	 * Returns the storeFile result; the local file is deleted only after a successful upload.
	 */
	public static boolean upload(FTPInfo ftp, String remotefile,
			String homefile, boolean isDeleteHomefile) throws FTPRuntimeException {
		boolean bSuccess = false;
		GeneralFtpClient client = ProtocolFactory.getInstance().createFtpClient(
				ftp.getIp(), Integer.valueOf(ftp.getPort()));
		client.login(ftp.getUser(), ftp.getPassword());
		bSuccess = client.storeFile(remotefile, homefile);
		// The local file is removed only when the caller asked for it and storeFile also reported
		// success, so a failed upload leaves the source in place for a retry.
		if(isDeleteHomefile && bSuccess) {
			new File(homefile).delete();
		}
		client.logout();
		return bSuccess;
	}

	/**
	 * The same as upload: the missing parent directories are created by FtpApacheClient.storeFile,
	 * which calls preUploadDir before it uploads.
	 */
	public static boolean uploadWithMKDir(FTPInfo ftp, String remotefile,
			String homefile,boolean isDeleteHomefile) throws FTPRuntimeException{
		// These steps match upload exactly. Whether any directory gets created depends entirely on
		// what the client's storeFile does.
		boolean bSuccess = false;
		GeneralFtpClient client = ProtocolFactory.getInstance().createFtpClient(
				ftp.getIp(), Integer.valueOf(ftp.getPort()));
		client.login(ftp.getUser(), ftp.getPassword());
		bSuccess = client.storeFile(remotefile, homefile);
		if(isDeleteHomefile && bSuccess) {
			new File(homefile).delete();
		}
		client.logout();
		return bSuccess;
	}

	/**
	 * Walks the directory part of remotefile and creates each level that isRemoteFileExist reports
	 * as missing, using the client's current session. String.split takes a regex, so separator
	 * must be a pattern that matches itself literally, as "/" does.
	 */
	public static void preUpload(GeneralFtpClient client, FTPInfo ftp,
			String remotefile) {
		String separator = ftp.getSeparator();
		String[] names = remotefile.split(separator);
		String path = "";
		
		//目录在FTP对应的路径应该以/开头
		if("/".equals(separator)){
			// With "/" and a single segment there is no directory to create. Other separators need
			// no early return, because the loop runs zero times for one segment. With "/" each
			// checked path gets a leading "/": "a/b/c.txt" splits into [a, b, c.txt] and checks
			// "/a/" then "/a/b/", since the last segment is the file name.
			if(1 == names.length){
				return;
			}
			path = "/";
		}
		
		StringBuilder builder = new StringBuilder(100);
		builder.append(path);
		for (int i = 0; i < names.length - 1; i++) {
			builder.append(names[i]);
			builder.append(separator);
			path = builder.toString();
			if (!client.isRemoteFileExist(path)) {
				// 不存在 则创建
				client.makeDirectory(path);	
			}
		}
	}
	
	/**
	 * 
	 * @param client
	 *            ftpclient对象
	 * @param sep
	 *            分隔符
	 * @param remotefile
	 *            目录 按分隔符分割
	 */
	public static void preUploadDir(GeneralFtpClient client, String sep,
			String remotefile) {
		// Unlike preUpload, paths are built relative to the session's working directory:
		// "a/b/c.txt" checks "a/" and then "a/b/".
		String separator = sep;
		String[] names = remotefile.split(separator);
		String path = "";

		if ("/".equals(separator)) {
			if (1 == names.length) {
				return;
			} else {
				// 如果长度不是1的话，则不需要额外在前面添加/
				path = "";
			}
		}

		StringBuilder builder = new StringBuilder(100);
		builder.append(path);
		for (int i = 0; i < names.length - 1; i++) {
			builder.append(names[i]);
			builder.append(separator);
			path = builder.toString();
			if (!client.isRemoteFileExist(path)) {
				// 不存在 则创建
				boolean created = client.makeDirectory(path);
				// The makeDirectory result only goes to standard output. A failed creation does
				// not stop the loop and is not reported to the caller.
				System.out.println("" + created);
			}
		}

		
	}

	/**
	 * Logs in, reads the directory the server puts this user in, and writes it into the given
	 * FTPInfo.
	 */
	public static void setHomeDir(FTPInfo ftp) {
		GeneralFtpClient client = ProtocolFactory.getInstance().createFtpClient(
				ftp.getIp(), Integer.valueOf(ftp.getPort()));
		client.login(ftp.getUser(), ftp.getPassword());
		String homedir = client.printWorkingDirectory();
		ftp.setHomedir(homedir);
		client.logout();
	}

	/**
	 * 删除ftp服务器上的文件
	 *
	 * @param files 要删除的文件名
	 */
	public static boolean deleteFtpFiles(FTPInfo ftp, String... files) {
		GeneralFtpClient client = ProtocolFactory.getInstance().createFtpClient(
				ftp.getIp(), Integer.valueOf(ftp.getPort()));
		client.login(ftp.getUser(), ftp.getPassword());
		// Every file is attempted even after a failure. The result is true only if all deletions
		// succeeded, and it is also true for an empty list.
		boolean flag = true;
		for (String file : files) {
			if (!client.deleteFile(file)) {
				flag = false;
			}
		}
		client.logout();
		return flag;
	}

	public static boolean download(FTPInfo ftp, String remotefile,
			String homefile, boolean isDeleteRemotefile) throws FTPRuntimeException {
		boolean bSuccess = false;
		GeneralFtpClient client = ProtocolFactory.getInstance().createFtpClient(
				ftp.getIp(), Integer.valueOf(ftp.getPort()));
		client.login(ftp.getUser(), ftp.getPassword());
		bSuccess = client.retrieveFile(remotefile, homefile);
		// The remote copy is deleted only after a successful retrieve, and the outcome of that
		// delete does not change the returned value.
		if(isDeleteRemotefile && bSuccess) {
			client.deleteFile(remotefile);
		}
		client.logout();
		return bSuccess;
	}

	public static boolean checkFtpService(String ftpIP, FTPInfo specialFtpInfo) throws ErrorCodeException {

		Map<String, FTPInfo> ftpMap = FtpFactory.getFtps();
		Collection<FTPInfo> ftpList = ftpMap.values();
		FTPInfo ftp = null;
		// A supplied FTPInfo takes priority. Otherwise the first configured entry whose IP equals
		// ftpIP, in the map's iteration order, is used.
		if (specialFtpInfo == null) {
			for (FTPInfo info : ftpList) {
				if (info.getIp().equals(ftpIP)) {
					ftp = info;
					break;
				}
			}
		} else {
			ftp = specialFtpInfo;
		}

		if (ftp == null) {
			throw new ErrorCodeException(OpErrorCode.FTP_NOT_CONFIG);
		}

		GeneralFtpClient client = ProtocolFactory.getInstance()
				.createFtpClient(ftp.getIp(), Integer.valueOf(ftp.getPort()));
		// Reachability is judged by login alone: an FTPRuntimeException from login gives false. An
		// IP with no configuration throws FTP_NOT_CONFIG instead.
		try {
			client.login(ftp.getUser(), ftp.getPassword());
			// Success is judged by login alone.
			client.logout();
			return true;
		} catch (FTPRuntimeException ex) {
			return false;
		}

	}

	/**
	 * 统计ftp服务器上21端口的连接数
	 * 
	 * @param ftpIP
	 * @param telnetUser
	 * @param telnetPassword
	 * @return the number of the ftp connection
	 * @throws ErrorCodeException
	 */
	public static int getServerFtpConnectionNum(String ftpIP,
			String telnetUser, String telnetPassword) throws ErrorCodeException {
		Map<String, FTPInfo> ftpMap = FtpFactory.getFtps();
		Collection<FTPInfo> ftpList = ftpMap.values();
		FTPInfo ftp = null;
		FTPInfo specialFtpInfo = null;
		// When both telnet credentials are given, a fresh FTPInfo carrying only user and password
		// replaces the configured lookup. In either case the telnet host is always ftpIP.
		if (telnetUser != null && telnetPassword != null) {
			specialFtpInfo = new FTPInfo();
			specialFtpInfo.setUser(telnetUser);
			specialFtpInfo.setPassword(telnetPassword);
		}
		if (specialFtpInfo == null) {
			for (FTPInfo info : ftpList) {
				if (info.getIp().equals(ftpIP)) {
					ftp = info;
					break;
				}
			}
		} else {
			ftp = specialFtpInfo;
		}

		if (ftp == null) {
			throw new ErrorCodeException(OpErrorCode.FTP_NOT_CONFIG);
		}

		GeneralTelnetClient client = ProtocolFactory.getInstance()
				.createTelnetClient();
		try {
			client.connect(ftpIP, GeneralTelnetClient.TELNET_DEFAULT_PORT);
			// For the root user, the prompt that the telnet client matches is set to the root
			// shell's prompt string.
			if (ftp.getUser().equals("root")) {
				client.setPrompt("-bash-3.00# ");
			}
			if (!client.login(ftp.getUser(), ftp.getPassword())) {
				throw new ErrorCodeException(105);
			}
			// Counts netstat lines containing "<ftpIP>.21 ", which is the address.port form for
			// port 21. Piping through wc -l makes the reply a single number, which is then trimmed
			// and parsed.
			String retString = client.send("netstat -na | grep \"" + ftpIP
					+ ".21 " + "\"" + "| wc -l");
			return Integer.valueOf(retString.trim());
		} catch (FTPRuntimeException ex) {
			throw new ErrorCodeException(105, ex);
		} finally {
			client.disconnect();
		}
	}

	/**
	 * 统计指定服务器上各来源的ftp连接数，返回来源到连接数的映射
	 */
	public static Map<String, Integer> getServerStatus(String ftpIP,
			String telnetUser, String telnetPassword) throws ErrorCodeException {
		Map<String, Integer> ret = new HashMap<String, Integer>();
		Map<String, FTPInfo> ftpMap = FtpFactory.getFtps();
		Collection<FTPInfo> ftpList = ftpMap.values();
		FTPInfo ftp = null;
		FTPInfo specialFtpInfo = null;
		if (telnetUser != null && telnetPassword != null) {
			specialFtpInfo = new FTPInfo();
			specialFtpInfo.setUser(telnetUser);
			specialFtpInfo.setPassword(telnetPassword);
		}
		if (specialFtpInfo == null) {
			for (FTPInfo info : ftpList) {
				if (info.getIp().equals(ftpIP)) {
					ftp = info;
					break;
				}
			}
		} else {
			ftp = specialFtpInfo;
		}

		if (ftp == null) {
			throw new ErrorCodeException(OpErrorCode.FTP_NOT_CONFIG);
		}
		GeneralTelnetClient client = ProtocolFactory.getInstance()
				.createTelnetClient();
		try {
			client.connect(ftpIP, GeneralTelnetClient.TELNET_DEFAULT_PORT);
			if (ftp.getUser().equals("root")) {
				client.setPrompt("-bash-3.00# ");
			}
			if (!client.login(ftp.getUser(), ftp.getPassword())) {
				throw new ErrorCodeException(105);
			}
			String retString = client.send("/usr/sbin/ftpwho  | grep ftpd: ");
			// Each line of ftpwho output is one session. Lines starting with "couldn't" and blank
			// lines are skipped.
			String[] records = retString.split("\n");
			List<String> ftpRecords = new ArrayList<String>();
			Set<String> ftpUsers = new HashSet<String>();
			for (String line : records) {
				if (line.startsWith("couldn't") || line.trim().length() == 0) {
					continue;
				}
				ftpRecords.add(line);
				// The first space-separated token is the source, and counts build up per source,
				// so two lines beginning with hostA give hostA -> 2.
				String[] infos = line.split(" ");
				if (infos != null && infos.length > 0) {
					String source = infos[0]; // 0为来源
					ftpUsers.add(source);
					Integer oldValue = ret.get(source);
					if (oldValue == null) {
						oldValue = new Integer(0);
					}
					ret.put(source, oldValue + 1);
				}
			}
			return ret;
		} catch (FTPRuntimeException ex) {
			throw new ErrorCodeException(105, ex);
		} finally {
			client.disconnect();
		}
	}

}
