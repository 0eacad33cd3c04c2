/*
 * Shows delivery methods as a single-choice list. A row tap marks that item's id as selected,
 * informs the outer listener and redraws, and callers can lock the list or preset the choice. The
 * selection is matched by id in onBindItem, so it follows the item and not its position.
 */
package cn.norrilor.order.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.landerix.BeanDistribution;
import cn.yzgx.R;

import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

public class DistributionAdapter extends ClickableRecyclerAdapter<BeanDistribution> {

    /**
     * Holds the chosen item's id. It starts at 0, so an item whose id is 0 shows as checked before
     * any choice is made.
     */
    private int selectedId;
    private boolean selectable = true;

    public DistributionAdapter(Context context) {
        super(context);
        setItemClickListener(new ItemClickListener<BeanDistribution>() {
            @Override
            public void onItemClick(int pos, BeanDistribution data) {
                handleCheck(pos, data);
            }
        });
    }

    /**
     * Changing whether the list is selectable also resets the choice to id 0.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        updateState(selectable, 0);
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        updateState(selectable, selectedId);
    }

    /**
     * Sets both values and redraws every row. While selectable is false, row taps are ignored.
     */
    public void updateState(boolean selectable, int selectId) {
        this.selectable = selectable;
        this.selectedId = selectId;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_pay;
    }

    @Override
    public void onBindItem(SparseViewHolder holder, int position) {
        ImageView box = holder.findView(R.id.box_check);
        TextView txtName = holder.findView(R.id.txt_tag);
        final BeanDistribution item = getItems().get(position);
        txtName.setText(item.getClassname());
        box.setSelected(selectedId == item.getId());
    }


    /**
     * Only when selectable, the id of the item at pos is stored before the listener runs, so the
     * listener sees the new choice already in place.
     */
    private void handleCheck(int pos, BeanDistribution item) {
        if (selectable) {
            selectedId = getItems().get(pos).getId();
            if (listener != null) {
                listener.onDistributionCheckListener(pos, item);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 选择配送方式
     */
    public interface OnDistributionCheckListener {

        void onDistributionCheckListener(int pos, BeanDistribution item);
    }


    DistributionAdapter.OnDistributionCheckListener listener;

    /**
     * This overload of the base setter stores the outer delivery listener. The constructor's call
     * registers the internal row-click handler instead.
     */
    public void setItemClickListener(DistributionAdapter.OnDistributionCheckListener mListener) {
        this.listener = mListener;
    }
}
