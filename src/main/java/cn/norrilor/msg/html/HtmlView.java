/*
 * Subclass whose loadHtml just forwards to setContent; the constructor casts the Context to
 * Activity, so any other Context throws ClassCastException.
 */
package cn.norrilor.msg.html;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

/**
 * WebViewHelper 的别名：商品详情/售后页用 loadHtml 显示 HTML 片段；context 须为 Activity.
 */
public class HtmlView extends WebViewHelper {

    public HtmlView(Context context, WebView webView) {
        super((Activity) context, webView);
    }

    public void loadHtml(String html) {
        setContent(html);
    }
}
