/*
 * Exercises the user centre screens end to end against the test ApiServer: the profile with a
 * location fix fed by system properties, and binding and changing the phone with SMS codes read
 * from server.codes. It also covers the paged points list with sticky month headers, the gating of
 * the distributor team and QR poster, my goods, the merchant application and feedback. setUp
 * resets the server and database and clears the location.* properties, so each test starts logged
 * out with no location fix and logs in as the user it needs. Helpers open activities, follow the
 * next started intent, find the bind dialog by its tag and complete a code exchange.
 */
package cn.norrilor.user;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.cyladex.lija.myui.InputContentView;
import cn.cyladex.lija.myui.MyInputEdit;
import cn.norrilor.ActivityMain;
import cn.norrilor.F_my;
import cn.norrilor.msg.html.ActivityHtml;
import cn.peldetra.DF_sex;
import cn.prirarel.sticky.GroupItem;
import cn.prirarel.sticky.StickyHeaderDecoration;
import cn.yzgx.AppTestSupport;
import cn.yzgx.R;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.server.ApiServer;

import static cn.yzgx.AppTestSupport.await;
import static cn.yzgx.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 15: profile, phone, points, team and QR poster, my goods, becoming a merchant, feedback. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest {

    private ApiServer server;
    /**
     * Used for popup windows, the clipboard and explicit intents.
     */
    private Application app;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        AppTestSupport.freshDatabase();
        app = RuntimeEnvironment.getApplication();
        // Properties left by one test would let the next test's location fix succeed; with them
        // cleared, a fix fails unless a test sets them.
        for (String k : new String[]{"latitude", "longitude", "address"}) System.clearProperty("location." + k);
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Runs the activity through setup with an explicit intent naming its own class.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Takes the source's next started intent, asserts it targets type and brings that activity up;
     * if nothing was started, the null intent fails here.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /**
     * Returns the view of the dialog fragment tagged "DF_bind_phone"; callers settle after showing
     * it so the view exists.
     */
    private static View dialog(AppCompatActivity a) {
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("DF_bind_phone")).getView();
    }

    /** Sends a code from the bind dialog and, once its countdown shows (reply handled), types the code the server received. */
    private void code(View d, String phone) {
        d.findViewById(R.id.txt_send_code).performClick();
        // The wait needs both a code recorded for this phone and digits on the button, so the
        // countdown has begun, before the code is typed.
        await(() -> server.codes.containsKey(phone) && ((TextView) d.findViewById(R.id.txt_send_code)).getText().toString().matches("\\d+.*"));
        ((EditText) d.findViewById(R.id.input_code)).setText(server.codes.get(phone));
    }

    @Test
    public void profile_showsAndSavesNicknameSexAndLocatedAddress() {
        AppTestSupport.login("13800000001", "123456");
        ActivityMyInfo info = open(ActivityMyInfo.class);
        // Waiting for the phone text ensures the member data has loaded before the other fields
        // are read.
        await(() -> text(info, R.id.txt_info_call).equals("13800000001"));
        assertEquals("小明", ((MyInputEdit) info.findViewById(R.id.txt_info_name)).getText().toString());
        assertEquals("男", text(info, R.id.txt_sex));

        ((MyInputEdit) info.findViewById(R.id.txt_info_name)).setText("大明");
        info.findViewById(R.id.layout_sex).performClick();
        // The sex picker is a popup list; item 1 picks the second option.
        ListView sexes = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        shadowOf(sexes).performItemClick(1);
        assertEquals("女", text(info, R.id.txt_sex));
        // These properties supply the fix that the location button reads.
        System.setProperty("location.latitude", "30.27");
        System.setProperty("location.longitude", "120.15");
        System.setProperty("location.address", "浙江省杭州市西湖区文三路99号");
        settle(50);
        info.findViewById(R.id.img_location).performClick();
        settle(50);
        // The shown location is the fixed address without its leading province and city, and this
        // short form is what gets saved.
        assertEquals("西湖区文三路99号", text(info, R.id.txt_info_location));
        // txt_right saves the profile; the wait ends when the server has the new nickname.
        info.findViewById(R.id.txt_right).performClick();
        await(() -> "大明".equals(server.find("users", "id", 1).getString("nickname")));
        JSONObject u = AppTestSupport.api("member/member", "uid", 1).getJSONObject("data");
        // The second option is stored as sex "2".
        assertEquals("2", u.getString("sex"));
        assertEquals("西湖区文三路99号", u.getString("address"));
    }

    @Test
    public void profile_failedLocationFixStopsWithAToast() {
        AppTestSupport.login("13800000001", "123456");
        ActivityMyInfo info = open(ActivityMyInfo.class);
        // Waits for the address loaded from the server; after the failed fix it must be unchanged.
        await(() -> text(info, R.id.txt_info_location).equals("杭州市西湖区文三路1号"));
        info.findViewById(R.id.img_location).performClick();
        // With no location properties set, running the main looper for eight seconds gives the
        // attempt time to end in failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        assertEquals("杭州市西湖区文三路1号", text(info, R.id.txt_info_location));
    }

    @Test
    public void phone_boundWhenThereIsNone_thenChangedThroughOldAndNewCodes() {
        AppTestSupport.login("13800000003", "123456");
        // With the server's phone for user 3 blank, txt_bind opens the bind dialog instead of the
        // change screen.
        server.find("users", "id", 3).put("phone", "");
        ActivityMyInfo info = open(ActivityMyInfo.class);
        // The profile load writes the blank phone into PrefsStore; waiting on it makes sure the
        // screen has seen it before the tap.
        await(() -> "".equals(com.app.PrefsStore.getString("User_phone", null)));
        info.findViewById(R.id.txt_bind).performClick();
        settle(50);
        View d = dialog(info);
        ((EditText) d.findViewById(R.id.input_phone)).setText("13900000003");
        code(d, "13900000003");
        d.findViewById(R.id.txt_ok).performClick();
        await(() -> text(info, R.id.txt_info_call).equals("13900000003"));
        assertEquals("13900000003", server.find("users", "id", 3).getString("phone"));
        // Lets the previous code countdown wind down before the next code dialog opens.
        settle(1200);

        // with a phone the change screen opens: a code to the old phone first, then to the new one
        info.findViewById(R.id.txt_bind).performClick();
        // Now that a phone is set, txt_bind starts Activity_modify_phone for a result.
        Intent change = shadowOf(info).getNextStartedActivityForResult().intent;
        Activity_modify_phone modify = Robolectric.buildActivity(Activity_modify_phone.class, change).setup().get();
        assertEquals("13900000003", text(modify, R.id.txt_modify_info));
        modify.findViewById(R.id.txt_modify_phone).performClick();
        settle(50);
        d = dialog(modify);
        // Clearing the codes makes code() wait for a fresh code to the old phone, not the one left
        // from binding.
        server.codes.clear();
        code(d, "13900000003");
        d.findViewById(R.id.txt_ok).performClick();
        // A correct code for the old phone keeps the dialog open and shows input_phone for the new
        // number.
        assertEquals(View.VISIBLE, d.findViewById(R.id.input_phone).getVisibility());
        settle(1200);
        ((EditText) d.findViewById(R.id.input_phone)).setText("13900000033");
        code(d, "13900000033");
        d.findViewById(R.id.txt_ok).performClick();
        await(() -> "13900000033".equals(server.find("users", "id", 3).getString("phone")));
        await(() -> shadowOf(modify).getResultCode() == 19);   // the reply comes a moment after the server's change
        // Passing result 19 back to the profile updates its phone text.
        shadowOf(info).receiveResult(change, 19, null);
        assertEquals("13900000033", text(info, R.id.txt_info_call));
    }

    @Test
    public void bindDialog_isRestoredWithTheRecreatedScreen_andStillBinds() {
        AppTestSupport.login("13800000003", "123456");
        server.find("users", "id", 3).put("phone", "");
        ActivityController<ActivityMyInfo> c = Robolectric.buildActivity(ActivityMyInfo.class, new Intent(app, ActivityMyInfo.class)).setup();
        await(() -> "".equals(com.app.PrefsStore.getString("User_phone", null)));
        c.get().findViewById(R.id.txt_bind).performClick();
        settle(50);
        // recreate destroys and rebuilds the activity; the dialog must come back through the
        // fragment manager and still bind.
        c.recreate();
        View d = dialog(c.get());
        ((EditText) d.findViewById(R.id.input_phone)).setText("13900000003");
        code(d, "13900000003");
        d.findViewById(R.id.txt_ok).performClick();
        await(() -> "13900000003".equals(server.find("users", "id", 3).getString("phone")));
        // The dialog is dismissed after a successful bind.
        await(() -> c.get().getSupportFragmentManager().findFragmentByTag("DF_bind_phone") == null);
        settle(1200);   // the dismissed dialog stops the shared code timer; its thread ends within a second
    }

    @Test
    public void points_pagedWithYearMonthHeaders() {
        AppTestSupport.login("13800000001", "123456");
        // Twenty rows for uid 1: the first ten carry the earlier timestamp and the last ten the
        // later one, giving two month groups, with balance 2000 - i.
        for (int i = 0; i < 20; i++)
            server.rows("creditlog").add(new JSONObject().fluentPut("uid", 1).fluentPut("money", "-10").fluentPut("balance", "" + (2000 - i))
                    .fluentPut("recode_info", new JSONObject().fluentPut("info", "兑换" + i))
                    .fluentPut("updatetime", i < 10 ? 1707998400L : 1710504000L).fluentPut("formatTime", "t" + i));
        ActivityMyIntegral a = open(ActivityMyIntegral.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 20);
        // Measuring, laying out and drawing at 1080 × 20000 lays out all 20 rows and lets the
        // decoration record where its headers are.
        Bitmap b = Bitmap.createBitmap(1080, 20000, Bitmap.Config.ARGB_8888);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        list.draw(new Canvas(b));
        StickyHeaderDecoration deco = (StickyHeaderDecoration) list.getItemDecorationAt(0);
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        View first = lm.findViewByPosition(0), tenth = lm.findViewByPosition(10), ninth = lm.findViewByPosition(9);
        // Newest first: position 0 is the last row added (index 19), in the later group; positions
        // 0–9 are indices 19–10 and positions 10–19 are indices 9–0.
        assertEquals("兑换19", ((TextView) first.findViewById(R.id.txt_recode_info)).getText().toString());
        // findGroupAt(x, y) returns the group whose header covers that point, and one pixel above
        // a row's top falls inside the header drawn above it.
        GroupItem g0 = deco.findGroupAt(5, first.getTop() - 1), g1 = deco.findGroupAt(5, tenth.getTop() - 1);
        assertEquals("2024-03", g0.getData("name"));
        assertEquals("2024-02", g1.getData("name"));
        // Position 9 is inside the first group, so it gets no header space; only a group's first
        // row does.
        assertEquals(0, lm.getTopDecorationHeight(ninth));
        // scrolled to the second group's header: a tap there is not taken for the first one's old place
        lm.scrollToPositionWithOffset(10, 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        list.draw(new Canvas(b));
        assertEquals("2024-02", deco.findGroupAt(5, 1).getData("name"));

        // Swiping up loads the next page; the server has the 20 added rows plus one already there,
        // so the count reaches 21.
        AppTestSupport.swipe(a.findViewById(R.id.refreshLayout), list, true);
        await(() -> list.getAdapter().getItemCount() == 21);
    }

    @Test
    public void teamAndQrPoster_forDistributors_othersGetTheHelpPage() throws Exception {
        AppTestSupport.login("13800000001", "123456");
        // KEY_position 3 opens the "my" tab.
        AppCompatActivity main = Robolectric.buildActivity(ActivityMain.class,
                new Intent(app, ActivityMain.class).putExtra("KEY_position", 3)).setup().get();
        F_my my = (F_my) main.getSupportFragmentManager().findFragmentByTag("F_my");
        // The wait covers the child panel, the user name and the distributor flag, so that the
        // distributor panel is the one shown.
        await(() -> my.getChildFragmentManager().findFragmentById(R.id.my_fl) != null
                && ((TextView) main.findViewById(R.id.my_user_name)).getText().toString().equals("小明")
                && com.app.PrefsStore.getInt("KEY_is_distribution", 0) == 1);
        View panel = my.getChildFragmentManager().findFragmentById(R.id.my_fl).getView();
        // Drops the starts made during setup so next() sees only the clicks below.
        shadowOf(app).clearNextStartedActivities();

        panel.findViewById(R.id.item_team).performClick();
        ActivityMyTeam team = next(main, ActivityMyTeam.class);
        RecyclerView members = team.findViewById(R.id.recyclerView);
        await(() -> members.getAdapter().getItemCount() == 1);
        // Explicit measure and layout create the member row views read below.
        members.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        members.layout(0, 0, 1080, 4000);
        assertEquals("小红", ((TextView) members.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("13800000003", ((TextView) members.getChildAt(0).findViewById(R.id.phone)).getText().toString());

        panel.findViewById(R.id.item_qrcode).performClick();
        ActivityMyQrCode qr = next(main, ActivityMyQrCode.class);
        await(() -> qr.findViewById(R.id.banner).getVisibility() == View.VISIBLE);
        // The poster should encode the share link with this tgid; ZXing decodes it back from the
        // bitmap's pixels.
        String link = server.base + "share?tgid=800001";
        ImageView poster = qr.findViewById(R.id.banner_img);
        Bitmap bmp = ((android.graphics.drawable.BitmapDrawable) poster.getDrawable()).getBitmap();
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px)))).getText();
        assertEquals(link, decoded);

        qr.findViewById(R.id.share_copy).performClick();
        // share_copy puts the link on the clipboard.
        assertEquals(link, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        settle(50);
        // The WeChat button starts a chooser whose wrapped intent's text ends with the link.
        qr.findViewById(R.id.share_weixin).performClick();
        Intent share = shadowOf(qr).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(link));

        // not a distributor: both entries open the page that explains it
        com.app.PrefsStore.putInt("KEY_is_distribution", 0);
        // With the flag at 0, each screen finishes at once and opens ActivityHtml with the page
        // that explains distribution.
        for (Class<? extends Activity> type : new Class[]{ActivityMyTeam.class, ActivityMyQrCode.class}) {
            Activity gated = open(type);
            assertTrue(gated.isFinishing());
            Intent help = shadowOf(gated).getNextStartedActivity();
            assertEquals(ActivityHtml.class.getName(), help.getComponent().getClassName());
            ActivityHtml html = Robolectric.buildActivity(ActivityHtml.class, help).setup().get();
            await(() -> text(html, R.id.txt_title).equals("成为分销商"));
        }
    }

    @Test
    public void qrPoster_anErrorReplyBuildsNoPoster() {
        com.app.PrefsStore.putInt("KEY_is_distribution", 1);   // flag left over, no one logged in: the server refuses
        ActivityMyQrCode qr = open(ActivityMyQrCode.class);
        // Reaches the OkHttp client inside HttpClient2 by reflection to wait until no calls are
        // running, because the error reply leaves nothing visible to wait on.
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) ReflectionHelpers.getField(com.net.okhttp.HttpClient2.getInstance(), "client")).dispatcher();
        await(() -> calls.runningCallsCount() == 0);
        settle(50);
        // pro_txt stays visible and the banner stays hidden.
        assertEquals(View.VISIBLE, qr.findViewById(R.id.pro_txt).getVisibility());
        assertEquals(View.GONE, qr.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void sexPicker_rebuiltAfterARotationKeepsItsChoice() {
        AppTestSupport.login("13800000001", "123456");
        ActivityController<ActivityMyInfo> c = Robolectric.buildActivity(ActivityMyInfo.class, new Intent(app, ActivityMyInfo.class)).setup();
        // After recreate, the restored dialog must still show the option it was created with,
        // radio_female.
        new DF_sex(false, null).show(c.get().getSupportFragmentManager(), "DF_sex");
        settle(50);
        c.recreate();
        settle(50);
        View v = ((DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("DF_sex")).getView();
        assertTrue(((RadioButton) v.findViewById(R.id.radio_female)).isChecked());
    }

    @Test
    public void myGoods_searchAndListOrGrid() {
        // User 2 owns twelve goods.
        AppTestSupport.login("13800000002", "123456");
        ActivityMyGoods a = open(ActivityMyGoods.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 12);
        boolean grid = list.getLayoutManager() instanceof GridLayoutManager;
        // img_right switches between list and grid layout managers, and the adapter keeps its
        // twelve items.
        a.findViewById(R.id.img_right).performClick();
        assertEquals(!grid, list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(12, list.getAdapter().getItemCount());

        EditText search = a.findViewById(R.id.edit_search);
        // The keyword narrows the list to two goods.
        search.setText("积分");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void becomeMerchant_refusesBlankOrUncheckedProtocol_thenApplies_andTheStoreMakesASeller() {
        AppTestSupport.login("13800000003", "123456");
        ActivityBecomeTrader a = open(ActivityBecomeTrader.class);
        int[] ids = {R.id.trader_name, R.id.trader_product, R.id.trader_introduce, R.id.trader_phone_name,
                R.id.trader_phone, R.id.trader_account, R.id.trader_account_pwd};
        // The introduction is left empty throughout, and the application still goes through below,
        // so that field is not required.
        String[] values = {"小红的店", "茶叶", "", "小红", "13800000003", "xhshop", "abcdef"};
        for (int i = 0; i < ids.length; i++) ((MyInputEdit) a.findViewById(ids[i])).setText(values[i]);
        ((MyInputEdit) a.findViewById(R.id.trader_product)).setText("");
        a.findViewById(R.id.txt_confirm).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((MyInputEdit) a.findViewById(R.id.trader_product)).setText("茶叶");
        settle(50);
        a.findViewById(R.id.txt_confirm).performClick();
        // With the fields filled but the protocol unchecked, a different toast appears and no
        // merchant row is created.
        assertEquals("请先阅读并同意协议", ShadowToast.getTextOfLatestToast());
        settle(300);
        assertTrue(server.rows("merchants").isEmpty());

        ((CheckBox) a.findViewById(R.id.protocol_cb)).setChecked(true);
        a.findViewById(R.id.txt_confirm).performClick();
        await(a::isFinishing);
        JSONObject m = server.find("merchants", "uid", 3);
        assertEquals("小红的店", m.getString("merchant_name"));
        // Applying leaves user_type at "0"; only the store's approval changes it.
        assertEquals("0", AppTestSupport.api("member/member", "uid", 3).getJSONObject("data").getString("user_type"));

        // the store approves: "my" then shows the seller panel
        server.find("users", "id", 3).put("user_type", "1");
        AppCompatActivity main = Robolectric.buildActivity(ActivityMain.class,
                new Intent(app, ActivityMain.class).putExtra("KEY_position", 3)).setup().get();
        F_my my = (F_my) main.getSupportFragmentManager().findFragmentByTag("F_my");
        await(() -> my.getChildFragmentManager().findFragmentById(R.id.my_fl) instanceof cn.norrilor.FragmentTraderMsg);
    }

    @Test
    public void feedback_isStored_emptyTextRefused() {
        AppTestSupport.login("13800000001", "123456");
        ActivityReferIdea a = open(ActivityReferIdea.class);
        // Submitting empty text shows the prompt toast and stores no feedback row.
        a.findViewById(R.id.txt_refer).performClick();
        assertEquals("请输入您的宝贵意见", ShadowToast.getTextOfLatestToast());
        assertNull(server.find("feedback"));
        ((InputContentView) a.findViewById(R.id.input_content)).setText("希望增加夜间模式");
        a.findViewById(R.id.txt_refer).performClick();
        await(a::isFinishing);
        // On success the screen closes and the server holds the text under uid 1.
        assertEquals("希望增加夜间模式", server.find("feedback", "uid", 1).getString("content"));
    }
}
