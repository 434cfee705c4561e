package com.melmevex.op.uf.engine.rule;

import com.melmevex.op.core.NestedException;

/**
 * exception for deleting a non-exist fact by handler
 */
public class FactNotExistException extends NestedException {
    /**
     * Thrown when an update or remove names an id with no recorded handle.
     */
    public FactNotExistException(String msg) {
        super(msg);
    }

    /**
     * Same as above, keeping the underlying cause.
     */
    public FactNotExistException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
