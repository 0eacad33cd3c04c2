// Stand-in for UpdatePlugin 2.4.0's org.lzh.framework.updatepluginlib.creator.DialogCreator (the "update found" dialog).
package org.lzh.framework.updatepluginlib.creator;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.util.UpdatePreference;

public abstract class DialogCreator {
    private UpdateBuilder builder;

    public void setBuilder(UpdateBuilder builder) {
        this.builder = builder;
    }

    public abstract Dialog create(Update update, Activity context);

    /** Starts the download of the update. */
    public void sendDownloadRequest(Update update) {
        if (builder != null) {
            builder.download(update);
        }
    }

    public void sendUserIgnore(Update update) {
        UpdatePreference.saveIgnoreVersion(update.getVersionCode());
    }

    public void sendUserCancel() {
        Log.d("UpdatePlugin", "user cancelled the update");
    }
}
