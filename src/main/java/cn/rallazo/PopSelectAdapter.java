/*
 * Shows each string item of a popup selection list in the single TextView of
 * layout_pop_item_select.
 */
package cn.rallazo;

import android.content.Context;
import android.widget.TextView;

import cn.yzgx.R;

import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

/**
 * 弹窗选择项Adapter
 */

public class PopSelectAdapter extends ClickableRecyclerAdapter<String> {

    public PopSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItem(SparseViewHolder holder, int i) {
        TextView textView = (TextView) holder.findView(R.id.textView);
        // Concatenating with "" turns a null item into the text "null" instead of passing null.
        textView.setText("" + getItems().get(i));
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_pop_item_select;
    }
}
