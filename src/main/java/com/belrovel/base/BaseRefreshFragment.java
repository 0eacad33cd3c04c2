/*
 * Builds each fragment view as base_refreshlayout with the subclass's content layout inflated into
 * its inner frame. It then binds refreshLayout against that view and calls onViewInflated. The
 * refresh helpers act on refreshLayout, so they work only between onCreateView and onDestroyView,
 * which unbinds and nulls it.
 */
package com.belrovel.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.yzgx.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class BaseRefreshFragment extends Fragment {
    Unbinder unbinder;
    public Context mContext;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View refreshView = inflater.inflate(R.layout.base_refreshlayout, container, false);
        inflater.inflate(getContentLayoutId(), refreshView.findViewById(R.id.layout), true);
        unbinder = ButterKnife.bind(this, refreshView);
        // Runs after binding, so overrides can already use refreshLayout.
        onViewInflated(refreshView);
        return refreshView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public abstract int getContentLayoutId();

    public void onViewInflated(View refreshView) {
    }

    public void resetRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.setNoMoreData(false);
    }

    public void onRefreshFinished(boolean status) {
        if (status) {
            refreshLayout.finishLoadMore();

        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

    }

}
