package com.melmevex.op.core.io;

/**
 * Resolves location strings to resources and exposes the class loader it uses.
 */
public interface ResourceLoader {
	/** Pseudo URL prefix for loading from the class path: "classpath:" */
	String CLASSPATH_URL_PREFIX = "classpath:";
	
	Resource getResource(String location);
	
	ClassLoader getClassLoader();
}
