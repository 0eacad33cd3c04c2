/*
 * Shows the region picker in a full-screen popup window. The constructor stores the context and
 * regions and then calls init. init builds a CascadingMenuView over those regions and wires
 * PopupSelectForwarder, so a district pick goes to the listener and closes the popup.
 */
package com.ui.city;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 *  聚合地址弹出菜单
 */
public class CascadingMenuPopup extends PopupWindow{
    //上下文
    private Context context;
    //地址选中监听接口
    private CitySelectListener listener;
    //地址列表数据
    private ArrayList<Region> regions = null;
    //地址列表视图
    private CascadingMenuView menuView;

    /**
     *  聚合地址菜单构造函数
     * @param context 运行环境
     * @param regions  地址数据集合
     */
    public CascadingMenuPopup(Context context, ArrayList<Region> regions) {
        super(context);
        this.context = context;
        this.regions = regions;
        init();
    }

    /**
     *设置地址数据
     * @param regions 地址数据
     */
    public void setRegions(ArrayList<Region> regions) {
        // This only stores the list. The view built earlier keeps the list it was given, so init
        // must run again for new data to show.
        this.regions = regions;
    }

    /**
     * 设置地址监听实现类
     * @param listener 地址监听接口
     */
    public void setListener(CitySelectListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化弹出框
     */
    public void init(){
        // Each call builds a new menu view from the current regions field and replaces the content
        // view with it.
        menuView = new CascadingMenuView(context,regions);
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 实现数据传递
        menuView.setCascadingMenuViewOnSelectListener(new PopupSelectForwarder());
    }

    /**
     *  地址选中实现
     */
    class PopupSelectForwarder implements CitySelectListener{
        @Override
        public void onCitySelected(Region province, Region city, Region district){
            // With no listener set, the popup stays open after a pick, because dismiss is only
            // reached inside this branch.
            if ( listener != null ){
                listener.onCitySelected(province,city,district);
                dismiss();
            }
        }
    }
}
