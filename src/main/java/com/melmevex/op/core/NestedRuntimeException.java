package com.melmevex.op.core;

/**
 * Unchecked exception that carries an optional root cause.
 */
public class NestedRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public NestedRuntimeException(String msg) {
		super(msg);
	}

	/**
	 * A null cause is accepted and means no cause is known.
	 */
	public NestedRuntimeException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
