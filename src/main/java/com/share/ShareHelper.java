/*
 * Shares a title and link through the system chooser, using a plain-text ACTION_SEND intent
 * started from the given activity.
 */
package com.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.degexce.LogUtil;
import com.tools.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享：把标题、文字和链接交给系统的分享面板（不接入友盟分享）.
 */
public class ShareHelper {

    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 渠道由用户在分享面板中选择；图片不随分享发出，只发标题和链接.
     */
    public void share(SHARE_MEDIA channel, String title, String url, Bitmap image) {
        // The channel is only logged and the image is ignored; the title serves as both subject
        // and the text before the link.
        LogUtil.log("ShareHelper", channel + " " + title + " " + url);
        share(url, title, title);
    }

    public void share(String url, String title, String description) {
        // A null or empty link shows a toast and nothing is sent.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("分享链接获取失败");
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // Example: description Sale and link U give the text Sale, a newline, then U.
        send.putExtra(Intent.EXTRA_TEXT, description + "\n" + url);
        try {
            activity.startActivity(Intent.createChooser(send, "分享到"));
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("没有可用于分享的应用");
        }
    }
}
