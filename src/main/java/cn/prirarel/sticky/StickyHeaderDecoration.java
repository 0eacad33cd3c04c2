package cn.prirarel.sticky;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Leaves room for a header above the first item of each group and pins the current group's header
 * to the top. Only vertical LinearLayoutManager lists are decorated.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration implements GroupLocator {

    /**
     * Tag under which each group stores the on-screen rect of its drawn header. Callback data must
     * not use the same tag.
     */
    public static final String RECT_KEY = "rect123456789";
    private Context context;
    private View headerView;
    private StickyHeaderCallback callback;

    private List<GroupItem> groupItems = new ArrayList<>();
    /**
     * Keyed by boxed Integer start position. A lookup with a non-null result means that adapter
     * position starts a group.
     */
    private Map<Object, GroupItem> groups = new HashMap<>();
    private int[] groupPositions;
    private int currentPosition;

    //flag
    private boolean needsGrouping = true;
    private boolean stickyEnabled = true;

    //param
    private int headerHeight = 0;
    /**
     * Index into groupPositions of the header pinned last. It stays at -1 until a group start has
     * been seen, and while it is -1 nothing is pinned.
     */
    private int currentGroupIndex = -1;


    public StickyHeaderDecoration(Context context, View headerView, StickyHeaderCallback callback) {
        this.context = context;
        this.headerView = headerView;
        this.callback = callback;
    }


    public void setStickyEnabled(boolean enabled) {
        this.stickyEnabled = enabled;
    }


    /**
     * 这里重载getItemOffsets方法, 为每组的第一个itemView在顶部留出header的高度
     *
     * @param outRect 相当于itemView的margin
     * @param view
     *            the {@link View} for which to set the offsets
     * @param parent
     *            the {@link RecyclerView} this ItemDecoration has been
     *            attached to.
     * @param state
     *            the {@link RecyclerView.State} of the RecyclerView
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (!isVerticalLinear(parent)) {
            return;
        }

        // Grouping is built once, lazily, on the first offset request. If the callback supplies no
        // groups, needsGrouping stays true and the next call asks again.
        if (needsGrouping) {
            measureHeader(headerView, parent);
            callback.onGroupItemsChanged(groupItems);
            if (groupItems.size() == 0) {
                return;
            }

            int distinctSize = 0;
            groupPositions = new int[groupItems.size()];
            for (int i = 0; i < groupItems.size(); i++) {
                int p = groupItems.get(i).getStartPosition();
                // When two groups share a start position, only the first is kept.
                if (groups.get(p) == null) {
                    groups.put(p, groupItems.get(i));
                    groupPositions[distinctSize] = p;
                    distinctSize++;
                }
            }

            currentPosition = 0;
            needsGrouping = false;
        }


        int position = parent.getChildAdapterPosition(view);
        // Any view that starts a group is pushed down by one header height, which leaves the gap
        // the header is drawn in.
        if (groups.get(position) != null) {
            outRect.top = headerHeight;
        }
    }


    /**
     * Draws a header above the first item of every visible group.
     *
     * @param c
     *            the {@link Canvas} to draw onto
     * @param parent
     *            the {@link RecyclerView} this ItemDecoration has been applied
     *            to
     * @param state
     *            the {@link RecyclerView.State} of the RecyclerView
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (groupItems.size() == 0 || !isVerticalLinear(parent)) {
            return;
        }

        // Headers not drawn this time get an empty rect, so a tap cannot hit where one used to be.
        for (GroupItem item : groupItems) item.putData(RECT_KEY, new Rect());
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = parent.getChildAt(i);
            final float left = v.getLeft();
            final float top = v.getTop();
            final float right = v.getRight();

            int position = parent.getChildAdapterPosition(v);
            //draw header for every group item
            if (groups.get(position) != null) {

                // The header occupies the headerHeight strip just above the item. This rect is
                // what findGroupAt tests taps against.
                Rect rect = new Rect((int) left, (int) (top - headerHeight), (int) right, (int) top);
                groups.get(position).putData(RECT_KEY, rect);

                c.save();
                c.translate(left, top - headerHeight);

                callback.bindHeader(headerView, groups.get(position));
                // Measured after binding, because the bound content can change the header's
                // height.
                measureHeader(headerView, parent);
                headerView.draw(c);
                c.restore();
            }
        }
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (groupItems.size() == 0 || !stickyEnabled || !isVerticalLinear(parent)) {
            return;
        }

        int childCount = parent.getChildCount();
        Map<String, Object> mark = new HashMap<>();
        int position;
        float top;

        // Records the first two group starts in child order: "cur" and "next", each with its top
        // edge.
        for (int i = 0; i < childCount; i++) {
            View v = parent.getChildAt(i);
            top = v.getTop();
            position = parent.getChildAdapterPosition(v);

            if (groups.get(position) != null) {
                currentPosition = findGroupIndex(groupPositions, position);
                if (mark.get("cur") == null) {
                    mark.put("cur", currentPosition);
                    mark.put("curTop", top);
                } else if (mark.get("next") == null) {
                    mark.put("next", currentPosition);
                    mark.put("nextTop", top);
                }
            }
        }

        c.save();
        if (mark.get("cur") != null) {            // At least one group start is visible.
            currentGroupIndex = (int) mark.get("cur");

            float curTop = (float) mark.get("curTop");
            // With headerHeight 40 and curTop 30, this group's own header already touches the top,
            // so it is pinned at 0.
            if(curTop - headerHeight <=0){
                top=0;
            }else {
                mark.put("pre", (int) mark.get("cur") - 1);
                // Otherwise the previous group's header stays pinned. With curTop 60, top = 60 -
                // 80 = -20, so its bottom edge at 20 meets the incoming header drawn from 20 to
                // 60.
                if ((curTop - headerHeight) < headerHeight) {
                    top = curTop - headerHeight * 2;
                } else {
                    top = 0;
                }
                currentGroupIndex = (int) mark.get("pre");
            }

            if (mark.get("next") != null) {  //There are two visible items is group.
                float nextTop = (float) mark.get("nextTop");
                // The second visible group start pushes the pinned header up in the same way, e.g.
                // nextTop 70 gives top -10.
                if ((nextTop - headerHeight) < headerHeight) {
                    top = nextTop - headerHeight * 2;
                }
            }

            c.translate(0, top);

            if (mark.get("pre") != null) {   // the first visible group is below the top, keep the previous group's header.
                drawHeader(c, parent, (int) mark.get("pre"));
            } else {   // the first visible group has reached the top.
                drawHeader(c, parent, (int) mark.get("cur"));
            }

        } else {  // no group start is visible, keep the last header.
            c.translate(0, 0);
            drawHeader(c, parent, currentGroupIndex);
        }
        c.restore();
    }


    private void drawHeader(Canvas c, RecyclerView parent, int position) {
        // Negative for the group before the first one (cur 0 gives pre -1), or before anything was
        // seen, so no header is drawn.
        if (position < 0) {
            return;
        }

        callback.bindHeader(headerView, groups.get(groupPositions[position]));
        measureHeader(headerView, parent);
        headerView.draw(c);
    }


    /**
     * Find the current group index of recyclerview item
     *
     * @param group    groups array
     * @param position the adapter position
     * @return a negative value if not found, The first group  0
     */
    private int findGroupIndex(int[] group, int position) {
        Arrays.sort(group);
        return Arrays.binarySearch(group, position);
    }

    @Override
    public GroupItem findGroupAt(int x, int y) {
        // Items are checked in list order, and the search returns null at the first item that has
        // no stored rect yet.
        for (GroupItem item : groupItems) {
            Rect rect = (Rect) item.getData(RECT_KEY);
            if (rect == null) {
                return null;
            } else if (rect.contains(x, y)) {
                return item;
            }
        }
        return null;
    }


    @Override
    public Context getContext() {
        return context;
    }


    /**
     * The Header View measured config.
     */
    private void measureHeader(View v, View parent) {

        // With no layout params the header is measured as wrap_content in both directions.
        if (v.getLayoutParams() == null) {
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec;
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), v.getLayoutParams().width);

        // A positive fixed height is enforced exactly. match_parent and wrap_content both measure
        // unconstrained, at the header's natural height.
        if (v.getLayoutParams().height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(v.getLayoutParams().height, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }

        v.measure(childWidth, heightSpec);
        //update the header position
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        // Side effect: every measure resets headerHeight, which the offsets and the pinning maths
        // rely on.
        headerHeight = v.getMeasuredHeight();
    }

    /**
     * Verify if the RecyclerView uses a vertical LinearLayoutManager.
     */
    private boolean isVerticalLinear(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();

        if (!(manager instanceof LinearLayoutManager)) {
            return false;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
        return layoutManager.getOrientation() == LinearLayoutManager.VERTICAL;
    }


    public interface StickyHeaderCallback {

        void onGroupItemsChanged(List<GroupItem> items);

        void bindHeader(View header, GroupItem item);
    }
}
