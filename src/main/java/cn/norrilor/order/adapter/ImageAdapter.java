/*
 * Shows a read-only list of image URLs using the shared image-select layout. An empty or null URL
 * hides the image in that cell.
 */
package cn.norrilor.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.yzgx.R;

import com.bumptech.glide.Glide;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

public class ImageAdapter extends ClickableRecyclerAdapter<String> {
    public ImageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_img_select;
    }

    @Override
    public void onBindItem(SparseViewHolder holder, int position) {
        ImageView imgShow = holder.findView(R.id.img);
        ImageView delete = holder.findView(R.id.delete_btn);
        // Hidden on every bind, so recycled cells never show the delete button.
        delete.setVisibility(View.GONE);
        String data = getItems().get(position);
        if (!TextUtils.isEmpty(data)) {
            Glide.with(mContext).load(data).into(imgShow);
            imgShow.setVisibility(View.VISIBLE);
        } else {
            imgShow.setVisibility(View.GONE);
        }
    }
}
