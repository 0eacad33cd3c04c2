/*
 * Draws a solid divider below list items in a RecyclerView. getItemOffsets reserves dividerHeight
 * under each item, and onDraw fills that gap with dividerPaint. The context constructors default
 * the colour to bgColor, and the one-argument form also defaults the height to the line dimension.
 */
package com.belrovel.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.yzgx.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;
    private int dividerHeight;

    public DividerDecoration(Context context) {
        this(context.getResources().getColor(R.color.bgColor),
                context.getResources().getDimensionPixelSize(R.dimen.line));
    }

    public DividerDecoration(Context context, int dividerHeight) {
        this(context.getResources().getColor(R.color.bgColor), dividerHeight);
    }

    public DividerDecoration(int dividerColor, int dividerHeight) {
        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Reserved under every item, including the last one.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int mDividerLeft = parent.getPaddingLeft();
        int mDividerRight = parent.getWidth() - parent.getPaddingRight();

        // Stops one short of the attached child count, so with 5 children on screen 4 strips are
        // painted. Each strip spans the width inside the parent's horizontal padding, starting at
        // the child's bottom edge.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            int bottom = top + dividerHeight;
            c.drawRect(mDividerLeft, top, mDividerRight, bottom, dividerPaint);
        }

    }

}
