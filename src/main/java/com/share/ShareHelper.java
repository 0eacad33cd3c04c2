// 友盟分享的替身：分享不可用，只提示，不发起分享。
package com.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.app.degexce.LogUtil;
import com.tools.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareHelper {

    public ShareHelper(Activity activity) {
    }

    public void share(SHARE_MEDIA channel, String title, String url, Bitmap image) {
        LogUtil.log("ShareHelper", channel + " " + title + " " + url);
        ToastUtil.show("暂不支持分享");
    }

    public void share(String url, String title, String description) {
        LogUtil.log("ShareHelper", title + " " + description + " " + url);
        ToastUtil.show("暂不支持分享");
    }
}
