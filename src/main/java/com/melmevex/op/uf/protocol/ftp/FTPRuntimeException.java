package com.melmevex.op.uf.protocol.ftp;

import com.melmevex.op.core.NestedRuntimeException;

public class FTPRuntimeException extends NestedRuntimeException {

	/**
	 * 103 is the default code when only setErrorCode is used; both constructors replace it.
	 */
	private int errorCode = 103;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * The codes used in this package are 101 for socket failure, 102 for an I/O error during login
	 * and 104 for rejected login.
	 */
	public FTPRuntimeException(int errorCode, String msg) {
		super(msg);
		this.errorCode = errorCode;
	}

	public FTPRuntimeException(int errorCode, String msg, Throwable cause) {
		super(msg, cause);
		this.errorCode = errorCode;
	}

}
