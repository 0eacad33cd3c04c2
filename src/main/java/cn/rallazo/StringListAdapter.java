/*
 * Feeds a list of strings to an AdapterView, one layout_item_txt row per string. Recycled rows
 * keep their TextView in the view tag, so only new rows are inflated and searched.
 */
package cn.rallazo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.yzgx.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter {
    private List<String> items;
    private LayoutInflater inflater;

    @Override
    public Object getItem(int i) {
        return getStringAt(i);
    }

    /**
     * The list is kept by reference, not copied; later changes show up once the caller notifies
     * the adapter.
     */
    public StringListAdapter(Context context, List<String> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public String getStringAt(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift whenever items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TextView text;
        // New rows are inflated and their TextView is stored in the tag; recycled rows read it
        // back from the tag without a lookup.
        if (convertView == null) {
            view = inflater.inflate(R.layout.layout_item_txt, parent, false);
            text = (TextView) view.findViewById(R.id.textView);
            view.setTag(text);
        } else {
            view = convertView;
            text = (TextView) convertView.getTag();
        }
        text.setText(getStringAt(position));
        return view;
    }
}
