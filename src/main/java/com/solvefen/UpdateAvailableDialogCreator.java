package com.solvefen;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import cn.yzgx.R;

import org.lzh.framework.updatepluginlib.creator.InstallCreator;

public class UpdateAvailableDialogCreator extends InstallCreator {

    @Override
    public Dialog create(final org.lzh.framework.updatepluginlib.model.Update updateInfo, final String apkUrl, final Activity activity) {
        String content = "需要更新的版本号: " + updateInfo.getVersionName() + "\n"
                + updateInfo.getUpdateContent();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.install_title)
                .setMessage(content)
                .setPositiveButton(R.string.install_immediate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When isForced() is true the dialog stays open after sendToInstall; otherwise it
                        // is dismissed first.
                        if (!updateInfo.isForced()) {
                            org.lzh.framework.updatepluginlib.util.SafeDialogOper.safeDismissDialog((Dialog) dialog);
                        }
                        sendToInstall(apkUrl);
                    }
                });
        // The ignore button is offered only when isForced() is false and isIgnore() is true.
        if (!updateInfo.isForced() && updateInfo.isIgnore()) {
            builder.setNeutralButton(R.string.update_ignore, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendCheckIgnore(updateInfo);
                    org.lzh.framework.updatepluginlib.util.SafeDialogOper.safeDismissDialog((Dialog) dialog);
                }
            });
        }
        // When isForced() is true there is no cancel button, and with cancelling disabled below, the
        // positive button is the only way out.
        if (!updateInfo.isForced()) {
            builder.setNegativeButton(R.string.update_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendUserCancel();
                    org.lzh.framework.updatepluginlib.util.SafeDialogOper.safeDismissDialog((Dialog) dialog);
                }
            });
        }
        AlertDialog dialog = builder.create();
        // The back key and outside touches are blocked, so a choice must be made through a button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
