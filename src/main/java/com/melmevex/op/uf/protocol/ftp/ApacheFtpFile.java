/*
 * Adapts one listing entry: type, size, name and time come from the wrapped FTPFile. The absolute
 * path is not part of the entry, so the lister sets it with setAbsolutePath; it stays null until
 * then.
 */
package com.melmevex.op.uf.protocol.ftp;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.net.ftp.FTPFile;

/**
 * GeneralFtpFile over an Apache Commons Net FTPFile from a listing.
 */
public class ApacheFtpFile implements GeneralFtpFile {
	private FTPFile file;

	private String absolutePath;

	public ApacheFtpFile(FTPFile file) {
		this.file = file;
	}

	public void setAbsolutePath(String absolutePath) {
		this.absolutePath = absolutePath;
	}

	public boolean isDirectory() {
		return file.isDirectory();
	}

	public boolean isFile() {
		return file.isFile();
	}

	public boolean isLink() {
		return file.isSymbolicLink();
	}

	public long getSize() {
		return file.getSize();
	}

	public String getName() {
		return file.getName();
	}

	public String getAbsolutePath() {
		return absolutePath;
	}

	public Date getModifiedTime() {
		Calendar time = file.getTimestamp();
		// An entry without a timestamp yields null rather than a Date.
		return time == null ? null : time.getTime();
	}
}
