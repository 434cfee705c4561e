/*
 * Holds a list of FTP entries that XStream maps under the "ftplist" element; the list starts
 * empty, and the setter replaces it by reference.
 */
package com.melmevex.op.uf.protocol.ftp.entity;

import com.melmevex.op.uf.protocol.ftp.FTPInfo;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Title: entity
 * Desc: FTP文件列表实体类
*/
@XStreamAlias("ftplist")
public class FtpList {

	private List<FTPInfo> ftpenum = new ArrayList<FTPInfo>();

	public List<FTPInfo> getFtpenum() {
		return ftpenum;
	}

	public void setFtpenum(List<FTPInfo> ftpenum) {
		this.ftpenum = ftpenum;
	}
	
	

}
