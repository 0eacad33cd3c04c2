/*
 * Builds the ring detail screen: header, follow toggle, pinned topics and a paged topic list that
 * can be limited to essential topics. onAfterCreate reads the ring from the intent, sets up both
 * lists and the refresh callbacks, then calls autoRefresh; a refresh resets to page 1 and sends
 * the ring info, follow state and topic requests side by side, while load-more fetches only the
 * next page. page, loadingMore and hasMore are the shared paging state: loadTopics copies
 * loadingMore and page when it is called, and its callbacks write page and hasMore back. Tab
 * changes, a return from posting and follow clicks all go through these same loaders.
 */
package cn.norrilor.topic;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyladex.lija.model.M_ring;
import cn.landerix.BeanTopic;
import cn.landerix.ParserJson.BeanAd;
import cn.norrilor.ActivityMain;
import cn.rallazo.TopicListAdapter;
import cn.rallazo.TopicTextAdapter;
import cn.yzgx.R;

import com.app.MyApplication;
import com.bumptech.glide.Glide;
import com.net.api.ApiConstants;
import com.net.beanbase.Bean;
import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.net.okhttp.builder.RequestBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belrovel.base.BaseRefreshActivity;
import com.ui.banner.tools.BannerItemClickListener;
import com.ui.banner.view.AbSlidingPlayView;
import com.ui.circleview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 圈子详情：头部（图标、名称、话题数、评论数）、关注、置顶话题和全部/精华话题分页列表；栏右侧"发帖".
 * KEY_bundle 为 M_ring（圈子列表）或 Integer 圈子 id（广告链接 pc_）.
 */
public class ActivityRingDetail extends BaseRefreshActivity {
    /** 发帖的请求码，返回后刷新 */
    private static final int REQUEST_SEND = 22;

    AbSlidingPlayView viewAb;
    RelativeLayout layoutAb;
    CircleImageView imgLogo;
    TextView txtTopicName;
    TextView txtRingTopicNum;
    TextView txtRingTopicReview;
    ImageView txtTopicAtte;
    TextView txtTopicAll;
    TextView txtTopicEssential;
    RecyclerView listTopicEssential;
    RecyclerView recyclerView;

    /**
     * Id of the shown ring; it stays 0 when the extra is neither an M_ring nor an Integer, and
     * every request then sends that 0.
     */
    private int ringId;
    /**
     * Follow state as last shown; toggleFollow flips the icon from it before the server list
     * confirms.
     */
    private boolean followed;
    /** true 时列表只显示精华话题 */
    private boolean essential;
    /**
     * Next page to request on load-more; set to one past the page that last arrived with data.
     */
    private int page = 1;
    /**
     * Set by the refresh and load-more listeners just before loadTopics, which copies it so a
     * later change does not affect a request already sent.
     */
    private boolean loadingMore;
    /**
     * True when the last page came back with at least PAGE_SIZE items.
     */
    private boolean hasMore;
    private TopicTextAdapter topAdapter;
    private TopicListAdapter topicAdapter;

    /** 圈子信息，带话题数和评论数 */
    public static class RingInfo extends M_ring {
        /**
         * showRing fills the count labels only for this subtype, so an M_ring passed in the intent
         * shows just its name and icon until loadRing returns.
         */
        private int topics;
        private int reviews;

        public int getTopics() {
            return topics;
        }

        public void setTopics(int topics) {
            this.topics = topics;
        }

        public int getReviews() {
            return reviews;
        }

        public void setReviews(int reviews) {
            this.reviews = reviews;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ring_detail;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setBarTitle("圈子");
        setBarRightText("发帖");
        // An M_ring is shown at once and replaced when loadRing returns; an Integer id shows no
        // header until then.
        Serializable extra = getIntent().getSerializableExtra("KEY_bundle");
        if (extra instanceof M_ring) {
            ringId = ((M_ring) extra).getId();
            showRing((M_ring) extra);
        } else if (extra instanceof Integer) {
            ringId = (Integer) extra;
        }

        topAdapter = new TopicTextAdapter(this);
        listTopicEssential.setLayoutManager(new LinearLayoutManager(this));
        listTopicEssential.setNestedScrollingEnabled(false);
        listTopicEssential.setAdapter(topAdapter);
        topicAdapter = new TopicListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(topicAdapter);

        // Starts on the all-topics tab; selectTab only sets the flag and colours, and the data
        // comes from the autoRefresh below.
        selectTab(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-to-refresh always starts from page 1 and clears loadingMore, so
                // loadTopics replaces the list instead of appending.
                page = 1;
                loadingMore = false;
                loadRing();
                loadFollowState();
                loadTopics();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more reuses the stored page, which the last response with data left at the
                // next page number.
                loadingMore = true;
                loadTopics();
            }
        });
        // The banner is loaded once here; the refresh listener does not reload it.
        loadBanner(viewAb, layoutAb);
        refreshLayout.autoRefresh();
    }

    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.txt_topic_atte:
                // The follow request is sent only when checkLogin returns true.
                if (checkLogin()) toggleFollow();
                break;
            case R.id.txt_topic_all:
                selectTab(false);
                // The essential flag changes first, then autoRefresh reloads page 1 with or
                // without recommend=1.
                refreshLayout.autoRefresh();
                break;
            case R.id.txt_topic_essential:
                selectTab(true);
                refreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    public void onBarRightTextClick(TextView txtRight) {
        super.onBarRightTextClick(txtRight);
        if (checkLogin()) {
            startActivityForResult(new Intent(this, ActivityTopicSend.class), REQUEST_SEND);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEND) {
            // Any return from the post screen refreshes, whatever the result code.
            refreshLayout.autoRefresh();
        }
    }

    private void selectTab(boolean essential) {
        this.essential = essential;
        // The selected tab gets one text colour and the other tab the second, and they swap when
        // essential changes.
        txtTopicAll.setTextColor(essential ? 0xFF333333 : 0xFFFF5A00);
        txtTopicEssential.setTextColor(essential ? 0xFFFF5A00 : 0xFF333333);
    }

    private void showRing(M_ring ring) {
        txtTopicName.setText(ring.getName());
        setBarTitle(ring.getName());
        if (ring.getIcon() != null) {
            // Icon loading is skipped when the ring has no icon URL, leaving imgLogo as it was.
            Glide.with(imgLogo).load(ring.getIcon()).into(imgLogo);
        }
        if (ring instanceof RingInfo) {
            txtRingTopicNum.setText("话题 " + ((RingInfo) ring).getTopics());
            txtRingTopicReview.setText("评论 " + ((RingInfo) ring).getReviews());
        }
    }

    private void showFollowed(boolean followed) {
        this.followed = followed;
        txtTopicAtte.setImageResource(followed ? R.drawable.icon_collect_01 : R.drawable.icon_collect);
    }

    /** 圈子信息：app/category 按 id 取 */
    private void loadRing() {
        HttpClient2.post().url("app/category")
                .addParam("id", ringId)
                .build().execute(new BeanCallback<ListBean<RingInfo>>() {
            @Override
            public void showBeanInfo(ListBean<RingInfo> bean, int id) {
                super.showBeanInfo(bean, id);
                if (bean == null || bean.getData() == null || txtTopicName == null) return;
                // The category list is searched for the entry whose id equals ringId; if several
                // match, the last one shown wins, and if none match the header is left unchanged.
                for (RingInfo ring : bean.getData()) {
                    if (ring.getId() == ringId) showRing(ring);
                }
            }
        });
    }

    /** 已关注的圈子里有本圈即为已关注 */
    private void loadFollowState() {
        HttpClient2.post().url("app/follow")
                .addParam("uid", MyApplication.getUid())
                .build().execute(new BeanCallback<ListBean<M_ring>>() {
            @Override
            public void showBeanInfo(ListBean<M_ring> bean, int id) {
                super.showBeanInfo(bean, id);
                if (bean == null || txtTopicAtte == null) return;
                boolean found = false;
                // A response with no data list counts as not followed; only a null response leaves
                // the icon unchanged.
                if (bean.getData() != null) {
                    for (M_ring ring : bean.getData()) {
                        if (ring.getId() == ringId) found = true;
                    }
                }
                showFollowed(found);
            }
        });
    }

    private void toggleFollow() {
        HttpClient2.post().url("app/do_follow")
                .addParam("uid", MyApplication.getUid())
                .addParam("cid", ringId)
                .build().execute(new BeanCallback<Bean>(true) {
            @Override
            public void showBeanInfo(Bean bean, int id) {
                super.showBeanInfo(bean, id);
                if (bean != null && bean.getStatus() == 1 && txtTopicAtte != null) {
                    // The icon flips at once from the current state, then loadFollowState reads
                    // the server list and sets the icon from it.
                    showFollowed(!followed);
                    loadFollowState();
                }
            }
        });
    }

    /** 广告轮播（app/index_img type 1），有图才显示 layout，点击按链接跳转；F_ring_re 也用 */
    static void loadBanner(final AbSlidingPlayView banner, final View layout) {
        // The container is hidden first, so a refresh whose response is empty or missing leaves it
        // hidden instead of showing the earlier banner.
        layout.setVisibility(View.GONE);
        banner.setPlayType(1);
        banner.setSleepTime(3000);
        HttpClient2.get().url("app/index_img").addParam("type", 1)
                .build().execute(new BeanCallback<ListBean<BeanAd>>() {
            @Override
            public void showBeanInfo(final ListBean<BeanAd> bean, int id) {
                super.showBeanInfo(bean, id);
                if (bean == null || bean.getData() == null || bean.getData().isEmpty()) return;
                List<String> pics = new ArrayList<>();
                // pics keeps the ad order, so a click index maps straight back to
                // bean.getData().get(index).
                for (BeanAd ad : bean.getData()) pics.add(ad.getPic());
                banner.setOnItemClickListener(new BannerItemClickListener() {
                    @Override
                    public void onClick(int index) {
                        ActivityMain.handleAdClick(banner.getContext(), bean.getData().get(index));
                    }
                });
                layout.setVisibility(View.VISIBLE);
                banner.setImageList(pics);
                banner.startPlay();
            }
        });
    }

    /** app/index：本圈话题分页，精华时加 recommend=1 */
    private void loadTopics() {
        // loadingMore and page are copied now because both can change before this response
        // arrives; p is 1 for a refresh and the stored page for load-more.
        final boolean more = loadingMore;
        final int p = more ? page : 1;
        RequestBuilder builder = HttpClient2.post().url("app/index")
                .addParam("uid", MyApplication.getUid())
                .addParam("cid", ringId)
                .addParam("p", p);
        if (essential) builder.addParam("recommend", 1);
        builder.id(p).build().execute(new BeanCallback<ListBean<BeanTopic>>() {
            @Override
            public void showBeanInfo(ListBean<BeanTopic> bean, int id) {
                super.showBeanInfo(bean, id);
                if (bean == null || bean.getData() == null || recyclerView == null) return;
                // A full page (for example 10 items when PAGE_SIZE is 10) means more may follow; 9
                // items ends paging.
                hasMore = bean.getData().size() >= ApiConstants.PAGE_SIZE;
                if (more) {
                    topicAdapter.addAll(bean.getData());
                } else {
                    topicAdapter.setItems(bean.getData());
                    // Pinned topics come only from the first page of the all-topics tab; on the
                    // essential tab the header list is left as it was.
                    if (!essential) showPinned(bean.getData());
                }
                // page advances only when data arrived, so if a load-more returns no data the next
                // load-more asks for the same page again; after p=2 arrives, page becomes 3.
                page = p + 1;
            }

            @Override
            public void onFinish(int id) {
                super.onFinish(id);
                // When no data arrived, hasMore still holds the previous response's value when the
                // indicators are finished below.
                if (refreshLayout == null) return;
                if (more) {
                    onRefreshFinished(hasMore);
                } else {
                    resetRefresh();
                    // After a refresh, a short first page marks the list as having no more data,
                    // which stops further load-more.
                    if (!hasMore) refreshLayout.setNoMoreData(true);
                }
            }
        });
    }

    /** 第一页里置顶（recommend 3）的话题列在头部 */
    private void showPinned(List<BeanTopic> topics) {
        List<BeanTopic> pinned = new ArrayList<>();
        for (BeanTopic topic : topics) {
            // The header list keeps first-page order and is hidden when no topic qualifies.
            if (topic.getRecommend() == 3) pinned.add(topic);
        }
        topAdapter.setItems(pinned);
        listTopicEssential.setVisibility(pinned.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
