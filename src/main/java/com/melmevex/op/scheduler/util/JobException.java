/*
 * Exception for scheduler failures built on NestedException, optionally carrying a cause and an
 * integer error code.
 */
package com.melmevex.op.scheduler.util;

import com.melmevex.op.core.NestedException;

public class JobException extends NestedException {
	/**
	 * Stays 0 unless one of the two code-taking constructors sets it.
	 */
	private int errorCode = 0;

	private static final long serialVersionUID = 1L;

	public JobException() {
		super(null);
	}

	public JobException(String msg) {
		super(msg);
	}

	public JobException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public JobException(String msg, int errorCode) {
		super(msg);
		this.errorCode = errorCode;
	}

	public JobException(String msg, int errorCode, Throwable cause) {
		this(msg, cause);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
