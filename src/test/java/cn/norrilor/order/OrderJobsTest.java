/*
 * Robolectric tests of the buyer's order list, order detail, review, logistics and the seller's
 * order screens. Orders are set up on the ApiServer through the app's own API calls in order(),
 * which moves each order through the states in sequence. Screens are built with Robolectric and
 * measured by layout() at 720px, so RecyclerView children exist before they are read. drain
 * empties the application-wide queue of started activities before a click, so the next
 * getNextStartedActivity returns that click's intent. confirm presses the right-hand button of the
 * latest dialog, which the actions require before they change anything.
 */
package cn.norrilor.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.norrilor.ActivityMain;
import cn.yzgx.R;
import stubs.server.ApiServer;

import static cn.yzgx.AppTestSupport.api;
import static cn.yzgx.AppTestSupport.await;
import static cn.yzgx.AppTestSupport.login;
import static cn.yzgx.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders: list, detail, actions, reviews with photos, logistics, seller orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Shared stub server; tests read the orders table from it to check what each screen action
     * changed.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = cn.yzgx.AppTestSupport.server();
    }

    /** Places an order for buyer 1 through app/createorder and moves it on to the given state (0..3). */
    private String order(int goodsId, int state) {
        // The order is always for buyer 1 and paid by balance (pay_type 6), whoever is logged in;
        // sellerShipsAndTheBuyerSeesItShipped relies on this before logging in as the seller.
        String id = api("app/createorder", "uid", 1, "dis_type", 1, "pay_type", 6, "goodsid", goodsId, "num", 1, "gid", 0,
                "goodsname", "x", "username", "小明", "phone", "13800000001", "address", "浙江省杭州市西湖区文三路1号",
                "pid", "浙江省", "sid", "杭州市").getString("data");
        // The steps are cumulative: a state 3 order is paid, then shipped with the tracking number
        // "SF" + id, then marked received. Each call assumes the state the previous one left.
        if (state >= 1) api("app/pay", "order_id", id);
        if (state >= 2) api("Reservation/sellerOrders_edit", "id", id, "state", 2, "courier[0]", "SF" + id);
        if (state >= 3) api("app/status_save", "uid", 1, "id", id, "status", 3);
        // Fails at once if a step did not move the order; a state above 3 can never pass this
        // check.
        assertEquals(state, server.find("orders", "id", id).getIntValue("state"));
        return id;
    }

    private static void layout(View v) {
        // Exact width of 720 and up to 4000 high, so a list's rows are created and bound before
        // the test reads its children.
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 720, v.getMeasuredHeight());
    }

    /** The rows of the screen's list, laid out. */
    private static RecyclerView list(Activity a, int id) {
        RecyclerView r = a.findViewById(id);
        // Lays the list out on every call, so tests call list() again after data changes instead
        // of reusing an older RecyclerView reference.
        layout(r);
        return r;
    }

    private static List<TextView> texts(View root, String text) {
        List<TextView> r = new ArrayList<>();
        // Matches exact text and only a view that is itself VISIBLE, so a hidden button with the
        // same label is not returned. Matches are collected depth-first.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.getVisibility() == View.VISIBLE) r.add((TextView) root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) r.addAll(texts(((ViewGroup) root).getChildAt(i), text));
        return r;
    }

    /** Drops the activities started so far (the queue is shared by all activities). */
    private static void drain() {
        // Settles first so that activity starts still posted to the looper land in the queue
        // before it is emptied.
        settle(100);
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    private static void confirm() {
        settle(100);
        // Fails if no dialog was shown, which is how the tests check that an action asks before
        // acting.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        d.findViewById(R.id.txt_right).performClick();
    }

    @Test
    public void myOrdersTabsAndCounters() {
        login("13800000001", "123456");
        order(6, 0);
        order(9, 2);
        order(10, 3);
        Activity main = Robolectric.buildActivity(ActivityMain.class, new Intent().putExtra("KEY_position", 3)).setup().get();
        View pay = main.findViewById(R.id.item_mail_order_pay);
        // The pay counter on the profile tab counts only the one unpaid order among the three
        // (states 0, 2 and 3).
        await(() -> "1".equals(((TextView) pay.findViewById(R.id.txt_count)).getText().toString()));
        drain();
        pay.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_list_order.class.getName(), open.getComponent().getClassName());

        Activity_list_order a = Robolectric.buildActivity(Activity_list_order.class, open).setup().get();
        await(() -> list(a, R.id.recyclerView).getAdapter().getItemCount() == 1);
        RecyclerView rv = list(a, R.id.recyclerView);
        assertEquals("待支付", ((TextView) rv.getChildAt(0).findViewById(R.id.txt_order_stauts)).getText().toString());
        // The tab strip is the first child of layout_top: tab 0 lists all 3 orders and tab 2 lists
        // the shipped one, shown as 待收货.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.layout_top)).getChildAt(0);
        await(() -> "3".equals(((TextView) tabs.getChildAt(0).findViewById(R.id.txt_count)).getText().toString()));
        tabs.getChildAt(0).performClick();
        await(() -> list(a, R.id.recyclerView).getAdapter().getItemCount() == 3);
        tabs.getChildAt(2).performClick();
        await(() -> list(a, R.id.recyclerView).getAdapter().getItemCount() == 1);
        assertEquals("待收货", ((TextView) list(a, R.id.recyclerView).getChildAt(0).findViewById(R.id.txt_order_stauts)).getText().toString());
    }

    private static TextView status(RecyclerView rv, int row) {
        return rv.getChildAt(row).findViewById(R.id.txt_order_stauts);
    }

    /** Texts of the action buttons of each row, e.g. "取消 支付". */
    private static String buttons(View row) {
        ViewGroup g = row.findViewById(R.id.layout);
        StringBuilder b = new StringBuilder();
        // The loop stops at once when the button group is hidden, so a row without actions yields
        // "".
        for (int i = 0; g.getVisibility() == View.VISIBLE && i < g.getChildCount(); i++)
            b.append(i == 0 ? "" : " ").append(((TextView) g.getChildAt(i)).getText());
        return b.toString();
    }

    private Activity_list_order orders(int tab, int rows) {
        Activity_list_order a = Robolectric.buildActivity(Activity_list_order.class, new Intent().putExtra("tabposition", tab)).setup().get();
        // Waits for an exact row count for the tab; a different count means a timeout rather than
        // an early return.
        await(() -> list(a, R.id.recyclerView).getAdapter().getItemCount() == rows);
        return a;
    }

    private ActivityOrderDetail detail(String id, boolean trader) {
        ActivityOrderDetail d = Robolectric.buildActivity(ActivityOrderDetail.class, new Intent().putExtra("orderId", id)
                .putExtra("position", 0).putExtra("KEY_is_trader", trader)).setup().get();
        // order is set once the detail has loaded; only then is the content laid out so the action
        // buttons can be searched.
        await(() -> d.order != null);
        layout(d.findViewById(android.R.id.content));
        return d;
    }

    @Test
    public void actionsPerStateAskFirstAndChangeTheOrder() {
        login("13800000001", "123456");
        // The list shows the newest order first, so rows 0 to 3 are unpaid, paid, shipped and
        // done, and their buttons follow those states.
        String done = order(10, 3), shipped = order(9, 2), paid = order(7, 1), unpaid = order(6, 0);
        Activity_list_order a = orders(0, 4);
        RecyclerView rv = list(a, R.id.recyclerView);
        assertEquals("取消 支付", buttons(rv.getChildAt(0)));
        assertEquals("取消", buttons(rv.getChildAt(1)));
        assertEquals("确认收货", buttons(rv.getChildAt(2)));
        assertEquals("", buttons(rv.getChildAt(3)));

        // cancel the unpaid one: nothing happens before the confirmation
        texts(rv.getChildAt(0), "取消").get(0).performClick();
        settle(300);
        // The cancel tap alone changes nothing on the server; only after confirm() does the state
        // reach 5, shown as 已取消.
        assertEquals(0, server.find("orders", "id", unpaid).getIntValue("state"));
        confirm();
        await(() -> server.find("orders", "id", unpaid).getIntValue("state") == 5);
        await(() -> "已取消".equals(status(list(a, R.id.recyclerView), 0).getText().toString()));
        // the rows bound again keep a single divider in their goods lists
        assertEquals(1, ((RecyclerView) list(a, R.id.recyclerView).getChildAt(0).findViewById(R.id.recyclerView)).getItemDecorationCount());
        // then delete it
        texts(list(a, R.id.recyclerView).getChildAt(0), "删除").get(0).performClick();
        confirm();
        await(() -> server.find("orders", "id", unpaid).getIntValue("del") == 1);
        await(() -> list(a, R.id.recyclerView).getAdapter().getItemCount() == 3);

        // confirm receipt: the list moves to the done tab
        texts(list(a, R.id.recyclerView).getChildAt(1), "确认收货").get(0).performClick();
        confirm();
        await(() -> server.find("orders", "id", shipped).getIntValue("state") == 3);
        await(() -> list(a, R.id.recyclerView).getAdapter().getItemCount() == 2);

        // refund a completed order from its detail
        ActivityOrderDetail d = detail(done, false);
        assertEquals("已完成", d.txtOrderStatus.getText().toString());
        texts(d.layoutOrderAction, "申请退款").get(0).performClick();
        confirm();
        // Refunding the completed order moves it to state 4 (退款中) while the paid order stays at 1.
        await(() -> server.find("orders", "id", done).getIntValue("state") == 4);
        await(() -> "退款中".equals(d.txtOrderStatus.getText().toString()));
        assertEquals(1, server.find("orders", "id", paid).getIntValue("state"));
    }

    @Test
    public void deletingInTheDetailDropsThatRowFromTheList() {
        login("13800000001", "123456");
        // Both orders are set to status 5 (cancelled) so that each detail offers 删除.
        for (String id : new String[]{order(6, 0), order(7, 0)}) api("app/status_save", "uid", 1, "id", id, "status", 5);
        Activity_list_order a = orders(0, 2);
        drain();
        cn.yzgx.AppTestSupport.clickRow(list(a, R.id.recyclerView), 1);
        Intent open = shadowOf(a).getNextStartedActivity();
        String id = open.getStringExtra("orderId");
        ActivityOrderDetail d = Robolectric.buildActivity(ActivityOrderDetail.class, open).setup().get();
        await(() -> d.order != null);
        layout(d.findViewById(android.R.id.content));
        texts(d.layoutOrderAction, "删除").get(0).performClick();
        confirm();
        // one task at a time: the result reaches the list as the detail closes, before the list's own reload runs
        org.robolectric.shadows.ShadowLooper looper = shadowOf(android.os.Looper.getMainLooper());
        // The tasks run one at a time, up to a 30-second limit, until the detail is finishing. The
        // result is then delivered to the list before its own queued reload can run and hide
        // whether the result was handled.
        for (long end = System.currentTimeMillis() + 30000; !d.isFinishing() && System.currentTimeMillis() < end; )
            if (!looper.isIdle()) looper.runOneTask();
        shadowOf(a).receiveResult(open, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        assertEquals(1, server.find("orders", "id", id).getIntValue("del"));
        // The adapter's items, not the drawn rows, must have lost the deleted order.
        java.util.List<cn.landerix.BeanOrder> rows = ((cn.rallazo.OrderListAdapter) list(a, R.id.recyclerView).getAdapter()).getItems();
        assertEquals(1, rows.size());
        org.junit.Assert.assertNotEquals(id, rows.get(0).getId());
    }

    @Test
    public void detailShowsTheOrderAndBuysAgain() {
        login("13800000001", "123456");
        String id = order(9, 2);
        ActivityOrderDetail d = detail(id, false);
        JSONObject o = server.find("orders", "id", id);
        assertEquals("待收货", d.txtOrderStatus.getText().toString());
        assertEquals(o.getString("order_no"), d.txtOrderNo.getText().toString());
        assertEquals("浙江省杭州市西湖区文三路1号", d.txtOrderAddr.getText().toString());
        // The paid amount shows as "¥" followed by Java's Double text for total_price.
        assertEquals("¥" + o.getDouble("total_price"), d.txtMoneyActually.getText().toString());
        assertEquals(1, texts(d.layoutOrderAction, "确认收货").size());
        assertEquals(1, texts(d.recyclerviewGoods, "不粘炒锅").size());
        // the progress bar draws its lines 2dp thick
        List<Float> widths = new ArrayList<>();
        // A Canvas subclass records the stroke width of every drawLine call, so the progress bar's
        // lines can be checked without reading pixels.
        d.orderTracking.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 400, android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float x0, float y0, float x1, float y1, android.graphics.Paint paint) {
                widths.add(paint.getStrokeWidth());
            }
        });
        float dp2 = com.tools.DisplayUtils.dp2px(d, 2);
        // Exactly three lines are expected, each as wide as 2dp converted to pixels for this
        // display.
        assertEquals("[" + dp2 + ", " + dp2 + ", " + dp2 + "]", widths.toString());

        com.shop.dao.CartStore.init(d);
        com.shop.dao.CartStore.instance.clearCart();
        com.shop.dao.CartStore.instance.reload();
        drain();
        // With an empty cart, "buy again" opens the main screen on tab 2 with goods 9 already in
        // the cart, and asks nothing.
        d.txtBuy.performClick();
        Intent main = shadowOf(d).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra("KEY_position", 0));
        assertEquals("9", com.shop.dao.CartStore.instance.getGoods(true).get(0).getId());

        // a cart that is not empty is cleared only after the user confirms
        String other = order(10, 1);
        ActivityOrderDetail d2 = detail(other, false);
        drain();
        d2.txtBuy.performClick();
        // With goods 9 still in the cart, nothing starts until the dialog's positive button is
        // pressed. The cart then holds only goods 10.
        assertNull(shadowOf(d2).getNextStartedActivity());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle(100);
        List<cn.landerix.BeanCartGoods> cart = com.shop.dao.CartStore.instance.getGoods(true);
        assertEquals(1, cart.size());
        assertEquals("10", cart.get(0).getId());
        assertNotNull(shadowOf(d2).getNextStartedActivity());
    }

    private static com.luck.picture.lib.entity.LocalMedia photo(int n) throws Exception {
        // Each file holds the text "photo" + n, so the uploaded copy can later be fetched and
        // compared.
        java.io.File f = java.io.File.createTempFile("review" + n + "_", ".jpg");
        java.nio.file.Files.write(f.toPath(), ("photo" + n).getBytes());
        return new com.luck.picture.lib.entity.LocalMedia(f.getAbsolutePath(), 0L, true, n, n + 1, 1);
    }

    /** Picks the photos through the review screen's add tile and the picker stand-in. */
    private static Intent pick(Activity_goods_review_send r, int count) throws Exception {
        RecyclerView grid = list(r, R.id.recyclerView);
        // The last grid cell is the add tile; its image_key opens the popup whose btn_pick_photo
        // starts the picker.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.image_key).performClick();
        android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        drain();
        pop.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        Intent picker = shadowOf(r).getNextStartedActivity();
        List<com.luck.picture.lib.entity.LocalMedia> media = new ArrayList<>();
        for (int i = 0; i < count; i++) media.add(photo(i));
        // Delivers the photos as the picker's OK result; the picker intent is returned so callers
        // can read its extras.
        shadowOf(r).receiveResult(picker, Activity.RESULT_OK, com.luck.picture.lib.PictureSelector.putIntentResult(media));
        return picker;
    }

    @Test
    public void reviewWithPhotosIsUploadedAndShown() throws Exception {
        login("13800000001", "123456");
        order(10, 3);
        Activity_list_order a = orders(3, 1);
        RecyclerView goods = list(a, R.id.recyclerView).getChildAt(0).findViewById(R.id.recyclerView);
        drain();
        goods.getChildAt(0).findViewById(R.id.txt_review).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        Activity_goods_review_send r = Robolectric.buildActivity(Activity_goods_review_send.class, open).setup().get();

        // an empty review is refused before anything is sent
        r.txtRefer.performClick();
        // An empty review is rejected with the topic_send_hint toast before any upload.
        assertEquals(r.getString(R.string.topic_send_hint), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        pick(r, 2);
        // Two photos plus the add tile give three grid items.
        assertEquals(3, list(r, R.id.recyclerView).getAdapter().getItemCount());
        drain();
        r.ratingBar.setRating(4);
        r.editCustom.setText("很好用");
        r.txtRefer.performClick();
        await(() -> r.isFinishing());
        // The review screen finishes with result code 21 after the upload and comment succeed.
        assertEquals(21, shadowOf(r).getResultCode());
        JSONObject review = api("app/comment", "goodsid", 10, "p", 1).getJSONArray("data").getJSONObject(0);
        assertEquals("很好用", review.getString("contents"));
        assertEquals(4, review.getIntValue("point"));
        String[] urls = review.getString("comment_pic").split(",");
        assertEquals(2, urls.length);
        for (int i = 0; i < 2; i++) {
            // comment_pic is a comma-separated list of URLs. Each one is opened and read whole
            // (the \A delimiter), and must match the bytes written by photo(i).
            try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(urls[i]).openStream()).useDelimiter("\\A")) {
                assertEquals("photo" + i, in.next());
            }
        }
        // Commenting also marks the order's first goods line as reviewed (is_comment 1).
        assertEquals(1, server.find("orders", "uid", 1).getJSONArray("goods").getJSONObject(0).getIntValue("is_comment"));
    }

    @Test
    public void reviewTakesAtMostNinePhotos() throws Exception {
        login("13800000001", "123456");
        order(10, 3);
        Activity_goods_review_send r = Robolectric.buildActivity(Activity_goods_review_send.class,
                new Intent().putExtra("KEY_id", server.find("orders", "uid", 1).getString("order_no")).putExtra("goodsId", "10").putExtra("KEY_type", 1)).setup().get();
        Intent picker = pick(r, 9);
        // The picker is started with a limit of 9. Once nine photos are picked, the add tile is
        // gone, so the grid holds exactly the nine file paths.
        assertEquals(9, picker.getIntExtra("picker_max", 0));
        RecyclerView grid = list(r, R.id.recyclerView);
        // nine photos and no add tile
        assertEquals(9, grid.getAdapter().getItemCount());
        for (String item : ((cn.rallazo.ImageEditAdapter) grid.getAdapter()).getItems()) assertTrue(item.endsWith(".jpg"));
    }

    @Test
    public void logisticsOpensForATrackingNumber() {
        login("13800000001", "123456");
        String id = order(9, 2);
        Activity_list_order a = orders(2, 1);
        View line = ((RecyclerView) list(a, R.id.recyclerView).getChildAt(0).findViewById(R.id.recyclerView)).getChildAt(0);
        // Each goods line of a shipped order shows the tracking number set by order(), "SF" + id.
        assertEquals("SF" + id, ((TextView) line.findViewById(R.id.code_et)).getText().toString());
        drain();
        line.findViewById(R.id.txt_look).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityOrderProcess.class.getName(), open.getComponent().getClassName());
        ActivityOrderProcess p = Robolectric.buildActivity(ActivityOrderProcess.class, open).setup().get();
        assertEquals(p.getString(R.string.process_title), p.txtBarTitle.getText().toString());
        // The logistics screen opens with its title and an empty trace list.
        assertEquals(0, p.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void sellerShipsAndTheBuyerSeesItShipped() {
        String id = order(9, 1);
        order(10, 2);
        login("13800000002", "123456");
        // The seller's counter on the profile tab counts only the one paid order waiting to ship,
        // not the one already shipped.
        Activity main = Robolectric.buildActivity(ActivityMain.class, new Intent().putExtra("KEY_position", 3)).setup().get();
        View toShip = main.findViewById(R.id.item_trader_order_pay);
        await(() -> "1".equals(((TextView) toShip.findViewById(R.id.txt_count)).getText().toString()));
        drain();
        toShip.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityTraderOrder.class.getName(), open.getComponent().getClassName());
        ActivityTraderOrder t = Robolectric.buildActivity(ActivityTraderOrder.class, open).setup().get();
        await(() -> list(t, R.id.recyclerView).getAdapter().getItemCount() == 1);
        drain();
        list(t, R.id.recyclerView).getChildAt(0).performClick();
        Intent detail = shadowOf(t).getNextStartedActivity();
        assertTrue(detail.getBooleanExtra("KEY_is_trader", false));
        ActivityOrderDetail d = Robolectric.buildActivity(ActivityOrderDetail.class, detail).setup().get();
        await(() -> d.order != null);
        layout(d.findViewById(android.R.id.content));
        assertEquals(d.getString(R.string.ship), d.txtBuy.getText().toString());
        // goods in the seller's own cart do not turn shipping into buying again
        com.shop.dao.CartStore.init(d);
        // The seller's cart is made non-empty so the test can check that txtBuy still ships rather
        // than asking to replace the cart.
        com.shop.dao.CartStore.instance.addToCart(d, CheckoutJobsTest.goods(server, 6, 0), 1);
        assertTrue(com.shop.dao.CartStore.cartTotalCount > 0);

        // no tracking number: refused
        d.txtBuy.performClick();
        // Shipping without a tracking number is refused with a toast; after YT123 is typed into
        // the goods line, the order moves to state 2 with that courier.
        assertEquals(d.getString(R.string.please_input_logistics_code), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((TextView) d.recyclerviewGoods.getChildAt(0).findViewById(R.id.code_et)).setText("YT123");
        settle(100);
        d.txtBuy.performClick();
        await(() -> server.find("orders", "id", id).getIntValue("state") == 2);
        assertEquals("YT123", server.find("orders", "id", id).getJSONArray("goods").getJSONObject(0).getString("courier"));

        login("13800000001", "123456");
        ActivityOrderDetail b = detail(id, false);
        // Back as the buyer, the same order shows 待收货 with a single confirm-receipt action.
        assertEquals("待收货", b.txtOrderStatus.getText().toString());
        assertEquals(1, texts(b.layoutOrderAction, "确认收货").size());
    }
}
