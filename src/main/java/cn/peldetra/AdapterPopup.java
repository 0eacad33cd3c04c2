/*
 * Shows any BaseAdapter as a drop-down list in a popup and reports the tapped row to an
 * ItemSelectListener. Both constructors funnel into setup, which inflates the list layout, binds
 * the adapter and installs the row click handler; the shorter constructor picks a width of one
 * third of the first value DensityUtils.getScreenSize returns. A row tap passes the position and
 * that row's text to the listener, then closes the popup; toggle shows it under an anchor or hides
 * it if already showing.
 */
package cn.peldetra;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.yzgx.R;

import com.app.DensityUtils;

public class AdapterPopup<T extends BaseAdapter> extends PopupWindow {

    private ItemSelectListener listener;
    private View contentView;
    private T adapter;

    public AdapterPopup(Context context, T adapter, ItemSelectListener listener) {
        int[] screenSize = DensityUtils.getScreenSize(context);
        // Integer division, so a value of 1080 gives 360 and 1000 gives 333.
        int width = screenSize[0] / 3;
        setup(context, adapter, listener, width);
    }

    public AdapterPopup(Context context, T adapter, ItemSelectListener listener, int width) {
        setup(context, adapter, listener, width);
    }

    void setup(Context context, T adapter, ItemSelectListener listener, int width) {
        this.listener = listener;
        this.adapter = adapter;
        // Inflated with a null parent, so the layout root's own layout params are ignored and the
        // popup's width and height set below decide its size.
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_list, null);
        setContentView(contentView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ListView listView = (ListView) contentView.findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(context, R.color.divider)));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AdapterPopup.this.listener != null) {
                    // The listener is told before dismiss runs; getItemText casts the adapter
                    // item, so an adapter whose items are not Strings throws ClassCastException
                    // here.
                    AdapterPopup.this.listener.onItemSelected(position, getItemText(position));
                }
                dismiss();
            }
        });
    }

    public void toggle(View anchor) {
        if (!isShowing()) {
            showAsDropDown(anchor);
        } else {
            dismiss();
        }
    }

    /**
     * Reads the text straight from the adapter at that position, so the position must be within
     * the adapter's count.
     */
    public String getItemText(int position) {
        return (String) adapter.getItem(position);
    }

    public interface ItemSelectListener {
        void onItemSelected(int position, String text);
    }
}
