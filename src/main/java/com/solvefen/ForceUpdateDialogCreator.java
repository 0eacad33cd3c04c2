package com.solvefen;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import cn.yzgx.R;

public class ForceUpdateDialogCreator extends org.lzh.framework.updatepluginlib.b.g {
    @Override
    public Dialog b(final org.lzh.framework.updatepluginlib.model.c updateInfo, Activity activity) {
        // Three line breaks separate the version line from the content.
        String content = activity.getText(R.string.update_version_name)+": " + updateInfo.ash() + "\n\n\n"
                + updateInfo.asf();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(content)
                .setTitle(R.string.update_title)
                .setPositiveButton(R.string.update_immediate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike the install dialog, this button always dismisses, even when asd()
                        // is true.
                        g(updateInfo);
                        org.lzh.framework.updatepluginlib.util.c.e((Dialog) dialog);
                    }
                });
        // Same rule as the install dialog: ignoring needs ase() true and asd() false.
        if (updateInfo.ase() && !updateInfo.asd()) {
            builder.setNeutralButton(R.string.update_ignore, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    h(updateInfo);
                    org.lzh.framework.updatepluginlib.util.c.e((Dialog) dialog);
                }
            });
        }
        // With asd() true, the immediate-update button is the only one shown.
        if (!updateInfo.asd()) {
            builder.setNegativeButton(R.string.update_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    asb();
                    org.lzh.framework.updatepluginlib.util.c.e((Dialog) dialog);
                }
            });
        }
        // Set on the builder, so it is applied to the created dialog and blocks the back key.
        builder.setCancelable(false);
        return builder.create();
    }
}
