/*
 * Tests the search screen, whose keyword history is stored through SearchHistoryDao. search()
 * types into edit_search and fires the keyboard's search action; this starts ActivityGoodsList
 * with the keyword under "key" in the "KEY_bundle" bundle. history() reads the history adapter's
 * items as a string such as "[a, b]". Because the keywords outlive the activity, setUp clears them
 * so each test starts with an empty history.
 */
package cn.norrilor.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.shop.dao.SearchHistoryDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.norrilor.goods.ActivityGoodsList;
import cn.rallazo.SearchTextAdapter;
import cn.yzgx.AppTestSupport;
import cn.yzgx.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search screen: fixed tags, keyword history, searching opens the goods list. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        // Without this clear, the "[]" and ordering assertions would depend on which test ran
        // before.
        new SearchHistoryDao(RuntimeEnvironment.getApplication()).clearKeywords();
    }

    private static void search(ActivitySearch a, String keyword) {
        EditText box = a.findViewById(R.id.edit_search);
        box.setText(keyword);
        // Calling onEditorAction directly does what pressing the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static String history(ActivitySearch a) {
        return ((SearchTextAdapter) ((RecyclerView) a.findViewById(R.id.list)).getAdapter()).getItems().toString();
    }

    @Test
    public void searchingOpensTheGoodsListAndKeepsEachKeywordOnceNewestFirst() {
        ActivitySearch a = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        search(a, "牛");
        Intent intent = shadowOf(a).getNextStartedActivity();
        // The started intent is replayed into a real ActivityGoodsList to check that the keyword
        // reaches its query; the server has two matching goods.
        ActivityGoodsList list = Robolectric.buildActivity(ActivityGoodsList.class, intent).setup().get();
        RecyclerView goods = list.findViewById(R.id.recyclerView);
        AppTestSupport.await(() -> goods.getAdapter().getItemCount() == 2);

        search(a, "耳机");
        // Repeating the first keyword adds no second entry, so the list keeps two keywords, with
        // the later new keyword in front.
        search(a, "牛");
        assertEquals("[耳机, 牛]", history(a));
        // the history row searches again
        AppTestSupport.clickRow(a.findViewById(R.id.list), 0);
        Intent again = shadowOf(a).getNextStartedActivity();
        while (shadowOf(a).peekNextStartedActivity() != null) again = shadowOf(a).getNextStartedActivity();
        assertEquals("耳机", again.getBundleExtra("KEY_bundle").getString("key"));

        // kept for the next visit, until cleared
        ActivitySearch next = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        // A fresh activity reads the same stored keywords.
        assertEquals("[耳机, 牛]", history(next));
        // img_del empties both the shown list and the stored keywords; a new DAO confirms the
        // store.
        next.findViewById(R.id.img_del).performClick();
        assertEquals("[]", history(next));
        assertTrue(new SearchHistoryDao(RuntimeEnvironment.getApplication()).loadKeywords().isEmpty());
    }

    @Test
    public void aFixedTagOpensTheGoodsListForIt() {
        ActivitySearch a = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        ViewGroup tags = a.findViewById(R.id.tag_container);
        // There are three fixed tags; the one at index 2 opens the goods list for its own text.
        assertEquals(3, tags.getChildCount());
        tags.getChildAt(2).performClick();
        assertEquals("水果", shadowOf(a).getNextStartedActivity().getBundleExtra("KEY_bundle").getString("key"));
        // A search started from a tag is not recorded in the history.
        assertEquals("[]", history(a));
    }
}
