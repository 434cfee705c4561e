package com.melmevex.op.util.xml;

import com.melmevex.op.core.io.ClassPathResource;
import com.melmevex.op.util.IOUtils;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.PureJavaReflectionProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads XML configuration files into objects with XStream.
 */
public final class XStreamUtil {
	private XStreamUtil() {
	}

	/**
	 * Reads the resource at path (class path first, then the file system) into an object of type
	 * root. The annotations of the given classes are processed, and only those classes (with the
	 * standard collections) may be read.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fromXML(Class<T> root, String path, Class<?>[] annotated) {
		// a provider that runs the no-argument constructors keeps the classes' field initialisers
		XStream xstream = new XStream(new PureJavaReflectionProvider());
		xstream.processAnnotations(annotated);
		// XStream refuses any type not allowed here, so a file naming another class fails to read.
		// The root type is allowed even when it is absent from annotated.
		xstream.allowTypes(annotated);
		xstream.allowTypes(new Class[] { root });
		xstream.allowTypesByWildcard(new String[] { "java.util.**" });
		InputStream in = null;
		try {
			in = open(path);
			return (T) xstream.fromXML(in);
		} catch (IOException e) {
			throw new IllegalStateException("unable to read " + path, e);
		} finally {
			IOUtils.closeQuietly(in);
		}
	}

	private static InputStream open(String path) throws IOException {
		try {
			return new ClassPathResource(path).getInputStream();
		} catch (IOException e) {
			File file = new File(path);
			if (file.isFile()) {
				return new FileInputStream(file);
			}
			throw e;
		}
	}
}
