package com.melmevex.op.core.io;

import java.io.IOException;

/**
 * A resource whose content can be read, such as a file or a class path entry.
 */
public interface Resource extends InputStreamSource {

	/**
	 * Return the time the resource was last modified, in milliseconds since the epoch.
	 * @throws IOException if the resource cannot be found
	 */
	long lastModified() throws IOException;
}
