// Stand-in for UpdatePlugin 2.4.0's org.lzh.framework.updatepluginlib.creator.InstallCreator (the "install" dialog).
package org.lzh.framework.updatepluginlib.creator;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.util.UpdatePreference;

public abstract class InstallCreator {

    public abstract Dialog create(Update update, String path, Activity activity);

    /** No installer here: only logs. */
    public void sendToInstall(String filename) {
        Log.d("UpdatePlugin", "install requested: " + filename);
    }

    public void sendCheckIgnore(Update update) {
        UpdatePreference.saveIgnoreVersion(update.getVersionCode());
    }

    public void sendUserCancel() {
        Log.d("UpdatePlugin", "user cancelled the install");
    }
}
