package com.solvefen;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import cn.yzgx.R;

import org.lzh.framework.updatepluginlib.b.j;

public class UpdateAvailableDialogCreator extends j {

    @Override
    public Dialog a(final org.lzh.framework.updatepluginlib.model.c updateInfo, final String apkUrl, final Activity activity) {
        String content = "需要更新的版本号: " + updateInfo.ash() + "\n"
                + updateInfo.asf();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.install_title)
                .setMessage(content)
                .setPositiveButton(R.string.install_immediate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When asd() is true the dialog stays open after gg starts; otherwise it
                        // is dismissed first.
                        if (!updateInfo.asd()) {
                            org.lzh.framework.updatepluginlib.util.c.e((Dialog) dialog);
                        }
                        gg(apkUrl);
                    }
                });
        // The ignore button is offered only when asd() is false and ase() is true.
        if (!updateInfo.asd() && updateInfo.ase()) {
            builder.setNeutralButton(R.string.update_ignore, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    i(updateInfo);
                    org.lzh.framework.updatepluginlib.util.c.e((Dialog) dialog);
                }
            });
        }
        // When asd() is true there is no cancel button, and with cancelling disabled below, the
        // positive button is the only way out.
        if (!updateInfo.asd()) {
            builder.setNegativeButton(R.string.update_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    asb();
                    org.lzh.framework.updatepluginlib.util.c.e((Dialog) dialog);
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
