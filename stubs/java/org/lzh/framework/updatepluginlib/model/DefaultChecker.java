// Stand-in for UpdatePlugin 2.4.0's org.lzh.framework.updatepluginlib.model.DefaultChecker.
package org.lzh.framework.updatepluginlib.model;

import android.content.Context;

import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.lzh.framework.updatepluginlib.util.UpdatePreference;

public class DefaultChecker implements UpdateChecker {

    /** true when the update's version code is above the installed one and that version was not ignored. */
    @Override
    public boolean check(Update update) throws Exception {
        Context context = UpdateConfig.getConfig().getContext();
        int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        return update.getVersionCode() > installed
                && !UpdatePreference.getIgnoreVersions().contains(String.valueOf(update.getVersionCode()));
    }
}
