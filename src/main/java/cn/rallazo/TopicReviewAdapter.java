/*
 * Binds topic reviews, each showing the reviewer's avatar, nickname, area, a formatted post time
 * and the review text. The avatar is loaded with Glide only when a picture is present.
 */
package cn.rallazo;

import android.content.Context;
import android.widget.TextView;

import cn.landerix.BeanTopicReview;
import cn.yzgx.R;

import com.bumptech.glide.Glide;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;
import com.tools.DateTimeUtils;
import com.ui.circleview.CircleImageView;

public class TopicReviewAdapter extends ClickableRecyclerAdapter<BeanTopicReview> {


    public TopicReviewAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItem(SparseViewHolder holder, final int position) {
        CircleImageView img_head = holder.findView(R.id.img_head);
        TextView txt_name = holder.findView(R.id.txt_name);
        TextView txt_addr = holder.findView(R.id.txt_addr);
        TextView txt_time = holder.findView(R.id.txt_time);
        TextView txt_topic = holder.findView(R.id.txt_topic);

        final BeanTopicReview bean = getItems().get(position);
        // Concatenating with an empty string shows the text "null" rather than failing when the
        // field is null.
        txt_name.setText("" + bean.getNickname());
        txt_addr.setText("" + bean.getArea());

        // addtime is in seconds and is multiplied by 1000 to get milliseconds; the long literal
        // makes the product a long. Example: 1500000000 becomes 1500000000000.
        DateTimeUtils dateTimeUtils = new DateTimeUtils(bean.getAddtime() * 1000l);
        txt_time.setText(dateTimeUtils.format());
        txt_topic.setText(bean.getContent());

        // When there is no picture, no load is started for the avatar.
        if (bean.getPic() != null) {
            Glide.with(img_head).load("" + bean.getPic()).into(img_head);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_topic_head;
    }

}
