/*
 * Draws logistics progress as a vertical timeline. Each row shows the time, title and content
 * beside a node image, with connector lines above and below that are hidden at the ends of the
 * list.
 */
package cn.norrilor.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.landerix.BeanLogistics;
import cn.yzgx.R;

import com.bumptech.glide.Glide;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

public class LogisticsAdapter extends ClickableRecyclerAdapter<BeanLogistics> {

    public LogisticsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_order_process;
    }

    @Override
    public void onBindItem(SparseViewHolder holder, int position) {
        BeanLogistics item = getItems().get(position);
        TextView tvTime = holder.findView(R.id.time_tv);
        ImageView img_middle=holder.findView(R.id.img_middle);
        TextView tvTitle = holder.findView(R.id.title_tv);
        TextView tvContent = holder.findView(R.id.content_tv);
        View topLine = holder.findView(R.id.line_top);
        View bottomLine = holder.findView(R.id.line_bottom);

        tvTime.setText(item.getlTxt());
        String imgUrl = item.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(mContext).load(imgUrl).into(img_middle);
        } else {
            img_middle.setImageResource(R.drawable.point_normal);
        }
        tvTitle.setText(item.getrTitleTxt());
        tvContent.setText(item.getrContentTxt());

        // Both lines are reset to visible first because a recycled row may still carry the hidden
        // state from an end position. The first row then hides its top line and the last row its
        // bottom line, so a single row hides both. INVISIBLE keeps the space so that the nodes
        // stay aligned.
        topLine.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
        if (position == 0) {
            topLine.setVisibility(View.INVISIBLE);
        }

        if (position == getItems().size() - 1) {
            bottomLine.setVisibility(View.INVISIBLE);
        }

    }
}
