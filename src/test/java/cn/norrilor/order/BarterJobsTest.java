/*
 * Covers returns and exchanges end to end: the buyer applies from a received order's goods line
 * and follows the request, and the seller submits a return tracking number. Fixtures are made
 * through api calls. receivedOrder creates, pays for, ships and receives an order of two units of
 * goods 10, and requested files a one-unit return on it. Server rows (orders, refunds, reasons)
 * are then read or edited directly. RecyclerViews are measured and laid out by hand in list(),
 * because their children exist only after layout. drain() clears intents started by earlier steps,
 * so the next getNextStartedActivity returns the one the test's click starts.
 */
package cn.norrilor.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.norrilor.ActivityMain;
import cn.yzgx.R;
import stubs.server.ApiServer;

import static cn.yzgx.AppTestSupport.api;
import static cn.yzgx.AppTestSupport.await;
import static cn.yzgx.AppTestSupport.login;
import static cn.yzgx.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Returns and exchanges: apply from an order line, follow them, and the seller's side. */
@RunWith(RobolectricTestRunner.class)
public class BarterJobsTest {
    /**
     * Set fresh in setUp. Tests read orders and refunds from it and edit rows in place to set up
     * cases.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = cn.yzgx.AppTestSupport.server();
    }

    /** Buyer 1 buys two of goods 10 (seller 2), pays with balance, it is shipped and received. */
    private String receivedOrder() {
        // The api reply's data field is the new order's id, which every later call and lookup
        // uses.
        String id = api("app/createorder", "uid", 1, "dis_type", 1, "pay_type", 6, "goodsid", 10, "num", 2, "gid", 0,
                "goodsname", "x", "username", "小明", "phone", "13800000001", "address", "浙江省杭州市西湖区文三路1号",
                "pid", "浙江省", "sid", "杭州市").getString("data");
        // Paying, marking the order shipped with a courier number, then setting status 3 as user 1
        // puts the order in the state where its line becomes returnable. is_barter 1 on the line
        // confirms this.
        api("app/pay", "order_id", id);
        api("Reservation/sellerOrders_edit", "id", id, "state", 2, "courier[0]", "SF" + id);
        api("app/status_save", "uid", 1, "id", id, "status", 3);
        assertEquals(1, line(id).getIntValue("is_barter"));
        return id;
    }

    private JSONObject line(String orderId) {
        // Order fixtures here have a single goods line, so the first one is the line being
        // returned.
        return server.find("orders", "id", orderId).getJSONArray("goods").getJSONObject(0);
    }

    private static RecyclerView list(Activity a, int id) {
        RecyclerView r = a.findViewById(id);
        // Measures at an exact 720 px width and up to 4000 px height, then lays out at the
        // measured height, so that getChildAt finds the rows.
        r.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        r.layout(0, 0, 720, r.getMeasuredHeight());
        return r;
    }

    /**
     * Settles 100 ms, then pops every queued started intent until none is left.
     */
    private static void drain() {
        settle(100);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /** The goods line of the first completed order in "my orders". */
    private static View orderLine(Activity_list_order a) {
        // Row 0 of the order list holds its own RecyclerView of goods lines; that inner list's
        // first child is the line with the return button.
        return ((RecyclerView) list(a, R.id.recyclerView).getChildAt(0).findViewById(R.id.recyclerView)).getChildAt(0);
    }

    /**
     * The file holds the bytes "broken" rather than an image. The apply test later compares the
     * uploaded file's body with them.
     */
    private static LocalMedia photo() throws Exception {
        java.io.File f = java.io.File.createTempFile("barter", ".jpg");
        java.nio.file.Files.write(f.toPath(), "broken".getBytes());
        return new LocalMedia(f.getAbsolutePath(), 0L, true, 0, 1, 1);
    }

    /**
     * The quantity field showing 2, the line's quantity, means the order has loaded.
     */
    private ActivityBarterAdd openAdd(String orderId) {
        ActivityBarterAdd b = Robolectric.buildActivity(ActivityBarterAdd.class,
                new Intent().putExtra("KEY_id", orderId).putExtra("KEY_cid", line(orderId).getString("cid"))).setup().get();
        await(() -> "2".equals(b.goodTv.getText().toString()));
        return b;
    }

    @Test
    public void applyFromTheOrderLineWithPhoto() throws Exception {
        login("13800000001", "123456");
        String id = receivedOrder();
        // Tab position 3 lists the order that receivedOrder left received, expected to be the only
        // row.
        Activity_list_order a = Robolectric.buildActivity(Activity_list_order.class, new Intent().putExtra("tabposition", 3)).setup().get();
        await(() -> list(a, R.id.recyclerView).getAdapter().getItemCount() == 1);
        TextView button = orderLine(a).findViewById(R.id.txt_barter);
        assertEquals(a.getString(R.string.barterTxt), button.getText().toString());
        drain();
        button.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityBarterAdd.class.getName(), open.getComponent().getClassName());
        ActivityBarterAdd b = Robolectric.buildActivity(ActivityBarterAdd.class, open).setup().get();
        await(() -> "2".equals(b.goodTv.getText().toString()) && b.causeTv.getText().length() > 0);
        assertEquals("小明", b.txtName.getText().toString());

        // quantity: the picker offers 1..2 (the line's quantity); take 1
        b.goodLL.performClick();
        ListView rows = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The picker offers one row per unit of the line's quantity, so 2 rows; row 0 sets the
        // quantity to 1.
        assertEquals(2, rows.getAdapter().getCount());
        shadowOf(rows).performItemClick(0);
        assertEquals("1", b.goodTv.getText().toString());

        // reason: the second one from the popup
        settle(50);
        b.causeLL.performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView reasons = pop.getContentView().findViewById(R.id.week_rv);
        reasons.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        reasons.layout(0, 0, 720, reasons.getMeasuredHeight());
        reasons.getChildAt(1).findViewById(R.id.cause_ll).performClick();
        pop.getContentView().findViewById(R.id.confirm).performClick();
        assertEquals("商品质量问题", b.causeTv.getText().toString());

        // a photo through the picker stand-in
        RecyclerView grid = list(b, R.id.recyclerView);
        // With no photos, the grid's only cell is the add cell. After one photo comes back from
        // the picker, the grid holds two items.
        grid.getChildAt(0).findViewById(R.id.img).performClick();
        PopupWindow photoPop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        drain();
        photoPop.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        Intent picker = shadowOf(b).getNextStartedActivity();
        // Feeds the picker's result straight back to the screen as if the picker had returned that
        // one LocalMedia.
        shadowOf(b).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(photo())));
        assertEquals(2, list(b, R.id.recyclerView).getAdapter().getItemCount());

        b.contentEt.setText("有划痕");
        // Settles so the typed description is taken into account before submitting.
        settle(50);
        b.referBtn.performClick();
        await(b::isFinishing);
        // The request is stored under the order's order_no. Quantity 1, reason id 2, the typed
        // text and state 0 are what the screen sent.
        JSONObject r = server.find("refunds", "order_no", server.find("orders", "id", id).getString("order_no"));
        assertEquals(1, r.getIntValue("refund_num"));
        assertEquals("2", r.getString("reason_id"));
        assertEquals("有划痕", r.getString("reason"));
        assertEquals(0, r.getIntValue("state"));
        String url = r.getJSONArray("reason_img").getString(0);
        // The \A delimiter makes next() return the whole body, which must equal the bytes written
        // by photo().
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream()).useDelimiter("\\A")) {
            assertEquals("broken", in.next());
        }

        // the line now shows it as requested, in the order's detail too
        assertEquals(2, line(id).getIntValue("is_barter"));
        ActivityOrderDetail d = Robolectric.buildActivity(ActivityOrderDetail.class, new Intent().putExtra("orderId", id)).setup().get();
        await(() -> d.order != null);
        RecyclerView goods = list(d, R.id.recyclerview_goods);
        TextView done = goods.getChildAt(0).findViewById(R.id.txt_barter);
        assertEquals(d.getString(R.string.barterOkTxt), done.getText().toString());
        assertFalse(done.isEnabled());
    }

    @Test
    public void applyIsRefusedWithoutAReasonOrBeyondTheLine() {
        login("13800000001", "123456");
        String id = receivedOrder();
        String orderNo = server.find("orders", "id", id).getString("order_no");
        // no reasons to choose from: refused by the screen, nothing sent
        server.rows("reasons").clear();
        ActivityBarterAdd b = openAdd(id);
        b.referBtn.performClick();
        assertEquals(b.getString(R.string.please_select_barter_cause), ShadowToast.getTextOfLatestToast());
        // Waits 300 ms so that any request that had been sent would have reached the server before
        // the check.
        settle(300);
        assertNull(server.find("refunds", "order_no", orderNo));
        // the server, too, keeps the quantity within the line
        JSONObject res = api("app/order_refund", "uid", 1, "order_no", orderNo, "cid", line(id).getString("cid"), "refund_num", 3,
                "reason_id", 1, "username", "小明", "phone", "13800000001", "address", "x");
        assertEquals(0, res.getIntValue("status"));
        assertNull(server.find("refunds", "order_no", orderNo));
    }

    @Test
    public void applyWaitsForItsOrderAndBearsAMissingOne() {
        login("13800000001", "123456");
        String id = receivedOrder();
        // the quantity row tapped before the order has loaded opens nothing; once loaded it offers 1..2
        ActivityBarterAdd b = Robolectric.buildActivity(ActivityBarterAdd.class,
                new Intent().putExtra("KEY_id", id).putExtra("KEY_cid", line(id).getString("cid"))).setup().get();
        // This click runs before the order has loaded and must open nothing; the dialog checked
        // below comes from the click made after loading.
        b.goodLL.performClick();
        await(() -> "2".equals(b.goodTv.getText().toString()));
        b.goodLL.performClick();
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
        // an order that is gone: the screen stays open and empty
        ActivityBarterAdd gone = Robolectric.buildActivity(ActivityBarterAdd.class,
                new Intent().putExtra("KEY_id", "999").putExtra("KEY_cid", "1")).setup().get();
        settle(500);
        assertEquals("", gone.txtName.getText().toString());
        assertFalse(gone.isFinishing());
    }

    /** A return of one unit of the received order, as the apply screen sends it; returns its order_no. */
    private String requested() {
        // Files reason id 3 with a typed reason through the same endpoint the apply screen uses. A
        // status of 1 means the request was accepted.
        String id = receivedOrder(), orderNo = server.find("orders", "id", id).getString("order_no");
        assertEquals(1, api("app/order_refund", "uid", 1, "order_no", orderNo, "cid", line(id).getString("cid"), "refund_num", 1,
                "reason_id", 3, "reason", "颜色不对", "username", "小明", "phone", "13800000001", "address", "浙江省杭州市西湖区文三路1号").getIntValue("status"));
        return orderNo;
    }

    /** Opens the returns list from the "my" tab's entry, then the detail of its first row. */
    private ActivityBarterDetail fromMyTab(int entry, boolean trader) {
        // KEY_position 3 opens ActivityMain on the my tab. drain then clears what it started, so
        // the entry click's intent is the next one.
        Activity main = Robolectric.buildActivity(ActivityMain.class, new Intent().putExtra("KEY_position", 3)).setup().get();
        drain();
        main.findViewById(entry).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The buyer's and the seller's entries open the same list; only the is_trader extra tells
        // them apart.
        assertEquals(trader, open.getBooleanExtra("is_trader", false));
        list = Robolectric.buildActivity(ActivityBarterList.class, open).setup().get();
        await(() -> list(list, R.id.recyclerView).getAdapter().getItemCount() == 1);
        View row = list(list, R.id.recyclerView).getChildAt(0);
        // A new request shows the first state label in the list row.
        assertEquals(list.getString(R.string.barter_state0), ((TextView) row.findViewById(R.id.txt_order_stauts)).getText().toString());
        drain();
        ((RecyclerView) row.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        return detail(shadowOf(list).getNextStartedActivity());
    }

    /**
     * Set by fromMyTab and kept so a later check can see the list reload after the seller submits.
     */
    private ActivityBarterList list;

    /**
     * The ll container becomes visible once the request has loaded, so the wait doubles as a load
     * check.
     */
    private static ActivityBarterDetail detail(Intent open) {
        ActivityBarterDetail d = Robolectric.buildActivity(ActivityBarterDetail.class, open).setup().get();
        await(() -> d.findViewById(R.id.ll).getVisibility() == View.VISIBLE);
        return d;
    }

    @Test
    public void followMyReturns() {
        login("13800000001", "123456");
        String orderNo = requested();
        ActivityBarterDetail d = fromMyTab(R.id.item_mail_order_server, false);
        assertEquals(orderNo, d.getIntent().getStringExtra("order_no"));
        assertEquals(d.getString(R.string.barter_state0), d.barterProgress.getText().toString());
        // The reason label comes from reason id 3, while the free text typed with it appears in
        // the detail text.
        assertEquals("退换原因：与描述不符", d.barterCause.getText().toString());
        assertTrue(d.barterCauseDetailTv.getText().toString().contains("颜色不对"));
        assertEquals(View.GONE, d.detailLl.getVisibility());
        assertEquals(View.GONE, d.txtBuy.getVisibility());
    }

    @Test
    public void sellerSendsTheTrackingNumberAndTheBuyerSeesIt() {
        String orderNo = requested();
        // Seller 2 logs in only after the buyer's request exists, so the returns list shows it
        // with is_trader true.
        login("13800000002", "123456");
        ActivityBarterDetail d = fromMyTab(R.id.item_trader_order_return, true);
        // awaiting the platform's review: nothing to submit yet
        assertEquals(View.VISIBLE, d.detailLl.getVisibility());
        assertEquals(View.GONE, d.txtBuy.getVisibility());
        // the review (state 0 -> 1) has no endpoint in the app; the platform does it
        server.find("refunds", "order_no", orderNo).put("state", 1);
        d = detail(d.getIntent());
        assertEquals(d.getString(R.string.barter_state1), d.barterProgress.getText().toString());
        assertEquals(View.VISIBLE, d.txtBuy.getVisibility());
        d.txtBuy.performClick();
        // An empty tracking code is refused on the screen. After a code is entered, the submit
        // sets state 2 and stores the code as courier.
        assertEquals(d.getString(R.string.please_input_refund_code), ShadowToast.getTextOfLatestToast());
        d.codeEt.setText("YT8899");
        settle(50);
        d.txtBuy.performClick();
        await(d::isFinishing);
        JSONObject r = server.find("refunds", "order_no", orderNo);
        assertEquals(2, r.getIntValue("state"));
        assertEquals("YT8899", r.getString("courier"));
        // the list was told to reload
        await(() -> list.getString(R.string.barter_state2).equals(((TextView) list(list, R.id.recyclerView).getChildAt(0).findViewById(R.id.txt_order_stauts)).getText().toString()));
        // the row bound again keeps a single divider in its goods list
        assertEquals(1, ((RecyclerView) list(list, R.id.recyclerView).getChildAt(0).findViewById(R.id.recyclerView)).getItemDecorationCount());

        // Logged in as the buyer again, the detail is opened by order_no alone. It shows state 2
        // and the seller's tracking code.
        login("13800000001", "123456");
        ActivityBarterDetail b = detail(new Intent().putExtra("order_no", orderNo));
        assertEquals(b.getString(R.string.barter_state2), b.barterProgress.getText().toString());
        assertEquals("YT8899", b.codeEt.getText().toString());
    }
}
