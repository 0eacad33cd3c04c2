/*
 * Sets up a WebView to show HTML fragments: JavaScript on, UTF-8 text, and a JavaScript bridge
 * named imagelistener backed by JsImageBridge. After each page finishes, a script wires every img
 * tag so a tap passes that image's src and the full list of image URLs to the bridge. setContent
 * wraps the fragment in a page with a device-width viewport and a style capping images at full
 * width.
 */
package cn.norrilor.msg.html;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 在 WebView 中显示 HTML 片段（图片按屏宽缩放）.
 */
public class WebViewHelper {

    private final WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebViewHelper(Activity activity, WebView webView) {
        this.webView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 点击图片时把它和全部图片地址交给 imagelistener.openImage
                view.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img'),urls=[];"
                        + "for(var i=0;i<imgs.length;i++){urls.push(imgs[i].src);"
                        + "imgs[i].onclick=function(){window.imagelistener.openImage(this.src,urls);};}})()");
            }
        });
        webView.addJavascriptInterface(new JsImageBridge(activity), "imagelistener");
    }

    public void setContent(String html) {
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + (html == null ? "" : html) + "</body></html>";
        // Loaded with a null base URL and an explicit utf-8 encoding, matching the default set in
        // the constructor.
        webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }
}
