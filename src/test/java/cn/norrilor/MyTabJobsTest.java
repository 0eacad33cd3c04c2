/*
 * Robolectric tests for the my tab in ActivityMain. They cover the profile header and order
 * counters, pull to refresh, buyer and seller panels, the guest view after a logout broadcast,
 * refreshes when the screen is left, and avatar upload. Each test starts from a fresh server and
 * database, logs in one of two seeded accounts, and opens ActivityMain directly on the tab. Rows
 * are added or edited on the server, then await waits until the screen shows the values derived
 * from them.
 */
package cn.norrilor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norrilor.login.ActivityLogin;
import cn.norrilor.user.ActivityMyInfo;
import cn.norrilor.user.ActivityMyIntegral;
import cn.welrolor.RefreshEvent;
import cn.yzgx.AppTestSupport;
import cn.yzgx.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.PrefsStore;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import stubs.server.ApiServer;

import static cn.yzgx.AppTestSupport.await;
import static cn.yzgx.AppTestSupport.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 15: the "my" tab (F_my): profile summary, counters, role panel, guest view, avatar. */
@RunWith(RobolectricTestRunner.class)
public class MyTabJobsTest {

    private ApiServer server;
    private Application app;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        AppTestSupport.freshDatabase();
        app = RuntimeEnvironment.getApplication();
    }

    private AppCompatActivity main() {
        // KEY_position 3 opens ActivityMain on the fourth tab, so no menu click is needed.
        Intent intent = new Intent(app, ActivityMain.class).putExtra("KEY_position", 3);
        return Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the badge inside a counter item. A badge that is not shown reads as the empty string.
     */
    private static String count(View root, int item) {
        TextView c = root.findViewById(item).findViewById(R.id.txt_count);
        return c.getVisibility() == View.VISIBLE ? c.getText().toString() : "";
    }

    /**
     * Adds an order with the next id (row count + 1), the given buyer uid and state, and no goods.
     * On an empty table, three calls give ids 1, 2 and 3.
     */
    private void order(int uid, int state) {
        server.rows("orders").add(new JSONObject().fluentPut("id", server.rows("orders").size() + 1).fluentPut("uid", uid)
                .fluentPut("state", state).fluentPut("goods", new JSONArray()));
    }

    @Test
    public void buyerDashboard_showsProfileAndCounters_refreshes_andOpensEntries() {
        AppTestSupport.login("13800000001", "123456");
        // Two orders in state 0 and one in state 2 for uid 1, so the pay counter must read 2 and
        // the take counter 1.
        order(1, 0);
        order(1, 0);
        order(1, 2);
        AppCompatActivity main = main();
        View my = main.findViewById(R.id.refreshLayout);
        // Waits for both values so the later assertions run only once the profile and the counts
        // are on screen.
        await(() -> text(my, R.id.balance_tv).equals("¥500.0") && count(my, R.id.item_mail_order_pay).equals("2"));
        assertEquals("小明", text(my, R.id.my_user_name));
        assertEquals("2000.0", text(my, R.id.integral_tv));
        assertEquals("1", count(my, R.id.item_mail_order_take));
        // A buyer account keeps the trader section hidden.
        assertEquals(View.GONE, my.findViewById(R.id.trader_ll).getVisibility());

        // pull to refresh reloads the profile from the server
        server.find("users", "id", 1).put("nickname", "小明明");
        server.find("users", "id", 1).put("money", 88.5);
        // Swiping on the first child of the refresh layout starts a refresh. The refresh must pick
        // up the edited nickname and money.
        AppTestSupport.swipe(my, ((android.view.ViewGroup) my).getChildAt(0), false);
        await(() -> text(my, R.id.my_user_name).equals("小明明") && text(my, R.id.balance_tv).equals("¥88.5"));

        // Drops earlier started intents, so the next read sees only the one from this click.
        shadowOf(app).clearNextStartedActivities();
        my.findViewById(R.id.my_user_name).performClick();
        assertEquals(ActivityMyInfo.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        settle(50);
        my.findViewById(R.id.integral_ll).performClick();
        assertEquals(ActivityMyIntegral.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sellerSeesTraderPanelAndCounts_guestIsSentToLogin() {
        AppTestSupport.login("13800000002", "123456");
        // The goods entry names seller 2, so this order of buyer uid 1 must count on the seller's
        // trader pay counter.
        server.rows("orders").add(new JSONObject().fluentPut("id", 1).fluentPut("uid", 1).fluentPut("state", 1)
                .fluentPut("goods", JSONArray.parseArray("[{\"id\":1,\"goodsid\":1,\"seller\":2}]")));
        AppCompatActivity main = main();
        View my = main.findViewById(R.id.refreshLayout);
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("F_my");
        // A seller gets FragmentTraderMsg in my_fl and the shop name in the header.
        await(() -> f.getChildFragmentManager().findFragmentById(R.id.my_fl) instanceof FragmentTraderMsg
                && text(my, R.id.my_user_name).equals("优品小店") && count(my, R.id.item_trader_order_pay).equals("1"));
        assertEquals(View.VISIBLE, my.findViewById(R.id.trader_ll).getVisibility());

        // Logout is simulated by clearing the login flag and sending ACTION_LOGOUT to the tab.
        PrefsStore.putBoolean("KEY_is_login", false);
        main.sendBroadcast(new Intent(F_my.ACTION_LOGOUT));
        settle(100);
        assertEquals("游客", text(my, R.id.my_user_name));
        shadowOf(app).clearNextStartedActivities();
        // As a guest, tapping the balance must start ActivityLogin.
        my.findViewById(R.id.balance_txt).performClick();
        assertEquals(ActivityLogin.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingCancelsAPendingRefresh_andARefreshWhileStoppedDoesNotCrash() {
        AppTestSupport.login("13800000001", "123456");
        ActivityController<ActivityMain> c = Robolectric.buildActivity(ActivityMain.class,
                new Intent(app, ActivityMain.class).putExtra("KEY_position", 3)).setup();
        View my = c.get().findViewById(R.id.refreshLayout);
        await(() -> text(my, R.id.balance_tv).equals("¥500.0"));

        // Pulled to refresh, then left before the reply: the stand-in answers under its lock, so holding it keeps the reply back.
        server.find("users", "id", 1).put("nickname", "小红");
        // Inside the block the swipe request goes out, the main looper is drained, and the
        // activity is torn down. The reply can only arrive after the block ends, when nothing
        // should act on it.
        synchronized (server) {
            AppTestSupport.swipe(my, ((android.view.ViewGroup) my).getChildAt(0), false);
            shadowOf(Looper.getMainLooper()).idle();
            c.pause().stop().destroy();
        }
        settle(500);
        // The late reply must not store the server's new nickname; the saved name stays the old
        // one.
        assertEquals("小明", PrefsStore.getString("User_name", ""));

        // A screen on top (the wallet after a balance change) asks for a refresh: the reply comes while stopped.
        c = Robolectric.buildActivity(ActivityMain.class, new Intent(app, ActivityMain.class).putExtra("KEY_position", 3)).setup();
        View my2 = c.get().findViewById(R.id.refreshLayout);
        // A new activity loads the nickname changed above, so the server held the new value all
        // along.
        await(() -> text(my2, R.id.my_user_name).equals("小红"));
        // Stopped but not destroyed, so the fragment's views stay alive in the background.
        c.pause().stop();
        server.find("users", "id", 1).put("money", 88.5);
        // A RefreshEvent on the default EventBus asks for a reload. The reply arrives while the
        // activity is stopped and must still update the balance without crashing.
        EventBus.getDefault().post(new RefreshEvent());
        await(() -> text(my2, R.id.balance_tv).equals("¥88.5"));
    }

    @Test
    public void avatar_pickedImageIsUploadedToStorage_andStoredByMemberUpdate() throws Exception {
        AppTestSupport.login("13800000001", "123456");
        AppCompatActivity main = main();
        View my = main.findViewById(R.id.refreshLayout);
        await(() -> text(my, R.id.my_user_name).equals("小明"));
        // Tapping the avatar opens a PopupWindow whose pick-photo button starts
        // PictureSelectorActivity for a result.
        my.findViewById(R.id.my_user_img).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), picker.getComponent().getClassName());

        // The picked photo is a temp file with known bytes, so the upload can be compared byte for
        // byte.
        File photo = File.createTempFile("avatar", ".jpg");
        Files.write(photo.toPath(), "avatar-bytes".getBytes());
        LocalMedia media = new LocalMedia(photo.getAbsolutePath(), 0L, true, 0, 1, 1);
        // Delivers the picker's result to the activity as if this one image had been chosen.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(media)));
        // The seeded avatar path ends in seed/u1.png; the wait ends once the member update has
        // replaced it.
        await(() -> !server.find("users", "id", 1).getString("pic").endsWith("seed/u1.png"));
        String pic = server.find("users", "id", 1).getString("pic");
        assertTrue(pic, pic.endsWith("/" + photo.getName()));
        // Finds the uploaded file under any storage key ending in its name and checks its bytes
        // match those written above.
        String key = server.files.keySet().stream().filter(k -> k.endsWith("/" + photo.getName())).findFirst().get();
        assertArrayEquals("avatar-bytes".getBytes(), server.files.get(key));
        // Reading the member through the API must also return the new pic.
        assertEquals(pic, AppTestSupport.api("member/member", "uid", 1).getJSONObject("data").getString("pic"));
    }
}
