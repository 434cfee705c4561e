package com.melmevex.op.util;

/**
 * Class loading through the thread's context class loader, falling back to this class's loader.
 */
public abstract class ClassUtil {

	public static Class<?> loadClass(String className) throws ClassNotFoundException {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = ClassUtil.class.getClassLoader();
		}
		// Passing true runs the class's static initializers on loading.
		return Class.forName(className, true, loader);
	}
}
