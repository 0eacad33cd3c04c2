/*
 * Covers the coupons screen, whose tabs filter coupons by their employ state, and recharging the
 * balance from the wallet. Each test starts from a fresh database, the test server and a logged-in
 * user. tab() finds a tab by its label and clicks the label's parent. It waits until the list,
 * each row's state and the tab's count badge agree, then lays the list out at a fixed size so that
 * rows exist as child views. The recharge test drives the amount field and payment radio buttons,
 * steers the payment result through PaymentJsonRequester.setNextResult and server.confirmPayments,
 * and checks the server's "recharges" rows and the user's money.
 */
package cn.norrilor.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.landerix.BeanCoupon;
import cn.norrilor.goods.ActivityGoodsList;
import cn.yzgx.AppTestSupport;
import cn.yzgx.R;
import cn.yzgx.pay.wechat.PaymentJsonRequester;

import com.alibaba.fastjson.JSONObject;
import com.belrovel.base.ClickableRecyclerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

import static cn.yzgx.AppTestSupport.await;
import static cn.yzgx.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My coupons (ActivityMyCoupons) and recharging the balance (ActivityRecharge from the wallet). */
@RunWith(RobolectricTestRunner.class)
public class CouponRechargeJobsTest {

    /**
     * Set fresh in setUp so every test sees its own tables.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        AppTestSupport.freshDatabase();
        server = AppTestSupport.server();
        AppTestSupport.login("13800000001", "123456");
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals s exactly;
     * child order decides which match wins, and null comes back when nothing matches.
     */
    private static View find(View v, String s) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(s)) return v;
        if (v instanceof ViewGroup)
            for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) {
                View r = find(((ViewGroup) v).getChildAt(n), s);
                if (r != null) return r;
            }
        return null;
    }

    /** Taps the tab and waits for its rows (all of state employ, or any when -1); returns the list laid out. */
    @SuppressWarnings("unchecked")
    private static RecyclerView tab(Activity a, String name, int rows, int employ) {
        // Searching from the decor view finds tab labels anywhere in the window.
        View root = a.getWindow().getDecorView();
        ((View) find(root, name).getParent()).performClick();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The wait needs three things to hold at once: the row count, every row's employ equal to
        // employ (any value when it is -1), and the badge beside the label reading rows; for
        // example, tab(a, label, 1, 2) waits for one row with employ 2 and a badge of "1".
        await(() -> list.getAdapter().getItemCount() == rows
                && ((ClickableRecyclerAdapter<BeanCoupon>) list.getAdapter()).getItems().stream().allMatch(c -> employ < 0 || c.getEmploy() == employ)
                && ((TextView) ((View) find(root, name).getParent()).findViewById(R.id.txt_count)).getText().toString().equals("" + rows));
        // After settling, the list is measured and laid out explicitly at 720 px wide and at most
        // 4000 tall, which creates the row views that getChildAt and find rely on.
        settle(200);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list;
    }

    @Test
    public void myCouponsByTabAndAUsableOneOpensItsGoods() {
        // Coupon times are in seconds, so the millisecond clock is divided by 1000; 86400 is one
        // day.
        long now = System.currentTimeMillis() / 1000;
        // Coupon 2 is used (employ 1) and valid from a day ago to a day ahead.
        server.rows("mycoupons").add(new JSONObject().fluentPut("id", 2).fluentPut("uid", 1).fluentPut("cid", 1)
                .fluentPut("employ", 1).fluentPut("starttime", now - 86400).fluentPut("endtime", now + 86400));
        // Coupon 3 is stored unused (employ 0) but ended a day ago; the expired tab is expected to
        // show it with employ 2. With two rows added and three expected in the all tab, one coupon
        // already exists on the server.
        server.rows("mycoupons").add(new JSONObject().fluentPut("id", 3).fluentPut("uid", 1).fluentPut("cid", 1)
                .fluentPut("employ", 0).fluentPut("starttime", now - 9 * 86400).fluentPut("endtime", now - 86400));
        Activity a = Robolectric.buildActivity(ActivityMyCoupons.class).setup().get();
        while (shadowOf(a).getNextStartedActivity() != null) ;   // the log-in's start of the main screen

        assertEquals(3, tab(a, "全部", 3, -1).getAdapter().getItemCount());
        tab(a, "已过期", 1, 2);
        RecyclerView used = tab(a, "已使用", 1, 1);
        // The used coupon shows its title, and tapping it starts nothing.
        assertTrue(find(used, "满100减10") != null);
        used.getChildAt(0).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        // The remaining unused coupon links to its goods: tapping it opens ActivityGoodsList with
        // categoryId 11 in KEY_bundle.
        RecyclerView unused = tab(a, "未使用", 1, 0);
        assertTrue(find(unused, "男装满200减30") != null);
        unused.getChildAt(0).performClick();
        Intent goods = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityGoodsList.class.getName(), goods.getComponent().getClassName());
        assertEquals(11, goods.getBundleExtra("KEY_bundle").getInt("categoryId"));
    }

    @Test
    public void rechargeFromTheWallet() throws Exception {
        // The wallet is kept open for the whole test so its balance can be watched after the
        // recharge.
        Activity wallet = Robolectric.buildActivity(ActivityMyWallet.class).setup().get();
        // The starting balance of 500 is shown with two decimals.
        await(() -> ((TextView) wallet.findViewById(R.id.txt_balance)).getText().toString().equals("¥500.00"));
        while (shadowOf(wallet).getNextStartedActivity() != null) ;   // the log-in's start of the main screen
        // txt_user_left opens ActivityRecharge; its intent is reused later to open a second
        // recharge screen.
        wallet.findViewById(R.id.txt_user_left).performClick();
        Intent started = shadowOf(wallet).getNextStartedActivity();
        assertEquals(ActivityRecharge.class.getName(), started.getComponent().getClassName());
        Activity r = Robolectric.buildActivity(ActivityRecharge.class, started).setup().get();
        EditText amount = r.findViewById(R.id.balance_et);

        // an empty or zero amount is refused
        r.findViewById(R.id.txt_ok).performClick();
        // With no amount typed, OK only shows this prompt toast.
        assertEquals(r.getString(R.string.please_input_your_recharge_balance), ShadowToast.getTextOfLatestToast());
        settle(100);
        // An amount of "0" with Alipay chosen is also refused: no recharge row is made and the
        // screen stays open.
        amount.setText("0");
        ((RadioButton) r.findViewById(R.id.alipay_rb)).setChecked(true);
        r.findViewById(R.id.txt_ok).performClick();
        settle(500);
        assertTrue(server.rows("recharges").isEmpty());
        assertFalse(r.isFinishing());

        // WeChat, and the test makes the payment report "paid"; the provider's callback reaches the server first
        PaymentJsonRequester.setNextResult(true);
        amount.setText("50");
        ((RadioButton) r.findViewById(R.id.weixin_rb)).setChecked(true);
        r.findViewById(R.id.txt_ok).performClick();
        // Polls for up to 250 × 20 ms, about five seconds, until the order reaches the server,
        // because confirmPayments can only confirm an order that exists.
        for (int n = 0; n < 250 && server.rows("recharges").isEmpty(); n++) Thread.sleep(20);
        server.confirmPayments();
        // A successful recharge closes the screen.
        await(r::isFinishing);
        // RechargeSuccessEvent makes the wallet reload its balance
        await(() -> ((TextView) wallet.findViewById(R.id.txt_balance)).getText().toString().equals("¥550.00"));
        // 500 + 50 gives 550 on the server's user row.
        assertEquals(550.0, server.find("users", "id", 1).getDoubleValue("money"), 0.001);

        // Alipay: the payment stand-in answers unpaid, the balance stays
        Activity again = Robolectric.buildActivity(ActivityRecharge.class, started).setup().get();
        ((EditText) again.findViewById(R.id.balance_et)).setText("20");
        ((RadioButton) again.findViewById(R.id.alipay_rb)).setChecked(true);
        again.findViewById(R.id.txt_ok).performClick();
        // The second order of 20 becomes row index 1.
        await(() -> server.rows("recharges").size() == 2);
        settle(300);
        // An unpaid result keeps the screen open; the order stays at paid 0 and the balance stays
        // at 550.
        assertFalse(again.isFinishing());
        assertEquals(0, server.rows("recharges").get(1).getIntValue("paid"));
        assertEquals(550.0, server.find("users", "id", 1).getDoubleValue("money"), 0.001);
    }
}
