/*
 * Loads each image URL into a DoubleScaleImageView row with Glide and gives every image the same
 * double-click listener. Because that listener is shared, a touch handler writes the row position
 * to touchedPosition first, so the listener's owner can tell which image was hit. Row clicks are
 * consumed by an empty handler.
 */
package cn.rallazo;

import android.content.Context;
import android.view.View;

import cn.cyladex.lija.myui.DoubleScaleImageView;
import cn.yzgx.R;

import com.bumptech.glide.Glide;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

public class DoubleScaleAdapter extends ClickableRecyclerAdapter<String> {
    public DoubleScaleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_topic_img;
    }

    @Override
    public void onBindItem(SparseViewHolder holder, final int position) {
        DoubleScaleImageView view = (DoubleScaleImageView) holder.findView(R.id.doubleimg);
        Glide.with(view).load(items.get(position)).into(view);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The listener is copied from the field at bind time, so rows bound before
        // setDoubleClickListener keep the old value, possibly null; the touch handler returns
        // false, so the image still handles the event itself.
        view.setDoubleClickListener(doubleClickListener);
        // Records which picture is touched, so the shared listener can tell it.
        view.setOnTouchListener((v, event) -> { touchedPosition = position; return false; });
    }

    DoubleScaleImageView.DoubleClickListener doubleClickListener;
    /**
     * Public so the owner of the double-click listener can read which row was touched last.
     */
    public int touchedPosition;

    public void setDoubleClickListener(DoubleScaleImageView.DoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }
}
