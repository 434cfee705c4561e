package com.melmevex.op.core;

/**
 * Checked exception that carries an optional root cause.
 */
public class NestedException extends Exception {
	private static final long serialVersionUID = 1L;

	public NestedException(String msg) {
		super(msg);
	}

	/**
	 * A null cause is accepted and means no cause is known.
	 */
	public NestedException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
