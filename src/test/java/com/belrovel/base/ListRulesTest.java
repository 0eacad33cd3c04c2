/*
 * Drives adapters and item decorations inside real RecyclerViews that are measured and laid out at
 * a fixed 480 by 2000 under Robolectric, then reads child views, offsets and recorded callbacks.
 * The list and layout helpers build and lay out a view, and textAt reads a row's text. Only the
 * application context is shared, and every test builds its own adapter. The expectations hold only
 * after an explicit layout pass, so tests call layout again after each change they want reflected
 * in the children.
 */
package com.belrovel.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrovel.callback.ExpandableNode;
import com.belrovel.decoration.GridSpacingDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.peldetra.ListShow;
import cn.prirarel.presenter.SubItem;
import cn.prirarel.sticky.GroupItem;
import cn.prirarel.sticky.StickyHeaderDecoration;
import cn.rallazo.TagAdapter;
import cn.yzgx.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The list rules the screens rest on: the clickable adapter, the expandable adapter, the list dialog, the sticky groups, the grid spacing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ListRulesTest {

    /**
     * This is the Robolectric application, which the class-level Config makes a plain Application.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every SubItem starts unselected, and the items keep the order of the texts given.
     */
    private static List<SubItem> tags(String... texts) {
        List<SubItem> list = new ArrayList<>();
        for (String text : texts) list.add(new SubItem(false, text));
        return list;
    }

    private RecyclerView list(RecyclerView.LayoutManager manager, RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(manager);
        // With no item animator, adds and removes show up in the children after the next layout
        // pass and are not held back by running animations.
        rv.setItemAnimator(null);
        rv.setAdapter(adapter);
        layout(rv);
        return rv;
    }

    /**
     * Both sizes are exact and the height is large enough for the at most seven rows used here.
     * After a layout pass, child i is therefore the row at adapter position i.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 2000);
    }

    /**
     * The cast and lookup assume each row of these adapters holds a TextView with id R.id.txt.
     */
    private static String textAt(RecyclerView rv, int i) {
        return ((TextView) rv.getChildAt(i).findViewById(R.id.txt)).getText().toString();
    }

    @Test
    public void adapterSetAddRemoveAndClicksReportTheCurrentRow() {
        TagAdapter adapter = new TagAdapter(context);
        final List<Object> clicked = new ArrayList<>();
        // Each tap records its position and text as a pair, so the assertions can compare both at
        // once.
        adapter.setItemClickListener((position, item) -> clicked.add(Arrays.asList(position, item.getText())));
        adapter.setItems(tags("a", "b"));
        RecyclerView rv = list(new LinearLayoutManager(context), adapter);
        assertEquals(2, rv.getChildCount());

        adapter.addAll(tags("c", "d"));
        // Without this pass the RecyclerView would still show only the two earlier children.
        layout(rv);
        assertEquals(4, rv.getChildCount());
        assertEquals("d", textAt(rv, 3));

        // After removing "a", the row showing "b" is row 0 and its tap reports it.
        adapter.remove(0);
        layout(rv);
        assertEquals(3, adapter.getItemCount());
        assertEquals("b", textAt(rv, 0));
        rv.getChildAt(0).performClick();
        rv.getChildAt(2).performClick();
        // After remove(0) the items are b, c, d, so child 0 reports (0, "b") and child 2 reports
        // (2, "d").
        assertEquals(Arrays.asList(Arrays.asList(0, "b"), Arrays.asList(2, "d")), clicked);

        // Before the next layout a tap reports where its row is now; a removed row reports nothing.
        clicked.clear();
        // No layout runs between these removals, so the old child views stay attached. The
        // expected list holds only if the position is read when the tap happens, not the one saved
        // when the row was bound.
        adapter.remove(0);
        rv.getChildAt(1).performClick();   // "c", now at 0
        adapter.remove(1);
        rv.getChildAt(2).performClick();   // "d", gone
        assertEquals(Arrays.asList(Arrays.asList(0, "c")), clicked);

        // The other names of setItems replace the list as well; a null list is ignored.
        adapter.setData(tags("x"));
        // The earlier setData call has already replaced the list with "x", and this null call
        // leaves it that way.
        adapter.setItems(null);
        layout(rv);
        assertEquals(1, rv.getChildCount());
        assertEquals("x", adapter.getDataList().get(0).getText());
    }

    /** A node of the expandable list. */
    static class Node implements MultiTypeItem, ExpandableNode<MultiTypeItem> {
        /**
         * Arrays.asList gives a fixed-size list, which is enough because the tree is never edited.
         */
        final List<MultiTypeItem> children;
        /**
         * Nodes start closed, and the adapter flips this flag through setExpanded.
         */
        boolean expanded;

        Node(MultiTypeItem... children) {
            this.children = Arrays.asList(children);
        }

        public int getItemType() { return 0; }

        public List<MultiTypeItem> getChildren() { return children; }

        public boolean isExpanded() { return expanded; }

        public void setExpanded(boolean expanded) { this.expanded = expanded; }

        /**
         * Every node reports level 0 whatever its depth. Only the list order is checked, so
         * indentation plays no part.
         */
        public int getLevel() { return 0; }
    }

    @Test
    public void expandAllChildrenOpensTheWholeSubtreeAndSkipsALeaf() {
        // onBindItem is empty because this test inspects only getItems and never the views.
        MultiTypeExpandableAdapter<MultiTypeItem> adapter = new MultiTypeExpandableAdapter<MultiTypeItem>(context) {
            @Override
            public void onBindItem(SparseViewHolder holder, int position) {
            }
        };
        // These lambdas are plain items and not ExpandableNode, so they cannot be opened.
        MultiTypeItem leaf = () -> 0, tail = () -> 0;
        // The tree is root with children first (which has none) and inner, and inner has the
        // single child leaf.
        Node first = new Node(), inner = new Node(leaf), root = new Node(first, inner);
        adapter.setItems(Arrays.asList(root, tail));
        // Position 1 holds tail, which has no children, so nothing opens and the result is 0.
        assertEquals(0, adapter.expandAllChildren(1, true));   // a leaf row
        adapter.expandItem(0);
        // After expandItem(0) the list is root, first, inner, tail, and expanding everything under
        // root adds leaf after inner.
        assertEquals(1, adapter.expandAllChildren(0, true));   // root already open: inner opens too
        // The expected order is depth-first, with each child right after its parent and tail kept
        // last.
        assertEquals(Arrays.asList(root, first, inner, leaf, tail), adapter.getItems());
    }

    @Test
    public void listDialogComesBackAfterRecreation() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        ListShow.show(controller.get().getSupportFragmentManager(), new TagAdapter(controller.get()));
        // The pending transaction runs now, so the dialog fragment is in the manager before the
        // activity is rebuilt.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        controller.recreate();
        // The fragment is found under its canonical class name, which shows that show registers it
        // under that tag and that it is restored after recreate.
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag(ListShow.class.getCanonicalName()) instanceof ListShow);
    }

    @Test
    public void stickyHeaderLeavesRoomAboveEachGroupStartAndFindsTheTappedHeader() {
        TagAdapter adapter = new TagAdapter(context);
        adapter.setItems(tags("1", "2", "3", "4", "5", "6"));
        TextView header = new TextView(context);
        // The fixed height of 40 is the space the decoration is expected to reserve above each
        // group's first row.
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
        // The two groups start at adapter positions 0 and 3.
        final GroupItem first = new GroupItem(0), second = new GroupItem(3);
        StickyHeaderDecoration decoration = new StickyHeaderDecoration(context, header,
                new StickyHeaderDecoration.StickyHeaderCallback() {
                    @Override
                    public void onGroupItemsChanged(List<GroupItem> items) {
                        // The decoration passes in a list and the callback fills it in start
                        // order.
                        items.add(first);
                        items.add(second);
                    }

                    @Override
                    public void bindHeader(View header, GroupItem item) {
                        ((TextView) header).setText("group " + item.getStartPosition());
                    }
                });
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.addItemDecoration(decoration);
        rv.setAdapter(adapter);
        layout(rv);

        int[] tops = new int[6];
        for (int i = 0; i < 6; i++) {
            Rect rect = new Rect();
            decoration.getItemOffsets(rect, rv.getChildAt(i), rv, new RecyclerView.State());
            tops[i] = rect.top;
        }
        // Only rows 0 and 3, where a group starts, get a top offset equal to the header height.
        // Every other row gets 0.
        assertEquals("[40, 0, 0, 40, 0, 0]", Arrays.toString(tops));

        // Drawing records where each header is; a tap there finds its group.
        rv.draw(new Canvas(Bitmap.createBitmap(480, 2000, Bitmap.Config.ARGB_8888)));
        View fourth = rv.getChildAt(3);
        // A point 20 above the fourth row's top lies inside its 40-high header band, so the second
        // group is found there.
        assertSame(second, decoration.findGroupAt(10, fourth.getTop() - 20));
        assertSame(first, decoration.findGroupAt(10, rv.getChildAt(0).getTop() - 20));
        // Five pixels below the row's top is inside the row itself, where no header is drawn, so
        // the lookup returns null.
        assertNull(decoration.findGroupAt(10, fourth.getTop() + 5));
    }

    @Test
    public void gridSpacingSharesTheGapsAndLeavesNoneUnderTheLastRow() {
        TagAdapter adapter = new TagAdapter(context);
        adapter.setItems(tags("1", "2", "3", "4", "5", "6", "7"));
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(new GridLayoutManager(context, 3));
        // The arguments are the gap of 12 and an opaque gray colour.
        GridSpacingDecoration decoration = new GridSpacingDecoration(12, 0xFFEEEEEE);
        rv.addItemDecoration(decoration);
        rv.setAdapter(adapter);
        layout(rv);

        List<String> offsets = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            Rect rect = new Rect();
            decoration.getItemOffsets(rect, rv.getChildAt(i), rv, new RecyclerView.State());
            offsets.add(rect.left + "/" + rect.right + "/" + rect.bottom);
        }
        // With 3 columns each cell gives up 8 of its width: 0+8, 4+4, 8+0.
        assertEquals(Arrays.asList("0/8/12", "4/4/12", "8/0/12", "0/8/12", "4/4/12", "8/0/12", "0/8/0"), offsets);
    }
}
