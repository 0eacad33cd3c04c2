/*
 * Base RecyclerView adapter that keeps its rows in one item list, inflates every row from the
 * single layout a subclass names, and reports row clicks together with the clicked item. Creation
 * runs through inflateViewHolder: inflate, newViewHolder, handleHolder, then the click listener.
 * Binding runs through the bindHolder overloads to the subclass's onBindItem or
 * onBindItemPayloads. The mutators, getItemCount and the click handler all share the items list;
 * each mutator changes it and then sends a change notice so the view stays in step.
 */
package com.belrovel.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ClickableRecyclerAdapter<T> extends RecyclerView.Adapter<SparseViewHolder> {

    /**
     * Read at click time rather than captured per holder, so setting a listener after rows exist
     * still reaches every row.
     */
    public ItemClickListener<T> itemClickListener;
    protected Context mContext;
    protected List<T> items = new ArrayList<>();

    private LayoutInflater layoutInflater;

    public ClickableRecyclerAdapter(Context context) {
        mContext = context;
        // Fetched once from the given context and reused for every row this adapter inflates.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public SparseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SparseViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(SparseViewHolder holder, int position, List<Object> payloads) {
        bindHolder(holder, position, payloads);
    }

    /**
     * Subclasses can change the holder type through newViewHolder and set up its views through
     * handleHolder without redoing inflation or click wiring.
     */
    public SparseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = getLayoutId();
        View view = layoutInflater.inflate(layoutId, parent, false);
        SparseViewHolder holder = newViewHolder(view);
        handleHolder(holder);
        // The listener is set once per view. The position is the holder's current one at click
        // time, because rows shift and the holder is rebound to other rows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // A row being removed has no position and reports nothing. The item is looked
                    // up in items at click time.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    T item = items.get(position);
                    itemClickListener.onItemClick(position, item);
                }
            }
        });
        return holder;
    }

    public SparseViewHolder newViewHolder(View view) {
        return new SparseViewHolder(view);
    }

    /**
     * Called once per new holder; subclasses may set up its views.
     */
    public void handleHolder(SparseViewHolder holder) {
    }

    public void bindHolder(SparseViewHolder holder, int position) {
        onBindItem(holder, position);
    }

    /**
     * An empty payload list means a full rebind through the two-argument bindHolder. Any payloads
     * go to onBindItemPayloads, which ignores them unless a subclass overrides it.
     */
    public void bindHolder(SparseViewHolder holder, int position, List<Object> payloads) {
        // 位置也记在 tag 上（行点击用 holder 的当前位置）
        holder.itemView.setTag(position);
        if (payloads.isEmpty()) {
            bindHolder(holder, position);
        } else {
            onBindItemPayloads(holder, position, payloads);
        }
    }

    public abstract void onBindItem(SparseViewHolder holder, int position);

    /**
     * payloads 不为空时的局部刷新，默认不做处理.
     */
    public void onBindItemPayloads(SparseViewHolder holder, int position, List<Object> payloads) {


    }

    public abstract int getLayoutId();

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live list, so changes made through it send no notice to the view.
     */
    public List<T> getItems() {
        return items;
    }

    // setData / setList / setDataList / getDataList: other names of setItems / getItems
    public void setData(Collection<T> items) { setItems(items); }

    public void setList(Collection<T> items) { setItems(items); }

    public void setDataList(Collection<T> items) { setItems(items); }

    public List<T> getDataList() { return items; }

    /**
     * A null collection is ignored and the current rows stay. Otherwise the elements are copied
     * into this adapter's own list, so later changes to the caller's collection don't show.
     */
    public void setItems(Collection<T> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Rows are appended after the current ones. For example, 3 items plus 2 new ones notify an
     * insert at 3 with count 2. An empty list makes addAll return false, so no notice is sent.
     */
    public void addAll(final Collection<T> list) {
        final int previousSize = items.size();
        if (items.addAll(list)) {
            notifyItemRangeInserted(previousSize, list.size());
        }
    }

    /**
     * The rows after the removed one shift up, so they are marked changed to rebind them with
     * their new positions. For example, removing 1 of 5 leaves 4 and rebinds positions 1 to 3.
     * Removing the last row (4 of 5) leaves size 4, so that step is skipped.
     */
    public void remove(final int position) {
        items.remove(position);
        notifyItemRemoved(position);
        if (position != getItems().size()) {
            notifyItemRangeChanged(position, items.size() - position);
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The whole list is refreshed rather than sending an insert notice at 0.
     */
    public void addFirst(T t) {
        items.add(0, t);
        notifyDataSetChanged();
    }


    public interface ItemClickListener<T> {

        void onItemClick(int position, T item);
    }
}
