package com.belrovel.callback;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

/**
 * Hooks for custom item drawing and for drag or swipe starting and ending, each given the
 * ViewHolder involved.
 */
public interface ItemDrawCallback {

    /**
     * called when drawing current item
     */
    void onChildDraw(Canvas canvas, RecyclerView.ViewHolder itemHolder,
                     float dx, float dy, boolean actived);

    /**
     * called when item drag start from idle state
     */
    void onDragStarted(RecyclerView.ViewHolder itemHolder, int state);

    /**
     * called when item drag end to idle state
     */
    void onDragEnded(RecyclerView.ViewHolder itemHolder, int state);

    /**
     * called when item swipe start from idle state
     */
    void onSwipeStarted(RecyclerView.ViewHolder itemHolder, int state);
}
