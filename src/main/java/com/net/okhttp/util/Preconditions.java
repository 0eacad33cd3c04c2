/*
 * Always throws IllegalArgumentException with the String.format message and never returns
 * normally.
 */
package com.net.okhttp.util;

public class Preconditions {

	public static void failFormat(String format, Object... args) {
		throw new IllegalArgumentException(String.format(format, args));
	}

}
