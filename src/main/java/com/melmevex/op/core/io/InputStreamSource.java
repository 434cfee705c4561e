package com.melmevex.op.core.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Simple interface for objects that are sources for an
 * {@link java.io.InputStream}.
 */
public interface InputStreamSource {

	/**
	 * Return an {@link java.io.InputStream}.
	 * @return the input stream for the underlying resource
	 * @throws java.io.IOException if the stream could not be opened
	 */
	InputStream getInputStream() throws IOException;

}
