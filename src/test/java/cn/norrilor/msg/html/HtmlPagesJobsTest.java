/*
 * Checks that ActivityHtml loads the help, agreement and notice pages, and that tapping an image
 * in a page opens ActivityPic. A page's content is read from the shadow WebView's last
 * loadDataWithBaseURL call. html() turns "not loaded yet" into an empty string, so await can keep
 * polling with contains. The image test fires onPageFinished by hand, checks the injected script
 * through the last loaded URL, then calls the registered bridge object directly, as the page's
 * script would.
 */
package cn.norrilor.msg.html;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.landerix.BeanNotic;
import cn.norrilor.ActivityMySetting;
import cn.norrilor.ui.ActivityPic;
import cn.yzgx.AppTestSupport;
import cn.yzgx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

import static cn.yzgx.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 15: help, agreement and notice pages (ActivityHtml) and tapping an image in them. */
@RunWith(RobolectricTestRunner.class)
public class HtmlPagesJobsTest {

    @Before
    public void setUp() {
        // Called for its effect of giving each test a fresh server; the handle itself is not
        // needed here.
        AppTestSupport.server();
    }

    private static ShadowWebView web(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview));
    }

    /**
     * Returns the data of the last loadDataWithBaseURL call, or an empty string before any such
     * call.
     */
    private static String html(Activity a) {
        ShadowWebView.LoadDataWithBaseURL d = web(a).getLastLoadDataWithBaseURL();
        return d == null ? "" : d.data;
    }

    private static ActivityHtml open(Intent i) {
        return Robolectric.buildActivity(ActivityHtml.class, i).setup().get();
    }

    @Test
    public void helpFromSettings_agreement_andNoticeDetail() {
        // Settings is opened as logged-in user 1. Its help entry starts ActivityHtml, and the test
        // builds the screen from that intent.
        AppTestSupport.login("13800000001", "123456");
        ActivityMySetting settings = Robolectric.buildActivity(ActivityMySetting.class).setup().get();
        settings.findViewById(R.id.txt_help).performClick();
        ActivityHtml help = open(shadowOf(settings).getNextStartedActivity());
        await(() -> html(help).contains("常见问题"));
        assertEquals("帮助中心", ((TextView) help.findViewById(R.id.txt_title)).getText().toString());

        // The agreement page is chosen only by the KEY_TYPE extra, and its HTML is awaited because
        // it is fetched.
        ActivityHtml agreement = open(new Intent(RuntimeEnvironment.getApplication(), ActivityHtml.class)
                .putExtra(ActivityHtml.KEY_TYPE, ActivityHtml.TYPE_AGREEMENT));
        await(() -> html(agreement).contains("用户注册协议"));

        BeanNotic n = new BeanNotic();
        n.setTitle("系统维护通知");
        n.setAddtime(1700000000L);
        n.setIntro("<p>今晚维护</p>");
        // For the detail type, the page is built from the BeanNotic passed as data. Its title and
        // intro are both present right after setup, so no await is used.
        ActivityHtml notice = open(new Intent(RuntimeEnvironment.getApplication(), ActivityHtml.class)
                .putExtra("KEY_TYPE", ActivityHtml.TYPE_DETAIL).putExtra("data", n));
        assertEquals("系统维护通知", ((TextView) notice.findViewById(R.id.textView)).getText().toString());
        assertTrue(html(notice).contains("今晚维护"));
    }

    @Test
    public void tappingAnImageOpensThePictureViewerAtIt() {
        ActivityHtml help = open(new Intent(RuntimeEnvironment.getApplication(), ActivityHtml.class)
                .putExtra(ActivityHtml.KEY_TYPE, ActivityHtml.TYPE_HELP));
        WebView view = help.findViewById(R.id.webview);
        // the finished page gets a click handler on each image that calls the bridge
        web(help).getWebViewClient().onPageFinished(view, null);
        // The image script is run through a URL load, so it shows as the last loaded URL.
        assertTrue(web(help).getLastLoadedUrl().contains("imagelistener.openImage(this.src,urls)"));

        JsImageBridge bridge = (JsImageBridge) web(help).getJavascriptInterface("imagelistener");
        // The tapped source is the second of the two URLs, so the viewer is expected at position
        // 1, with the whole list passed as KEY_listString.
        bridge.openImage("http://x/b.png", new String[]{"http://x/a.png", "http://x/b.png"});
        Intent pic = shadowOf(help).getNextStartedActivity();
        assertEquals(ActivityPic.class.getName(), pic.getComponent().getClassName());
        assertEquals(Arrays.asList("http://x/a.png", "http://x/b.png"), pic.getStringArrayListExtra("KEY_listString"));
        assertEquals(1, pic.getIntExtra("KEY_position", 0));
    }
}
