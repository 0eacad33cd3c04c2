/*
 * Forwards to ToastUtil.show and gives the same short toast.
 */
package com.tools;

/**
 * 同 ToastUtil.
 */
public class ToastUtils {

    public static void show(String msg) {
        ToastUtil.show(msg);
    }
}
