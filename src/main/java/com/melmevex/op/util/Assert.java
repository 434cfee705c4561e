/*
 * The checks are stateless. Each one throws IllegalArgumentException, with the caller's message
 * where it gives one.
 */
package com.melmevex.op.util;

import java.util.Collection;

/**
 * Argument checks; each failure throws IllegalArgumentException.
 */
public abstract class Assert {

	public static void notNull(Object object, String message) {
		if (object == null) {
			throw new IllegalArgumentException(message);
		}
	}

	public static void noNullElements(Object[] array) {
		// A null array passes; only the elements of a non-null array are checked.
		if (array != null) {
			for (Object element : array) {
				notNull(element, "this array must not contain any null elements");
			}
		}
	}

	public static void notEmpty(Collection<?> collection, String message) {
		// A null collection fails the same way as an empty one.
		if (collection == null || collection.isEmpty()) {
			throw new IllegalArgumentException(message);
		}
	}

	public static void isTrue(boolean expression) {
		if (!expression) {
			throw new IllegalArgumentException("this expression must be true");
		}
	}
}
