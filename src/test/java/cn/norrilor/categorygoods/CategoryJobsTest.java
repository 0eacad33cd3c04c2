/*
 * Exercises the categories tab of ActivityMain: a top list of parent categories and a grid showing
 * the selected parent's children. openTab opens the tab from the bottom menu, finds both child
 * fragments by their class simple names and waits until the grid has rows. Tests change the
 * server's cates rows before opening the tab, then follow the intents the tab starts into
 * ActivityGoodsList.
 */
package cn.norrilor.categorygoods;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.shop.dao.CategoryDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.cyladex.lija.model.M_categroy;
import cn.norrilor.ActivityMain;
import cn.norrilor.goods.ActivityGoodsList;
import cn.yzgx.AppTestSupport;
import cn.yzgx.R;
import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Categories tab (F_category): top level and child grid from app/good_type through the SQLite copy. */
@RunWith(RobolectricTestRunner.class)
public class CategoryJobsTest {
    private ApiServer server;
    /**
     * Set by openTab; only tests that call it may read these fields.
     */
    private ActivityMain main;
    private Fragment tab;
    private RecyclerView top;
    private RecyclerView grid;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    private void openTab() {
        // Child 1 of layout_menu, clicked next, is the button that brings up F_category.
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.layout_menu)).getChildAt(1).performClick();
        // The tab's fragments are committed after the click, so 100 ms pass before they are looked
        // up by tag.
        AppTestSupport.settle(100);
        tab = main.getSupportFragmentManager().findFragmentByTag(F_category.class.getSimpleName());
        top = tab.getChildFragmentManager().findFragmentByTag(F_goods_category.class.getSimpleName()).getView().findViewById(R.id.recyclerView);
        grid = tab.getChildFragmentManager().findFragmentByTag(F_category_child.class.getSimpleName()).getView().findViewById(R.id.recyclerView);
        // The grid fills last, so waiting for it and settling once more leaves both lists and the
        // title current.
        AppTestSupport.await(() -> grid.getAdapter().getItemCount() > 0);
        AppTestSupport.settle(100);
    }

    /**
     * Joins the adapter's M_categroy names in List.toString form, for example [男装, 女装], so order
     * and content are checked in one comparison.
     */
    private static String names(RecyclerView list) {
        List<String> r = new ArrayList<>();
        for (Object c : ((com.belrovel.base.ClickableRecyclerAdapter<?>) list.getAdapter()).getItems())
            r.add(((M_categroy) c).getName());
        return r.toString();
    }

    /**
     * The title sits in the same parent as the grid and names the selected parent.
     */
    private String title() {
        return ((TextView) ((View) grid.getParent()).findViewById(R.id.txt_title)).getText().toString();
    }

    /**
     * Takes and removes the next activity ActivityMain started, so each call sees a new one.
     */
    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void parentShowsItsChildrenAndAChildOpensItsGoods() {
        openTab();
        // Four parents in server order with the first selected, so the grid starts on 服饰's
        // children.
        assertEquals("[服饰, 数码, 食品, 家居]", names(top));
        assertEquals("[男装, 女装]", names(grid));
        assertEquals("服饰", title());

        AppTestSupport.clickRow(top, 1);
        assertEquals("[手机, 耳机]", names(grid));
        assertEquals("数码", title());

        AppTestSupport.clickRow(grid, 1);
        Intent intent = next();
        // 耳机, index 1 of 数码's children, opens the goods list with its id 22 in KEY_bundle.
        assertEquals(22, intent.getBundleExtra("KEY_bundle").getInt("categoryId"));
        ActivityGoodsList list = Robolectric.buildActivity(ActivityGoodsList.class, intent).setup().get();
        RecyclerView goods = list.findViewById(R.id.recyclerView);
        AppTestSupport.await(() -> goods.getAdapter().getItemCount() == 1);
    }

    @Test
    public void treeIsReadBackFromTheCacheAndALeafOpensItsGoodsAtOnce() {
        // Sort 0 moves 家居 (id 4) first and a fifth parent 图书 with sort 9 goes last; both edits
        // happen before the tab loads.
        server.find("cates", "id", 4).put("sort", 0);
        server.rows("cates").add(new JSONObject().fluentPut("id", 5).fluentPut("name", "图书").fluentPut("parent_id", 0).fluentPut("sort", 9));
        openTab();
        // rows come from SQLite, ordered by sort; the first is chosen
        assertEquals("[家居, 服饰, 数码, 食品, 图书]", names(top));
        assertEquals("[厨具]", names(grid));
        // All five parents are in the CategoryDao table afterwards.
        assertEquals(5, new CategoryDao(RuntimeEnvironment.getApplication()).findByParentId(0).size());

        // 图书 has no children, so clicking it opens its goods list at once with id 5 instead of
        // filling the grid.
        AppTestSupport.clickRow(top, 4);
        assertEquals(5, next().getBundleExtra("KEY_bundle").getInt("categoryId"));
    }

    @Test
    public void recreatedTabKeepsOneOfEachList() {
        ActivityController<ActivityMain> c = Robolectric.buildActivity(ActivityMain.class).setup();
        ((ViewGroup) c.get().findViewById(R.id.layout_menu)).getChildAt(1).performClick();
        AppTestSupport.settle(300);
        // Recreation restores the tab's fragments; exactly two children means the restored lists
        // are reused, not added a second time.
        c.recreate();
        AppTestSupport.settle(300);
        Fragment restored = c.get().getSupportFragmentManager().findFragmentByTag(F_category.class.getSimpleName());
        assertEquals(2, restored.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void searchBoxOpensTheGoodsListForTheKeyword() {
        openTab();
        EditText box = tab.getView().findViewById(R.id.search);
        box.setText("耳机");
        // The search action starts ActivityGoodsList with the keyword, which shows it in
        // edit_search and finds one product.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ActivityGoodsList list = Robolectric.buildActivity(ActivityGoodsList.class, next()).setup().get();
        RecyclerView goods = list.findViewById(R.id.recyclerView);
        AppTestSupport.await(() -> goods.getAdapter().getItemCount() == 1);
        assertEquals("耳机", ((EditText) list.findViewById(R.id.edit_search)).getText().toString());
    }
}
