package com.melmevex.op.util;

/**
 * String checks.
 */
public abstract class StringUtils {

	/** True when the value is not null and holds a character other than white space. */
	public static boolean hasText(String str) {
		return str != null && !str.trim().isEmpty();
	}

	/** True when the whole value matches the regular expression. */
	public static boolean validString(String value, String regex) {
		// matches needs the whole value to fit the pattern, so "ab" fails against "a".
		return value != null && value.matches(regex);
	}
}
