package com.melmevex.op.uf.db.monitor;

import com.melmevex.op.core.NestedRuntimeException;

/**
 * Unchecked, so callers are not forced to catch it.
 */
public class DBMonitorException extends NestedRuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * constructor.
     * 
     * @param msg
     *            msg
     */
    public DBMonitorException(String msg) {
        super(msg);
    }

    /**
     * constructor.
     * 
     * @param msg
     *            msg
     * @param c
     *            cause
     */
    public DBMonitorException(String msg, Throwable c) {
        super(msg, c);
    }
}
