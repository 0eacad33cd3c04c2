/*
 * Drives the favourites screen against the test API server. Each test seeds rows in the "favs"
 * table and logs in before building Activity_list_collect, so the screen's first load is for that
 * user. It then waits for the adapter to hold that user's rows and switches to edit mode through
 * txt_right before tapping checkboxes, txt_all and txt_del. Assertions check both the adapter
 * count and the server table, so a deletion has to reach the server and also show in the list.
 */
package cn.norrilor.ui;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.yzgx.AppTestSupport;
import cn.yzgx.R;
import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The favourites list of the buyer panel: edit mode, select, select all and delete. */
@RunWith(RobolectricTestRunner.class)
public class CollectJobsTest {

    @Test
    public void deleteSelectedThenAllFavourites() {
        ApiServer server = AppTestSupport.server();
        AppTestSupport.login("13800000001", "123456");
        for (int g = 1; g <= 3; g++)
            server.rows("favs").add(new JSONObject().fluentPut("id", g).fluentPut("uid", "1").fluentPut("goodsid", "" + g));
        // This row belongs to another uid but has a goodsid the first user also has; it must never
        // be listed or deleted, which the last assertion checks.
        server.rows("favs").add(new JSONObject().fluentPut("id", 4).fluentPut("uid", "3").fluentPut("goodsid", "1"));

        Activity_list_collect a = Robolectric.buildActivity(Activity_list_collect.class).setup().get();
        // The count is three, not four, because only uid 1's rows are listed.
        AppTestSupport.await(() -> a.collectionAdapter.getItemCount() == 3);
        // Position 0 is id 3, the last row added for uid 1.
        assertEquals("3", a.collectionAdapter.getItems().get(0).getId());   // newest first

        // txt_right enters edit mode, which shows the checkboxes tapped below; the settle gives
        // the rows time to rebind.
        a.findViewById(R.id.txt_right).performClick();
        AppTestSupport.settle(100);
        RecyclerView list = a.recyclerView;
        // Child 0 is the newest row, goodsid 3, so the delete should remove exactly uid 1 with
        // goodsid 3 on the server.
        list.getChildAt(0).findViewById(R.id.box_check).performClick();
        a.findViewById(R.id.txt_del).performClick();
        AppTestSupport.await(() -> a.collectionAdapter.getItemCount() == 2);
        assertNull(server.find("favs", "uid", 1, "goodsid", 3));
        assertNotNull(server.find("favs", "uid", 1, "goodsid", 2));

        // With two rows left, select all checks both and the same button switches to its cancel
        // label.
        a.findViewById(R.id.txt_all).performClick();
        assertEquals("取消", a.txtAll.getText().toString());
        AppTestSupport.settle(100);
        a.findViewById(R.id.txt_del).performClick();
        AppTestSupport.await(() -> a.collectionAdapter.getItemCount() == 0);
        // All of uid 1's favourites are gone, yet the other user's row with the same goodsid
        // remains, so the delete is limited to the logged-in uid.
        assertEquals(0, server.all("favs", "uid", 1).size());
        assertNotNull(server.find("favs", "uid", 3, "goodsid", 1));
    }

    @Test
    public void selectAllCoversRowsOffScreenAndKeepsAHandUncheck() {
        ApiServer server = AppTestSupport.server();
        AppTestSupport.login("13800000001", "123456");
        // goodsid is n % 10 + 1, so the values 1 to 10 each appear twice (n=9 gives 10, n=10 gives
        // 1); rows share goods ids but remain 20 separate rows.
        for (int n = 1; n <= 20; n++)
            server.rows("favs").add(new JSONObject().fluentPut("id", n).fluentPut("uid", "1").fluentPut("goodsid", "" + (n % 10 + 1)));
        Activity_list_collect a = Robolectric.buildActivity(Activity_list_collect.class).setup().get();
        // Twenty rows are more than are laid out at once, so select all has to mark rows that have
        // no view yet.
        AppTestSupport.await(() -> a.collectionAdapter.getItemCount() == 20);
        a.findViewById(R.id.txt_right).performClick();
        AppTestSupport.settle(100);
        a.findViewById(R.id.txt_all).performClick();
        AppTestSupport.settle(100);
        // the first row is unchecked by hand; leaving and re-entering edit mode rebinds the rows
        a.recyclerView.getChildAt(0).findViewById(R.id.box_check).performClick();
        // Leaving and re-entering edit mode rebinds the rows; the hand uncheck must survive it,
        // and the count is read from the adapter rather than from checkbox views.
        a.findViewById(R.id.txt_right).performClick();
        AppTestSupport.settle(100);
        a.findViewById(R.id.txt_right).performClick();
        AppTestSupport.settle(100);
        // Twenty selected minus the one unchecked by hand leaves 19 comma-separated ids.
        assertEquals(19, a.collectionAdapter.getCheckedIds().split(",").length);
    }
}
