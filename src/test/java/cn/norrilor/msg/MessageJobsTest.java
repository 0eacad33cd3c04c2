/*
 * Exercises the message centre and its two lists for user 1, who is logged in by setUp before any
 * screen opens. A list is opened with the Intent extra type, 1 for trade notices and 2 for system
 * messages, and is used only after its adapter reaches the expected row count. Read and delete
 * actions are checked on the server's msgs rows. A message counts as read or deleted for user 1
 * when its read or del array holds the string "1", so the same message can stay visible to other
 * users.
 */
package cn.norrilor.msg;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.landerix.BeanNotic;
import cn.norrilor.msg.html.ActivityHtml;
import cn.yzgx.AppTestSupport;
import cn.yzgx.R;
import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Message centre (ActivityMsg) and its two lists (ActivityMsgList): trade notices and system messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * Set in setUp. Tests use it only to look up msgs rows by id.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        AppTestSupport.login("13800000001", "123456");
    }

    /**
     * Builds the list screen for the given type, then waits until the adapter holds exactly rows
     * items. A test expecting 0 therefore waits for an emptied list.
     */
    private ActivityMsgList openList(int type, int rows) {
        ActivityMsgList a = Robolectric.buildActivity(ActivityMsgList.class,
                new Intent().putExtra("type", type)).setup().get();
        AppTestSupport.await(() -> list(a).getAdapter().getItemCount() == rows);
        return a;
    }

    private static RecyclerView list(ActivityMsgList a) {
        return (RecyclerView) a.findViewById(R.id.recyclerView);
    }

    /**
     * Reads the title of the bound row at position. The view holder must exist, which is why tests
     * call AppTestSupport.clickRow on the list first.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_title)).getText().toString();
    }

    /**
     * Looks the row up twice: once to allow for a missing array, which counts as not flagged, and
     * once to test whether it contains "1".
     */
    private boolean flagged(int id, String key) {
        return server.find("msgs", "id", id).getJSONArray(key) != null && server.find("msgs", "id", id).getJSONArray(key).contains("1");
    }

    @Test
    public void centreShowsLatestNoticeAndOpensBothLists() {
        ActivityMsg a = Robolectric.buildActivity(ActivityMsg.class).setup().get();
        // The centre fills its two summary lines asynchronously, with the latest notice and the
        // latest system message, so both are awaited.
        AppTestSupport.await(() -> a.mTxtTitle2.getText().toString().equals("平台公告：新品季活动开启"));
        AppTestSupport.await(() -> a.mTxtSysMsgTitle2.getText().toString().equals("积分到账提醒"));

        a.findViewById(R.id.layout_msg).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityMsgList.class.getName(), next.getComponent().getClassName());
        // The trade-notice entry opens the list with type 1; the system-message entry below opens
        // it with type 2.
        assertEquals(1, next.getIntExtra("type", 0));
        a.findViewById(R.id.layout_sysmsg).performClick();
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void editModeMarksReadAndDeletesSeveral() {
        ActivityMsgList a = openList(1, 2);   // the broadcast and the buyer's own notice, not user 3's
        RecyclerView list = list(a);
        AppTestSupport.clickRow(list, 0);
        assertEquals("您的订单已发货", title(list, 0));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_detail).performClick();   // the detail link
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityHtml.class.getName(), detail.getComponent().getClassName());
        assertEquals("您的订单已发货", ((BeanNotic) detail.getSerializableExtra("data")).getTitle());

        // txt_right switches the list into edit mode, which shows bottomLayout with its select,
        // read and delete actions.
        a.findViewById(R.id.txt_right).performClick();
        assertEquals(View.VISIBLE, a.bottomLayout.getVisibility());
        // The refusal comes from the screen itself, since nothing was sent.
        a.findViewById(R.id.txt_delete).performClick();   // nothing checked: no request
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());

        // After select all and mark read, the bottom bar hides once the reply is handled. Both
        // messages 1 and 2 are then flagged read.
        a.findViewById(R.id.txt_allselect).performClick();
        a.findViewById(R.id.txt_read).performClick();
        AppTestSupport.await(() -> a.bottomLayout.getVisibility() == View.GONE);
        assertTrue(flagged(1, "read") && flagged(2, "read"));

        // Edit mode ended after marking read, so it is switched on again before deleting.
        a.findViewById(R.id.txt_right).performClick();
        for (int left = 1; left >= 0; left--) {   // tick the first row and delete it, twice
            AppTestSupport.clickRow(list, 0);
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.box_check).performClick();
            a.findViewById(R.id.txt_delete).performClick();
            // The loop counter is copied to an effectively final local so the await lambda can use
            // it; the expected counts are 1 and then 0.
            final int rows = left;
            AppTestSupport.await(() -> list.getAdapter().getItemCount() == rows);
            a.findViewById(R.id.txt_delete).performClick();   // the deleted row's check is gone
            assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        }
        // Deleting hides the messages only for user 1. A fresh list then shows no rows, while user
        // 3 still gets two notices.
        assertTrue(flagged(1, "del") && flagged(2, "del"));
        openList(1, 0);
        assertEquals(2, AppTestSupport.api("app/notice", "uid", 3).getJSONArray("data").size());   // user 3 keeps the broadcast and its own
    }

    @Test
    public void swipeDeletesOneSystemMessageAndRowOpensDetail() {
        ActivityMsgList a = openList(2, 2);   // per user: the welcome for all and the buyer's own
        RecyclerView list = list(a);
        AppTestSupport.clickRow(list, 0);
        assertEquals("积分到账提醒", title(list, 0));

        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // Swipes 200 px to the left on row 0: down at x 900, moves to 860 and 700, then up at 700,
        // each step 20 ms apart.
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, 20, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 860, 20, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 700, 20, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 700, 20, 0));
        // Runs the main looper 500 ms ahead so the row finishes scrolling open before its offset
        // is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View delete = row.findViewById(R.id.btnDelete);
        // When the menu is open, the row's horizontal scroll equals the delete button's width.
        assertEquals(delete.getWidth(), row.getScrollX());   // menu revealed
        delete.performClick();
        AppTestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        // Only message 5, the swiped row, gets user 1 in its del array; message 4 stays.
        assertTrue(flagged(5, "del"));
        assertFalse(flagged(4, "del"));

        // A fresh list shows only the remaining message. Tapping its layout opens ActivityHtml
        // with KEY_TYPE 3 and the BeanNotic as data.
        ActivityMsgList again = openList(2, 1);
        RecyclerView list2 = list(again);
        AppTestSupport.clickRow(list2, 0);
        list2.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout).performClick();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(ActivityHtml.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("KEY_TYPE", 0));
        assertEquals("欢迎加入", ((BeanNotic) next.getSerializableExtra("data")).getTitle());
        ActivityHtml html = Robolectric.buildActivity(ActivityHtml.class, next).setup().get();
        // The detail page puts the notice title in the textView inside topLayout.
        assertEquals("欢迎加入", ((TextView) html.topLayout.findViewById(R.id.textView)).getText().toString());
    }
}
