/*
 * Binds type groups, each with a title, a label for the current choice and a nested three-column
 * grid of sub-items drawn by TagAdapter. Each group's choice is stored in its TypeItem as an index
 * into its sub-items, with -1 meaning none, and tapping a grid cell picks or clears it. Tapping
 * the current-choice label shows or hides the grid and swaps the arrow drawn at the label's end.
 */
package cn.rallazo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyladex.lija.model.TypeItem;
import cn.prirarel.presenter.SubItem;
import cn.yzgx.R;

import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

public class GoodsTypeAdapter extends ClickableRecyclerAdapter<TypeItem> {
    /**
     * Loaded once and shared by all rows. setBounds is required because setCompoundDrawables draws
     * a drawable only within bounds that have already been set.
     */
    private Drawable rightArrow;
    private Drawable downArrow;

    public GoodsTypeAdapter(Context context) {
        super(context);

        rightArrow = ContextCompat.getDrawable(mContext, R.drawable.icon_right_gray);
        rightArrow.setBounds(0, 0, rightArrow.getMinimumWidth(), rightArrow.getMinimumHeight());

        downArrow = ContextCompat.getDrawable(mContext, R.drawable.icon_pagedown_gray);
        downArrow.setBounds(0, 0, downArrow.getMinimumWidth(), downArrow.getMinimumHeight());
    }

    @Override
    public void onBindItem(final SparseViewHolder holder, final int position) {
        ImageView img_logo = holder.findView(R.id.img_logo);
        TextView txt_type = holder.findView(R.id.txt_type);
        final TextView txt_type_cur = holder.findView(R.id.txt_type_cur);
        final RecyclerView gridview = holder.findView(R.id.gridview);

        final TypeItem item = getItems().get(position);

        txt_type.setText(item.getTypeName() + "");
        // The current-choice label follows this row's own selection, also on a recycled row.
        txt_type_cur.setText(item.getSelected() == -1 ? "" : item.getSubItems().get(item.getSelected()).getText());

        // A new TagAdapter and layout manager are made on each bind, so the grid is rebuilt from
        // the TypeItem's sub-items every time.
        final TagAdapter tagAdapter = new TagAdapter(mContext);
        tagAdapter.setItems(item.getSubItems());
        gridview.setLayoutManager(new GridLayoutManager(mContext, 3));
        gridview.setAdapter(tagAdapter);

        tagAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                selectSubItem(position, (SubItem) data);
            }

            // Inside this method, position is the outer row's bound position and clickPosition is
            // the grid cell. Example with cells A, B, C and B chosen: tapping C selects C, the
            // loop clears B, and the row stores 2 with C's text as the label. Tapping C again
            // clears it, skips the loop, and stores -1 with an empty label.
            public void selectSubItem(int clickPosition, final SubItem item) {
                item.setSelect(!item.isSelect());
                // One choice per row: picking a cell clears the others.
                for (SubItem other : tagAdapter.getItems()) if (other != item && item.isSelect()) other.setSelect(false);
                // Puts the same SubItem object back at the tapped index.
                tagAdapter.getItems().set(clickPosition, item);
                // The "item" payload routes to TagAdapter.onBindItemPayloads, rebinding the cells
                // without a full bind.
                tagAdapter.notifyItemRangeChanged(0, tagAdapter.getItemCount(), "item");
                if (item.isSelect()) {
                    // getItems() here is this adapter's row list, not the grid's list.
                    getItems().get(position).setSelected(clickPosition);
                    txt_type_cur.setText(tagAdapter.getItems().get(clickPosition).getText());
                } else {
                    getItems().get(position).setSelected(-1);
                    txt_type_cur.setText("");
                }
            }
        });

        txt_type_cur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow points down while the grid is open and right while it is closed.
                gridview.setVisibility(gridview.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                if (gridview.getVisibility() == View.VISIBLE) {
                    ((TextView) v).setCompoundDrawables(null, null, downArrow, null);
                } else {
                    ((TextView) v).setCompoundDrawables(null, null, rightArrow, null);
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_custom;
    }
}
