/*
 * Builds the update library's download callback: create shows a non-cancelable horizontal progress
 * dialog at once, and the returned callback logs each event, moves the bar on progress and
 * dismisses the dialog on completion or error. The dialog is captured by the callback, so each
 * create call owns its own dialog.
 */
package com.solvefen;

import android.app.Activity;
import android.app.ProgressDialog;

import com.app.degexce.LogUtil;

import java.io.File;

public class DownloadListenerCreator implements org.lzh.framework.updatepluginlib.creator.DownloadCreator {

    private String TAG="CustomNeedDownloadCreator";

    @Override
    public org.lzh.framework.updatepluginlib.callback.UpdateDownloadCB create(final org.lzh.framework.updatepluginlib.model.Update info, Activity activity) {
        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMax(100);
        pd.setProgress(0);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        org.lzh.framework.updatepluginlib.util.SafeDialogOper.safeShowDialog(pd);
        return new org.lzh.framework.updatepluginlib.callback.UpdateDownloadCB() {
            @Override
            public void onUpdateStart() {
                LogUtil.log(TAG,"onUpdateStart");
            }

            @Override
            public void onUpdateComplete(File apk) {
                LogUtil.log(TAG,"onUpdateComplete:"+apk.getAbsolutePath());
                org.lzh.framework.updatepluginlib.util.SafeDialogOper.safeDismissDialog(pd);
            }

            @Override
            public void onUpdateProgress(long current, long total) {
                // Scales the byte counts to 0–100: for current 512 of total 2048, 512 * 1.0f /
                // 2048 is 0.25, giving 25. A total of zero gives a non-finite float, which the int
                // cast turns into 0 or Integer.MAX_VALUE.
                int progress = (int) ((current * 1.0f / total) * 100);
                LogUtil.log(TAG,"onUpdateProgress:"+progress);
                pd.setProgress(progress);
            }

            @Override
            public void onUpdateError(Throwable e) {
                LogUtil.log(TAG,"onUpdateError:"+e.getMessage());
                org.lzh.framework.updatepluginlib.util.SafeDialogOper.safeDismissDialog(pd);
            }
        };
    }
}
