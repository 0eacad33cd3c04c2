/*
 * Hosts the three-column region picker as a fragment. onCreate builds a CascadingMenuView from the
 * regions passed to setRegions, and onCreateView returns that same view. Picks reach the caller
 * through SelectForwarder, which passes them to whatever listener is set at that moment.
 */
package com.ui.city;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 聚合地址fragment
 *
 */
public class CascadingMenuFragment  extends Fragment {
    //fragment静态实例
	private static CascadingMenuFragment instance;
    /**
     * 聚合地址布局视图
     */
    private CascadingMenuView menuView;
      //地址监听接口
    private CitySelectListener listener;
    //地址信息列表
    private ArrayList<Region> regions = null;

    /**
     * 设置地址内容
     * @param regions  地址信息
     */
    public void setRegions(ArrayList<Region> regions) {
        // This only takes effect if called before onCreate, because the menu view reads the list
        // once when it is built.
        this.regions = regions;
    }

    /**
     * 获取fragment实例
     * @return CascadingMenuFragment
     */
	public static CascadingMenuFragment getInstance() {
		// The instance is created lazily and shared, so later calls return the same fragment along
		// with any regions and listener already set on it.
		if (instance == null) {
			instance = new CascadingMenuFragment();
		}
		return instance;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        //构造聚合菜单控件
        menuView = new CascadingMenuView(getActivity(), regions);
        // The forwarder reads the listener field on each pick, so setListener may be called before
        // or after onCreate.
        menuView.setCascadingMenuViewOnSelectListener(new SelectForwarder());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return menuView;
	}

    /**
     * 设置地址监听
     * @param listener 地址监听接口
     */
    public void setListener(CitySelectListener listener) {
        this.listener = listener;
    }

    /**
     *  地址监听实现
     */
    class SelectForwarder implements CitySelectListener {
        @Override
        public void onCitySelected(Region province, Region city, Region district) {
            // With no listener set, the pick is dropped.
            if (listener != null) {
                listener.onCitySelected(province, city, district);
            }
        }
    }


}
