/*
 * Binds topic feed rows through a custom TopicViewHolder that caches its views once and fills them
 * in bindData. Each row shows author, area, posting time, a title with its recommend icon built by
 * TopicTextAdapter.buildTitle, category, review and view counts, avatar and an optional
 * three-column picture grid. Tapping the row opens topic detail for a result. On a picture, a
 * single tap also opens detail, while a double tap opens the picture viewer at the picture
 * touched.
 */
package cn.rallazo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.landerix.BeanTopic;
import cn.cyladex.lija.myui.DoubleScaleImageView;
import cn.norrilor.topic.ActivityTopicDetail;
import cn.norrilor.ui.ActivityPic;
import cn.yzgx.R;

import com.bumptech.glide.Glide;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;
import com.tools.DateTimeUtils;
import com.ui.circleview.CircleImageView;

import java.util.ArrayList;

public class TopicListAdapter extends ClickableRecyclerAdapter<BeanTopic> {


    public TopicListAdapter(Context context) {
        super(context);
    }

    /**
     * Supplies the custom holder, so that the cast in onBindItem succeeds.
     */
    @Override
    public SparseViewHolder newViewHolder(View view) {
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindItem(SparseViewHolder holder, int i) {
        ((TopicViewHolder) holder).bindData(i);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_topic;
    }

    /**
     * Looks up its views once per created view; position records the index of the last bind.
     */
    protected class TopicViewHolder extends SparseViewHolder {
        public CircleImageView imgHead;
        public TextView txtName;
        public TextView txtAddr;
        public TextView txtTime;
        public TextView txtTopic;
        public RecyclerView recyclerView;
        public TextView txtCategory;
        public TextView txtReviews;
        public TextView txtViews;
        public View container;
        public int position;
        /**
         * Kept in a field so that the double-tap handler can read the adapter's items and
         * touchedPosition.
         */
        private DoubleScaleAdapter picAdapter;

        public TopicViewHolder(View itemView) {
            super(itemView);
            imgHead = (CircleImageView) findView(R.id.img_head);
            txtName = (TextView) findView(R.id.txt_name);
            txtAddr = (TextView) findView(R.id.txt_addr);
            txtTime = (TextView) findView(R.id.txt_time);
            txtTopic = (TextView) findView(R.id.txt_topic);
            recyclerView = (RecyclerView) findView(R.id.gridview);
            txtCategory = (TextView) findView(R.id.txt_1);
            txtReviews = (TextView) findView(R.id.txt_2);
            txtViews = (TextView) findView(R.id.txt_3);
        }

        public void bindData(int i) {
            this.position = i;
            BeanTopic bean = getItems().get(i);
            txtName.setText(bean.getNickname());
            txtAddr.setText(bean.getArea());
            // addtime is in seconds; the long cast comes before the multiplication, so 3,000,000
            // seconds becomes 3,000,000,000 ms instead of overflowing int.
            txtTime.setText(new DateTimeUtils((long) bean.getAddtime()*1000).formatTime());
            txtTopic.setText(TopicTextAdapter.buildTitle(mContext, bean.getRecommend(), bean.getTitle()));
            txtCategory.setText(bean.getCname());
            // Appending "" makes the count text, so a numeric value is not taken as a string
            // resource id.
            txtReviews.setText(bean.getReviews()+"");
            txtViews.setText(bean.getView()+"");
            // The avatar is loaded only when pic is present; otherwise the one a recycled row still
            // shows is cleared.
            if (bean.getPic() != null) {
                Glide.with(imgHead)
                        .load(bean.getPic().toString())
                        .into(imgHead);
            } else {
                Glide.with(imgHead).clear(imgHead);
            }
            // Files get a three-column grid with a new layout manager and adapter on each bind;
            // the divider is added once per grid.
            if (bean.getFile() != null) {
                //有文件
                GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 3);
                recyclerView.setLayoutManager(mGridLayoutManager);
                if (recyclerView.getItemDecorationCount() == 0)
                    recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL));
                // A new picture adapter replaces the field on each bind, so the listeners below
                // act on this topic's pictures.
                picAdapter = new DoubleScaleAdapter(mContext);
                picAdapter.setData(bean.getFile());
                recyclerView.setAdapter(picAdapter);
                picAdapter.setDoubleClickListener(new DoubleScaleImageView.OnTapListener() {
                    @Override
                    public void onSingleTap() {
                        Intent it = new Intent(mContext, ActivityTopicDetail.class);
                        it.putExtra("KEY_bundle", bean);
                        mContext.startActivity(it);
                    }

                    @Override
                    public void onDoubleTap() {
                        Intent it = new Intent(mContext, ActivityPic.class);
                        // The items are copied into an ArrayList because the extra accepts only
                        // that type; touchedPosition picks the picture to open first.
                        it.putStringArrayListExtra("KEY_listString", new ArrayList<>(picAdapter.getItems()));
                        it.putExtra("KEY_position", picAdapter.touchedPosition);
                        mContext.startActivity(it);
                    }
                });
            } else {
                // Dropping the adapter keeps a recycled row from still showing the previous
                // topic's pictures.
                recyclerView.setAdapter(null);
            }

            // The cast requires mContext to be an Activity; any other Context throws
            // ClassCastException on tap.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(mContext, ActivityTopicDetail.class);
                    it.putExtra("KEY_bundle", bean);
                    // For a result, so a list can drop a deleted topic (result 21).
                    ((Activity) mContext).startActivityForResult(it, 21);
                }
            });
        }

    }
}
