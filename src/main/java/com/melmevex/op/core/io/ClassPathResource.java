package com.melmevex.op.core.io;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * A resource on the class path, found through the thread's context class loader, or through this
 * class's loader when there is none. It works for files in directories and for entries in jars.
 */
public class ClassPathResource implements Resource {
	private final String path;

	public ClassPathResource(String path) {
		// Only one leading slash is removed, so "/a/b.txt" and "a/b.txt" name the same entry,
		// because ClassLoader.getResource expects no leading slash.
		this.path = path.startsWith("/") ? path.substring(1) : path;
	}

	private URL getURL() throws FileNotFoundException {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = ClassPathResource.class.getClassLoader();
		}
		URL url = loader.getResource(path);
		if (url == null) {
			throw new FileNotFoundException("class path resource [" + path + "] does not exist");
		}
		return url;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return getURL().openStream();
	}

	@Override
	public long lastModified() throws IOException {
		URLConnection con = getURL().openConnection();
		// Turning caches off keeps this lookup from sharing a cached connection.
		con.setUseCaches(false);
		try {
			return con.getLastModified();
		} finally {
			// Opening and closing the stream keeps the connection from staying open. If this
			// throws, its exception replaces the returned time.
			con.getInputStream().close();
		}
	}
}
