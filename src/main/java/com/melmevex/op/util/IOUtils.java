package com.melmevex.op.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public abstract class IOUtils {

	/** Closes the stream, ignoring null and any IOException. */
	public static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				// Runtime exceptions from close still propagate.
				in.close();
			} catch (IOException ignore) {
				// nothing to do
			}
		}
	}
}
