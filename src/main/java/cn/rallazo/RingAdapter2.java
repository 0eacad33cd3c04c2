/*
 * Binds ring rows with icon, name and an add button whose visibility is fixed by the constructor
 * flag. A tap on the add button goes to the RingClickListener with the row position; a tap on the
 * row opens ActivityRingDetail with the ring model, but only when no item click listener is set.
 * Both listeners are read at click time, so they may be set after binding.
 */
package cn.rallazo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyladex.lija.model.M_ring;
import cn.norrilor.topic.ActivityRingDetail;
import cn.yzgx.R;

import com.bumptech.glide.Glide;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;
import com.ui.circleview.CircleImageView;

import java.io.Serializable;

public class RingAdapter2 extends ClickableRecyclerAdapter<M_ring> {
    boolean hideAddIcon;

    public RingAdapter2(Context context, boolean hideIcon) {
        super(context);
        hideAddIcon = hideIcon;
    }

    @Override
    public void onBindItem(SparseViewHolder holder, int position) {
        CircleImageView img_ring = (CircleImageView) holder.findView(R.id.img_ring);
        TextView name = (TextView) holder.findView(R.id.txt_name);
        TextView detail = (TextView) holder.findView(R.id.txt_detail);
        ImageView add = (ImageView) holder.findView(R.id.img_add);
        // Applied on every bind, so all rows follow the one flag passed to the constructor.
        add.setVisibility(hideAddIcon ? View.GONE : View.VISIBLE);
        M_ring model = getItems().get(position);
        name.setText(model.getName());
        Glide.with(img_ring).load(model.getIcon()).into(img_ring);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, taps on the add button do nothing.
                if (null != clickListener)
                    clickListener.onRingClick(position);
            }
        });
        // open the ring detail only when no item click listener is set
        if (itemClickListener == null) {
            // Installed only while no item click listener is set, so a listener set before binding
            // replaces this default.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ActivityRingDetail.class);
                    // The model is cast to Serializable and passed under KEY_bundle to the detail
                    // screen.
                    intent.putExtra("KEY_bundle", (Serializable) getItems().get(position));
                    mContext.startActivity(intent);
                }
            });
        }
    }

    public void setRingClickListener(RingClickListener listener) {
        clickListener = listener;
    }

    RingClickListener clickListener;

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_ring;
    }

    public interface RingClickListener {
        void onRingClick(int position);
    }
}
