/*
 * Builds the ring home tab: a shared ad banner, a four-column grid of recommended rings and a
 * paged topic feed inside one refresh layout. Views are bound with ButterKnife in onCreateView,
 * and setup then calls autoRefresh, so the first load goes through the same listener as a pull:
 * page reset to 1, then banner, rings and the first topic page requested together. Load-more
 * fetches only the next topic page, using the page, loadingMore and hasMore fields the same way
 * ActivityRingDetail does. onDestroyView cancels the client's requests under this fragment's tag
 * before unbinding the views.
 */
package cn.norrilor.topic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.cyladex.lija.model.M_ring;
import cn.landerix.BeanTopic;
import cn.rallazo.RingAdapter;
import cn.rallazo.TopicListAdapter;
import cn.yzgx.R;

import com.app.MyApplication;
import com.net.api.ApiConstants;
import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ui.banner.view.AbSlidingPlayView;

/**
 * 圈子首页（新版）：广告、推荐圈子宫格和话题流。下拉刷新全部，上拉加载下一页话题.
 */
public class F_ring_re extends Fragment {
    /**
     * Holds the ButterKnife binding; unbind in onDestroyView clears the bound view fields, which
     * the callbacks test for null.
     */
    Unbinder unbinder;
    AbSlidingPlayView abSlidingPlayView;
    RelativeLayout adLayout;
    RecyclerView rcTopicCate;
    RecyclerView rcTopic;
    SmartRefreshLayout refreshLayout;

    private RingAdapter ringAdapter;
    private TopicListAdapter topicAdapter;
    /**
     * Next topic page for load-more; advanced to p + 1 only when a page arrives with data.
     */
    private int page = 1;
    private boolean loadingMore;
    private boolean hasMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ring_re, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        ringAdapter = new RingAdapter(getContext());
        rcTopicCate.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rcTopicCate.setNestedScrollingEnabled(false);
        rcTopicCate.setAdapter(ringAdapter);

        topicAdapter = new TopicListAdapter(getContext());
        rcTopic.setLayoutManager(new LinearLayoutManager(getContext()));
        rcTopic.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rcTopic.setNestedScrollingEnabled(false);
        rcTopic.setAdapter(topicAdapter);

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting page and loadingMore before loadTopics makes it request page 1 and
                // replace the feed.
                page = 1;
                loadingMore = false;
                // The shared banner helper hides the ad container until its request returns
                // images.
                ActivityRingDetail.loadBanner(abSlidingPlayView, adLayout);
                loadRings();
                loadTopics();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadingMore = true;
                loadTopics();
            }
        });
        refreshLayout.autoRefresh();
    }

    /** 推荐的圈子 */
    private void loadRings() {
        HttpClient2.formBuilder().url("app/category")
                .param("recommend", 1)
                .build().execute(new BeanCallback<ListBean<M_ring>>() {
            @Override
            public void showBeanInfo(ListBean<M_ring> bean, int id) {
                super.showBeanInfo(bean, id);
                // The rcTopicCate check drops responses that arrive after unbind has cleared the
                // view fields.
                if (bean == null || bean.getData() == null || rcTopicCate == null) return;
                ringAdapter.setItems(bean.getData());
            }
        });
    }

    /** 话题流 app/index 分页 */
    private void loadTopics() {
        final boolean more = loadingMore;
        // more and p are fixed now, so a refresh started while a load-more is pending does not
        // change how that older response is applied.
        final int p = more ? page : 1;
        HttpClient2.paramBuilder().url("app/index")
                .addParam("uid", MyApplication.getUid())
                .addParam("p", p)
                .id(p)
                .build().execute(new BeanCallback<ListBean<BeanTopic>>() {
            @Override
            public void showBeanInfo(ListBean<BeanTopic> bean, int id) {
                super.showBeanInfo(bean, id);
                if (bean == null || bean.getData() == null || rcTopic == null) return;
                // A page shorter than PAGE_SIZE means the feed has ended; an empty first page
                // clears the list and sets the no-more-data state.
                hasMore = bean.getData().size() >= ApiConstants.PAGE_SIZE;
                if (more) {
                    topicAdapter.addAll(bean.getData());
                } else {
                    topicAdapter.setItems(bean.getData());
                }
                page = p + 1;
            }

            @Override
            public void onFinish(int id) {
                super.onFinish(id);
                // unbind 后 refreshLayout 为 null
                if (refreshLayout == null) return;
                if (more) {
                    // Load-more ends in the no-more-data state when the page was short, which
                    // stops further load-more.
                    if (hasMore) refreshLayout.finishLoadMore();
                    else refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishRefresh();
                    // setNoMoreData(!hasMore) also clears an earlier no-more-data state when a
                    // refresh brings a full first page, so load-more works again.
                    refreshLayout.setNoMoreData(!hasMore);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled before the views are unbound, and the callbacks still
        // check for null views in case one completes anyway.
        HttpClient2.getInstance().cancelTag(this);
        super.onDestroyView();
        unbinder.unbind();
    }
}
