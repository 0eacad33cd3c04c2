package com.belrovel.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrovel.callback.ExpandableNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Shows a flat list in which an expanded node's children sit directly after it, and collapsing
 * takes them out again. Callers pass adapter positions that include getHeaderCount() leading rows.
 * Indexes into items do not include them.
 */
public abstract class MultiTypeExpandableAdapter<T extends MultiTypeItem> extends RecyclerView.Adapter<SparseViewHolder> {

    private static final int UNKNOWN_VIEW_TYPE = -255;

    protected Context mContext;
    protected List<T> items = new ArrayList<>();

    private LayoutInflater layoutInflater;

    private SparseArray<Integer> layoutIds;

    public MultiTypeExpandableAdapter(Context context) {
        mContext = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        T itemObj = getItem(position);
        // itemObj is already a T, which extends MultiTypeItem, so this check fails only for a null
        // entry, which then gets UNKNOWN_VIEW_TYPE.
        if (itemObj instanceof MultiTypeItem) {
            return itemObj.getItemType();
        }
        return UNKNOWN_VIEW_TYPE;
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

    public SparseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // The argument is a view type. An unregistered type gives a null Integer that throws when
        // unboxed, and so does calling this before any registerLayout.
        int layoutId = getLayoutIdForPosition(viewType);
        View view = layoutInflater.inflate(layoutId, parent, false);
        return new SparseViewHolder(view);
    }

    public void bindHolder(SparseViewHolder holder, int position) {
        onBindItem(holder, position);
    }

    public void bindHolder(SparseViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind. Otherwise the partial-refresh hook runs, and
        // by default it does nothing.
        if (payloads.isEmpty()) {
            onBindItem(holder, position);
        } else {
            onBindItemPayloads(holder, position, payloads);
        }
    }

    /**
     * payloads 不为空时的局部刷新，默认不做处理.
     */
    public void onBindItemPayloads(SparseViewHolder holder, int position, List<Object> payloads) {


    }

    public abstract void onBindItem(SparseViewHolder holder, int position);

    public int getLayoutIdForPosition(int viewType) {
        return layoutIds.get(viewType);
    }

    /**
     * Register view type with layout id.
     *
     * @param viewType view type
     * @param layoutId layout id
     */
    protected void registerLayout(int viewType, int layoutId) {
        if (layoutIds == null) {
            layoutIds = new SparseArray<>();
        }
        // Registering the same viewType again replaces the earlier layout.
        layoutIds.put(viewType, layoutId);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getHeaderCount() {
        return 0;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(Collection<T> items) {
        // The caller's elements are copied into the same list instance that getItems returns.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addAll(final Collection<T> list) {
        final int previousSize = items.size();
        if (items.addAll(list)) {
            notifyItemRangeInserted(previousSize, list.size());
        }
    }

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
     * Expand an expandable item
     *
     * @param position expanded position
     * @param hasHeader true 时局部刷新，false 时整体刷新
     * @param animate  是否通知刷新
     * @return the number of items that have been added.
     */
    public int expandItem(int position, boolean hasHeader, boolean animate) {
        // From here on position indexes items. The header count is added back before notifying.
        position -= getHeaderCount();
        int itemCount = 0;
        ExpandableNode item = getExpandableItem(position);
        if (item == null) {
            return itemCount;
        }

        if (!hasChildren(item)) {
            // A node with no children is always marked collapsed and adds nothing.
            item.setExpanded(false);
            return itemCount;
        }

        if (!item.isExpanded()) {
            List subItems = item.getChildren();
            // Direct children go in first, because insertChildren finds places relative to
            // position + 1. Example: a node at 2 has three children, and the middle one is
            // expanded with two children. The children land at 3, 4 and 5, the grandchildren at
            // 3+1+1 = 5, and the count is 2 + 3 = 5.
            items.addAll(position + 1, subItems);
            itemCount += insertChildren(position + 1, subItems);
            itemCount += subItems.size();
            item.setExpanded(true);
        }

        position += getHeaderCount();
        if (animate) {
            if (hasHeader) {
                notifyItemChanged(position);
                notifyItemRangeInserted(position + 1, itemCount);
            } else {
                notifyDataSetChanged();
            }
        }
        return itemCount;
    }


    /**
     * Expand an expandable item
     *
     * @param position expanded position
     * @param hasHeader true 时局部刷新，false 时整体刷新
     * @return the number of items that have been added.
     */
    public int expandItem(int position, boolean hasHeader) {
        return expandItem(position, hasHeader, true);
    }

    /**
     * Expand an expandable item
     *
     * @param position  expanded position (is a flat position of the item)
     * @return the number of items that have been added.
     */
    public int expandItem(int position) {
        return expandItem(position, true, true);
    }

    /**
     * Expand all of the expandable items after a start position.
     *
     * @param positionStart expanded position (is a flat position of the item)
     * @param hasHeader true 时局部刷新，false 时整体刷新
     * @param animate 是否通知刷新
     * @return the number of items that have been added
     */
    public int expandAllChildren(int positionStart, boolean hasHeader, boolean animate) {
        positionStart -= getHeaderCount();
        T item = null;
        T firstChild = null;
        // An expanded start node is collapsed first (nested nodes keep their flags), so the row
        // after it is the one after its subtree.
        int removed = collapseItem(getHeaderCount() + positionStart, false, false);
        // This is the row just after the start node before expanding. The walk below stops when it
        // meets that row again. If the start node is last, item stays null and the walk runs to
        // the end.
        if (positionStart + 1 < items.size()) {
            item = getItem(positionStart + 1);
        }
        if (getExpandableItem(positionStart) == null || !hasChildren(getExpandableItem(positionStart))) {
            return 0;
        }

        // Nested expands do not notify, so one notification can cover the total count. The header
        // count is added back because expandItem subtracts it.
        int addItemCount = expandItem(getHeaderCount() + positionStart, false, false);
        int position = positionStart + 1;
        // items.size() is read again on every pass as rows are inserted. Newly inserted children
        // are visited too, so the whole subtree gets expanded.
        while (position < items.size()) {
            firstChild = getItem(position);
            if (item == firstChild) {//now we get to the same hierarchy level as the initial item.
                break;
            } else {
                if (isExpandable(firstChild)) {
                    addItemCount += expandItem(getHeaderCount() + position, false, false);
                }
                position++;
            }
        }
        if (animate) {
            if (hasHeader) {
                notifyItemRangeRemoved(positionStart + getHeaderCount() + 1, removed);
                notifyItemRangeInserted(positionStart + getHeaderCount() + 1, addItemCount);
            } else {
                notifyDataSetChanged();
            }
        }
        return addItemCount - removed;
    }

    /**
     * Expand all of the expandable items after a start position.
     *
     * @param positionStart expanded position (is a flat position of the item)
     * @param hasHeader true 时不通知刷新
     * @return the number of items that have been added
     */
    public int expandAllChildren(int positionStart, boolean hasHeader) {
        // This always passes true for hasHeader. Here the hasHeader argument controls notification
        // instead: true means no notification.
        return expandAllChildren(positionStart, true, !hasHeader);
    }

    /**
     * This recursively removes all of the items that are under the expanded subitems.
     *
     * @param position the flat number
     * @return the number of items that were removed.
     */
    private int removeChildren(int position) {
        int itemCount = 0;
        T itemObj = getItem(position);
        if (!isExpandable(itemObj)) {
            return itemCount;
        }
        ExpandableNode itemObj2Expandable = (ExpandableNode) itemObj;
        if (itemObj2Expandable.isExpanded()) {
            List subItems = itemObj2Expandable.getChildren();
            // Children are removed last to first. A child's own rows sit after it and are removed
            // first, so pos still points at the child. Children not found are skipped. indexOf
            // matches by equals, so equal duplicates hit the first occurrence.
            for (int index = subItems.size() - 1; index >= 0; index--) {
                MultiTypeItem subItem = (MultiTypeItem) subItems.get(index);
                int pos = indexOfItem((T) subItem);
                if (pos < 0) {
                    continue;
                }
                if (subItem instanceof ExpandableNode) {
                    // Nested nodes keep their expanded flag, so expanding the parent again
                    // restores them through insertChildren.
                    itemCount += removeChildren(pos);
                }
                items.remove(pos);
                itemCount++;
            }
        }
        return itemCount;
    }

    private int insertChildren(int position, List subItems) {
        int addItemCount = 0;
        // Going backwards, an insert never shifts the children before it, so position + index
        // stays right for them.
        for (int index = (subItems.size() - 1); index >= 0; index--) {
            if (subItems.get(index) instanceof ExpandableNode) {//add sub node
                ExpandableNode subItem = (ExpandableNode) subItems.get(index);
                if (subItem.isExpanded() && hasChildren(subItem)) {
                    List subSubItems = subItem.getChildren();
                    items.addAll(position + index + 1, subSubItems);
                    addItemCount += subSubItems.size();
                    addItemCount += insertChildren(position + index + 1, subSubItems);
                }
            }
        }
        return addItemCount;
    }

    private boolean hasChildren(ExpandableNode item) {
        List subItems = item.getChildren();
        return subItems != null && subItems.size() > 0;
    }

    private boolean isExpandable(T item) {
        return item != null && item instanceof ExpandableNode;
    }

    private ExpandableNode getExpandableItem(int position) {
        T item = getItem(position);
        if (isExpandable(item)) {
            return (ExpandableNode) item;
        }
        return null;
    }

    /**
     * Collapse an expanded item.
     *
     * @param position position
     * @param hasHeader true 时局部刷新，false 时整体刷新
     * @param animate   是否通知刷新
     * @return the number of subItems collapsed.
     */
    public int collapseItem(int position, boolean hasHeader, boolean animate) {
        position -= getHeaderCount();
        ExpandableNode item = getExpandableItem(position);
        if (item == null) {
            return 0;
        }
        int itemCount = removeChildren(position);
        // This is set even when nothing was removed, for example when the node was already
        // collapsed, which returns 0.
        item.setExpanded(false);

        position += getHeaderCount();
        if (animate) {
            if (hasHeader) {
                notifyItemChanged(position);
                notifyItemRangeRemoved(position + 1, itemCount);
            } else {
                notifyDataSetChanged();
            }
        }
        return itemCount;
    }

    /**
     * Collapse an expanded item.
     *
     * @param position position
     * @return the number of subItems collapsed.
     */
    public int collapseItem(int position) {
        return collapseItem(position, true, true);
    }

    public int collapseItem(int position, boolean hasHeader) {
        return collapseItem(position, hasHeader, true);
    }

    private int indexOfItem(T item) {
        // Returns -1 for a null item or an empty list.
        if (item != null && items != null && !items.isEmpty()) {
            return items.indexOf(item);
        }
        return -1;
    }

    public T getItem(int position) {
        return items.get(position);
    }

}
