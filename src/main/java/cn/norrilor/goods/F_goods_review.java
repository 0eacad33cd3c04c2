/*
 * Paged list of reviews for one goods id, loaded from app/comment into a ReviewAdapter inside a
 * pull-to-refresh layout. Pull-down and the first autoRefresh reset page to 1 and replace the
 * list; reaching the bottom sets isLoadMore and appends the next page. Each reply with data moves
 * page forward, and onAfter ends the refresh or load-more animation, marking no more data once a
 * page comes back empty. Views are bound with ButterKnife and released in onDestroyView.
 */
package cn.norrilor.goods;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.rallazo.ReviewAdapter;
import cn.landerix.BeanReview;
import cn.yzgx.R;

import com.net.beanbase.Bean;
import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belrovel.decoration.DividerDecoration;

public class F_goods_review extends Fragment {
    private String TAG = F_goods_review.class.getSimpleName();
    /**
     * Bound by F_goods_review_ViewBinding, which writes these fields directly and sets them to
     * null on unbind.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    Unbinder unbinder;

    private String goodsId;

    /**
     * Set by whichever listener started the request; it picks append or replace in onData and the
     * finish call in onAfter.
     */
    public boolean isLoadMore = false;
    /**
     * True when the last page returned any items. It is read only in onAfter.
     */
    private boolean hasMore;            //是否还有下一页
    /**
     * Next page to request; starts at 1 and goes up after each reply that has data.
     */
    private int page = 1;
    private ReviewAdapter adapter;

    public static F_goods_review newInstance(String goodsId) {
        F_goods_review fragment = new F_goods_review();
        Bundle args = new Bundle();
        args.putString("goodsId", goodsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            goodsId = getArguments().getString("goodsId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_refresh_recyclerview, container, false);
        // Kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        int space = getResources().getDimensionPixelSize(R.dimen.pading);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerDecoration(getContext(), space));
        adapter = new ReviewAdapter(getContext());
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh starts over at page 1 and replaces the list.
                page = 1;
                isLoadMore = false;
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Asks for the page after the last one received, without resetting page.
                isLoadMore = true;
                refresh();
            }
        });
        // Triggers onRefresh, which makes the first request.
        refreshLayout.autoRefresh();
        return view;
    }

    private void refresh() {
        // The page number is sent both as the p parameter and through page().
        HttpClient2.getInstanceAlt().url("app/comment")
                .addParam("goodsid", goodsId)
                .addParam("p", page)
                .page(page)
                .build().enqueue(new BeanCallback() {
            @Override
            public void showBeanInfo(Bean bean, int state) {
                onData((ListBean) bean, state);
            }

            @Override
            public void showObjectInfo(Object object, int state) {
                onData((ListBean<BeanReview>) object, state);
            }

            public void onData(ListBean<BeanReview> dataBean, int state) {
                super.showBeanInfo(dataBean, state);
                // A reply without data leaves page, hasMore and the list unchanged.
                if (dataBean == null || dataBean.getData() == null) {
                    return;
                }
                hasMore = dataBean.getData().size() > 0;
                if (isLoadMore) {
                    adapter.addAll(dataBean.getData());
                } else {
                    adapter.setItems(dataBean.getData());
                }
                // Example: a refresh asks for p=1 and moves page to 2; load more then asks for p=2
                // and moves it to 3. An empty page still moves page forward.
                page++;
            }

            @Override
            public void onAfter(int state) {
                super.onAfter(state);
                // After onDestroyView the bound views are null, so late replies stop here.
                if(refreshLayout == null)
                    return;
                if (isLoadMore) {
                    if (hasMore) {
                        refreshLayout.finishLoadMore();
                    } else {
                        // An empty page stops further loading until the next refresh.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    refreshLayout.finishRefresh();
                    // Clears the no-more-data mark so loading more works again after a refresh.
                    refreshLayout.setNoMoreData(false);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound views to null, which the check in onAfter relies on.
        unbinder.unbind();
    }
}
