/*
 * Robolectric tests drive the goods detail screen against the stub API server from AppTestSupport,
 * covering the goods fields, banner, reviews, the detail tabs, the top menu, favourite, share and
 * customer-service chat. Each test first seeds or edits server rows and then opens the screen
 * through open(). open() builds the activity with the goods id extra, polls until the goods are
 * bound, and drains the activities queued during start-up, so later getNextStartedActivity calls
 * see only what the test's own taps started. Guest and logged-in cases open two separate screens,
 * with AppTestSupport.login called between them.
 */
package cn.norrilor.goods;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ui.banner.view.AbSlidingPlayView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.ui.ChatActivity;

import cn.norrilor.ActivityMain;
import cn.norrilor.ui.ActivityPic;
import cn.yzgx.AppTestSupport;
import cn.yzgx.R;
import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods detail: the goods page, its detail/parameter/after-sales tabs, the reviews and the top menu. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailJobsTest {

    /**
     * Set before every test; rows added to it before a screen opens are what that screen's
     * requests read.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    /** Opens the detail the way the goods lists do and waits for the goods and its SKUs. */
    static ActivityGoodsDetail open(String id) {
        // The goods id travels as a string under "KEY_id", the same extra the goods list puts on
        // the intent it starts.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ActivityGoodsDetail.class).putExtra("KEY_id", id);
        // setup() runs the whole start-up lifecycle, so the screen's first requests are already
        // queued when get() returns.
        ActivityGoodsDetail a = Robolectric.buildActivity(ActivityGoodsDetail.class, it).setup().get();
        // The lambda checks the dataLoaded flag and also that the name view has text, so the
        // assertions never read views that have not been bound yet.
        AppTestSupport.await(() -> a.dataLoaded && text(a, R.id.txt_goods_name).length() > 0);
        // The extra 300 ms lets the follow-up work after the goods data (the SKU selection line)
        // finish.
        AppTestSupport.settle(300);
        while (shadowOf(a).getNextStartedActivity() != null) ;   // drop what the log-in started
        return a;
    }

    static String text(android.app.Activity a, int id) {
        // The id must belong to a TextView; a missing view fails here with a NullPointerException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsGoodsTabsReviewsAndMenu() {
        // Goods "1" is the seeded item whose name, price, sales line and default SKU the next
        // lines check.
        ActivityGoodsDetail a = open("1");
        assertEquals("纯棉短袖T恤", text(a, R.id.txt_goods_name));
        assertEquals("¥59.9", text(a, R.id.txt_price_1));
        assertEquals("已有320人购买", text(a, R.id.txt_goods_count));
        // The selection line lists the default SKU's option values joined by a comma.
        assertEquals("已选择 白,M", text(a, R.id.txt_goods_select));
        // The sliding view's first child is its ViewPager, and the adapter count is the number of
        // banner pictures (two for this goods).
        ViewPager banner = (ViewPager) ((AbSlidingPlayView) a.findViewById(R.id.main_menu_0_ad)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        // first review
        RecyclerView reviews = a.findViewById(R.id.list_review);
        // The detail page shows only one review, even for goods with more reviews.
        assertEquals(1, reviews.getAdapter().getItemCount());

        // parameters tab of the second page; the bottom menu stays one fragment
        a.findViewById(R.id.bar_goods_detail).performClick();
        AppTestSupport.settle(100);
        int menus = 0;
        // Counts every F_goods_details_menu among the attached fragments; switching tabs must
        // reuse the one menu and not add a second.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof F_goods_details_menu) menus++;
        assertEquals(1, menus);
        a.findViewById(R.id.txt_goods_params).performClick();
        // The parameter list is looked up again on every poll because it only exists once the tab
        // has loaded; the null check covers the early polls.
        AppTestSupport.await(() -> {
            RecyclerView params = a.findViewById(R.id.listview);
            return params != null && params.getAdapter().getItemCount() == 2;
        });

        // top menu: row "购物车" opens the cart tab (after log-in)
        AppTestSupport.settle(600);   // ClickGuard drops a tap within 500 ms of the tab tap
        a.findViewById(R.id.bar_goods_right).performClick();
        // The application shadow keeps the most recently shown popup, which is the top menu just
        // opened.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // The short settle lets the popup's list lay out its rows before getChildAt reads them.
        AppTestSupport.settle(100);
        RecyclerView rows = menu.getContentView().findViewById(R.id.recyclerView);
        // Row 1 is the cart entry; the test is still a guest, so the tap starts the log-in screen.
        rows.getChildAt(1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("cn.norrilor.login.ActivityLogin", next.getComponent().getClassName());
    }

    @Test
    public void reviewTabPagesAllReviews() {
        // Twenty-five reviews for goods 2: the first page holds 20 and scrolling loads the other
        // 5.
        for (int n = 0; n < 25; n++)
            server.rows("reviews").add(new com.alibaba.fastjson.JSONObject().fluentPut("id", 100 + n).fluentPut("goodsid", 2).fluentPut("uid", 1)
                    .fluentPut("username", "u" + n).fluentPut("contents", "好" + n).fluentPut("point", 5)
                    .fluentPut("comment_time", 1700000000 + n));
        ActivityGoodsDetail a = open("2");
        // The "more" link reveals the full review layout on the same screen.
        a.findViewById(R.id.txt_review_more).performClick();
        AppTestSupport.settle(200);
        View layout = a.findViewById(R.id.layout_review);
        assertEquals(View.VISIBLE, layout.getVisibility());
        RecyclerView list = layout.findViewById(R.id.recyclerView);
        AppTestSupport.await(() -> list.getAdapter().getItemCount() == 20);
        list.scrollBy(0, 100000);   // to the end: loads page 2
        AppTestSupport.await(() -> list.getAdapter().getItemCount() == 25);
    }

    @Test
    public void reviewPicturesFollowTheirRowAndTheTappedPicture() {
        // The assertions expect odd adapter positions to have the two pictures, so the list is
        // newest first: position 0 is n=19 (no pictures), position 1 is n=18 (two pictures).
        for (int n = 0; n < 20; n++)   // every other review has two pictures
            server.rows("reviews").add(new com.alibaba.fastjson.JSONObject().fluentPut("id", 100 + n).fluentPut("goodsid", 2).fluentPut("uid", 1)
                    .fluentPut("username", "u" + n).fluentPut("contents", "好" + n).fluentPut("point", 5).fluentPut("comment_time", 1700000000 + n)
                    .fluentPut("comment_pic", n % 2 == 1 ? "" : server.base + "oss/seed/r1.png," + server.base + "oss/seed/r2.png"));
        ActivityGoodsDetail a = open("2");
        a.findViewById(R.id.txt_review_more).performClick();
        AppTestSupport.settle(200);
        RecyclerView list = a.findViewById(R.id.layout_review).findViewById(R.id.recyclerView);
        AppTestSupport.await(() -> list.getAdapter().getItemCount() == 20);
        // down and back up: the rows are rebound to other reviews
        list.scrollBy(0, 100000);
        AppTestSupport.settle(300);
        list.scrollBy(0, -100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView pics = list.getChildAt(i).findViewById(R.id.grid_rev_img);
            int pictures = list.getChildAdapterPosition(list.getChildAt(i)) % 2 == 1 ? 2 : 0;
            // A row without pictures may have no adapter at all; that counts as zero pictures.
            assertEquals(pictures, pics.getAdapter() == null ? 0 : pics.getAdapter().getItemCount());
            // Rebinding a recycled row must not stack another decoration on its picture grid.
            assertTrue(pics.getItemDecorationCount() <= 1);
        }
        // a double tap on the first picture of row 1 opens the viewer at that picture
        RecyclerView pics = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.grid_rev_img);
        View picture = pics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.doubleimg);
        // Event times are based on the looper clock so the view's gesture timing matches the run.
        long t = SystemClock.uptimeMillis();
        for (int n = 0; n < 2; n++) {
            // Two press pairs 100 ms apart, each held for 50 ms: down at t, up at t+50, down at
            // t+100, up at t+150, which the picture view treats as a double tap.
            picture.dispatchTouchEvent(MotionEvent.obtain(t + 100 * n, t + 100 * n, MotionEvent.ACTION_DOWN, 5, 5, 0));
            picture.dispatchTouchEvent(MotionEvent.obtain(t + 100 * n, t + 100 * n + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        }
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityPic.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the index of the tapped picture inside its row; the default -1 would
        // mean the extra is missing.
        assertEquals(0, viewer.getIntExtra("KEY_position", -1));
    }

    @Test
    public void favouriteToggles() {
        ActivityGoodsDetail guest = open("2");
        guest.findViewById(R.id.layout_collect).performClick();
        // As a guest, the tap only shows the log-in toast, and no favourite row reaches the
        // server.
        AppTestSupport.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.all("favs").isEmpty());

        // A new screen is opened after log-in so that it starts from the logged-in state.
        AppTestSupport.login("13800000001", "123456");
        ActivityGoodsDetail a = open("2");
        ImageView icon = a.findViewById(R.id.img_collect);
        // getCreatedFromResId shows which drawable was set: icon_collect is the not-favourited
        // state.
        assertEquals(R.drawable.icon_collect, shadowOf(icon.getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.layout_collect).performClick();
        // The test polls the server until the row for user 1 and goods 2 exists, then settles so
        // the icon can update after the response.
        AppTestSupport.await(() -> server.find("favs", "uid", 1, "goodsid", 2) != null);
        AppTestSupport.settle(200);
        assertEquals(R.drawable.icon_collect_01, shadowOf(icon.getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.layout_collect).performClick();
        // A second tap deletes the same row and restores the first icon.
        AppTestSupport.await(() -> server.find("favs", "uid", 1, "goodsid", 2) == null);
        AppTestSupport.settle(200);
        assertEquals(R.drawable.icon_collect, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareHandsTheLinkToTheShareSheet() {
        ActivityGoodsDetail guest = open("1");
        guest.findViewById(R.id.img_share).performClick();
        AppTestSupport.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The guest share stops at the log-in toast and starts nothing.
        assertNull(shadowOf(guest).getNextStartedActivity());

        AppTestSupport.login("13800000001", "123456");
        ActivityGoodsDetail a = open("1");
        a.findViewById(R.id.img_share).performClick();
        // peek waits without removing the intent; the next line pops it.
        AppTestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("纯棉短袖T恤", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the end of the text is checked, so the server base in front of the share path does
        // not matter.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("share?tgid=800001"));
    }

    @Test
    public void customerServiceOpensChatWithTheGoodsCard() {
        AppTestSupport.login("13800000001", "123456");
        ActivityGoodsDetail a = open("1");
        a.findViewById(R.id.menu_kefu).performClick();
        AppTestSupport.settle(100);
        // Tapping the service entry logs the chat client in before the chat screen starts.
        assertTrue(ChatClient.getInstance().isLoggedInBefore());
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        List<Message> sent = ChatClient.getInstance().chatManager().getSentMessages();
        // The last sent message is the goods card, and its string form is checked for the goods
        // name and id.
        String card = sent.get(sent.size() - 1).toString();
        assertTrue(card, card.contains("纯棉短袖T恤") && card.contains("商品ID:1"));
    }
}
