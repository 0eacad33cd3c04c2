/*
 * Asks for write access to external storage through HiPermission and starts the update check only
 * once it is granted. The activity passed to the constructor is held and used on each
 * requestPermission call; closing the prompt shows a toast asking the user to enable the
 * permission, while finish and deny only log.
 */
package com.solvefen;

import android.Manifest;
import android.app.Activity;

import com.app.degexce.LogUtil;
import com.tools.ToastUtil;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

import org.lzh.framework.updatepluginlib.UpdateBuilder;

public class StoragePermissionRequester {
    private Activity activity;

    public StoragePermissionRequester(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call starts a new permission check, and each grant leads to a fresh
     * UpdateBuilder.create().check().
     */
    public void requestPermission() {
        HiPermission.create(activity)
            .checkSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                private static final long serialVersionUID = 8330434729715291925L;

                @Override
                public void onClose() {
                    ToastUtil.show("请开启权限");
                }

                @Override
                public void onFinish() {
                    LogUtil.log("HiPermission:", "onFinish");
                }

                @Override
                public void onDeny(String permission, int position) {
                    LogUtil.log("HiPermission:", "onDeny:" + permission + ":" + permission);
                }

                @Override
                public void onGuarantee(String permission, int position) {
                    LogUtil.log("HiPermission:", "onGuarantee:" + permission + ":" + permission);
                    // The UpdateBuilder.create().check() call happens only after the permission is granted; a
                    // denial only logs.
                    UpdateBuilder.create().check();
                }
            });
    }
}
