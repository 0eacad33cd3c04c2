package com.belrovel.callback;

/**
 * data added or removed or move listener
 */
public interface ItemOperationListener<T> {

    /**
     * @param position
     *         item position added
     * @param count
     *         item count added
     * @param item
     *         item added
     */
    void onItemAdded(int position, int count, T item);

    /**
     * @param position
     *         item position removed
     * @param count
     *         item count removed
     * @param item
     *         item removed
     */
    void onItemRemoved(int position, int count, T item);

    /**
     * @param fromPosition
     *         item position before moved
     * @param toPosition
     *         item position after moved
     * @param item
     *         item moved
     */
    void onItemMoved(int fromPosition, int toPosition, T item);
}
