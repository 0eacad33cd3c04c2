/*
 * Feeds Region names into a ListView as TextView rows and tracks one selected row by its name.
 * getView inflates or reuses a row, tags it with its position and attaches one shared click
 * listener. A click reads that tag, marks the row as selected, triggers a redraw and then calls
 * the OnItemSelectListener. Highlighting compares each row's name with selectedName, so every row
 * with that name is highlighted.
 */
package com.ui.city;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.yzgx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址适配器
 */
public class RegionAdapter extends BaseAdapter {
    //内容
    private List<Region> items;
    //选中项名称
    private String selectedName = "";
    /**
     * -1 means nothing is selected. Clicks, setSelectedPosition and setItems replace this value.
     */
    private int selectedPosition = -1;
    //被选中的背景
    private Drawable selectedDrawable;
    private Context mContext;
    private float textSize;
    private int normalBackgroundId;
    //地址项选中监听接口
    private OnItemSelectListener itemListener;

    private View.OnClickListener clickListener;

    public RegionAdapter(Context context, List<Region> items, int selectedId, int defaultId) {
        this.mContext = context;
        this.items = items;
        // The selected background is fetched once and shared by every highlighted row. Normal
        // backgrounds are fetched from their id for each row.
        selectedDrawable = mContext.getResources().getDrawable(selectedId);
        this.normalBackgroundId = defaultId;
        init();
    }

    private void init() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the position set in getView, so it stays correct when a recycled row
                // is bound to a new position.
                selectedPosition = (Integer) v.getTag();
                setSelectedPosition(selectedPosition);
                if (itemListener != null) {
                    itemListener.onItemSelected(v, selectedPosition);
                }
            }
        };
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public void setItemListener(OnItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setSelectedPosition(int position) {
        // A position at or past the list size is ignored, and the old selection is kept.
        if (items != null && items.size() > position) {
            selectedPosition = position;
            selectedName = items.get(position).getName();
            notifyDataSetChanged();
        }
    }

    public void setItems(int index, ArrayList<Region> items) {
        // Unlike setSelectedPosition, this does not call notifyDataSetChanged, so the caller
        // chooses when to refresh. An out-of-range index is still stored, getSelectedPosition then
        // returns -1, and selectedName keeps its old value.
        selectedPosition = index;
        this.items = items;
        if (this.items != null && this.items.size() > index) {
            selectedName = this.items.get(index).getName();
        }
    }

    public int getSelectedPosition() {
        if (items != null && selectedPosition < items.size()) {
            return selectedPosition;
        } else {
            return -1;
        }
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView textView;
        if (view == null) {
            View convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_choose_city,
                            viewGroup, false);
            textView = (TextView) convertView;
        } else {
            textView = (TextView) view;
        }
        textView.setTag(i);

        String name = "";
        if (items != null && items.size() > i) {
            name = items.get(i).getName();
        }
        // Any name containing 不限 is shown as just 不限, while highlighting still compares the full
        // name.
        if (name.contains("不限")) {
            textView.setText("不限");
        } else {
            textView.setText(name);
        }
        // The size is in sp and stays 0 unless setTextSize has been called.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        if (selectedName != null && selectedName.equals(name)) {
            textView.setBackgroundDrawable(selectedDrawable);
        } else {
            textView.setBackgroundDrawable(mContext.getResources().getDrawable(normalBackgroundId));
        }
        // Padding is in pixels and is applied only on the left.
        textView.setPadding(20, 0, 0, 0);

        textView.setOnClickListener(clickListener);
        return textView;
    }

    /**
     * 子项选中监听事件
     */
    public interface OnItemSelectListener {
        /**
         * 子项选中回调
         *
         * @param v   选中视图
         * @param pos 位置
         */
        void onItemSelected(View v, int pos);
    }
}
