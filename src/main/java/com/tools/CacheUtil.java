/*
 * Empties the internal and external cache directories but keeps the directories themselves. Each
 * subdirectory is emptied before its own delete is tried, and failed deletes are ignored.
 */
package com.tools;

import android.content.Context;

import java.io.File;

/**
 * 应用缓存目录.
 */
public class CacheUtil {

    public static void clearCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) return;
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) deleteChildren(f);
            f.delete();
        }
    }
}
