/*
 * Robolectric tests that drive the checkout screen and the order detail's pay sheet against the
 * in-process ApiServer. The checks read both the screen texts and the server's rows. Each test
 * logs a user in and fills the cart through CartStore or builds a buy-now bundle. It then opens
 * ActivityOrderOk and waits in awaitLoaded until the asynchronous loads have filled the total and
 * both lists, before tapping a pay type and the order button. Results are polled with await on
 * server rows (orders, users, mycoupons). The static helpers walk view trees by text, and opened
 * empties the started-activity queue as it searches.
 */
package cn.norrilor.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.landerix.BeanCartGoods;
import cn.landerix.BeanGoods;
import cn.norrilor.address.Activity_manager_address;
import cn.push.pay.alipay.AlipayPayer;
import cn.yzgx.AppTestSupport;
import cn.yzgx.R;
import cn.yzgx.pay.wechat.PaymentJsonRequester;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.shop.dao.CartStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiServer;

import static cn.yzgx.AppTestSupport.await;
import static cn.yzgx.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout (ActivityOrderOk): address, delivery, pay types, coupons, freight, total; ordering and paying. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    /**
     * Stub server fetched again before every test; tests both read its tables and change them
     * directly (rows("paytypes").clear(), confirmPayments).
     */
    private ApiServer server;

    @Before
    public void setUp() {
        // Runs before every test so the balances, coupons and order rows asserted below start from
        // the same data; lastOrder relies on no orders being left over from earlier tests.
        AppTestSupport.freshDatabase();
        server = AppTestSupport.server();
    }

    /** A goods item as the goods page hands it on: its id, the SKU (gid), the SKU's spec and price. */
    static BeanGoods goods(ApiServer server, int id, int sku) {
        // The row is cloned so that removing "specs" from the copy leaves the server's row intact;
        // that is why the spec list is read again from the uncloned row on the next lines.
        JSONObject g = (JSONObject) server.find("goods", "id", id).clone();
        g.remove("specs");
        List<JSONObject> specs = server.find("goods", "id", id).getJSONArray("specs").toJavaList(JSONObject.class);
        // sku is an index into the spec list, not a spec id: goods(server, 2, 0) takes the first
        // spec. Goods without specs get gid "0" and keep their own sale_price and specifications.
        JSONObject s = specs.isEmpty() ? null : specs.get(sku);
        g.put("gid", s == null ? "0" : s.getString("id"));
        if (s != null) g.put("specifications", s.get("specifications"));
        if (s != null) g.put("sale_price", s.get("sale_price"));
        // fastjson maps the flattened keys (gid, specifications, sale_price) onto BeanGoods
        // properties, giving the object the goods page would pass on.
        return JSON.toJavaObject(g, BeanGoods.class);
    }

    private void toCart(int id, int sku, int count) {
        // CartStore is initialised before each add because the next line goes through
        // CartStore.instance.
        CartStore.init(RuntimeEnvironment.getApplication());
        // The goods are built by the same helper that placeOrderFromCart uses for setChecked, so
        // the id and gid given there match this cart row.
        CartStore.instance.addToCart(RuntimeEnvironment.getApplication(), goods(server, id, sku), count);
    }

    /** Opens the checkout the way the cart's settle button does. */
    private ActivityOrderOk checkoutFromCart() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ActivityOrderOk.SHOP_CAR_KEY, true);
        // The cart flag travels inside a nested Bundle stored under the extra "KEY_bundle", which
        // is where the activity reads its arguments.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOrderOk.class).putExtra("KEY_bundle", bundle);
        // setup() runs create, start and resume, so the checkout's requests have started but not
        // finished; callers follow up with awaitLoaded.
        return Robolectric.buildActivity(ActivityOrderOk.class, intent).setup().get();
    }

    /** Opens the checkout the way the goods page's "buy now" does. */
    private ActivityOrderOk buyNow(BeanGoods goods, int count) {
        Bundle bundle = new Bundle();
        // The goods object is nested under the same "KEY_bundle" key inside the bundle.
        // pointsGoodsArePaidWithPoints builds this bundle by hand with isIntegral true and no
        // KEY_SHOP_CAR.
        bundle.putSerializable("KEY_bundle", goods);
        bundle.putBoolean("KEY_SHOP_CAR", false);
        bundle.putInt("count", count);
        bundle.putBoolean("isIntegral", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOrderOk.class).putExtra("KEY_bundle", bundle);
        return Robolectric.buildActivity(ActivityOrderOk.class, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the row of the list whose text contains the label. */
    static void tapRow(View root, int listId, String label) {
        RecyclerView list = root.findViewById(listId);
        for (int n = 0; n < list.getChildCount(); n++) {
            View row = list.getChildAt(n);
            // Only rows the RecyclerView has attached as children are searched, and a label
            // matches by substring. For example, "余额" matches a row whose text also shows the
            // balance amount.
            if (((TextView) row.findViewById(R.id.txt_tag)).getText().toString().contains(label)) {
                row.performClick();
                // Gives the click's posted work time to run before the caller taps the next
                // control.
                settle(100);
                return;
            }
        }
        // Fails the test, naming the label, when no attached row contains it.
        throw new AssertionError("no row " + label);
    }

    /** Waits until the screen shows address, delivery methods, pay types (with balance) and the total. */
    private void awaitLoaded(ActivityOrderOk a, String total) {
        // All three are required because the total text can already match while the pay or
        // delivery lists are still empty. The settle that follows lets any remaining posted
        // binding finish.
        await(() -> text(a, R.id.txt_goods_money).equals(total)
                && ((RecyclerView) a.findViewById(R.id.recyclerview_pay)).getChildCount() > 0
                && ((RecyclerView) a.findViewById(R.id.recyclerview_shipping_method)).getChildCount() > 0);
        settle(300);
    }

    private static List<String> cartRows() {
        List<String> r = new ArrayList<>();
        // Formats each selected cart row as id, "x" and count, so a whole cart compares as a
        // single string such as "[7x1]".
        for (BeanCartGoods g : CartStore.instance.getGoods(true)) r.add(g.getId() + "x" + g.getGoodsCount());
        return r;
    }

    private JSONObject lastOrder() {
        List<JSONObject> orders = server.rows("orders");
        // The most recent order is the last row of the orders table; this returns null when there
        // are none.
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }

    @Test
    public void placeOrderFromCartWithBestCouponAndPayByBalance() {
        // Trace: jeans 129 x2 = 258 plus nuts 88 gives 346 goods; freight 8 + 10 = 18; 364 minus
        // the 30 coupon = 334. The unchecked jerky is left out of every figure.
        AppTestSupport.login("13800000001", "123456");
        // a coupon claimed from a link (job 4): 满100减10 for all goods
        assertEquals(1, AppTestSupport.api("app/dj_coupon", "uid", 1, "coupon_id", 1).getIntValue("status"));
        toCart(2, 0, 2);      // jeans 129 x2, men's wear (11), freight 8
        toCart(6, 0, 1);      // nuts 88, freight 10
        toCart(7, 0, 1);      // beef jerky, left unselected in the cart
        CartStore.instance.setChecked("7", goods(server, 7, 0).getGid(), false);

        ActivityOrderOk a = checkoutFromCart();
        // goods 346 + freight 18 - the best usable coupon (男装满200减30 beats 满100减10) = 334
        awaitLoaded(a, "¥334.0");
        assertEquals("浙江省杭州市西湖区文三路1号", text(a, R.id.txt_addr));
        assertEquals("¥346.0", text(a, R.id.store_goods_money));
        assertEquals("¥18.0", text(a, R.id.store_goods_freight));
        assertEquals("男装满200减30", text(a, R.id.txt_coupon_check));
        assertEquals("-¥30.0", text(a, R.id.goods_coupon_price));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_coupon).getVisibility());

        tapRow(a.findViewById(android.R.id.content), R.id.recyclerview_pay, "余额");
        a.findViewById(R.id.txt_refer_order).performClick();
        // The balance payment is asynchronous, so the test polls until user 1's money drops from
        // 500 to 166, which is 500 - 334.
        await(() -> server.find("users", "id", 1).getDoubleValue("money") == 166.0);
        settle(200);

        JSONObject o = lastOrder();
        assertEquals(1, o.getIntValue("state"));
        assertEquals(334.0, o.getDoubleValue("total_price"), 0.001);
        // The order's "money" field holds the coupon discount (30) that was applied. Only the
        // applied coupon row (id 1) is marked used, and only the paid rows leave the cart.
        assertEquals(30.0, o.getDoubleValue("money"), 0.001);
        assertEquals(2, o.getJSONArray("goods").size());
        assertEquals(1, server.find("mycoupons", "id", 1).getIntValue("employ"));
        assertEquals(0, server.find("mycoupons", "id", 2).getIntValue("employ"));
        assertEquals("[7x1]", cartRows().toString());
        assertTrue(opened(a, Activity_list_order.class));
        assertTrue(a.isFinishing());
    }

    @Test
    public void couponBelowThresholdOrOfAnotherCategoryIsNotOffered() {
        AppTestSupport.login("13800000001", "123456");
        toCart(2, 0, 1);      // men's wear 129 < 200: 男装满200减30 not usable
        toCart(6, 0, 1);
        ActivityOrderOk a = checkoutFromCart();
        // Goods 129 + 88 = 217 plus freight 18 gives 235 with no coupon shown. After the claimed
        // 满100减10 is added, 217 clears its threshold and the total becomes 225.
        awaitLoaded(a, "¥235.0");
        assertEquals(View.GONE, a.findViewById(R.id.layout_coupon).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_coupon_price).getVisibility());

        // with the claimed 满100减10 (basket 217) it is the one coupon: no chooser, and it can be unticked
        AppTestSupport.api("app/dj_coupon", "uid", 1, "coupon_id", 1);
        ActivityOrderOk b = checkoutFromCart();
        awaitLoaded(b, "¥225.0");
        assertEquals("满100减10", text(b, R.id.txt_coupon_check));
        // With a single usable coupon, opening the chooser only raises the only_use_one_coupon
        // toast; unticking txt_coupon_check removes the discount and restores 235.
        b.findViewById(R.id.txt_coupon).performClick();
        assertEquals(b.getString(R.string.only_use_one_coupon), ShadowToast.getTextOfLatestToast());
        settle(100);
        b.findViewById(R.id.txt_coupon_check).performClick();
        settle(100);
        assertEquals("¥235.0", text(b, R.id.txt_goods_money));
        tapRow(b.findViewById(android.R.id.content), R.id.recyclerview_pay, "余额");
        b.findViewById(R.id.txt_refer_order).performClick();
        await(b::isFinishing);   // the app has its pay reply: no request is left in flight
        assertEquals(1, lastOrder().getIntValue("state"));
        // With no coupon applied the order carries no "money" field at all, and the claimed coupon
        // (row 2) stays unused.
        assertNull(lastOrder().get("money"));
        assertEquals(235.0, lastOrder().getDoubleValue("total_price"), 0.001);
        assertEquals(0, server.find("mycoupons", "id", 2).getIntValue("employ"));
    }

    @Test
    public void alipayAndWechatStayUnpaidUnlessThePaymentReportsPaid() {
        AppTestSupport.login("13800000001", "123456");
        // buy now: T-shirt 59.9 + freight 6; WeChat, and the test makes the payment report "paid"
        PaymentJsonRequester.setNextResult(true);
        ActivityOrderOk b = buyNow(goods(server, 1, 0), 1);
        awaitLoaded(b, "¥65.9");
        tapRow(b.findViewById(android.R.id.content), R.id.recyclerview_pay, "微信");
        b.findViewById(R.id.txt_refer_order).performClick();
        await(() -> opened(b, Activity_list_order.class));
        JSONObject paid = lastOrder();
        // pay_type 7 is what a WeChat order is stored with; state is asserted only after the
        // provider callback.
        assertEquals(7, paid.getIntValue("pay_type"));
        server.confirmPayments();   // the provider's callback
        // paid still refers to the row read before the callback, so this check relies on
        // confirmPayments changing that same row object.
        assertEquals(1, paid.getIntValue("state"));

        // Alipay, the first pay type and preselected: the payment stand-in answers unpaid
        ActivityOrderOk a = buyNow(goods(server, 1, 0), 1);
        awaitLoaded(a, "¥65.9");
        // No pay row is tapped: Alipay is preselected. The unpaid answer leaves the order with
        // pay_type 1 and state 0, and the balance stays at 500.
        a.findViewById(R.id.txt_refer_order).performClick();
        await(() -> a.isFinishing());
        settle(200);
        assertEquals(1, lastOrder().getIntValue("pay_type"));
        assertEquals(0, lastOrder().getIntValue("state"));
        assertEquals(500.0, server.find("users", "id", 1).getDoubleValue("money"), 0.001);
        assertTrue(opened(a, Activity_list_order.class));

        // "my orders" shows both: one unpaid, one awaiting shipment
        Activity list = Robolectric.buildActivity(Activity_list_order.class).setup().get();
        // A new list activity must show both status texts: 待支付 for the Alipay order and 待发货 for
        // the paid WeChat order.
        await(() -> hasText(list.getWindow().getDecorView(), "待支付") && hasText(list.getWindow().getDecorView(), "待发货"));
    }

    @Test
    public void missingAddressAndTooLowBalanceAreRefused() {
        // User 3 has no address and no balance, so the first tap on the order button is refused
        // with error_address and creates no order.
        AppTestSupport.login("13800000003", "123456");   // no address, balance 0
        ActivityOrderOk a = buyNow(goods(server, 6, 0), 1);
        awaitLoaded(a, "¥88.0");
        a.findViewById(R.id.txt_refer_order).performClick();
        assertEquals(a.getString(R.string.error_address), ShadowToast.getTextOfLatestToast());
        assertTrue(server.rows("orders").isEmpty());
        settle(100);

        AppTestSupport.api("app/address", "uid", 3, "operation", 1, "accept_name", "小红", "mobile", "13800000003",
                "province", "浙江省", "city", "杭州市", "address", "浙江省杭州市滨江区1号", "default", 1);
        // chosen through the address manager (result 3)
        while (shadowOf(a).getNextStartedActivity() != null) ;
        a.findViewById(R.id.layout_order_addr).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        Activity manager = Robolectric.buildActivity(Activity_manager_address.class, pick).setup().get();
        RecyclerView rows = manager.findViewById(R.id.recyclerView);
        await(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        // Hands the manager's result back to the checkout. The total rises from 88 to 98 because
        // freight (10) is added once an address is chosen.
        shadowOf(a).receiveResult(pick, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        await(() -> text(a, R.id.txt_goods_money).equals("¥98.0"));
        assertEquals("浙江省杭州市滨江区1号", text(a, R.id.txt_addr));
        tapRow(a.findViewById(android.R.id.content), R.id.recyclerview_pay, "余额");
        a.findViewById(R.id.txt_refer_order).performClick();
        // With a zero balance the order is still created, with state 0, but payment is refused
        // with 余额不足 and the balance stays 0.
        await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, lastOrder().getIntValue("state"));
        assertEquals(0.0, server.find("users", "id", 3).getDoubleValue("money"), 0.001);
    }

    @Test
    public void pointsGoodsArePaidWithPoints() {
        AppTestSupport.login("13800000001", "123456");   // 2000 points
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_bundle", goods(server, 11, 0));   // 500 points each
        bundle.putInt("count", 2);
        bundle.putBoolean("isIntegral", true);
        ActivityOrderOk a = Robolectric.buildActivity(ActivityOrderOk.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityOrderOk.class).putExtra("KEY_bundle", bundle)).setup().get();
        // Polls the pay list until it shows the user's 2000 points, which proves the points pay
        // type has loaded.
        await(() -> hasText(a.findViewById(R.id.recyclerview_pay), "积分：2000"));
        assertTrue(text(a, R.id.txt_goods_money).contains("1000"));
        a.findViewById(R.id.txt_refer_order).performClick();
        await(a::isFinishing);
        // Two items at 500 points each take 1000 of the 2000 points; the order is stored with
        // pay_type 8 and already paid (state 1).
        assertEquals(1000, server.find("users", "id", 1).getIntValue("credit"));
        assertEquals(8, lastOrder().getIntValue("pay_type"));
        assertEquals(1, lastOrder().getIntValue("state"));
    }

    /** Places an unpaid order (nuts 88 + freight 10) for user 1 straight on the server. */
    private String unpaidOrder() {
        // Creates an order directly through the API with pay_type 1 and state 0, and returns the
        // "data" field as the order id. It costs 98 (88 goods + 10 freight).
        return AppTestSupport.api("app/createorder", "uid", 1, "dis_type", 1, "pay_type", 1, "goodsid", 6, "num", 1,
                "gid", 0, "goodsname", "坚果礼盒", "username", "小明", "phone", "13800000001", "address", "文三路1号").getString("data");
    }

    /** "支付" on the order detail, then a pay type in the bottom sheet and its OK. */
    private void payFromDetail(ActivityOrderDetail d, String payType) {
        View pay = find(d.findViewById(R.id.layout_order_action), "支付");
        pay.performClick();
        settle(300);
        // The pay-type sheet is looked up by its fragment tag. It must already be showing, which
        // is why the settle comes first.
        View sheet = d.getSupportFragmentManager().findFragmentByTag("DialogBottom_PayType").getView();
        tapRow(sheet, R.id.recyclerView, payType);
        // Nothing waits after the OK, so callers settle or await the outcome.
        sheet.findViewById(R.id.txt_sure).performClick();
    }

    private ActivityOrderDetail detail(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOrderDetail.class)
                .putExtra("KEY_is_trader", false).putExtra("orderId", orderId).putExtra("position", 0);
        ActivityOrderDetail d = Robolectric.buildActivity(ActivityOrderDetail.class, intent).setup().get();
        // Only suits unpaid orders: it waits until the status reads 待支付 and the "支付" button
        // exists, and times out otherwise.
        await(() -> text(d, R.id.txt_order_status).equals("待支付") && find(d.findViewById(R.id.layout_order_action), "支付") != null);
        settle(300);
        return d;
    }

    @Test
    public void payUnpaidOrderLaterFromItsDetail() {
        AppTestSupport.login("13800000001", "123456");
        String first = unpaidOrder(), second = unpaidOrder();

        // balance: paid at once
        ActivityOrderDetail d = detail(first);
        payFromDetail(d, "余额");
        await(() -> text(d, R.id.txt_order_status).equals("待发货"));
        assertEquals(6, server.find("orders", "id", first).getIntValue("pay_type"));
        // The balance payment stores pay_type 6 and takes 98 from 500, leaving 402.
        assertEquals(402.0, server.find("users", "id", 1).getDoubleValue("money"), 0.001);

        // Alipay: the payment stand-in answers unpaid, the order stays unpaid
        ActivityOrderDetail e = detail(second);
        payFromDetail(e, "支付宝");
        settle(500);
        assertEquals(0, server.find("orders", "id", second).getIntValue("state"));

        // paid only when the test says so; the provider's callback (confirmPayments) settles it on the server
        AlipayPayer.setNextResult(true);
        payFromDetail(e, "支付宝");
        settle(500);
        server.confirmPayments();
        // The detail does not reload on its own after confirmPayments, so a pull-to-refresh is
        // triggered to read the paid status.
        e.refreshLayout.autoRefresh();
        await(() -> text(e, R.id.txt_order_status).equals("待发货"));
        assertEquals(1, server.find("orders", "id", second).getIntValue("state"));
    }

    @Test
    public void noPayTypesLeaveTheSheetEmptyAndTheOrderUnpaid() {
        AppTestSupport.login("13800000001", "123456");
        String id = unpaidOrder();
        // With the pay-type table emptied, the sheet's list has no items and its OK leaves the
        // order at state 0.
        server.rows("paytypes").clear();
        ActivityOrderDetail d = detail(id);
        find(d.findViewById(R.id.layout_order_action), "支付").performClick();
        settle(300);
        View sheet = d.getSupportFragmentManager().findFragmentByTag("DialogBottom_PayType").getView();
        assertEquals(0, ((RecyclerView) sheet.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        sheet.findViewById(R.id.txt_sure).performClick();
        settle(300);
        assertEquals(0, server.find("orders", "id", id).getIntValue("state"));
    }

    /**
     * Depth-first search for the first TextView whose text equals s exactly, in child order;
     * returns null if none matches.
     */
    static View find(View v, String s) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(s)) return v;
        if (v instanceof ViewGroup)
            for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) {
                View r = find(((ViewGroup) v).getChildAt(n), s);
                if (r != null) return r;
            }
        return null;
    }

    /** Whether the screen started an activity of the class (among all it started so far). */
    static boolean opened(Activity a, Class<?> c) {
        boolean found = false;
        // Reads the whole started-activity queue, so a second call returns false unless something
        // new was started in between. The |= keeps draining even after a match.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            found |= i.getComponent() != null && i.getComponent().getClassName().equals(c.getName());
        return found;
    }

    /**
     * Like find, but it matches by substring and reports only whether any TextView under v
     * contains s.
     */
    static boolean hasText(View v, String s) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return true;
        if (v instanceof ViewGroup)
            for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++)
                if (hasText(((ViewGroup) v).getChildAt(n), s)) return true;
        return false;
    }
}
