package com.melmevex.op.core.io;

/**
 * A resource that also knows its path relative to an enclosing context.
 */
public interface ContextResource extends Resource {
	/**
	 * Return the path within the enclosing 'context'.
	 * @return the path within the context
	 */
	String getPathWithinContext();
}
