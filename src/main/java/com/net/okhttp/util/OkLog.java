/*
 * Logcat helpers that stay silent until the static debug flag is set true. Every message passes
 * through decodeUnicodeEscapes so that escaped text prints readable.
 */
package com.net.okhttp.util;

import android.util.Log;

public class OkLog {

	public static boolean debug;

	public static void logError(String msg) {
		if (!debug) {
			return;
		}
		Log.e("OkHttp", decodeUnicodeEscapes(msg));
	}

	public static void logLong(String info) {
		if (!debug) {
			return;
		}
		// Splits by recursion into 1998-character chunks, so 4500 characters log as 1998, 1998 and
		// 504.
		int length = 1998;
		if (info.length() > length) {
			String cuts = info.substring(0, length);
			Log.i("---", decodeUnicodeEscapes(cuts));
			logLong(info.substring(length));
		} else {
			Log.i("---", decodeUnicodeEscapes(info));
		}
	}

	public static void logLongInfo(String info) { logLong(info); }

	public static String decodeUnicodeEscapes (String ascii) {
		if (ascii == null) {
			return null;
		}

		StringBuilder unicode = new StringBuilder();
		int i = 0;

		while (i < ascii.length()) {
			char c = ascii.charAt(i);

			if (i + 6 <= ascii.length() && c == '\\' && ascii.charAt(i + 1) == 'u') {
				String code = ascii.substring(i += 2, i += 4);

				try {
					unicode.append((char) Integer.parseInt(code, 16));
				} catch (NumberFormatException e) {
					e.fillInStackTrace();
				}

			} else {
				unicode.append(ascii.charAt(i++));
			}
		}

		return unicode.toString();
	}
}
