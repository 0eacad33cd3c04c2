/*
 * Checks that opening the integral screen loads its first page with no user gesture. With a user
 * logged in against the test server, the list fills with one credit log row. Row 0 shows its info
 * text and the server's balance string, and the screen's page counter has moved on to the next
 * page.
 */
package cn.norrilor.user;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.yzgx.AppTestSupport;
import cn.yzgx.R;
import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;

/** A list screen's first page is loaded by SmartRefreshLayout.autoRefresh when the screen opens. */
@RunWith(RobolectricTestRunner.class)
public class RefreshListTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        AppTestSupport.login("13800000001", "123456");
    }

    @Test
    public void integralScreenShowsTheServersRowsOnOpening() {
        ActivityMyIntegral screen = Robolectric.buildActivity(ActivityMyIntegral.class).setup().get();
        AppTestSupport.await(() -> screen.recyclerView.getAdapter().getItemCount() == 1);
        AppTestSupport.settle(100);
        // findViewByPosition is called only after the settle, once the row has been laid out.
        View row = screen.recyclerView.getLayoutManager().findViewByPosition(0);
        assertEquals("注册赠送", ((TextView) row.findViewById(R.id.txt_recode_info)).getText().toString());
        assertEquals(server.find("creditlog", "uid", 1).getString("balance"),
                ((TextView) row.findViewById(R.id.txt_balance)).getText().toString());
        // After the first page loads, the counter holds the next page to fetch, 2.
        assertEquals(2, screen.page);
    }
}
