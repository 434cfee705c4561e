package com.melmevex.op.uf.engine.rule;

import com.melmevex.op.core.NestedException;

/**
 * exception working for rule parsing (creating rule pool)
 */
public class RuleParseException extends NestedException {
    /**
     * construct exception with detail message
     *
     * @param msg
     *            the exception message
     */
    public RuleParseException(String msg) {
        // Used when a rule file fails to compile; the message names the file.
        super(msg);
    }

    /**
     * construct exception with exception cause
     *
     * @param msg
     *            the exception message
     * @param cause
     *            the exception cause
     */
    public RuleParseException(String msg, Throwable cause) {
        // Same as above, also keeping the underlying cause.
        super(msg, cause);
    }
}
