/*
 * Shows a short toast through the application instance, so no Activity is needed. The "" + msg
 * concatenation shows null as "null".
 */
package com.tools;

import android.widget.Toast;

import com.app.MyApplication;

/**
 * 提示.
 */
public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(MyApplication.getInstance(), "" + msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        show(msg);
    }
}
