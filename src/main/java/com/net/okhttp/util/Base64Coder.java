/*
 * Static pass-through to android.util.Base64 encoding and decoding with the caller's flags.
 */
package com.net.okhttp.util;

import android.util.Base64;

public class Base64Coder {

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }

    public static byte[] decode(String input, int flags) {
        return Base64.decode(input, flags);
    }
}
