package cn.norrilor.topic;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.rallazo.RingAdapter2;
import cn.cyladex.lija.model.M_ring;
import cn.yzgx.R;

import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belrovel.base.BaseRefreshActivity;
import com.belrovel.base.ClickableRecyclerAdapter;

/**
 * Lists rings page by page and hands the tapped one back to the caller as an activity result.
 */
public class ActivityCircleSelect extends BaseRefreshActivity {
    private RingAdapter2 adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    /**
     * Next page to request. It starts at 1 and advances only after a non-empty page arrives.
     */
    private int page = 1;
    private boolean loadingMore = false;
    /**
     * True when the most recent page held at least one item.
     */
    private boolean hasMore = false;


    @Override
    public int getLayoutId() {
        return R.layout.item_recyclerview;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setBarTitle(getResources().getString(R.string.menu_3));

        adapter = new RingAdapter2(this, true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new ClickableRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, Object model) {
                onRingSelected(position, (M_ring) model);
            }
            public void onRingSelected(int position, M_ring ring){
                Intent intent = new Intent();
                intent.putExtra("KEY_id",ring.getId());
                intent.putExtra("name",ring.getName());
                // Result code 17 with the extras "KEY_id" and "name"; the caller must check this
                // code and read these exact keys.
                setResult(17,intent);
                finish();
            }
        });

        refreshLayout.setEnablePureScrollMode(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-to-refresh restarts at page 1, so its response replaces the list instead
                // of being appended.
                page = 1;
                loadingMore = false;
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadingMore = true;
                refresh();
            }
        });
        refreshLayout.autoRefresh();
    }



    private void refresh() {
        // The request id carries the page asked for, so the callback knows which page answered
        // even if page has changed since.
        HttpClient2.getInstance().url("app/category")
                .addParam("p", page)
                .id(page) // the page number comes back as the callback's id
                .build()
                .execute(new BeanCallback<ListBean<M_ring>>() {
                    @Override
                    public void showBeanInfo(ListBean<M_ring> bean, int id) {
                        super.showBeanInfo(bean, id);
                        if (bean != null && bean.getData() != null) {
                            // An empty page ends paging. page is not advanced, so the next
                            // load-more asks for the same page again: page 3 returns 0 items and
                            // page stays 3.
                            hasMore = bean.getData().size() > 0;
                            // the first page replaces the list, later pages are appended
                            if (id == 1) {
                                adapter.setData(bean.getData());
                            } else {
                                adapter.addAll(bean.getData());
                            }

                            if (hasMore) {
                                page++;
                            }

                        }
                    }

                    @Override
                    public void onRequestFinished(int id) {
                        super.onRequestFinished(id);
                        // After a load-more, successful or failed, the last known hasMore is
                        // reported; otherwise the refresh state is reset.
                        if (loadingMore) {
                            onRefreshFinished(hasMore);
                        } else {
                            resetRefresh();
                        }
                    }
                });


    }

}
