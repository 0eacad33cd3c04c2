/*
 * Shows two lists of rings inside a pull-to-refresh layout: the rings the user follows and the
 * recommended ones. A refresh reloads the followed list from app/follow and replaces the
 * recommended list with the featured set from app/category (recommend=1). A load-more, or a tap on
 * the 'more' text, appends the next page of the non-featured set (recommend=0). Tapping a
 * recommended ring posts a follow request and, if it succeeds, reloads the followed list. Views
 * are bound in onCreateView and released in onDestroyView, and the callbacks check refreshLayout
 * for null because responses can arrive after that.
 */
package cn.norrilor.topic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.rallazo.RingAdapter2;
import cn.cyladex.lija.model.M_ring;
import cn.yzgx.R;

import com.app.MyApplication;
import com.net.beanbase.Bean;
import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;

public class F_ring extends Fragment {
    Unbinder unbinder;
    RecyclerView rcRingAtt;
    //更多
    TextView txtAdd;
    RecyclerView rcRing;//推荐的圈子
    NestedScrollView scrollView;
    SmartRefreshLayout refreshLayout;


    private RingAdapter2 followAdapter;//关注的圈子
    private RingAdapter2 ringAdapter;//推荐的圈子

    /**
     * Next page number to request for the non-featured list. It is reset to 1 on refresh and
     * advanced only after a non-empty page is appended.
     */
    private int page = 1;
    /**
     * 某一页是否加载过
     */
    private HashMap<Integer, Boolean> pageLoaded = new HashMap<>();//key为page,true为不会加载，false可以加载

    /**
     * 是否加载更多
     */
    private boolean loadingMore;

    public static F_ring newInstance()
    {
        return new F_ring();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_ring, container, false);
        // Binding must happen before initViews, which reads the bound RecyclerViews and refresh
        // layout.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    public void initViews() {
        followAdapter = new RingAdapter2(getContext(), true);
        rcRingAtt.setLayoutManager(new LinearLayoutManager(getContext()));
        rcRingAtt.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rcRingAtt.setItemAnimator(new DefaultItemAnimator());
        rcRingAtt.setAdapter(followAdapter);

        ringAdapter = new RingAdapter2(getContext(), false);
        rcRing.setLayoutManager(new LinearLayoutManager(getContext()));
        rcRing.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rcRing.setItemAnimator(new DefaultItemAnimator());
        rcRing.setAdapter(ringAdapter);

        // Only the recommended list gets a click listener. The position is looked up in
        // ringAdapter's current items, so it must match what that adapter shows.
        ringAdapter.setRingClickListener(new RingAdapter2.RingClickListener() {
            @Override
            public void onRingClick(int position) {
                //点击事件
                M_ring item = ringAdapter.getItems().get(position);
                toggleFollow(item.getId(), position);
            }
        });

       refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh starts paging over: the next load-more requests p=1 again, and with
                // loadingMore false an empty page does not mark the list as exhausted.
                page = 1;
                loadingMore = false;
                refreshData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Setting loadingMore before the request is what allows an empty response to close
                // paging.
                loadingMore = true;
                loadRecommendPage();
            }
        });
        // autoRefresh fires the refresh listener above, so the first load goes through the same
        // path as a manual pull.
        refreshLayout.autoRefresh();
    }

    public void refreshData() {
        // Clearing the record of loaded pages lets page 1 and later pages be appended again after
        // the refresh.
        pageLoaded.clear();
        loadFollowedRings();
        loadFeaturedRings();
    }

    private void loadRecommendPage() {
        // The current page is sent both as the p parameter and as the request id.
        HttpClient2.formBuilder().url("app/category")
                .param("recommend",0)
                .param("p",page)
                .id(page)
                .build().execute(new BeanCallback() {
            @Override
            public void onResponse(Object o, int id) {
                showBeanInfo((ListBean<M_ring>)o,id);
            }

            @Override
            public void showBeanInfo(Bean bean, int id) {
                showBeanInfo((ListBean<M_ring>)bean,id);
            }

            public void showBeanInfo(ListBean<M_ring> bean,int id)
            {
                super.showBeanInfo(bean,id);
                // Example: after a refresh, page is 1. A load-more returns 10 rings, so pageLoaded
                // becomes {1=true}, the rings are appended and page becomes 2. If page 2 comes
                // back empty, nothing is appended, page stays 2 and load-more is closed.
                if (!(bean==null||bean.getData()==null)) {

                    // A page already marked true is not appended again, which keeps the same page
                    // from being added twice.
                    if (!pageLoaded.containsKey(page) || !pageLoaded.get(page)) {
                        if (bean.getData().size() > 0) {
                            pageLoaded.put(page, true);
                            //添加到adapter
                            ringAdapter.addAll(bean.getData());
                            page++;
                        }
                    }
                    // An empty page ends paging only during load-more (and while the view is there).
                    if (loadingMore && bean.getData().size() == 0 && refreshLayout != null) {
                        //没有更多数据调这个方法
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // unbind nulls refreshLayout; a response after onDestroyView stops here.
                if (refreshLayout != null) refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 加载流行的圈子：显示到recommend中
     */
    private void loadFeaturedRings() {
        HttpClient2.formBuilder().url("app/category")
                .param("recommend",1)
                .build().execute(new BeanCallback() {
            @Override
            public void onResponse(Object o, int id) {
                showBeanInfo((ListBean<M_ring>)o,id);
            }

            @Override
            public void showBeanInfo(Bean bean, int id) {
                showBeanInfo((ListBean<M_ring>)bean,id);
            }

            public void showBeanInfo(ListBean<M_ring> bean,int id)
            {
                super.showBeanInfo(bean,id);
                if (bean==null||bean.getData()==null) {
                    return;
                }
                // The featured set replaces the recommended list's items instead of appending to
                // them, so a refresh drops any pages added by earlier load-mores.
                ringAdapter.setItems(bean.getData());
            }
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if (refreshLayout == null) {
                    return;
                }
                // Ending the refresh and clearing the no-more-data state here turns load-more back
                // on after an earlier load-more hit an empty page.
                refreshLayout.finishRefresh();
                refreshLayout.setNoMoreData(false);
            }
        });
    }

    /**
     * 加载已关注的圈子
     */
    private void loadFollowedRings() {

        // The followed list is not paged: its response replaces the whole list, and the page is
        // carried only as the request id.
        HttpClient2.paramBuilder().url("app/follow")
                .addParam("uid", MyApplication.getUid())
                .id(page)
                .build().execute(new BeanCallback() {

            @Override
            public void onResponse(Object o, int id) {
                showBeanInfo((ListBean<M_ring>)o,id);
            }

            @Override
            public void showBeanInfo(Bean bean, int id) {
                showBeanInfo((ListBean<M_ring>)bean,id);
            }

            public void showBeanInfo(ListBean<M_ring> bean,int id)
            {
                super.showBeanInfo(bean,id);
                if (bean==null) {
                    return;
                }
                followAdapter.setItems(bean.getData());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

        });
    }

    /**
     * @param cid      圈子ID
     */
    private void toggleFollow(int cid, final int position) {
        // Sends the ring id and the user id to app/do_follow, with the clicked list position
        // carried as the request id.
        HttpClient2.paramBuilder().url("app/do_follow")
                .addParam("uid",MyApplication.getUid())
                .addParam("cid",cid)
                .id(position)
                .build().execute(new BeanCallback(true) {
            @Override
            public void onResponse(Object o, int id) {
                showBeanInfo((Bean)o,id);
            }

            @Override
            public void showBeanInfo(Bean bean, int id) {
                super.showBeanInfo(bean,id);
                // A status of 1 counts as success. The followed list is then fetched again to
                // reflect the change, while the recommended list is left as it is.
                if (bean.getStatus()==1) {
                    loadFollowedRings();
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        // No request here carries a tag, so this cancels nothing: callbacks that use the views
        // check refreshLayout, which unbind nulls.
        HttpClient2.getInstance().cancelTag(this);
        super.onDestroyView();
        // unbind nulls the bound fields, including refreshLayout, and the null checks in the
        // network callbacks rely on that.
        unbinder.unbind();
    }

    /**
     * Tapping the 'more' text loads the next recommended page directly, outside the refresh
     * layout's load-more gesture, and leaves loadingMore as it was.
     */
    public void onViewClicked() {
        loadRecommendPage();
    }
}
