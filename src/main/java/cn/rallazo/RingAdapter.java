/*
 * Shows each M_ring as an icon with its name. A tap opens ActivityRingDetail with the item passed
 * as a Serializable extra under "KEY_bundle".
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

import java.io.Serializable;

public class RingAdapter extends ClickableRecyclerAdapter<M_ring> {

    public RingAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_icon;
    }

    @Override
    public void onBindItem(SparseViewHolder holder, final int position) {
        ImageView img=holder.findView(R.id.img_icon);
        TextView name=holder.findView(R.id.txt_icon);
        final M_ring bean=items.get(position);

        // The icon value is concatenated into a string before Glide loads it.
        Glide.with(img).load(""+bean.getIcon()).into(img);

        name.setText(bean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActivityRingDetail.class);
                // The item is read from the list at tap time using the captured position, and the
                // cast requires M_ring to be Serializable.
                intent.putExtra("KEY_bundle", (Serializable) getItems().get(position));
                mContext.startActivity(intent);
            }
        });
    }
}
