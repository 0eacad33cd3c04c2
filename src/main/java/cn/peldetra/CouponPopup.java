/*
 * Presents a list of coupons in a popup shown at the bottom of the screen, where one row at a time
 * is marked as chosen, and hands the chosen coupon to selectListener when OK is pressed. A row tap
 * only moves the shared selectedIndex and redraws the checks through CouponAdapter; the OK handler
 * reads that same index to pick the coupon. Touches above the content panel close the popup
 * without reporting anything.
 */
package cn.peldetra;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.landerix.BeanCoupon;
import cn.yzgx.R;

import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;
import com.belrovel.decoration.DividerDecoration;

import java.util.List;

public class CouponPopup extends PopupWindow {


    private View contentView;
    private RecyclerView recyclerView;
    CouponAdapter adapter;
    /**
     * Item count captured once in the constructor; later changes to the adapter's list do not
     * update it.
     */
    int size = 0;
    /**
     * Starts at 0, so the first coupon shows as checked and is what OK reports unless another row
     * is tapped.
     */
    int selectedIndex = 0;
    /**
     * Set directly or through setSelectListener; while null, OK just closes the popup.
     */
    public ClickableRecyclerAdapter.ItemClickListener<BeanCoupon> selectListener;

    public CouponPopup(Context context, List<BeanCoupon> items) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_coupon, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));

        adapter = new CouponAdapter(context);
        adapter.setItems(items);
        // Dismiss when tapping above the popup content
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, including ones inside the
                // panel that no child handles.
                return true;
            }
        });
        contentView.findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards an empty list: with no coupons 0 < 0 fails, nothing is reported, and the
                // popup still closes.
                if (selectListener != null && selectedIndex < adapter.getItems().size())
                    selectListener.onItemClick(selectedIndex, adapter.getItems().get(selectedIndex));
                dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerDecoration(context));
        recyclerView.setAdapter(adapter);
        size = items.size();
    }

    public void setSelectListener(ClickableRecyclerAdapter.ItemClickListener<BeanCoupon> selectListener) {
        this.selectListener = selectListener;
    }

    public void toggle(View anchor) {
        if (!isShowing()) {
            showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            dismiss();
        }
    }

    public int size() {
        return size;
    }

    private class CouponAdapter extends ClickableRecyclerAdapter<BeanCoupon> {

        public CouponAdapter(Context context) {
            super(context);
            setItemClickListener(new ItemClickListener<BeanCoupon>() {
                @Override
                public void onItemClick(int index, BeanCoupon item) {
                    selectItem(index, item);
                }

                public void selectItem(int index, BeanCoupon item) {
                    // Only the shared index changes; notifyDataSetChanged rebinds every row so the
                    // old check clears and the new one appears.
                    selectedIndex = index;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onBindItem(SparseViewHolder holder, int index) {
            // The title is joined with an empty string to make it a String, so a null title shows
            // as the text null.
            BeanCoupon coupon = getItems().get(index);
            ((TextView) holder.findView(R.id.textView)).setText(coupon.getTitle() + "");
            // Only the row whose index equals selectedIndex gets its check image in the selected
            // state.
            holder.findView(R.id.img_check).setSelected(selectedIndex == index);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_pop_coupon;
        }
    }
}
