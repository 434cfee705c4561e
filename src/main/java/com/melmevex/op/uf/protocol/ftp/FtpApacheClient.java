/*
 * Wraps an Apache Commons Net FTPClient for the host and port set at construction. login connects
 * and authenticates, then sets binary file type, the stored control encoding and local passive
 * mode, and only then marks the client connected. The other remote operations check that flag
 * first and return false, null or "" when it is not set; logout clears it. Remote paths are
 * re-encoded from GBK bytes before they are sent. Remote failures are logged and reported through
 * return values, while login reports failure by throwing FTPRuntimeException. Listings can be
 * filtered by a regex and sorted by Chinese collation.
 */
package com.melmevex.op.uf.protocol.ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.SocketException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.melmevex.op.core.OpErrorCode;

/**
 * Ftp client implementation.
 */
public class FtpApacheClient implements GeneralFtpClient {
	private static Logger logger = LoggerFactory
			.getLogger(FtpApacheClient.class);

	// ////////////////////////////////////////////
	// ////FTP FILE Types Defination/////////////////
	// ////////////////////////////////////////////
	public static final int TRANSFER_MODE_ASCII = 0;
	/**
	 * Both values equal Apache's FTP.ASCII_FILE_TYPE and FTP.BINARY_FILE_TYPE, so setTransforMode
	 * passes them straight to setFileType.
	 */
	public static final int TRANSFER_MODE_BINARY = 2;

	/**
	 * Changed only by a successful setTransforMode. It starts as binary, the type login sets on
	 * the server.
	 */
	private int transferMode = TRANSFER_MODE_BINARY;
	/**
	 * Applied as the control encoding at login and by setEncoding. storeFile skips path
	 * re-encoding only when this is exactly "UTF-8".
	 */
	private String encoding = "GBK";

	public String getEncoding() {
		return encoding;
	}

	/**
	 * Returns false and keeps the old value when not logged in. Otherwise the new value takes
	 * effect at once and is reused by later logins.
	 */
	public boolean setEncoding(String aencoding) {
		if (!isConnected()) {
			return false;
		}
		encoding = aencoding;
		ftp.setControlEncoding(encoding);
		return true;
	}

	// ////////////////////////////////////////////
	// ////FTP Mode Defination/////////////////
	// ////////////////////////////////////////////
	public static final int LOCAL_PASSIVE_MODE = 2;
	/**
	 * Used only as switch keys in setClientMode; the numbers carry no other meaning.
	 */
	public static final int LOCAL_ACTIVE_MODE = 0;
	public static final int REMOTE_ACTIVE_MODE = 1;
	public static final int REMOTE_PASSIVE_MODE = 3;

	// clientMode,set to default LOCAL_PASSIVE_MODE
	private int clientMode = LOCAL_PASSIVE_MODE;

	// ////////////////////////////////////////////
	// ////SORT TYPES Defination/////////////////
	// ////////////////////////////////////////////
	// increased order
	public static final int SORT_ORDER_INC = 0;
	// decrased order
	public static final int SORT_ORDER_DEC = 1;
	// do not sort the list
	public static final int SORT_ORDER_NOSORT = 2;

	// ftp status
	private enum ftpstatus {
		/**
		 * STATUS_INITED before login and after logout; STATUS_CONNECTED only after a login that
		 * threw nothing.
		 */
		STATUS_INITED, STATUS_CONNECTED
	};

	// initial status
	private ftpstatus status = ftpstatus.STATUS_INITED;

	// Apache FTPClient instance for operation
	FTPClient ftp;

	// hostname
	private String host;

	// port
	private int port;

	/**
	 * Creates the library client but does not connect; login must come before any remote call.
	 */
	public FtpApacheClient(String ahost, int aport) {
		this.host = ahost;
		this.port = aport;
		ftp = new FTPClient();
	}

	public FtpApacheClient(String host) {
		this(host, FTP_DEFAULT_PORT);
	}

	public boolean changeDirectory(String pathname) {
		if (!isConnected()) {
			return false;
		}
		boolean ret = false;
		try {
			ret = ftp.changeWorkingDirectory(encodeRemoteFilePath(pathname));
		} catch (IOException e) {
			logger.error(
					"error occured while changing working direcotry, detail :{}",
					e.getMessage());
		}
		return ret;
	}

	public boolean deleteFile(String pathname) {
		if (!isConnected()) {
			return false;
		}
		boolean ret = false;
		try {
			ret = ftp.deleteFile(encodeRemoteFilePath(pathname));
		} catch (IOException e) {
			logger.error(
					"error occured while deleting file {}, detail :{}",
					pathname, e.getMessage());
		}
		return ret;
	}

	/**
	 * Returns null when not connected or on an I/O error, and an empty list when the directory has
	 * no entries. Each absolute path joins the unencoded argument and the name with "//", so
	 * "/data" and "a.txt" give "/data//a.txt".
	 */
	public List<GeneralFtpFile> listFiles(String pathname) {
		if (!isConnected()) {
			return null;
		}
		List<GeneralFtpFile> fileList = new ArrayList<GeneralFtpFile>();
		try {
			FTPFile[] files = ftp.listFiles(encodeRemoteFilePath(pathname));
			for (int i = 0; i < files.length; i++) {
				ApacheFtpFile file = new ApacheFtpFile(files[i]);
				file.setAbsolutePath(pathname + "//" + files[i].getName());
				fileList.add(file);
			}
			return fileList;
		} catch (IOException e) {
			logger.error(
					"error occured while listing files {}, detail :{}",
					pathname, e.getMessage());
			return null;
		}
	}

	/**
	 * Values other than SORT_ORDER_INC and SORT_ORDER_DEC keep the server's order.
	 */
	public List<GeneralFtpFile> listFiles(String pathname, int order) {
		// The null returned on failure or when not connected is passed on unsorted.
		List<GeneralFtpFile> orgList = listFiles(pathname);
		if (orgList != null && (order == SORT_ORDER_DEC || order == SORT_ORDER_INC)) {
			FileComparator cmp = new FileComparator(order);
			Collections.sort(orgList, cmp);
		}
		return orgList;
	}

	public List<GeneralFtpFile> listFiles(String pathname, int order,
			String regex) {
		List<GeneralFtpFile> orgList = listFiles(pathname);
		if (orgList == null) {
			return null;
		}
		List<GeneralFtpFile> dstList = new ArrayList<GeneralFtpFile>();
		// A bad regex throws PatternSyntaxException. matches() needs the whole name to match, so
		// "a.*" keeps "abc.txt" but ".txt" does not.
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = null;
		for (int i = 0; i < orgList.size(); i++) {
			matcher = pattern.matcher(orgList.get(i).getName());
			if (matcher.matches()) {
				dstList.add(orgList.get(i));
			}
		}

		// Sorts after filtering, so only the kept entries are compared.
		if (order == SORT_ORDER_DEC || order == SORT_ORDER_INC) {
			FileComparator cmp = new FileComparator(order);
			Collections.sort(dstList, cmp);
		}
		return dstList;
	}

	public void login(String username, String password)
			throws FTPRuntimeException {
		try {
			InetAddress server = InetAddress.getByName(host);
			ftp.connect(server, port);

			// Read before login, so the positive-completion check applies to the server's reply to
			// the connection.
			int reply = ftp.getReplyCode();
			boolean ret = ftp.login(username, password);
			if (!ret || !FTPReply.isPositiveCompletion(reply)) {
				// The FTPRuntimeException thrown here is not an IOException, so it passes the
				// catch blocks below and status stays STATUS_INITED.
				ftp.disconnect();
				throw new FTPRuntimeException(OpErrorCode.FTP_LOGIN_FAILED,
						"FtpApacheClient Login Failed");
			}
			// Applied after every successful login, because each new session starts with the
			// server's defaults.
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			ftp.setControlEncoding(encoding);
			ftp.enterLocalPassiveMode();
		} catch (SocketException s) {
			logger.error("socket connection error");
			throw new FTPRuntimeException(OpErrorCode.FTP_ERROR_CODE_SOCKET,
					"socket error", s);
		} catch (IOException e) {
			// Closes a half-open connection. If that close also fails, its exception is the one
			// thrown, not the original.
			if (ftp.isConnected()) {
				try {
					ftp.disconnect();
				} catch (IOException f) {
					logger.error(
							"error occured while disconneting from ftp, detail :{}",
							f.getMessage());
					throw new FTPRuntimeException(OpErrorCode.FTP_ERROR_CODE_PWD_ERROR,
							"error user or password", f);
				}
			}
			logger.error("error occured while logging in, detail :{}",
					e.getMessage());
			throw new FTPRuntimeException(OpErrorCode.FTP_ERROR_CODE_PWD_ERROR,
					"error user or password", e);
		}
		status = ftpstatus.STATUS_CONNECTED;
	}

	public boolean logout() {
		if (!isConnected()) {
			return false;
		}
		boolean ret = false;
		try {
			ret = ftp.logout();
			ftp.disconnect();
		} catch (IOException e) {
			logger.error("error occured while logging out, detail :{}",
					e.getMessage());
		}
		// Reset even when logout or disconnect fails, so the client always counts as disconnected
		// afterwards. The return value is the server's logout reply, or false if that call threw.
		status = ftpstatus.STATUS_INITED;
		return ret;
	}

	/**
	 * make directory, this method will create non exist directory in
	 * destination path.
	 * 
	 * @param pathname
	 *            destination diretory to make.
	 * @return true, make directory successful. otherwise false.
	 * */
	public boolean makeDirectory(String pathname) {
		if (!isConnected()) {
			return false;
		}
		try {
			String encodedPath = encodeRemoteFilePath(pathname);
			String[] names = pathname.split("/");
			String path = "";
			// Splitting "a" or "a/" gives one segment, so that path is created directly.
			if (names.length == 1) {
				return ftp.makeDirectory(encodedPath);
			}
			StringBuilder builder = new StringBuilder(100);
			// Creates each missing prefix in turn. For "a/b/c" it checks "a/", "a/b/" and
			// "a/b/c/", and stops with false at the first one the server refuses.
			for (int i = 0; i < names.length; i++) {
				builder.append(names[i]).append("/");
				path = builder.toString();
				if (!isRemoteFileExist(path)) {
					if (!(ftp.makeDirectory(encodeRemoteFilePath(path)))) {
						return false;
					}
				}
			}
			return true;
		} catch (IOException e) {
			logger.error(
					"error occured while making directory {}, detail :{}",
					pathname, e.getMessage());
		}
		return false;
	}

	public String printWorkingDirectory() {
		if (!isConnected()) {
			return "";
		}
		String pwd = "";
		try {
			// Returns the library's reply; "" when not connected or on an I/O error.
			pwd = ftp.printWorkingDirectory();
		} catch (IOException e) {
			logger.error(
					"error occured while printing working dir, detail :{}",
					e.getMessage());
		}
		return pwd;
	}

	public boolean rename(String origin, String destination) {
		if (!isConnected()) {
			return false;
		}
		boolean ret = false;
		try {
			ret = ftp.rename(encodeRemoteFilePath(origin),
					encodeRemoteFilePath(destination));
		} catch (IOException e) {
			logger.error("error occured while renaming file, detail :{}",
					e.getMessage());
		}
		return ret;
	}

	public boolean retrieveFile(String remote, String local) {
		logger.debug(" downloading file: " + remote + " to local file :"
				+ local);
		if (!isConnected()) {
			return false;
		}
		boolean ret = false;
		File file = null;
		try {
			// The local file is created if missing and overwritten if present.
			file = new File(local);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream ostream = new FileOutputStream(file);
			try {
				ret = ftp.retrieveFile(encodeRemoteFilePath(remote), ostream);
			} finally {
				// Closed before any delete below, so the file is not held open while it is
				// removed.
				ostream.close();
			}
			// A failed transfer deletes the local file, including one that existed before the
			// call.
			if (!ret) {
				try {
					if (file != null) {
						file.delete();
					}
				} catch (Exception e1) {
					logger.error("Delete useless file error! The file name is "
							+ file.getAbsolutePath());
				}
			}
		} catch (FileNotFoundException e) {
			ret = false;
			logger.error("local file {} not found", local);
		} catch (IOException e) {
			ret = false;
			try {
				if (file != null) {
					file.delete();
				}
			} catch (Exception e1) {
				logger.error("Delete useless file error! The file name is "
						+ file.getAbsolutePath());
			}
			logger.error("error occured while downloading file, detail :{}",
					e.getMessage());
		}
		return ret;
	}

	/**
	 * change ftp transfer mode
	 * 
	 * @param mode
	 *            TRANSFER_MODE_ASCII or TRANSFER_MODE_BINARY
	 * @return true if mode set successful, otherwise false.
	 */
	public boolean setTransforMode(int mode) {
		if (!isConnected()) {
			return false;
		}
		boolean ret = false;
		try {
			// Records the mode only after the server accepts it. Exceptions are logged and give
			// false.
			ret = ftp.setFileType(mode);
			if (!ret) {
				return false;
			} else {
				transferMode = mode;
			}
		} catch (Exception e) {
			logger.error(
					"error occured while setting transfer mode, detail :{}",
					e.getMessage());
		}
		return ret;
	}

	public boolean storeFile(String remote, String local) {
		if (!isConnected()) {
			return false;
		}
		boolean ret = false;
		// Runs with "/" and the remote path before the local file is checked, so it runs even when
		// the upload is skipped.
		FtpUtil.preUploadDir(this, "/", remote);
		try {
			File file = new File(local);
			if (!file.exists()) {
				return false;
			}
			FileInputStream istream = new FileInputStream(file);
			try {
				if (encoding.equals("UTF-8")) {
					ret = ftp.storeFile(remote, istream);
				} else {
					ret = ftp.storeFile(encodeRemoteFilePath(remote), istream);
				}
			} finally {
				istream.close();
			}
		} catch (FileNotFoundException e) {
			logger.error("file not found while uploading file, detail :{}",
					e.getMessage());
		} catch (IOException e) {
			logger.error("error occured while uploading file, detail :{}",
					e.getMessage());
		}
		return ret;
	}

	/**
	 * Takes the GBK bytes of the path and maps each byte to one char of the same value. ASCII
	 * names come through unchanged; a character GBK stores in two bytes becomes two chars. A
	 * missing charset raises an IOException, which the callers' handlers catch.
	 */
	private String encodeRemoteFilePath(String remotePath)
			throws UnsupportedEncodingException {
		return new String(remotePath.getBytes("gbk"), "ISO8859-1");
	}

	/**
	 * Checks only the local flag, not whether the socket is still open.
	 */
	private boolean isConnected() {
		// check ftp status
		if (status != ftpstatus.STATUS_CONNECTED) {
			logger.debug("ftp is not connected yet!");
			return false;
		}
		return true;
	}

	/**
	 * Returns false without looking at clientMode when not logged in. An unknown mode throws
	 * IllegalArgumentException. remoteIP and remotePort are used only for REMOTE_ACTIVE_MODE, and
	 * the field is updated only after the library call succeeds.
	 */
	public boolean setClientMode(int clientMode, String remoteIP, int remotePort) {
		if (!isConnected()) {
			return false;
		}
		switch (clientMode) {
		case LOCAL_ACTIVE_MODE: {
			try {
				ftp.enterLocalActiveMode();
			} catch (Exception e) {
				logger.error(
						"error occured while setting clinet mode, detail :{}",
						e.getMessage());
				return false;
			}
			break;
		}
		case REMOTE_PASSIVE_MODE: {
			try {
				ftp.enterRemotePassiveMode();
			} catch (IOException e) {
				logger.error(
						"error occured while setting clinet mode, detail :{}",
						e.getMessage());
				return false;
			}
			break;
		}
		case LOCAL_PASSIVE_MODE: {
			try {
				ftp.enterLocalPassiveMode();
			} catch (Exception e) {
				logger.error(
						"error occured while setting clinet mode, detail :{}",
						e.getMessage());
				return false;
			}
			break;
		}
		case REMOTE_ACTIVE_MODE: {
			try {
				InetAddress remoteAddress = InetAddress.getByName(remoteIP);
				ftp.enterRemoteActiveMode(remoteAddress, remotePort);
			} catch (IOException e) {
				logger.error(
						"error occured while setting clinet mode, detail :{}",
						e.getMessage());
				return false;
			}
			break;
		}
		default:
			throw new IllegalArgumentException("Wrong clinetMode provided");
		}
		this.clientMode = clientMode;
		return true;
	}

	public int getClientMode() {
		return clientMode;
	}

	public int getTransferMode() {
		return transferMode;
	}

	public boolean removeDirectory(String pathname) {
		if (!isConnected()) {
			return false;
		}
		boolean ret = false;
		try {
			ret = ftp.removeDirectory(encodeRemoteFilePath(pathname));
		} catch (IOException e) {
			logger.error(
					"error occured while removing directory, detail :{}",
					e.getMessage());
		}
		return ret;
	}

	/**
	 * inner comparator class to compare file names by Chinese collation
	 */
	class FileComparator implements Comparator<GeneralFtpFile> {
		/**
		 * Compares names with a Collator for Locale.CHINA, fetched on each comparison.
		 * SORT_ORDER_DEC negates the result. SORT_ORDER_NOSORT and unknown orders return 0, which
		 * leaves the list unchanged because Collections.sort is stable.
		 */
		private int order = SORT_ORDER_NOSORT;

		public FileComparator(int order) {
			this.order = order;
		}

		public int compare(GeneralFtpFile object1, GeneralFtpFile object2) {
			String name1 = object1.getName();
			String name2 = object2.getName();
			Comparator<Object> cmp = Collator.getInstance(Locale.CHINA);
			int result = cmp.compare(name1, name2);
			switch (order) {
			case SORT_ORDER_INC:
				break;
			case SORT_ORDER_DEC:
				result *= -1;
				break;
			case SORT_ORDER_NOSORT:
				result = 0;
				break;
			default:
				result = 0;
				break;
			}
			return result;
		}
	}

	/**
	 * Works on the local disk and needs no connection.
	 */
	public boolean isLocalFileExist(String localPath) {
		File file = new File(localPath);
		return file.exists();
	}

	/**
	 * A non-empty listing means the path exists. An empty listing may be an empty directory, so it
	 * tries to change into the path and, if that succeeds, changes back to the saved working
	 * directory. A null listing or an I/O error gives false.
	 */
	public boolean isRemoteFileExist(String path) {
		if (!isConnected()) {
			return false;
		}
		try {
			FTPFile[] listFiles = ftp.listFiles(encodeRemoteFilePath(path));
			if (listFiles == null) {
				return false;
			}
			if (0 != listFiles.length) {
				return true;
			}
			// an empty listing may still be an existing directory
			String currentDir = printWorkingDirectory();
			boolean dirFlag = changeDirectory(path);
			if (dirFlag) {
				// PWD gives the path as sent, one char per byte, so it is not encoded again
				ftp.changeWorkingDirectory(currentDir);
			}
			return dirFlag;
		} catch (IOException e) {
			logger.error("error listing file information", e);
		}

		return false;
	}
}
