/*
 * Adds spacing between grid cells and paints it in one colour. getItemOffsets splits the
 * horizontal spacing across columns and leaves off the bottom gap on the last row. It uses
 * getSpanCount and isLastRow, which branch on GridLayoutManager versus StaggeredGridLayoutManager.
 * onDraw then paints strips below and to the right of each attached child through drawSpacing.
 */
package com.belrovel.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import cn.yzgx.R;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    //格子间隔画笔
    private Paint paint;
    //格子间隔尺寸
    private int spacing;

    /**
     * 使用默认尺寸和颜色作为格子间隔
     */
    public GridSpacingDecoration(Context context) {
        // Default spacing is the pading_l dimension and the colour is bgColor.
        this(context.getResources().getDimensionPixelOffset(R.dimen.pading_l),
                ContextCompat.getColor(context, R.color.bgColor));
    }

    /**
     * 使用颜色作为格子间隔
     *
     * @param spacing
     *         间隔
     * @param color
     *         颜色
     */
    public GridSpacingDecoration(int spacing, int color) {
        this.spacing = spacing;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        //填满控件
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Every cell gives up the same horizontal total, spacing * (spanCount - 1) / spanCount,
     * rounded down by integer division, so all columns keep equal width. The column index pos %
     * spanCount decides how that total splits between left and right.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        super.getItemOffsets(outRect, view, parent, state);
        //获取位置
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        //获取列数
        int spanCount = getSpanCount(parent);
        // pos is the layout position, which follows the order the grid places cells. The total
        // comes from the adapter, not the attached children, because isLastRow needs the full list
        // size.
        int childCount = parent.getAdapter().getItemCount();
        //最后一行
        boolean lastRow = isLastRow(parent, pos, spanCount, childCount);
        //第一行
        isFirstRow(parent, pos, spanCount, childCount);

        //每个格子分摊的横向间隔
        int interval = spacing * (spanCount - 1) / spanCount;

        // Left grows and right shrinks with the column index. With spacing 12 and 3 columns:
        // column 0 gets 0/8, column 1 gets 4/4, column 2 gets 8/0, so every cell loses 8 and
        // adjacent gaps total 12. No bottom gap is added when isLastRow is true.
        outRect.set((pos % spanCount) * (spacing - interval), 0, interval - (pos % spanCount) * (spacing - interval), lastRow ? 0 : spacing);

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawSpacing(c, parent);

    }

    /**
     * For each attached child it paints two strips. One is spacing tall, under the child from its
     * bottom plus bottomMargin. The other is spacing wide, to its right from its right plus
     * rightMargin, and runs down to bottom + spacing so it also fills the corner where the two
     * strips meet. Since onDraw runs before the children draw, items cover any overlap.
     */
    private void drawSpacing(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            //左
            int left = child.getLeft();
            //上
            int top = child.getBottom() + params.bottomMargin;
            //右
            int right = child.getRight();
            //下
            int bottom = top + spacing;
            //画笔
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
            //左
            left = child.getRight() + params.rightMargin;
            //上
            top = child.getTop();
            //右
            right = left + spacing;
            //下
            bottom = child.getBottom() + spacing;
            //画笔
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }

        }


    }

    /**
     * 判断是否是最后一列
     */

    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // In a vertical grid the last column holds positions where pos + 1 is a multiple of
            // spanCount, e.g. 2, 5 and 8 with 3 columns.
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else if (pos >= childCount - childCount % spanCount) {
                return true;
            }
        }
        return false;

    }

    /**
     * 判断是不是最后一行
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Row count is childCount divided by spanCount, rounded up. For example, 10 items in 3
            // columns give 3 full rows plus 1, so 4. Position 9 sits in row 9 / 3 + 1 = 4 and is
            // last; position 8, in row 3, is not.
            int rows = childCount % spanCount;
            int rowCount = childCount / spanCount;
            rows = rows == 0 ? rowCount : rowCount + 1;
            return rows == (pos / spanCount) + 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // In a vertical staggered grid the last row is taken as positions from childCount
                // - childCount % spanCount upward, e.g. 9 and above for 10 items with 3 spans.
                return pos >= childCount - childCount % spanCount;
            } else {
                // In a horizontal staggered grid the last row is taken as the positions where pos
                // + 1 is a multiple of spanCount.
                return ((pos + 1) % spanCount == 0);
            }

        }
        return false;

    }

    /**
     * 判断是不是第一行
     */
    private boolean isFirstRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int rows = childCount % spanCount;
            int rowCount = childCount / spanCount;
            rows = rows == 0 ? rowCount : rowCount + 1;
            // A grid position is in the first row when pos is below spanCount, e.g. 0 to 2 with 3
            // columns.
            return (pos / spanCount) + 1 == 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                return pos >= childCount - childCount % spanCount;
            } else {
                return ((pos + 1) % spanCount == 0);
            }

        }
        return false;

    }


    private int getSpanCount(RecyclerView parent) {
        //列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // Stays -1 for a layout manager that is neither grid type.
        return spanCount;


    }
}
