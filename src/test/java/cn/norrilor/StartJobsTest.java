/*
 * Robolectric tests for the app's start and main screens. They cover the consent dialog on first
 * launch and its refusal, and the welcome screen leading to ActivityMain. They also cover guest
 * tab switching, the cart tab's totals and selection, and the entries the buyer and seller panels
 * of the my tab open. Every test starts from a fresh server and database. The helpers launch the
 * splash from the package's launch intent, build each next activity from the intent the app just
 * started, find tab fragments by simple class name, and collect the visible texts of a view tree.
 */
package cn.norrilor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.PrefsStore;
import com.shop.dao.CartStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.landerix.BeanGoods;
import cn.norrilor.categorygoods.F_category;
import cn.norrilor.goods.F_shopping_cart;
import cn.norrilor.index.F_index;
import cn.norrilor.login.ActivityLogin;
import cn.norrilor.login.launch.LaunchActivity;
import cn.norrilor.login.launch.SplashActivity;
import cn.norrilor.order.ActivityOrderOk;
import cn.norrilor.ui.Activity_list_collect;
import cn.norrilor.user.ActivityBecomeTrader;
import cn.norrilor.user.ActivityMyCoupons;
import cn.norrilor.user.ActivityMyGoods;
import cn.norrilor.user.ActivityMyQrCode;
import cn.norrilor.user.ActivityMyTeam;
import cn.norrilor.user.ActivityMyTopics;
import cn.yzgx.AppTestSupport;
import cn.yzgx.R;
import stubs.server.ApiServer;

import static cn.yzgx.AppTestSupport.await;
import static cn.yzgx.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (consent, welcome, main screen), the tabs, the cart tab and the panels of "my". */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private ApiServer server;
    private Application app;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        AppTestSupport.freshDatabase();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstStartAsksConsentThenWelcomeThenMain_secondStartGoesStraightToMain() {
        Activity splash = launch();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // Agreeing must finish the splash and store KEY_launch_nostart as true; later launches
        // check this flag to skip the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(PrefsStore.getBoolean("KEY_launch_nostart", false));

        Activity welcome = open(LaunchActivity.class);
        // Moves the main looper on two seconds so the welcome screen's pending step runs and
        // starts ActivityMain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppCompatActivity main = (AppCompatActivity) open(ActivityMain.class);
        assertTrue(welcome.isFinishing());
        settle(300);
        // The main screen opens on the home tab, F_index.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("F_index").isVisible());

        // Clears the recorded dialog so the null check below only sees the second launch.
        ShadowDialog.reset();
        Activity again = launch();
        // With consent stored, the splash finishes by itself with no dialog, and open checks that
        // ActivityMain comes next.
        await(() -> again.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        open(ActivityMain.class);
    }

    @Test
    public void refusingConsentClosesTheApp() {
        Activity splash = launch();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_refuse).performClick();
        assertTrue(splash.isFinishing());
        // Refusing starts nothing and leaves the flag false, so the next launch shows the dialog
        // again.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(PrefsStore.getBoolean("KEY_launch_nostart", false));
    }

    @Test
    public void tabsSwitch_cartAsksForLoginWhenLoggedOut() {
        // No login here, so every tab is seen as a guest.
        AppCompatActivity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ViewGroup menu = main.findViewById(R.id.layout_menu);
        assertTrue(shown(main, F_index.class));

        menu.getChildAt(1).performClick();
        settle(100);
        assertTrue(shown(main, F_category.class) && !shown(main, F_index.class));
        // Category names load asynchronously; the wait passes once one of them, 食品, is visible.
        await(() -> texts(main.findViewById(R.id.layout_main)).contains("食品"));

        // The cart tab needs a login: tapping it starts ActivityLogin and the cart fragment stays
        // hidden.
        menu.getChildAt(2).performClick();
        assertEquals(ActivityLogin.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        settle(100);
        assertFalse(shown(main, F_shopping_cart.class));

        menu.getChildAt(3).performClick();
        settle(100);
        assertTrue(shown(main, F_my.class) && !shown(main, F_category.class));
        // The my tab shows the guest name when nobody is logged in.
        assertTrue(texts(main.findViewById(R.id.layout_main)).contains("游客"));

        menu.getChildAt(0).performClick();
        settle(100);
        // Each switch shows the chosen tab and hides the one before it.
        assertTrue(shown(main, F_index.class) && !shown(main, F_my.class));
    }

    @Test
    public void cartTab_quantitiesSelectAllDeleteTotalAndSettle() {
        AppTestSupport.login("13800000001", "123456");
        // The cart is filled before ActivityMain starts, so the cart tab reads both items when it
        // first appears.
        CartStore.init(app);
        // The goods are built from the server rows with gids 101 and 201, with quantities 1 and 2.
        CartStore.instance.addToCart(app, goods(1, "101"), 1);
        CartStore.instance.addToCart(app, goods(2, "201"), 2);
        AppCompatActivity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.layout_menu)).getChildAt(2).performClick();
        settle(100);
        shadowOf(app).clearNextStartedActivities();
        assertTrue(shown(main, F_shopping_cart.class));
        View cart = main.findViewById(R.id.layout_main);
        TextView total = cart.findViewById(R.id.txt_total);
        CheckBox all = cart.findViewById(R.id.box_all);
        RecyclerView rows = cart.findViewById(R.id.recyclerView);
        // Everything starts selected: 1 × 59.9 plus 2 × 129.0 gives 317.9.
        assertEquals("合计：¥317.9", total.getText().toString());
        assertTrue(all.isChecked());

        // Adding one to the first row makes it 2 × 59.9 = 119.8, so the total is 119.8 + 258.0 =
        // 377.8. Subtracting brings it back to 317.9.
        row(rows, 0).findViewById(R.id.txt_add).performClick();
        assertEquals("合计：¥377.8", total.getText().toString());
        assertEquals("2", ((TextView) row(rows, 0).findViewById(R.id.txt_goodscount)).getText().toString());
        row(rows, 0).findViewById(R.id.txt_sub).performClick();
        assertEquals("合计：¥317.9", total.getText().toString());

        // Unticking the second row leaves only the first row's 59.9 and unticks select-all.
        row(rows, 1).findViewById(R.id.box_goods).performClick();
        assertEquals("合计：¥59.9", total.getText().toString());
        assertFalse(all.isChecked());
        // Delete removes the selected row, here the first. One unselected row remains and the
        // total drops to zero.
        cart.findViewById(R.id.txt_delete).performClick();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("合计：¥0.0", total.getText().toString());
        // Settling with nothing selected only shows a toast and starts nothing.
        cart.findViewById(R.id.txt_settle).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Select-all ticks the remaining row, giving 2 × 129.0 = 258.0, and the settle button
        // counts its quantity, 2.
        all.performClick();
        assertEquals("合计：¥258.0", total.getText().toString());
        assertEquals("结算(2)", ((TextView) cart.findViewById(R.id.txt_settle)).getText().toString());
        cart.findViewById(R.id.txt_settle).performClick();
        Intent settle = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityOrderOk.class.getName(), settle.getComponent().getClassName());
        // Settling from the cart opens ActivityOrderOk with SHOP_CAR_KEY set to true in the
        // KEY_bundle extra.
        assertTrue(settle.getBundleExtra("KEY_bundle").getBoolean(ActivityOrderOk.SHOP_CAR_KEY));
    }

    @Test
    public void myPanels_openTheirScreens_forBuyerAndSeller() {
        AppTestSupport.login("13800000001", "123456");
        // The buyer's panel is FragmentUserMsg, and each item listed below must start its
        // activity.
        Fragment panel = myPanel(FragmentUserMsg.class);
        Object[][] entries = {{R.id.item_collect, Activity_list_collect.class}, {R.id.item_coupons, ActivityMyCoupons.class},
                {R.id.item_topics, ActivityMyTopics.class}, {R.id.item_qrcode, ActivityMyQrCode.class},
                {R.id.item_team, ActivityMyTeam.class}, {R.id.item_become_trader, ActivityBecomeTrader.class}};
        for (Object[] e : entries) {
            panel.getView().findViewById((Integer) e[0]).performClick();
            assertEquals(((Class<?>) e[1]).getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // The buyer panel has no my-goods entry.
        assertNull(panel.getView().findViewById(R.id.item_my_goods));

        // The second account gets FragmentTraderMsg, which has no become-trader entry and adds
        // my-goods.
        AppTestSupport.login("13800000002", "123456");
        panel = myPanel(FragmentTraderMsg.class);
        assertNull(panel.getView().findViewById(R.id.item_become_trader));
        panel.getView().findViewById(R.id.item_my_goods).performClick();
        assertEquals(ActivityMyGoods.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the "my" tab and waits for the panel of the user's role. */
    private Fragment myPanel(Class<? extends Fragment> type) {
        Intent intent = new Intent(app, ActivityMain.class).putExtra("KEY_position", 3);
        AppCompatActivity main = Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
        Fragment my = main.getSupportFragmentManager().findFragmentByTag("F_my");
        Fragment[] panel = new Fragment[1];
        // The one-element array lets the lambda pass the found fragment out. The wait needs the
        // expected class and a created view, since my_fl may first hold nothing or a panel that is
        // not yet built.
        await(() -> (panel[0] = my.getChildFragmentManager().findFragmentById(R.id.my_fl)) != null
                && panel[0].getClass() == type && panel[0].getView() != null);
        return panel[0];
    }

    private Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The package's launch intent must target SplashActivity.
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Opens the activity the app has just started, checking it is the expected one. */
    private Activity open(Class<? extends Activity> type) {
        // Takes the next started intent off the queue, so each call moves one step along the chain
        // of screens.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static boolean shown(AppCompatActivity main, Class<? extends Fragment> type) {
        // Tab fragments are tagged with their simple class name, such as "F_my".
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        return f != null && f.isVisible();
    }

    private BeanGoods goods(int id, String gid) {
        // Turns the server row into JSON text and parses it as a BeanGoods with the row's fields,
        // then sets gid.
        BeanGoods g = JSON.parseObject(server.find("goods", "id", id).toJSONString(), BeanGoods.class);
        g.setGid(gid);
        return g;
    }

    /** The row view at position, after laying the list out. */
    private static View row(RecyclerView list, int position) {
        // The list is measured and laid out at 1080×4000 before asking for a holder. Without
        // layout no holders are bound and the lookup returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the shown views under v. */
    private static String texts(View v) {
        // Hidden subtrees add nothing, so texts of hidden fragments do not count.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Each TextView adds its text plus "|", in child order; a group holding texts A and B
        // gives "A|B|".
        StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }
}
