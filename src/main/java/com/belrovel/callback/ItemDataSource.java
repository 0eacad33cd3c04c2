package com.belrovel.callback;

/**
 * data source interface
 */
public interface ItemDataSource<T> {

    /**
     * Returns the item at the given position of this data source.
     */
    T getItem(int position);

    /**
     * if item is can touch event listener
     */
    boolean isSelectable(int position);
}
