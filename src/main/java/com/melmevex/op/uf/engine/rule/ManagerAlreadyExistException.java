/*
 * Signals that a rule manager name is already registered; the factory throws it when a name is
 * created twice.
 */
package com.melmevex.op.uf.engine.rule;

import com.melmevex.op.core.NestedException;

public class ManagerAlreadyExistException extends NestedException {

    public ManagerAlreadyExistException(String msg) {
        super(msg);
    }

    public ManagerAlreadyExistException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
