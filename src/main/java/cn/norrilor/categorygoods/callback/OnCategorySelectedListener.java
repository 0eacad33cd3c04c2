/*
 * Callback interface that hands a chosen category id to its listener.
 */
package cn.norrilor.categorygoods.callback;

/**
 * 事件传递
 */
public interface OnCategorySelectedListener {
    void onCategorySelected(int categoryId);
}
