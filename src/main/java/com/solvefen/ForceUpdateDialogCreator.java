/*
 * Builds the dialog that offers a found update: the message shows the version name and update
 * notes, and each button hands the choice back to the library through sendDownloadRequest,
 * sendUserIgnore or sendUserCancel before dismissing. Which buttons appear depends on isForced()
 * and isIgnore().
 */
package com.solvefen;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import cn.yzgx.R;

public class ForceUpdateDialogCreator extends org.lzh.framework.updatepluginlib.creator.DialogCreator {
    @Override
    public Dialog create(final org.lzh.framework.updatepluginlib.model.Update updateInfo, Activity activity) {
        // Three line breaks put two blank lines between the version line and the notes, so version
        // 1.2 reads as the label, ": 1.2", then the notes further down.
        String content = activity.getText(R.string.update_version_name)+": " + updateInfo.getVersionName() + "\n\n\n"
                + updateInfo.getUpdateContent();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(content)
                .setTitle(R.string.update_title)
                .setPositiveButton(R.string.update_immediate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike the install dialog, this button always dismisses, even when isForced()
                        // is true.
                        sendDownloadRequest(updateInfo);
                        org.lzh.framework.updatepluginlib.util.SafeDialogOper.safeDismissDialog((Dialog) dialog);
                    }
                });
        // Same rule as the install dialog: ignoring needs isIgnore() true and isForced() false.
        if (updateInfo.isIgnore() && !updateInfo.isForced()) {
            builder.setNeutralButton(R.string.update_ignore, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendUserIgnore(updateInfo);
                    org.lzh.framework.updatepluginlib.util.SafeDialogOper.safeDismissDialog((Dialog) dialog);
                }
            });
        }
        // With isForced() true, the immediate-update button is the only one shown.
        if (!updateInfo.isForced()) {
            builder.setNegativeButton(R.string.update_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendUserCancel();
                    org.lzh.framework.updatepluginlib.util.SafeDialogOper.safeDismissDialog((Dialog) dialog);
                }
            });
        }
        // Set on the builder so the created dialog cannot be cancelled with back or an outside
        // touch, leaving its buttons as the only way to close it.
        builder.setCancelable(false);
        return builder.create();
    }
}
