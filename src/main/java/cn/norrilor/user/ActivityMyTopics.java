/*
 * Lists the signed-in user's posts with pull-to-refresh and automatic load-more, both driven
 * through refresh(). page, loadingMore and hasMore are shared between the listeners and the
 * request callback. A pull resets page to 1 and clears loadingMore. A load-more sets loadingMore
 * and requests the current page. The callback replaces the adapter's rows for request id 1 and
 * appends them otherwise. onRequestFinished then uses loadingMore to pick how the refresh layout
 * is closed. A result code of 21 from a started activity reloads from page 1.
 */
package cn.norrilor.user;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.rallazo.TopicListAdapter;
import cn.landerix.BeanTopic;
import cn.yzgx.R;

import com.app.MyApplication;
import com.net.callback.BeanCallback;
import com.net.beanbase.Bean;
import com.net.beanbase.ListBean;
import com.net.okhttp.HttpClient2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belrovel.base.BaseRefreshActivity;

/**
 * @function 我的帖子
 *
 */

public class ActivityMyTopics extends BaseRefreshActivity {
    RecyclerView recyclerView;
    /**
     * Next page to request. Each non-null response advances it by one.
     */
    private int  page             = 1;
    private boolean loadingMore     = false;
    /**
     * Set from each non-null response: true when that page held at least one row. It is handed to
     * onRefreshFinished after a load-more.
     */
    private boolean hasMore         = false;
    private TopicListAdapter topicAdapter;

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        setBarTitle("我的帖子");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        topicAdapter = new TopicListAdapter(this);
        recyclerView.setAdapter(topicAdapter);
        refreshLayout.setEnablePureScrollMode(false);
        refreshLayout.setEnableRefresh(true);
        // Lets the layout trigger the load-more listener by itself when scrolled to the end.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadingMore = false;
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is not changed here, so this requests the page after the last one received,
                // and the callback appends it.
                loadingMore = true;
                refresh();
            }
        });
        refreshLayout.autoRefresh();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 21 reloads from page 1, which gives request id 1 and so replaces the list.
        if (resultCode == 21){
            page = 1;
            refresh();
        }

    }

    /**
     * uid and mid are both the logged-in user's id. The page number is sent as p and as the
     * request id, which returns as requestType.
     */
    public void refresh(){
/*
查看我的帖子
uid(用户id)
mid(当前登录人id)
*/
        HttpClient2.newRequest().url("app/index")
                .addParam("uid", MyApplication.getInstance().getUid())
                .addParam("mid", MyApplication.getInstance().getUid())
                .addParam("p", page)
                .id(page).build().execute(new BeanCallback() {
            @Override
            public void showRawInfo(Object o, int requestType) {
                showTopicList((ListBean) o, requestType);
            }
            @Override
            public void showBeanInfo(Bean bean, int requestType) {
                showTopicList((ListBean<BeanTopic>) bean, requestType);
            }
            public void showTopicList(ListBean<BeanTopic> listBean,int request) {
                super.showBeanInfo(listBean, request);
                if (listBean != null && listBean.getData() != null) {
                    // Example: after pages 1 and 2, page is 3. A load-more sends p=3 with id 3,
                    // and an empty list there sets hasMore false but still advances page to 4.
                    hasMore = listBean.getData().size() > 0;
                    // requestType 1 replaces the list, any other page appends its rows; either way
                    // page moves on.
                    page++;
                    if (request == 1) {
                        topicAdapter.setItems(listBean.getData());
                    }else {
                        topicAdapter.addAll(listBean.getData());

                    }
                }
            }

            @Override
            public void onRequestFinished(int requestType) {
                super.onRequestFinished(requestType);
                // A load-more ends with onRefreshFinished(hasMore), and any other request ends
                // with resetRefresh. loadingMore is cleared only by the pull-to-refresh listener.
                if (loadingMore) {
                    onRefreshFinished(hasMore);
                } else {
                    resetRefresh();
                }
            }



        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_recyclerview;
    }
}
