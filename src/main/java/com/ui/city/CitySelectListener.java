package com.ui.city;

/*
 * 地址选中实现监听
 */
public interface CitySelectListener {
    /**
     * 地址选中实现
     * @param province 省份
     * @param city 城市
     * @param district 地区
     */
    void onCitySelected(Region province,Region city,Region district);
}
