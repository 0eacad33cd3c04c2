/*
 * Three side-by-side lists of provinces, cities and districts, each backed by a RegionAdapter.
 * Provinces come from the constructor or, when the view is inflated from a layout, from RegionDao.
 * Cities and districts are queried by parent code whenever a higher level is picked. Picking a
 * province reloads cities and then the districts of the first city, picking a city reloads
 * districts, and picking a district reports all three levels to the CitySelectListener. The click
 * handlers share the list fields and the selected fields.
 */
package com.ui.city;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.yzgx.R;

import java.util.ArrayList;

/**
 * 聚合菜单视图
 */
public class CascadingMenuView extends LinearLayout {
    private static final String TAG = CascadingMenuView.class.getSimpleName();
    private RegionDao dao;
    //省份列表
    private ArrayList<Region> provinces;
    //地区列表
    private ArrayList<Region> districts = new ArrayList<>();
    //城市列表
    private ArrayList<Region> cities = new ArrayList<>();
    //选中地点列表索引
    private int provinceIndex = 0;
    private int cityIndex = 0;
    private int districtIndex = 0;

    private ListView provinceList;
    private ListView cityList;
    private ListView districtList;
    private RegionAdapter provinceAdapter;
    private RegionAdapter cityAdapter;
    private RegionAdapter districtAdapter;

    //选中地点
    private Region selectedProvince;
    /**
     * These fields stay null until a column is clicked. The district handler falls back to entry 0
     * of the province and city lists when they are still null.
     */
    private Region selectedCity;
    private Region selectedDistrict;

    private CitySelectListener listener;
    private Context context;
    //聚合菜单视图构造函数
    public CascadingMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The province table is queried right away, so the database is opened during construction.
        dao = new RegionDao(context);
        //从布局创建时自行读取省份
        provinces = dao.queryProvinces();
        init(context);
    }


    public CascadingMenuView(Context context, ArrayList<Region> provinces) {
        super(context);
        // The list must be non-null and non-empty, because init immediately loads the cities of
        // the province at provinceIndex.
        this.provinces = provinces;
        this.context = context;
        dao = new RegionDao(context);
        init(context);
    }

    /**
     * 初始化视图
     * @param context 上下文
     */
    private void init(Context context) {
        //加载菜单布局文件
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the three ListViews become children of this view and the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.view_region, this, true);
        //设置省份列表控件
        provinceList = findViewById(R.id.listView);
        //设置城市列表控件
        cityList = findViewById(R.id.listView2);
        //设置地区列表控件
        districtList = findViewById(R.id.listView3);
        //加载省份视图
        provinceAdapter = new RegionAdapter(context, provinces, R.drawable.choose_item_selected, R.drawable.choose_eara_item_selector);
        provinceAdapter.setTextSize(15);
        provinceAdapter.setItems(provinceIndex, provinces);
        // Next, the cities of the first province and the districts of its first city are loaded.
        // Each level must return at least one row, because entry 0 is read from it.
        provinceList.setAdapter(provinceAdapter);
        //加载市数据
        cities = loadCities(provinces.get(provinceIndex).getCode());
        //加载地区数据
        districts = loadDistricts(cities.get(cityIndex).getCode());
        //加载市视图
        cityAdapter = new RegionAdapter(context, cities, R.drawable.choose_item_selected, R.drawable.choose_eara_item_selector);
        cityAdapter.setTextSize(14);
        cityAdapter.setItems(cityIndex, cities);
        cityList.setAdapter(cityAdapter);
        //加载地区视图
        districts = loadDistricts(cities.get(cityIndex).getCode());
        // The district column gets its own drawables, so its selected and normal backgrounds
        // differ from those of the two left columns.
        districtAdapter = new RegionAdapter(context, districts, R.drawable.choose_item_right, R.drawable.choose_plate_item_selector);
        districtAdapter.setTextSize(13);
        districtAdapter.setItems(districtIndex, districts);
        districtList.setAdapter(districtAdapter);
        //默认位置选中
        setDefaultSelect();

        //设置各级地址listView的监听
        //省份的监听
        provinceAdapter.setItemListener(new RegionAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(View v, int position) {
                // Cities must be reloaded before districts, because the district query needs the
                // code of the new first city. Both lower columns reset to index 0.
                selectedProvince = provinces.get(position);
                cities.clear();
                cities = loadCities(provinces.get(position).getCode());
                if ( cities != null ){
                    Log.i("wer——first",""+position);
                }
                cityAdapter.notifyDataSetChanged();
                cityAdapter.setItems(0, cities);
                // Picking a province also selects its first city and that city's first district,
                // so a later district click reports a complete set of three.
                selectedCity = cities.get(0);
                districts.clear();
                districts = loadDistricts(cities.get(0).getCode());
                selectedDistrict = districts.get(0);
                districtAdapter.notifyDataSetChanged();
                districtAdapter.setItems(0, districts);
            }
        });
        //市的监听
        cityAdapter.setItemListener(new RegionAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(View v, int position) {
                // The position indexes the cities list that the province handler last loaded,
                // which is the list the city column is showing.
                selectedCity = cities.get(position);
                districts.clear();
                districts = loadDistricts(cities.get(position).getCode());
                selectedDistrict = districts.get(0);
                districtAdapter.notifyDataSetChanged();
                districtAdapter.setItems(0, districts);
            }
        });
        //地区选中的监听
        districtAdapter.setItemListener(new RegionAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(View v, int position) {
                selectedDistrict = districts.get(position);
                // selectedDistrict is updated even when no listener is set. Only the report is
                // skipped.
                if ( listener != null ){
                    //确保各级数据不为空
                    if ( selectedProvince == null ){
                        // A null province or city means that column was never clicked. The entry
                        // at index 0 is then used, which is the entry shown as selected by
                        // default.
                        selectedProvince = provinces.get(0);
                    }
                    if ( selectedCity == null ){
                        selectedCity = cities.get(0);
                    }
                    listener.onCitySelected(selectedProvince,selectedCity,selectedDistrict);
                }
            }
        });
    }

    /**
     * 加载市级数据
     * @param code 地址编码
     * @return 地址数据
     */
    public ArrayList<Region> loadCities(String code) {
        // Returns whatever RegionDao returns, which is null when the query throws, including when
        // no city matches the code.
        return dao.queryCities(code);
    }

    /**
     * 加载地区数据
     * @param code 地址编码
     * @return 地址数据
     */
    public ArrayList<Region> loadDistricts(String code) {
        // Unlike loadCities, this returns an empty list rather than null when no district matches.
        return dao.queryDistricts(code);
    }

    /**
     * 设置默认选中项
     */
    public void setDefaultSelect() {
        // With all three indexes at 0, each list scrolls to its top.
        provinceList.setSelection(provinceIndex);
        cityList.setSelection(cityIndex);
        districtList.setSelection(districtIndex);
    }

    /**
     * 设置地址选中监听
     * @param listener 选中接口
     */
    public void setCascadingMenuViewOnSelectListener(CitySelectListener listener) {
        this.listener = listener;
    }


}
