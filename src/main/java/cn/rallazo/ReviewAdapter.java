/*
 * Binds product review rows: the reviewer's avatar, name, rating, comment time, content and goods
 * time, plus an optional three-column picture grid. The comma-separated picture field is split
 * into URLs for a DoubleScaleAdapter, and a double tap on a picture opens ActivityPic with the
 * full URL list and the touched index. Rows without pictures clear the grid's adapter.
 */
package cn.rallazo;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.landerix.BeanReview;
import cn.cyladex.lija.myui.DoubleScaleImageView;
import cn.norrilor.ui.ActivityPic;
import cn.yzgx.R;

import com.app.MyApplication;
import com.bumptech.glide.Glide;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;
import com.belrovel.decoration.GridSpacingDecoration;
import com.tools.DateTimeUtils;
import com.ui.circleview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;

public class ReviewAdapter extends ClickableRecyclerAdapter<BeanReview> {
    public ReviewAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItem(SparseViewHolder holder, int position) {
        CircleImageView img_user = (CircleImageView) holder.findView(R.id.rev_img);
        TextView name = (TextView) holder.findView(R.id.rev_name);
        RatingBar ratingbar = (RatingBar) holder.findView(R.id.ratingbar);
        TextView time = (TextView) holder.findView(R.id.rev_time);
        TextView contentTxt = (TextView) holder.findView(R.id.rev_content);
        RecyclerView picList = (RecyclerView) holder.findView(R.id.grid_rev_img);
        TextView goodsTime = (TextView) holder.findView(R.id.rev_goods_time);
        TextView likeTxt = (TextView) holder.findView(R.id.rev_like);
        BeanReview model = getItems().get(position);
        Glide.with(img_user).load(model.getUser_pic()).apply(MyApplication.getImageOptions()).into(img_user);
        name.setText("" + model.getUsername());
        // Times are stored in seconds and scaled to milliseconds; the comment time shows date and
        // time, the goods time only the date.
        time.setText(new DateTimeUtils((model.getComment_time() * 1000L)).formatDateTime());
        contentTxt.setText("" + model.getContents());
        goodsTime.setText("" + new DateTimeUtils((model.getTime() * 1000L)).formatDate());
        likeTxt.setText("");
        ratingbar.setRating(model.getPoint());
        String picUrls = model.getComment_pic();
        if (!TextUtils.isEmpty(picUrls)) {
            // For example, "a,b,c" becomes three URLs laid out as one grid row of three cells.
            picList.setLayoutManager(new GridLayoutManager(mContext, 3));
            // A recycled grid already has its spacing.
            if (picList.getItemDecorationCount() == 0) picList.addItemDecoration(new GridSpacingDecoration(mContext));
            // A new picture adapter is built on every bind, so the grid always matches this row's
            // review.
            DoubleScaleAdapter picAdapter = new DoubleScaleAdapter(mContext);
            picAdapter.setItems(Arrays.asList(picUrls.split(",")));
            picList.setAdapter(picAdapter);
            picAdapter.setDoubleClickListener(new DoubleScaleImageView.DoubleClickListener() {
                @Override
                public void onDoubleClick() {
                    Intent intent = new Intent(mContext, ActivityPic.class);
                    // The fixed-size list from Arrays.asList is copied into an ArrayList because
                    // the intent extra needs one.
                    intent.putStringArrayListExtra("KEY_listString", new ArrayList<>(picAdapter.getItems()));
                    // Read when the double tap fires, so it names the picture actually touched.
                    intent.putExtra("KEY_position", picAdapter.touchedPosition);
                    mContext.startActivity(intent);
                }

                @Override
                public void onSingleClick() {

                }
            });
        } else {
            // Without pictures a recycled row drops the grid of its former review.
            picList.setAdapter(null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_review;
    }
}
