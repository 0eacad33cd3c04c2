/*
 * Keeps one process-wide progress dialog: show always dismisses the previous one before creating a
 * new non-cancelable dialog, and dismiss closes it and drops the reference.
 */
package com.loading;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的加载对话框：show 打开，dismiss 关闭.
 */
public class LoadingHelper {

    private static ProgressDialog dialog;

    public static void show(Context context) {
        dismiss();
        // A finishing activity gets no new dialog; the old one is already gone.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 所属窗口已销毁
            }
            dialog = null;
        }
    }
}
