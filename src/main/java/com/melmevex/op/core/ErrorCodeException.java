/*
 * Checked exception whose message is built from the code, e.g. code 3 gives "error code 3";
 * getErrorCode returns the same int, with or without a cause.
 */
package com.melmevex.op.core;

/**
 * Checked exception identified by a code from {@link OpErrorCode}.
 */
public class ErrorCodeException extends Exception {
	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public ErrorCodeException(int errorCode) {
		super("error code " + errorCode);
		this.errorCode = errorCode;
	}

	public ErrorCodeException(int errorCode, Throwable cause) {
		super("error code " + errorCode, cause);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
