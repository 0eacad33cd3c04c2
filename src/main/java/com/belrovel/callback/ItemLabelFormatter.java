package com.belrovel.callback;

/**
 * format item label
 */
public interface ItemLabelFormatter<T> {

    /**
     * format for item
     */
    String formatLabel(T item);
}
