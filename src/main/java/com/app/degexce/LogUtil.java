/*
 * Sends every message at info level through log, which the public enabled flag switches off
 * globally; debug and d are aliases.
 */
package com.app.degexce;

import android.util.Log;

/**
 * 日志.
 */
public class LogUtil {

    public static boolean enabled = true;

    public static void log(String tag, String msg) {
        if (enabled) Log.i(tag, "" + msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }
}
