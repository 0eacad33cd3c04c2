package com.baidu.mapapi.overlayutil;

import android.graphics.Point;
import android.os.Bundle;

import cn.landerix.BeanMaintenace;
import cn.yzgx.R;

import com.app.degexce.LogUtil;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示一组POI的overlay
 */
public class LatlngOverlay extends OverlayManager {

	private List<BeanMaintenace> mLatlngResult = null;
	private static final int MAX_POI_SIZE = 10;

	public LatlngOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(List<BeanMaintenace> poiResult) {
		this.mLatlngResult = poiResult;
		addToMap();
		zoomToSpan();
	}

	@Override
	public final List<OverlayOptions> getOverlayOptions() {
		if (mLatlngResult == null) {
			return null;
		}
		List<OverlayOptions> markerList = new ArrayList<OverlayOptions>();
		int markerSize = 0;
		int size = mLatlngResult.size();
		for (int i = 0; i < size; i++) {
			// 避免在地图上添加太多的Marker
			if (markerSize >= MAX_POI_SIZE) {
				break;
			}
			if (mLatlngResult.get(i) == null) {
				continue;
			}
			markerSize++;
			Bundle bundle = new Bundle();
			bundle.putInt("index", i);
				BitmapDescriptor markerIcon = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_gongren);
				LatLng latLng = getLatLng(i);
				MarkerOptions mOption = new MarkerOptions().icon(markerIcon)
						.extraInfo(bundle).position(latLng);
				markerList.add(mOption);
		}
		return markerList;
	}

	public List<BeanMaintenace> getPoiResult() {
		return mLatlngResult;
	}

	@Override
	public final boolean onMarkerClick(Marker marker) {
		LogUtil.log("onMarkerClick",
				"mOverlayList.contains(marker):"
						+ mOverlayList.contains(marker));
		if (!mOverlayList.contains(marker)) {
			return false;
		}
		if (marker.getExtraInfo() != null) {
			return onPoiClick(marker.getExtraInfo().getInt("index"));
		}
		return false;
	}

	public boolean onPoiClick(int index) {
		Point point=getPoint(index);
		LogUtil.log("", ""+point.x+""+point.y);
		return false;
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}

	public BeanMaintenace getItem(int index) {
		return mLatlngResult.get(index);
	}

	public LatLng getLatLng(int index) {
		int length = mLatlngResult.size();
		if (index < length) {
			BeanMaintenace pio = mLatlngResult.get(index);
			LatLng latLng = new LatLng(pio.getLat(), pio.getLon());
			return latLng;
		}
		return null;
	}
	
	public Point getPoint(int index){
		BeanMaintenace maint=getItem(index);
		LatLng latLng=new LatLng(maint.getLat(), maint.getLon());
		Point point=mBaiduMap.getProjection().toScreenLocation(latLng);
		return point;
	}

	/**
	 * 根据id查询poi在列表中的位置
	 *
	 * @param id
	 *            poi的id
	 * @return poi在列表中的位置
	 */
	public int queryPosition(String id) {
		int num = -1;
		for (int i = 0; i < mOverlayList.size(); i++) {
			BeanMaintenace pio = mLatlngResult.get(i);
			if (pio.getId().equals(id)) {
				num = i;
				break;
			}
		}
		return num;
	}
}
