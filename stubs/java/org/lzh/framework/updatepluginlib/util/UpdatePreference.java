// Stand-in for UpdatePlugin 2.4.0's org.lzh.framework.updatepluginlib.util.UpdatePreference (ignored versions).
package org.lzh.framework.updatepluginlib.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.lzh.framework.updatepluginlib.UpdateConfig;

import java.util.HashSet;
import java.util.Set;

public final class UpdatePreference {
    private static final String KEY_IGNORE = "ignoreVersions";

    private UpdatePreference() {
    }

    private static SharedPreferences prefs() {
        return UpdateConfig.getConfig().getContext().getSharedPreferences("update_plugin", Context.MODE_PRIVATE);
    }

    public static Set<String> getIgnoreVersions() {
        return new HashSet<>(prefs().getStringSet(KEY_IGNORE, new HashSet<String>()));
    }

    public static void saveIgnoreVersion(int versionCode) {
        Set<String> set = getIgnoreVersions();
        set.add(String.valueOf(versionCode));
        prefs().edit().putStringSet(KEY_IGNORE, set).apply();
    }
}
