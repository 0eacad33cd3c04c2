/*
 * Gives fragments a fixed frame of head, content and bottom slots taken from layout_base_fragment.
 * onCreate stores the activity as mContext and calls init() before any view exists. onCreateView
 * then inflates the frame, and initViews calls initHeaderView, initBottomView and initEvents in
 * that order. Subclasses fill the slots with setContentView, setHeadView and setBottomView, each
 * of which replaces whatever the slot held.
 */
package com.belrovel.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.yzgx.R;

import com.app.degexce.LogUtil;
import com.bumptech.glide.Glide;
import com.loading.LoadingHelper;

/**
 * fragment base with head, content and bottom layouts
 */
public abstract class BaseScrollFragment extends Fragment implements View.OnTouchListener {


    protected Context mContext;
    private LinearLayout baseLayout;
    protected View contentView;
    public String tag = "";
    public FrameLayout headLayout;
    public LinearLayout bottomLayout;
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this.getActivity();
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_base_fragment, container, false);
        initViews();
        return view;

    }

    public void setContentView(int contentId) {
        // Inflating with a null parent drops the root's layout_ attributes, so the view takes
        // baseLayout's defaults. This needs baseLayout, so call it from initHeaderView onward, not
        // from init().
        contentView = LayoutInflater.from(mContext).inflate(contentId, null);
        baseLayout.removeAllViews();
        baseLayout.addView(contentView);
    }

    public View findViewById(int viewId) {
        // Searches only the content set by setContentView; before that, contentView is null.
        return contentView.findViewById(viewId);
    }

    public abstract void init();

    /**
     * fragment init
     */
    private void initViews() {
        // Returning true from onTouch consumes every touch no child handled, so touches do not
        // fall through to views behind the fragment.
        view.setOnTouchListener(this);
        baseLayout = view.findViewById(R.id.layout_base_f);
        headLayout = view.findViewById(R.id.layout_parent_head);
        bottomLayout = view.findViewById(R.id.layout_parent_bottom);

        // Runs after the slot fields are assigned, so these hooks can fill the slots.
        initHeaderView();
        initBottomView();
        initEvents();

    }

    public abstract void initHeaderView();

    public abstract void initBottomView();

    /**
     * add headView
     */
    public void setHeadView(View headView) {
        headLayout.removeAllViews();
        headLayout.addView(headView);
    }

    /**
     * fragment background
     */
    public void setBackgroundRes(int resId) {
        view.setBackgroundResource(resId);
    }

    public void setHeadViewAnimated(View headView, boolean isAnim) {
        headLayout.removeAllViews();
        headLayout.addView(headView);
    }

    public void setBottomView(View bottomView) {
        bottomLayout.removeAllViews();
        bottomLayout.addView(bottomView);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    public abstract void initEvents();

    @Override
    public void onDestroyView() {
        if (view != null) {
            // After this, setBackgroundRes must not be called until a new view is created.
            view = null;
        }
        super.onDestroyView();
    }

    public void showLoading() {
        LoadingHelper.show(mContext);
    }

    public void dismissLoading() {
        LoadingHelper.dismiss();
    }

    /**
     * load image
     */
    public void loadImage(String imgurl, ImageView img) {
        // A null or empty url leaves the ImageView as it was. Glide.with(img) ties the request to
        // that view's lifecycle.
        if (!TextUtils.isEmpty(imgurl)) {
            Glide.with(img).load(imgurl).into(img);
        }
    }

    /**
     * fragment left event
     */
    public void onBarLeftClick() {
        LogUtil.log("base", "bar_left");
    }
}
