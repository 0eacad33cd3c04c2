/*
 * Robolectric tests drive the goods list screen against the stub server, starting it with a bundle
 * under "KEY_bundle" the way the category and points entries build it. start() waits for a
 * non-empty first page, names() reads the bound goods names in adapter order, and tap() clicks a
 * sort control and polls until that order matches an expected list. The filter tests first rewrite
 * the local category table, then open the popup, lay out its group list at a fixed size so every
 * group row has a holder, pick grid cells, and confirm with OK, which reloads the list. addClones
 * copies a seeded goods row on the server to give the paging test more than two pages.
 */
package cn.norrilor.goods;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.PrefsStore;
import com.shop.dao.CategoryDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.landerix.BeanGoods;
import cn.peldetra.FilterPopup;
import cn.prirarel.presenter.SubItem;
import cn.rallazo.GoodsListAdapter;
import cn.rallazo.GoodsTypeAdapter;
import cn.yzgx.AppTestSupport;
import cn.yzgx.R;
import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods list (ActivityGoodsList): by category or keyword, sorting, paging, layout toggle, points mall. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListJobsTest {
    /**
     * Set before every test; addClones and the tests edit its rows before the list requests them.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    /** The intent F_category_child builds for a tapped category. */
    private static Intent category(int parentId, int categoryId) {
        // The bundle keys match what the category screen puts in; categoryId 0 lists all ten goods
        // (see the keyword test).
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putInt("parentId", parentId);
        bundle.putInt("categoryId", categoryId);
        return new Intent(RuntimeEnvironment.getApplication(), ActivityGoodsList.class).putExtra("KEY_bundle", bundle);
    }

    private static RecyclerView list(ActivityGoodsList a) {
        return a.findViewById(R.id.recyclerView);
    }

    private static List<String> names(ActivityGoodsList a) {
        List<String> r = new ArrayList<>();
        // Assumes the adapter is a GoodsListAdapter; the names come back in display order.
        for (BeanGoods g : ((GoodsListAdapter) list(a).getAdapter()).getItems()) r.add(g.getGoodsname());
        return r;
    }

    private static ActivityGoodsList start(Intent intent) {
        ActivityGoodsList a = Robolectric.buildActivity(ActivityGoodsList.class, intent).setup().get();
        // Waits for at least one item, so start() cannot open a list that is expected to be empty.
        AppTestSupport.await(() -> list(a).getAdapter().getItemCount() > 0);
        AppTestSupport.settle(100);
        return a;
    }

    private static void tap(ActivityGoodsList a, int id, List<String> expected) {
        a.findViewById(id).performClick();
        // Returns only after the reloaded list matches the expected order exactly, not merely
        // after the click.
        AppTestSupport.await(() -> names(a).equals(expected));
        AppTestSupport.settle(100);
    }

    @Test
    public void categoryListSortsByPriceSalesAndThePopup() {
        ActivityGoodsList a = start(category(0, 1));
        // This is the order the server returns with no sort chosen.
        assertEquals("[纯棉短袖T恤, 休闲牛仔裤, 碎花连衣裙]", names(a).toString());
        // txt_2 reorders by sales.
        tap(a, R.id.txt_2, Arrays.asList("纯棉短袖T恤", "碎花连衣裙", "休闲牛仔裤"));
        // The first price tap sorts ascending and shows ▲; the second reverses the same three
        // goods and shows ▼.
        tap(a, R.id.txt_3, Arrays.asList("纯棉短袖T恤", "休闲牛仔裤", "碎花连衣裙"));
        assertEquals("价格▲", ((TextView) a.findViewById(R.id.txt_3)).getText().toString());
        tap(a, R.id.txt_3, Arrays.asList("碎花连衣裙", "休闲牛仔裤", "纯棉短袖T恤"));
        assertEquals("价格▼", ((TextView) a.findViewById(R.id.txt_3)).getText().toString());

        // 热门 (order 2, best sellers first) from the sort popup
        a.findViewById(R.id.txt_1).performClick();
        // The sort popup is the latest popup shown; row 2 of its list selects the best-seller
        // order.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppTestSupport.clickRow(popup.getContentView().findViewById(R.id.list), 2);
        AppTestSupport.await(() -> names(a).equals(Arrays.asList("纯棉短袖T恤", "碎花连衣裙", "休闲牛仔裤")));
        assertEquals("热门", ((TextView) a.findViewById(R.id.txt_1)).getText().toString());
        // Choosing a row also closes the popup and puts the row's name on txt_1.
        assertFalse(popup.isShowing());
    }

    @Test
    public void keywordSearchShowsHitsOrAnEmptyList() {
        ActivityGoodsList a = start(category(0, 0));
        assertEquals(10, names(a).size());
        EditText box = a.findViewById(R.id.edit_search);
        box.setText("耳机");
        // Calling onEditorAction with the search action does the same as pressing the keyboard's
        // search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.await(() -> names(a).size() == 1);
        box.setText("没有这种东西");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A keyword with no hits empties the list rather than leaving the previous hits in place.
        AppTestSupport.await(() -> names(a).isEmpty());
    }

    private void addClones(int count) {
        // New ids start at the row count plus 100, so batches do not overlap: with 10 rows the
        // first 25 clones get 110–134, and the next call (35 rows) starts at 135.
        int first = server.rows("goods").size() + 100;
        for (int n = 0; n < count; n++) {
            // Each clone copies goods 9, so it lands in category 4; that category then has 2
            // seeded goods plus 25 clones, which makes the 27 below.
            JSONObject g = (JSONObject) server.find("goods", "id", 9).clone();
            g.put("id", first + n);
            server.rows("goods").add(g);
        }
    }

    @Test
    public void pagingStopsAfterAnEmptyPage() {
        addClones(25);
        ActivityGoodsList a = start(category(0, 4));
        // Page 1 holds 20 of the 27 goods.
        assertEquals(20, names(a).size());
        // Swiping up loads the next page; page 2 adds the remaining 7.
        AppTestSupport.swipe(a.refreshLayout, list(a), true);
        AppTestSupport.await(() -> names(a).size() == 27);
        // page 3 comes back empty and ends paging: page 3 is not asked for again
        AppTestSupport.swipe(a.refreshLayout, list(a), true);
        AppTestSupport.settle(500);
        // Twenty more clones arrive after paging has ended; the count stays 27, which shows that
        // no further page was requested.
        addClones(20);
        AppTestSupport.swipe(a.refreshLayout, list(a), true);
        AppTestSupport.settle(500);
        assertEquals(27, names(a).size());
    }

    @Test
    public void layoutToggleIsKeptInPrefs() {
        ActivityGoodsList a = start(category(0, 1));
        // With the preference unset, the list uses a grid.
        assertTrue(list(a).getLayoutManager() instanceof GridLayoutManager);
        // The bar button switches to a single-column list and saves the choice under
        // "list_isList".
        a.imgBarRight.performClick();
        assertTrue(PrefsStore.getBoolean("list_isList", false));
        assertFalse(list(a).getLayoutManager() instanceof GridLayoutManager);
        // The same three goods stay in the adapter after the layout change.
        assertEquals(3, list(a).getAdapter().getItemCount());

        // A fresh screen reads the saved preference and starts in list form.
        ActivityGoodsList again = start(category(0, 1));
        assertFalse(list(again).getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void pointsMallListsPointsGoodsAndOpensThemInPointsMode() {
        // A points bundle has no category keys; isIntegral alone selects the points goods.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isIntegral", true);
        ActivityGoodsList a = start(new Intent(RuntimeEnvironment.getApplication(), ActivityGoodsList.class)
                .putExtra("KEY_bundle", bundle));
        assertEquals(2, names(a).size());
        // The points mode hides the sort bar and shows the points label.
        assertEquals(View.GONE, a.findViewById(R.id.select_ll).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.integral_tv).getVisibility());
        AppTestSupport.clickRow(list(a), 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityGoodsDetail.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("isIntegral", false));
        // The id sent to the detail is the string id of the first listed goods, found on the
        // server by its name.
        assertEquals(server.find("goods", "goodsname", names(a).get(0)).getString("id"), detail.getStringExtra("KEY_id"));
    }

    /** The top categories in the local copy the filter popup reads (服饰 1, 数码 2, 食品 3, 家居 4). */
    private static void topCategories() {
        // The filter's category group is built from this local table, so the database is reset and
        // exactly four top-level rows (parent 0) are written, with sort equal to id.
        AppTestSupport.freshDatabase();
        List<ContentValues> rows = new ArrayList<>();
        String[] names = {"服饰", "数码", "食品", "家居"};
        for (int n = 0; n < names.length; n++) {
            ContentValues cv = new ContentValues();
            cv.put("_id", n + 1);
            cv.put("name", names[n]);
            cv.put("parent_id", 0);
            cv.put("sort", n + 1);
            rows.add(cv);
        }
        new CategoryDao(RuntimeEnvironment.getApplication()).replaceAll(rows);
    }

    /** Opens the filter popup from txt_4 (hidden by the list, still wired) and waits for its groups: price, category, brand. */
    private static RecyclerView filter(ActivityGoodsList a) {
        a.findViewById(R.id.txt_4).performClick();
        RecyclerView groups = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        // Waits until all three groups are present before any row is touched.
        AppTestSupport.await(() -> groups.getAdapter().getItemCount() == 3);
        AppTestSupport.settle(100);
        return groups;
    }

    private static View row(RecyclerView groups, int group) {
        // Measuring and laying out at 1080×20000 gives every group row a position, so
        // findViewHolderForAdapterPosition does not return null for rows that were never laid out.
        groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 1080, 20000);
        return groups.findViewHolderForAdapterPosition(group).itemView;
    }

    private static void pick(RecyclerView groups, int group, int cell) {
        // Clicks one cell in the grid of the given group; group 1 is the category group.
        AppTestSupport.clickRow(row(groups, group).findViewById(R.id.gridview), cell);
    }

    private static String label(RecyclerView groups, int group) {
        // txt_type_cur shows the current pick of a group and is empty when nothing is picked.
        return ((TextView) row(groups, group).findViewById(R.id.txt_type_cur)).getText().toString();
    }

    private static void ok(ActivityGoodsList a, int count) {
        // OK on the latest popup applies the picks; the helper then waits for the given number of
        // goods.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_ok).performClick();
        AppTestSupport.await(() -> names(a).size() == count);
        AppTestSupport.settle(200);
    }

    @Test
    public void filterPopupPicksOneCategoryAndListsIt() {
        topCategories();
        ActivityGoodsList a = start(category(0, 2));
        // Category 2 has two goods.
        assertEquals(2, names(a).size());
        // the category the list shows is picked and labelled; OK keeps it
        RecyclerView groups = filter(a);
        // The popup opens with the list's own category already picked in group 1.
        assertEquals("数码", label(groups, 1));
        ok(a, 2);
        assertEquals("[蓝牙耳机, 智能手机 X1]", names(a).toString());

        // 服饰, then 食品: one choice per row, and OK lists 食品
        groups = filter(a);
        // Cells follow the sort order of the table: cell 0 is id 1, cell 2 is id 3; the second
        // pick replaces the first.
        pick(groups, 1, 0);
        pick(groups, 1, 2);
        int picked = 0;
        for (SubItem c : ((GoodsTypeAdapter) groups.getAdapter()).getItems().get(1).getSubItems())
            if (c.isSelect()) picked++;
        assertEquals(1, picked);
        assertEquals("食品", label(groups, 1));
        // The third category lists three goods.
        ok(a, 3);
        assertEquals("[坚果礼盒, 牛肉干, 西湖龙井]", names(a).toString());

        // all categories (食品 tapped off): the classid goes
        groups = filter(a);
        // Tapping the picked cell again clears it, so the label is empty and OK lists all ten
        // goods.
        pick(groups, 1, 2);
        assertEquals("", label(groups, 1));
        ok(a, 10);

        // after a keyword search a picked category still filters
        EditText box = a.findViewById(R.id.edit_search);
        box.setText("牛");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Two goods match the keyword; picking the third category on top narrows the result to
        // one.
        AppTestSupport.await(() -> names(a).size() == 2);
        groups = filter(a);
        pick(groups, 1, 2);
        ok(a, 1);
        assertEquals("[牛肉干]", names(a).toString());
    }

    @Test
    public void filterTypeBoxesReportTheCheckedOne() {
        ActivityGoodsList a = start(category(0, 1));
        int[] type = {-1};
        // The popup is built directly; the single-element array lets the lambda store the type it
        // is given.
        FilterPopup popup = new FilterPopup(a, 0, false, false, 0, 0, 0, (vip, t, asc, c, b) -> type[0] = t);
        ((CheckBox) popup.getContentView().findViewById(R.id.txt_sale)).performClick();
        ((CheckBox) popup.getContentView().findViewById(R.id.txt_vip)).performClick();
        // Checking the second box unchecks the first, so only one type box is ever checked.
        assertFalse(((CheckBox) popup.getContentView().findViewById(R.id.txt_sale)).isChecked());
        popup.getContentView().findViewById(R.id.txt_ok).performClick();
        // The callback receives 0 for the box that is still checked.
        assertEquals(0, type[0]);
    }
}
