/*
 * Binds text cells for SubItem entries, setting each cell's selected state from the item. The
 * payload bind repeats the same two writes after the base class runs, so GoodsTypeAdapter's
 * payload refresh updates text and selection without a full bind.
 */
package cn.rallazo;

import android.content.Context;
import android.widget.TextView;

import cn.prirarel.presenter.SubItem;
import cn.yzgx.R;

import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

import java.util.List;

public class TagAdapter extends ClickableRecyclerAdapter<SubItem> {
    private int selectedPosition;// 选中位置

    public TagAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItem(SparseViewHolder holder, final int position) {
        TextView txt = holder.findView(R.id.txt);

        final SubItem item = getItems().get(position);
        txt.setText(item.getText());
        // setSelected drives any state_selected drawables or colors in the cell's styling.
        txt.setSelected(item.isSelect());
    }

    @Override
    public void onBindItemPayloads(SparseViewHolder holder, final int position, List<Object> payloads) {
        super.onBindItemPayloads(holder, position, payloads);
        TextView txt = holder.findView(R.id.txt);

        final SubItem item = getItems().get(position);
        txt.setText(item.getText());
        // Same writes as onBindItem, so a payload refresh shows exactly what a full bind would.
        txt.setSelected(item.isSelect());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_txt;
    }
}
