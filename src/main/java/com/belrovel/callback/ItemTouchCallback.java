package com.belrovel.callback;

import android.support.v7.widget.RecyclerView;

/**
 * Callbacks for item moves and for selection state changes, each given the ViewHolder involved.
 */
public interface ItemTouchCallback {

    /**
     * called when item is moving
     */
    void onItemMove(RecyclerView.ViewHolder sourceHolder, int source,
                    RecyclerView.ViewHolder targetHolder, int target);

    /**
     * called when item state is selected
     */
    void onItemSelected(RecyclerView.ViewHolder itemHolder, int state);

    /**
     * called when item state cleared
     */
    void onItemClearView(RecyclerView.ViewHolder itemHolder, int state);

}
