/*
 * Shows topics as one-line titles, each led by an icon for its recommend value; tapping a title
 * opens topic detail. The static buildTitle makes the icon-plus-title text and is also used by the
 * topic feed rows.
 */
package cn.rallazo;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.landerix.BeanTopic;
import cn.norrilor.topic.ActivityTopicDetail;
import cn.yzgx.R;

import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

import java.io.Serializable;

public class TopicTextAdapter extends ClickableRecyclerAdapter<BeanTopic> {


    public TopicTextAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItem(SparseViewHolder holder, final int position) {
        TextView titleView = (TextView) holder.findView(R.id.txt);

        // Single line with a trailing ellipsis, reapplied on every bind.
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The cast requires the TextView's parent to be a LinearLayout; the margins are raw
        // pixels, not dp.
        LinearLayout.LayoutParams wrapParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        wrapParams.setMargins(5, 10, 0, 10);
        wrapParams.gravity = Gravity.CENTER_VERTICAL;
        titleView.setLayoutParams(wrapParams);

        BeanTopic bean = getItems().get(position);
        titleView.setText(buildTitle(mContext, bean.getRecommend(), bean.getTitle()));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, ActivityTopicDetail.class);
                // The item is read again at click time from the bound position, then cast to
                // Serializable for the extra.
                it.putExtra("KEY_bundle", (Serializable) getItems().get(position));
                mContext.startActivity(it);
            }
        });
    }

    /**
     * Prefixes five spaces. For recommend 1, 3 or 4, an ImageSpan replaces character 0 with the
     * matching icon, and the remaining four spaces separate it from the title. Any other value
     * leaves plain spaces. A null title becomes the text "null".
     */
    public static SpannableStringBuilder buildTitle(Context context, int recommend, String title) {
        SpannableStringBuilder spannableStringBuilder
                = new SpannableStringBuilder("     " + title);
        switch (recommend) {
            case 1:
                //精华
                spannableStringBuilder.setSpan(
                        new ImageSpan(context, R.drawable.icon_topic_esse),
                        0, 1,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                );
                break;
            case 3:
                //置顶
                spannableStringBuilder.setSpan(
                        new ImageSpan(context, R.drawable.icon_topic_top),
                        0, 1,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                );
                break;
            case 4:
                //推荐
                spannableStringBuilder.setSpan(
                        new ImageSpan(context, R.drawable.icon_topic_rec),
                        0, 1,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                );
                break;
        }
        return spannableStringBuilder;
    }


    protected class TopicTextHolder {
        public TextView titleView;
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_txt;
    }
}
