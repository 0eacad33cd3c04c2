/*
 * Shows category names as text rows with one selected index shared by all rows, drawn through each
 * view's selected state. A tap stores the tapped position and redraws every row so only that row
 * is selected, then reports the item to the base class's click listener if one is set.
 * setSelectedPosition moves the selection from outside and redraws the same way.
 */
package cn.rallazo;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.cyladex.lija.model.M_categroy;
import cn.yzgx.R;

import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

public class CategoryAdapter2 extends ClickableRecyclerAdapter<M_categroy> {
    /**
     * Index of the highlighted row; it starts at the first row and is never checked against the
     * list size.
     */
    private int selectedPosition = 0;

    public CategoryAdapter2(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_txt;
    }

    @Override
    public void onBindItem(final SparseViewHolder holder, final int position) {
        TextView txtTitle = holder.findView(R.id.textView);
        M_categroy model=getItems().get(position);
        txtTitle.setText(model.getName());
        txtTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_goodscate));
        txtTitle.setBackgroundResource(R.drawable.goodscate);
        // Every bind sets the selected state explicitly, so a recycled view never keeps a mark
        // from the row it showed before.
        txtTitle.setSelected(selectedPosition == position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // Rebinding all rows is what clears the mark from the previously selected row.
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    // The index sent to the listener is read from the view's tag, not from the
                    // captured position, and this adapter does not set that tag itself.
                    int position = (Integer) v.getTag();
                    itemClickListener.onItemClick(position, items.get(position));
                }
            }
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

}
