/*
 * Thin static wrapper over one private preferences file reached through MyApplication, so it works
 * only after the application's onCreate. Writes use apply, which updates the in-memory values at
 * once and saves to disk in the background, so a get right after a put sees the new value. Each
 * key must be read with the same type it was written with.
 */
package com.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储（SharedPreferences），应用级 Context 取自 MyApplication.
 */
public class PrefsStore {

    private static final String NAME = "app_prefs";

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
