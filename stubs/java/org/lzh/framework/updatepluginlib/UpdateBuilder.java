// Stand-in for UpdatePlugin 2.4.0's org.lzh.framework.updatepluginlib.UpdateBuilder: runs one check with the
// UpdateConfig parts in the library's order: check worker -> parser -> checker -> update dialog -> file creator ->
// download dialog + download worker -> install dialog. Nothing is installed.
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import org.lzh.framework.updatepluginlib.callback.UpdateDownloadCB;
import org.lzh.framework.updatepluginlib.model.CheckEntity;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.util.SafeDialogOper;

import java.io.File;

public class UpdateBuilder {
    private static final String TAG = "UpdatePlugin";
    private final UpdateConfig config = UpdateConfig.getConfig();

    public static UpdateBuilder create() {
        return new UpdateBuilder();
    }

    /** Does nothing unless UpdateConfig has a check worker. */
    public void check() {
        if (config.checkWorker == null || config.context == null) {
            Log.d(TAG, "no check worker configured");
            return;
        }
        config.checkWorker.set(new CheckEntity(), config.jsonParser, config.updateChecker, this);
        new Thread(config.checkWorker, "update-check").start();
    }

    /** Called on the main thread when the checker accepts the update. */
    public void hasUpdate(Update update) {
        Activity activity = config.topActivity.get();
        if (config.strategy != null && !config.strategy.isShowUpdateDialog(update) || config.updateDialogCreator == null
                || activity == null) {
            download(update);
            return;
        }
        config.updateDialogCreator.setBuilder(this);
        SafeDialogOper.safeShowDialog(config.updateDialogCreator.create(update, activity));
    }

    public void download(final Update update) {
        if (config.downloadWorker == null || config.fileCreator == null) {
            Log.d(TAG, "no download worker or file creator configured");
            return;
        }
        final File file = config.fileCreator.create(update.getVersionName());
        final Activity activity = config.topActivity.get();
        final UpdateDownloadCB shown = config.strategy != null && config.strategy.isShowDownloadDialog()
                && config.downloadDialogCreator != null && activity != null
                ? config.downloadDialogCreator.create(update, activity) : null;
        config.downloadWorker.set(update.getUpdateUrl(), file, new UpdateDownloadCB() {
            @Override
            public void onUpdateStart() {
                if (shown != null) shown.onUpdateStart();
            }

            @Override
            public void onUpdateComplete(File apk) {
                if (shown != null) shown.onUpdateComplete(apk);
                install(update, apk);
            }

            @Override
            public void onUpdateProgress(long current, long total) {
                if (shown != null) shown.onUpdateProgress(current, total);
            }

            @Override
            public void onUpdateError(Throwable t) {
                if (shown != null) shown.onUpdateError(t);
            }
        });
        new Thread(config.downloadWorker, "update-download").start();
    }

    private void install(Update update, File apk) {
        Activity activity = config.topActivity.get();
        if (config.strategy != null && config.strategy.isAutoInstall() || config.installDialogCreator == null
                || activity == null) {
            Log.d(TAG, "install skipped: " + apk);
            return;
        }
        Dialog dialog = config.installDialogCreator.create(update, apk.getAbsolutePath(), activity);
        SafeDialogOper.safeShowDialog(dialog);
    }
}
