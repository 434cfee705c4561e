package com.melmevex.op.uf.protocol.ftp;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * route ftp server info
 */
@XStreamAlias("ftp")
public class FTPInfo implements Serializable {
	private static final long serialVersionUID = -2682346767445815221L;
	private String name = null;
	private String ip = null;
	/**
	 * Kept as text; FtpAvailbale turns it into a number with Integer.parseInt.
	 */
	private String port = null;
	private List<String> files = null;
	private String user = null;
	private String password = null;
	private String homedir = null;
	/**
	 * Defaults to "/"; within this class it is only read by its getter.
	 */
	private String separator = "/";

	public String getSeparator() {
		return separator;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getHomedir() {
		return homedir;
	}

	public void setHomedir(String homedir) {
		this.homedir = homedir;
	}

	public FTPInfo() {
		super();
	}

	/**
	 * Leaves user, password and homedir null.
	 */
	public FTPInfo(String ip, List<String> file) {
		this(ip, file, null, null);
	}

	public FTPInfo(String ip, List<String> file, String user, String password) {
		super();
		this.ip = ip;
		this.files = file;
		this.user = user;
		this.password = password;
	}

	public FTPInfo(String ip, List<String> file, String user, String password,
			String homedir) {
		super();
		this.ip = ip;
		this.files = file;
		this.user = user;
		this.password = password;
		this.homedir = homedir;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * Returns the stored list itself, so changes made by callers show up in this object.
	 */
	public List<String> getFile() {
		return files;
	}

	public void setFile(List<String> file) {
		this.files = file;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String toString() {
		String result = "ftp://" + getUser() + ":" + getPassword() + "@"
				+ getIp() + "/" + getHomedir() + "/";
		if (null != this.getFile() && this.getFile().size() > 1) {
			result += this.getFile();
		} else if (null != this.getFile() && this.getFile().size() == 1) {
			result += this.getFile().get(0);
		}
		return result;

	}

	/**
	 * If the URL does not match the pattern, every field keeps its default: null, and "/" for the
	 * separator.
	 */
	public FTPInfo(final String url) {
		String regex = null;
		String urltmp = url;
		// Backslashes become forward slashes so that Windows-style paths parse the same way.
		if (urltmp.indexOf("\\") != -1) {
			urltmp = urltmp.replace('\\', '/');
		}
		// The bracket form requires the path to contain a "[...]" file list. Otherwise anything
		// may follow the address and slash. Both forms need a non-empty user before ":", a
		// non-empty password before "@", and a dotted IPv4 address followed by "/".
		if (urltmp.contains("[")) {
			regex = "ftp:\\/\\/([^:]+:)([^@]+@)([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\/)([^\\[]+\\[)([^]]+\\])";// 如果有
																																												// []
		} else {
			regex = "ftp:\\/\\/([^:]+:)([^@]+@)([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\/)(.*)";// 如果没有
																																											// []
		}
		boolean matches = Pattern.matches(regex, urltmp);
		if (matches) {
			urltmp = urltmp.substring(urltmp.indexOf("ftp://") + "ftp://"
					.length());
			// The user runs up to the first ":" and the password up to the first "@" after it.
			String user = urltmp.substring(0, urltmp.indexOf(':'));
			if (!user.trim().equals("")) {
				this.user = user;
			}

			urltmp = urltmp.substring(urltmp.indexOf(':') + ":".length());
			String password = urltmp.substring(0, urltmp.indexOf('@'));
			if (!password.trim().equals("")) {
				this.password = password;
			}

			urltmp = urltmp.substring(urltmp.indexOf('@') + "@".length());
			String ip = urltmp.substring(0, urltmp.indexOf('/'));
			if (!ip.trim().equals("")) {
				this.ip = ip;
			}

			urltmp = urltmp.substring(urltmp.indexOf('/') + "/".length());
			// The home directory is everything before the last "/". For "a/b/f.txt" it is "a/b".
			// With no "/", Math.max turns -1 into 0, the result is empty, and homedir stays null.
			String homedir = urltmp.substring(0, Math.max(0, urltmp.lastIndexOf('/')));
			if (!homedir.trim().equals("")) {
				this.homedir = homedir;
			}

			// With no "/", lastIndexOf gives -1, and adding one keeps the whole remainder as the
			// file part.
			urltmp = urltmp.substring(urltmp.lastIndexOf('/')
					+ "/".length());
			if (urltmp.contains("[")) {
				// Example: "dir/[a.txt, b.txt]" leaves "[a.txt, b.txt]", which becomes "a.txt,
				// b.txt". The split below gives the trimmed list ["a.txt", "b.txt"]; a single name
				// is not trimmed.
				urltmp = urltmp.substring(1, urltmp.lastIndexOf(']'));
			}
			if (!urltmp.trim().equals("")) {
				List<String> fileList = new ArrayList<String>();
				if (urltmp.contains(",")) {
					String[] parts = urltmp.split(",");
					for (int i = 0; i < parts.length; i++) {
						fileList.add(parts[i].trim());
					}
				} else {
					fileList.add(urltmp);
				}
				this.files = fileList;
			}
		}
	}
}
