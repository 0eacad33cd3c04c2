/*
 * Shows one forum topic with its images and a paged list of reviews, and lets the viewer follow
 * the topic, review it or, as its owner, delete it. onAfterCreate resolves the topic from the
 * launch intent and fills the header from it. It then triggers a refresh, which fetches fresh
 * detail through loadDetail and the first review page through loadReviews. The fields page,
 * loadingMore and hasMoreReviews are shared by the refresh and load-more listeners and the review
 * callback. They decide whether a response replaces or extends the list and how the refresh layout
 * is finished.
 */
package cn.norrilor.topic;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallazo.PicListAdapter;
import cn.rallazo.TopicReviewAdapter;
import cn.rallazo.TopicTextAdapter;
import cn.landerix.BeanTopic;
import cn.landerix.BeanTopicDetail;
import cn.landerix.BeanTopicReview;
import cn.peldetra.DialogSure;
import cn.yzgx.R;

import com.app.MyApplication;
import com.bumptech.glide.Glide;
import com.net.beanbase.Bean;
import com.net.beanbase.DataBean;
import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belrovel.base.BaseRefreshActivity;
import com.ui.circleview.CircleImageView;

import java.util.List;

import okhttp3.Request;

public class ActivityTopicDetail extends BaseRefreshActivity {

    /**
     * Format string for the review count label. It is loaded in onAfterCreate before the first
     * showTopic call, which formats with it.
     */
    String reviewNumFormat;
    /**
     * The topic being shown. It is either the full object passed in the intent or one that holds
     * only an id, and every request here sends its id.
     */
    BeanTopic topic;

    CircleImageView imgHead;
    TextView txtName, txtAddr, txtTime;
    TextView txtTopic;
    RecyclerView gridview;
    TextView txtCircleName, txtReviewCount, txtViewCount;
    LinearLayout layoutTopic;
    TextView txtTopicNum;
    RecyclerView recyclerView;

    private PicListAdapter imageAdapter;
    private TopicReviewAdapter reviewAdapter;

    /**
     * Click entry for the bound views. Only txt_time does anything; clicks on the other bound
     * views match no case.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_time:
                favour();
                break;
        }
    }

    /**
     * Sends a follow request for the current topic with the logged-in user's id. The response gets
     * only the default BeanCallback handling.
     */
    private void favour() {
        HttpClient2.post().url("app/do_favour")
                .addParams("uid", MyApplication.getUid())
                .addParams("cid", topic.getId())
                .build()
                .execute(new BeanCallback<>(true));
    }

    @Override
    public void onBarRightTextClick(TextView txt) {
        super.onBarRightTextClick(txt);
        // Without a topic there is no id to act on, so the click stops here after the base handler
        // has run.
        if (topic == null) return;
        // onAfterCreate chose the right-bar label by ownership, so comparing the text here picks
        // between deleting the topic and opening the review screen with request code 200.
        if (txt.getText().toString().equals("删除")) {
            new DialogSure.Builder()
                    .setTitle("帖子")
                    .setInfo("按\"确认\"删除帖子")
                    .setOnConfirmListener(new DialogSure.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            deletePost();
                        }
                    })
                    .show(getSupportFragmentManager());
        } else {
            Intent intent = new Intent(this, ActivityTopicReview.class);
            // The id is sent as a string because ActivityTopicReview reads it with getStringExtra.
            intent.putExtra("topicId", topic.getId() + "");
            startActivityForResult(intent, 200);
        }
    }

    /**
     * Deletes the topic on the server. Only when the response status is 1 does it return result
     * code 21 to the caller and leave the screen; any other status keeps the screen open.
     */
    public void deletePost() {
        HttpClient2.post().url("app/del_post")
                .addParams("uid", MyApplication.getUid())
                .addParams("id", topic.getId())
                .build()
                .execute(new BeanCallback(true) {
                    @Override
                    public void showBeanInfo(Bean bean, int id) {
                        super.showBeanInfo(bean, id);
                        if (bean.getStatus() == 1) {
                            setResult(21);
                            back();
                        }
                    }
                });
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        if (getIntent() != null) {
            java.io.Serializable extra = getIntent().getSerializableExtra("KEY_bundle");
            // Ad links (p_) pass only the topic id as an Integer; the detail request fills the rest.
            if (extra instanceof Integer) {
                topic = new BeanTopic();
                topic.setId(extra + "");
            } else {
                topic = (BeanTopic) extra;
            }
        }
        // This is also reached when the extra was missing, so a screen with nothing to show closes
        // at once.
        if (topic == null) {
            back();
            return;
        }
        setBarTitle(getResources().getString(R.string.topic_detail));
        // Owner check by comparing the logged-in id with the topic's uid as strings. The owner
        // gets the delete label and everyone else the review label.
        if (MyApplication.getUid().equals(topic.getUid() + "")) {
            setBarRightText("删除");
        } else {
            setBarRightText("评论");
        }
        reviewNumFormat = getResources().getString(R.string.topic_review_num);
        // txt_time is styled as a follow button here, and clicking it goes to favour().
        txtTime.setBackgroundResource(R.drawable.bg_attention);
        txtTime.setText("+" + getResources().getString(R.string.attention));
        // The image adapter and reviewNumFormat must both exist before showTopic runs, because it
        // fills one and formats with the other. The adapter is attached to the grid only
        // afterwards.
        imageAdapter = new PicListAdapter(this);
        gridview.setLayoutManager(new LinearLayoutManager(this));
        gridview.setItemAnimator(new DefaultItemAnimator());
        showTopic(topic);
        gridview.setAdapter(imageAdapter);
        reviewAdapter = new TopicReviewAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(reviewAdapter);
        // Pull-to-refresh and automatic load-more are both enabled. The autoRefresh call at the
        // end starts the first detail and review load through the refresh listener.
        refreshLayout.setEnablePureScrollMode(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts the reviews at page 1 and clears loadingMore. The review
                // response then replaces the list and finishes the layout through resetRefresh.
                page = 1;
                loadingMore = false;
                loadDetail();
                loadReviews();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more asks for the current page. loadingMore stays true until the next
                // refresh, so the review callback finishes with onRefreshFinished.
                loadingMore = true;
                loadReviews();
            }
        });
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when the review screen reports 200, and it reloads the topic and the reviews
        // from page 1, where the new review is.
        if (resultCode == 200) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Fills the header from a topic. A null topic, as when the detail response carries no data,
     * only resets the review count to zero and leaves the other views as they were.
     */
    private void showTopic(BeanTopic topic) {
        if (topic != null) {
            txtName.setText(topic.getNickname());
            txtAddr.setText(topic.getArea());
            txtTopicNum.setText(String.format(reviewNumFormat, topic.getReviews()));
            txtTopic.setText(TopicTextAdapter.buildTitle(ActivityTopicDetail.this, topic.getRecommend(), topic.getTitle()));
            txtCircleName.setText(topic.getCname());
            txtReviewCount.setText(topic.getReviews() + "");
            txtViewCount.setText(topic.getView() + "");
            // The avatar loads only when a picture value is present; otherwise the current image
            // stays.
            if (topic.getPic() != null) {
                Glide.with(imgHead)
                        .load(topic.getPic().toString())
                        .into(imgHead);
            }
            List<String> file = topic.getFile();
            // With no file list the image grid is emptied, so images from an earlier load don't
            // remain.
            if (file != null) {
                imageAdapter.setList(file);
            } else {
                imageAdapter.clear();
            }
        } else {
            txtTopicNum.setText(String.format(reviewNumFormat, 0));
        }
    }

    /**
     * Fetches the full topic and redraws the header with it. onAfter runs resetRefresh whatever
     * the outcome, so the refresh indicator stops even when the request fails.
     */
    private void loadDetail() {
        HttpClient2.post().url("app/deatails_list")
                .addParams("uid", MyApplication.getUid())
                .addParams("id", topic.getId())
                .build()
                .execute(new BeanCallback<DataBean<BeanTopicDetail>>() {
                    @Override
                    public void showBeanInfo(DataBean<BeanTopicDetail> bean, int id) {
                        super.showBeanInfo(bean, id);
                        if (bean != null) {
                            showTopic(bean.getData());
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        resetRefresh();
                    }
                });
    }

    /**
     * Paging state shared by the listeners and the review callback. Example: after a refresh, page
     * is 2. A load-more then requests p=2 with id 2. A non-empty reply is appended and sets page
     * to 3, while an empty reply leaves page at 2 and reports no more data.
     */
    private boolean loadingMore = false;
    private boolean hasMoreReviews = false;
    private int page = 1;

    private void loadReviews() {
        // the request id carries the page number, so page 1 replaces the list
        HttpClient2.get().url("app/reviews")
                .addParams("id", topic.getId())
                .addParams("p", page)
                .id(page)
                .build()
                .execute(new BeanCallback<ListBean<BeanTopicReview>>() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Reset before each request, so a failed or empty response reports no
                        // further pages.
                        hasMoreReviews = false;
                    }

                    @Override
                    public void showBeanInfo(ListBean<BeanTopicReview> bean, int id) {
                        super.showBeanInfo(bean, id);
                        if (bean != null && bean.getData() != null) {
                            hasMoreReviews = bean.getData().size() > 0;
                            // A response with id 1 replaces the list and moves page to 2. Any other
                            // non-empty page is appended and advances page, and an empty one leaves
                            // page unchanged.
                            if (id == 1) {
                                reviewAdapter.setList(bean.getData());
                                page = 2;
                            } else {
                                if (hasMoreReviews) {
                                    reviewAdapter.addAll(bean.getData());
                                    page++;
                                }
                            }
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // A load-more passes hasMoreReviews so the layout can stop offering more
                        // pages. A refresh-driven load just resets the layout, as loadDetail also
                        // does.
                        if (loadingMore) {
                            onRefreshFinished(hasMoreReviews);
                        } else {
                            resetRefresh();
                        }
                    }
                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_topic_detial;
    }
}
