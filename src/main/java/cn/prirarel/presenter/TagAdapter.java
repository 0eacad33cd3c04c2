/*
 * Turns a list of SubItem into item_txt views whose text is the label and whose selected state
 * mirrors the item's flag. It keeps the caller's list itself, not a copy. After changing that
 * list, the caller calls notifyDataSetChanged, which FlowTagLayout observes to rebuild its tags.
 */
package cn.prirarel.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.yzgx.R;

/**
 * Tag views for FlowTagLayout: one item_txt per SubItem, selected when the item is.
 */
public class TagAdapter extends BaseAdapter {
    private final Context context;
    private final List<SubItem> items;

    public TagAdapter(Context context, List<SubItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never asked for a position.
        return items == null ? 0 : items.size();
    }

    @Override
    public SubItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given. FlowTagLayout always passes null together with
        // itself as parent, so each of its tags is freshly inflated with that layout's
        // MarginLayoutParams and keeps its margins.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_txt, parent, false);
        SubItem item = items.get(position);
        TextView txt = (TextView) view.findViewById(R.id.txt);
        txt.setText(item.getText());
        view.setSelected(item.isSelect());
        return view;
    }
}
