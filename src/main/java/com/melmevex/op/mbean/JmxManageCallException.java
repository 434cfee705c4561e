package com.melmevex.op.mbean;

import com.melmevex.op.core.NestedRuntimeException;

/**
 * Failure of a call made on a management bean.
 */
public class JmxManageCallException extends NestedRuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so callers are not forced to catch it.
	 */
	public JmxManageCallException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
