/*
 * Single-layout adapter that serves the same item list to both a RecyclerView and a ListView.
 * RecyclerView reaches bindHolder through onBindViewHolder. A ListView reaches it through getView,
 * which reuses the holder kept in the row's tag and records the position on it for click
 * reporting. replaceAll and appendAll notify both kinds of observers: RecyclerView's through
 * notifyDataSetChanged, and ListView's through the private DataSetObservable. From either path, a
 * row fades in when its position is greater than lastAnimatedPosition.
 */
package com.belrovel.base;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class HybridListAdapter<T> extends RecyclerView.Adapter<CommonViewHolder>
        implements ListAdapter {

    /**
     * ListView observers register here, because the ListAdapter contract needs observers separate
     * from RecyclerView.Adapter's own.
     */
    private final DataSetObservable observable = new DataSetObservable();
    private final List<T> mList;
    private final int layoutId;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Highest position that has faded in. Rows at or below it appear without animation.
     */
    private int lastAnimatedPosition = -1;
    private boolean animateItems = true;

    public HybridListAdapter(int layoutId) {
        super();
        setHasStableIds(false);
        this.mList = new ArrayList<>();
        this.layoutId = layoutId;
    }

    /**
     * The collection is copied, so later changes to it don't show.
     */
    public HybridListAdapter(Collection<T> list, int layoutId) {
        super();
        setHasStableIds(false);
        this.mList = new ArrayList<>(list);
        this.layoutId = layoutId;
    }

    /**
     * Each holder keeps the listener it was given at inflation, so the listener must be set before
     * rows are created. A later setOnItemClickListener only reaches holders inflated afterwards.
     */
    public HybridListAdapter(Collection<T> list, int layoutId,
                             AdapterView.OnItemClickListener onItemClickListener) {
        super();
        setHasStableIds(false);
        setOnItemClickListener(onItemClickListener);
        this.mList = new ArrayList<>(list);
        this.layoutId = layoutId;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * For example, after rows 0 to 5 have shown, lastAnimatedPosition is 5. Scrolling back to row
     * 3 skips the fade, while row 6 fades in and raises the mark to 6.
     */
    private void animateItem(CommonViewHolder holder, int position) {
        if (animateItems && lastAnimatedPosition < position) {
            // 最原始的渐变动画
            View convertView = holder.itemView;
            convertView.setAlpha(0.0f);
            convertView.animate().alpha(1.0f).start();
            lastAnimatedPosition = position;
        }
    }

    public CommonViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(layoutId, parent, false);
        return new CommonViewHolder(view, onItemClickListener);
    }

    public void bindHolder(CommonViewHolder holder, int position) {
        // A position past the end yields a null item instead of an exception, so bindItem must
        // accept null.
        T item = position < mList.size() ? mList.get(position) : null;
        bindItem(holder, item, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onViewAttachedToWindow(CommonViewHolder holder) {
        animateOnAttach(holder);
    }

    /**
     * The RecyclerView path animates by layout position when the row is attached.
     */
    public void animateOnAttach(CommonViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        animateItem(holder, holder.getLayoutPosition());
    }

    public void setAnimateItems(boolean animateItems) {
        this.animateItems = animateItems;
    }

    /**
     * Binds an item from a data set to the views associated with this holder.
     */
    protected abstract void bindItem(CommonViewHolder holder, T item, int position);

    public HybridListAdapter<T> setOnItemClickListener(
            AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * The animation mark is reset so the new contents fade in again from the top.
     */
    public HybridListAdapter<T> replaceAll(Collection<T> newItems) {
        mList.clear();
        mList.addAll(newItems);
        notifyDataSetChanged();
        notifyChanged();
        lastAnimatedPosition = -1;

        return this;
    }

    /**
     * The animation mark is kept, so only positions beyond it fade in.
     */
    public HybridListAdapter<T> appendAll(Collection<T> newItems) {
        mList.addAll(newItems);
        notifyDataSetChanged();
        notifyChanged();

        return this;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void notifyChanged() {
        observable.notifyChanged();
    }

    public void notifyDataSetInvalidated() {
        observable.notifyInvalidated();
    }

    /**
     * Every recycled convertView must have been created by this method, because the holder is read
     * back from its tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder;

        if (convertView != null) {
            holder = (CommonViewHolder) convertView.getTag();
        } else {
            int viewType = getItemViewType(position);

            holder = inflateViewHolder(parent, viewType);
            convertView = holder.itemView;
            convertView.setTag(holder);
        }

        // Set before binding, because outside a RecyclerView getAdapterPosition reports no
        // position and onClick falls back to this value.
        holder.setBoundPosition(position);
        bindHolder(holder, position);
        animateItem(holder, position);

        return convertView;
    }

    /**
     * Must agree with getItemViewType, which always returns 0.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Unlike bindHolder, this throws for a position outside the list.
     */
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
