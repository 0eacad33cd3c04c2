/*
 * Robolectric tests drive the home tab of ActivityMain against the stub server: its sections,
 * goods paging, the unread badge, the location label and stored areas, the links from each
 * section, and coupon claiming. startHome() builds the main screen and waits for the goods
 * section. The location result comes from the location.* system properties, which a test sets
 * before locating and tearDown clears, so no fix carries into the next test. follow() and
 * clickBanner() tap an entry and check the intent the main screen started; follow() also builds
 * the target screen from that intent to check that it opens.
 */
package cn.norrilor.index;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.MyApplication;
import com.dao.AreaDao;
import com.shop.dao.DbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import cn.norrilor.ActivityMain;
import cn.norrilor.address.ActivityAddrSelect;
import cn.norrilor.goods.ActivityGoodsDetail;
import cn.norrilor.goods.ActivityGoodsList;
import cn.norrilor.login.ActivityLogin;
import cn.norrilor.msg.ActivityMsg;
import cn.norrilor.topic.ActivityRingDetail;
import cn.norrilor.topic.ActivityTopicDetail;
import cn.norrilor.ui.ActivitySearch;
import cn.yzgx.AppTestSupport;
import cn.yzgx.R;
import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab of ActivityMain (F_index): its sections, paging, badge, location label and links. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Set before every test; the tests add, edit and remove its goods and ad rows before the home
     * screen loads or reloads.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    @After
    public void tearDown() {
        // All four properties are cleared, so a later test starts with locating failing.
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
        System.clearProperty("location.city");
        System.clearProperty("location.street");
    }

    private static RecyclerView list(Activity main, int id) {
        return main.findViewById(id);
    }

    private ActivityMain startHome() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Only the goods section is waited for; the extra settle gives the other sections time to
        // bind.
        AppTestSupport.await(() -> list(main, R.id.rv_goods).getAdapter().getItemCount() > 0);
        AppTestSupport.settle(300);
        return main;
    }

    private void addGoods(int count) {
        // New ids start at the row count plus 100, and sales are set to 0, so in best-seller order
        // the clones sort after the seeded goods.
        int first = server.rows("goods").size() + 100;
        for (int n = 0; n < count; n++) {
            JSONObject g = (JSONObject) server.find("goods", "id", 10).clone();
            g.put("id", first + n);
            g.put("sales", 0);
            server.rows("goods").add(g);
        }
    }

    @Test
    public void homeShowsEverySectionAndPagesUntilAShortPage() {
        // With 25 clones there are 35 goods; page 1 holds 20.
        addGoods(25);
        AppTestSupport.login("13800000001", "123456");
        ActivityMain main = startHome();
        RecyclerView goods = list(main, R.id.rv_goods);
        assertEquals(20, goods.getAdapter().getItemCount());
        assertEquals(5, list(main, R.id.recycle_index_action).getAdapter().getItemCount());
        assertEquals(2, list(main, R.id.rv_hot).getAdapter().getItemCount());
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.main_menu_0_ad)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        // order 2: best sellers first
        assertEquals("坚果礼盒", ((cn.landerix.BeanGoods) ((cn.rallazo.GoodsListAdapter) goods.getAdapter()).getItems().get(0)).getGoodsname());
        TextView badge = main.findViewById(R.id.txt_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge shows the logged-in user's count of 1.
        assertEquals("1", badge.getText().toString());

        View refresh = main.findViewById(R.id.refreshLayout);
        // The swipe is done on the refresh layout's first child, its scrolling content.
        View scroll = ((ViewGroup) refresh).getChildAt(0);
        AppTestSupport.swipe(refresh, scroll, true);
        // Page 2 brings the other 15 goods (35 in all); 15 is fewer than 20, which marks the page
        // as short.
        AppTestSupport.await(() -> goods.getAdapter().getItemCount() == 35);
        // the short page 2 ends paging: no page 3 is asked for, though the server now has one
        addGoods(45);
        AppTestSupport.swipe(refresh, scroll, true);
        AppTestSupport.settle(500);
        assertEquals(35, goods.getAdapter().getItemCount());

        // pull to refresh reloads every section from page 1
        server.rows("goods").removeIf(g -> g.getIntValue("id") >= 100);
        server.rows("ads").removeIf(a -> a.getIntValue("id") == 5);
        AppTestSupport.swipe(refresh, scroll, false);
        AppTestSupport.await(() -> goods.getAdapter().getItemCount() == 10);
        AppTestSupport.settle(200);
        assertEquals(1, list(main, R.id.rv_hot).getAdapter().getItemCount());
    }

    @Test
    public void locationLabelShowsTheLocatedStreetOrStaysOnFailure() {
        // The permissions are granted so that the screen tries to locate; with no properties set,
        // that try fails.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityMain failed = startHome();
        // On failure the label keeps its initial locating text.
        assertEquals("定位中", ((TextView) failed.findViewById(R.id.txt_location)).getText().toString());

        System.setProperty("location.latitude", "30.27");
        System.setProperty("location.longitude", "120.15");
        System.setProperty("location.city", "杭州市");
        System.setProperty("location.street", "文三路");
        ActivityMain main = startHome();
        TextView label = main.findViewById(R.id.txt_location);
        // The label is built as street(city) from the fix, and the city is saved as the receiver
        // city.
        assertEquals("文三路(杭州市)", label.getText().toString());
        assertEquals("杭州市", MyApplication.getReceiverCity());

        // the location entry opens the address picker; its result shows the receiver address
        label.performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityAddrSelect.class.getName(), picker.getComponent().getClassName());
        // The address is saved as the picker would save it, and result code 20 is delivered with
        // no data; the label is rebuilt from the saved address, not from the result intent.
        MyApplication.saveReceiverAddress(-1, "延安路", "杭州市", 30.2, 120.1);
        shadowOf(main).receiveResult(picker, 20, null);
        assertEquals("延安路(杭州市)", label.getText().toString());
    }

    @Test
    public void aLateFixIsKeptAndAnEmptyAreaListKeepsTheStoredAreas() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        AppTestSupport.freshDatabase();
        // The controller is kept so the test can later end the screen's lifecycle.
        ActivityController<ActivityMain> home = Robolectric.buildActivity(ActivityMain.class).setup();
        AppTestSupport.await(() -> list(home.get(), R.id.rv_goods).getAdapter().getItemCount() > 0);

        // the server has no area list: the stored areas stay
        ContentValues area = new ContentValues();
        area.put("_id", 1);
        area.put("name", "杭州");
        new AreaDao(home.get()).saveAll(Collections.singletonList(area));
        // The home fragment is found by its class's simple name as the tag.
        F_index index = (F_index) home.get().getSupportFragmentManager().findFragmentByTag(F_index.class.getSimpleName());
        // loadAreas runs against a server that has no area list; afterwards the stored row count
        // must still be 1.
        index.loadAreas();
        AppTestSupport.settle(1000);
        assertEquals(1, DatabaseUtils.queryNumEntries(DbHelper.getInstance(home.get()).getReadableDatabase(), AreaDao.TABLE_NAME));

        // the first try failed; the next one succeeds after the home screen has gone
        home.pause().stop().destroy();
        System.setProperty("location.latitude", "30.27");
        System.setProperty("location.longitude", "120.15");
        System.setProperty("location.city", "杭州市");
        System.setProperty("location.street", "文三路");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("杭州市", MyApplication.getReceiverCity());
    }

    @Test
    public void searchBoxAndMessageIconOpenTheirScreens() {
        ActivityMain main = startHome();
        main.findViewById(R.id.search).performClick();
        // Search opens without log-in; the settle separates this tap from the next one.
        assertEquals(ActivitySearch.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.settle(100);
        // logged out: the login screen first
        main.findViewById(R.id.img_chat).performClick();
        assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.login("13800000001", "123456");
        AppTestSupport.settle(100);
        main.findViewById(R.id.img_chat).performClick();
        assertEquals(ActivityMsg.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the row, then opens the screen it started with that intent; returns it. */
    private Activity follow(ActivityMain main, RecyclerView list, int position, Class<? extends Activity> expected) {
        AppTestSupport.clickRow(list, position);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The target is built from the exact started intent; isFinishing false shows that it
        // accepted those extras.
        Activity opened = Robolectric.buildActivity(expected, next).setup().get();
        AppTestSupport.settle(300);
        assertFalse(opened.isFinishing());
        return opened;
    }

    @Test
    public void linksOpenTheirScreens() {
        // Ad 4 becomes a topic link, ad 5 a circle link, and the new type-2 ad with an http link
        // becomes the third hot entry.
        JSONObject hot = server.find("ads", "id", 4);
        hot.put("link", "p_1");
        server.find("ads", "id", 5).put("link", "pc_1");
        server.rows("ads").add(new JSONObject().fluentPut("id", 20).fluentPut("type", 2).fluentPut("name", "官网")
                .fluentPut("pic", "x").fluentPut("link", "https://example.com/a"));
        ActivityMain main = startHome();
        RecyclerView actions = list(main, R.id.recycle_index_action);
        RecyclerView hots = list(main, R.id.rv_hot);

        // c_1 (服饰 and its sub-categories)
        Activity clothes = follow(main, actions, 0, ActivityGoodsList.class);
        // The clothing category and its sub-categories give three goods.
        AppTestSupport.await(() -> ((RecyclerView) clothes.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
        // #1: the promotion goods only; #2: all goods
        Activity promotion = follow(main, actions, 2, ActivityGoodsList.class);
        // Action 2 lists only the two promotion goods, and action 3 lists all ten.
        AppTestSupport.await(() -> ((RecyclerView) promotion.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        Activity newGoods = follow(main, actions, 3, ActivityGoodsList.class);
        AppTestSupport.await(() -> ((RecyclerView) newGoods.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 10);
        // jfgoods: the points mall
        Activity points = follow(main, actions, 4, ActivityGoodsList.class);
        assertEquals(View.VISIBLE, points.findViewById(R.id.integral_tv).getVisibility());
        // p_1: the topic, from its id
        Activity topic = follow(main, hots, 0, ActivityTopicDetail.class);
        // The topic title is loaded from the id in the link.
        AppTestSupport.await(() -> ((TextView) topic.findViewById(R.id.txt_topic)).getText().toString().endsWith("夏天的白T怎么搭？"));
        // pc_1: the circle
        follow(main, hots, 1, ActivityRingDetail.class);
        // http: the browser
        AppTestSupport.clickRow(hots, 2);
        Intent web = shadowOf(main).getNextStartedActivity();
        // An http link is handed to the browser as a view intent with that URL.
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.com/a", web.getDataString());

        // banner 2 is g_5: goods detail
        clickBanner(main, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityGoodsDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("KEY_id"));
    }

    private static void clickBanner(ActivityMain main, int index) {
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.main_menu_0_ad)).getChildAt(0);
        // The page change is made without animation so scrollX is final; measure and layout at
        // 1080×400 give the pages real positions.
        pager.setCurrentItem(index, false);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 400);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the scroll offset: for index 1 at
            // width 1080 that is the child at left 1080.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
        // No child at the offset means the banner index did not exist.
        throw new AssertionError("no banner " + index);
    }

    @Test
    public void couponLinkClaimsOnceAndOnlyWhenLoggedIn() {
        ActivityMain guest = startHome();
        // As a guest, the coupon banner (index 2) shows no dialog and creates no coupon row.
        clickBanner(guest, 2);
        AppTestSupport.settle(300);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(server.find("mycoupons", "cid", 1));

        AppTestSupport.login("13800000001", "123456");
        ActivityMain main = startHome();
        clickBanner(main, 2);
        // Logged in, the tap claims the coupon and shows a dialog with its name and amount.
        AppTestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("新人红包", ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.txt_money)).getText().toString().startsWith("¥10"));
        // The server now holds the claimed coupon for user 1.
        assertNotNull(server.find("mycoupons", "uid", 1, "cid", 1));

        ShadowDialog.getLatestDialog().dismiss();
        // A second tap only shows the already-claimed toast, and the server still has exactly one
        // row.
        clickBanner(main, 2);
        AppTestSupport.await(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.all("mycoupons", "uid", 1, "cid", 1).size());
    }
}
