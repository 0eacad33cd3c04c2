/*
 * Turns each adapter item, in order, into a child view and rebuilds all children whenever the
 * registered adapter reports a change. A click on a child sends its captured position to
 * onTagClick. onTagClick updates the SubItem flags and the child views directly, then hands the
 * checked items to the TagSelectListener. Because item i is paired with child i, the adapter's
 * items must be SubItem, and its count must not change without a notification.
 */
package cn.prirarel.presenter.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.prirarel.presenter.SubItem;
import cn.prirarel.view.WrapLayout;

/**
 * Wrapping row of tags made by a ListAdapter of SubItem. A tap checks the tag (mode 1: only that
 * one, any other mode: toggles it), updates each SubItem's select flag and reports the checked items.
 */
public class FlowTagLayout extends WrapLayout {
    /**
     * Also the default mode. Any other value, such as 2, makes each tap toggle only the tapped
     * tag.
     */
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;

    private ListAdapter adapter;
    private int checkedMode = FLOW_TAG_CHECKED_SINGLE;
    private TagSelectListener tagSelectListener;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadTags();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first means a replaced adapter's later changes no longer rebuild this
        // layout.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        reloadTags();
    }

    public void setTagCheckedMode(int mode) {
        this.checkedMode = mode;
    }

    public void setOnTagSelectListener(TagSelectListener listener) {
        this.tagSelectListener = listener;
    }

    private void reloadTags() {
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapter build a new view for every tag on each
            // rebuild.
            View tag = adapter.getView(i, null, this);
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(position);
                }
            });
            addView(tag);
        }
    }

    private void onTagClick(int position) {
        List<SubItem> selected = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            SubItem item = (SubItem) adapter.getItem(i);
            if (checkedMode == FLOW_TAG_CHECKED_SINGLE) {
                // Example in single mode: with A, B, C and B checked, tapping C leaves only C
                // checked and reports [C]. Tapping the already checked tag keeps it checked.
                item.setSelect(i == position);
            } else if (i == position) {
                item.setSelect(!item.isSelect());
            }
            // Views are updated in place rather than rebuilt, and the listener is called even when
            // the tap changed nothing.
            getChildAt(i).setSelected(item.isSelect());
            if (item.isSelect()) selected.add(item);
        }
        if (tagSelectListener != null) tagSelectListener.onTagSelect(this, selected);
    }
}
