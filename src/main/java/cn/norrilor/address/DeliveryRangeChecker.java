/*
 * Decides whether a map point falls inside any delivery area, where each area is a centre and a
 * radius. The distance from DistanceUtil is compared with that radius. Callers must set the area
 * list first: until then isInRange returns false and getAreaCount returns -1.
 */
package cn.norrilor.address;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.app.degexce.LogUtil;

import java.util.List;

/**
 * 类说明：配送地址检查
 */
public class DeliveryRangeChecker {

    public static String outOfRangeMessage = "此地址不在配送范围";
    private List<AddressItem> areas;

    public void setAreas(List<AddressItem> areas) {
        this.areas = areas;
    }

    public int getAreaCount() {
        // -1 separates "no list set" from an empty list, which gives 0.
        return areas == null ? -1 : areas.size();
    }

    public LatLng getFirstAreaCenter() {
        return areas != null && !areas.isEmpty() ? new LatLng(areas.get(0).getLat(), areas.get(0).getLon()) : null;
    }

    /**
     * 检查某地址是否在配送区域
     */
    public boolean isInRange(LatLng address) {
        if (areas != null && address != null) {
            for (AddressItem area : areas) {
                double distance = DistanceUtil.getDistance(area.getLatLng(), address);
                LogUtil.log("", distance + ":" + address.toString() + "<----->" + area.getLatLng().toString());
                // The check is inclusive, so a point exactly on the circle counts. The first area
                // that contains the point ends the search.
                if (distance <= area.getRadius()) {
                    return true;
                }
            }
        } else {
            // A null area list or a null address both end in false; only the state of the area
            // list is logged.
            LogUtil.log("", "beanAreaList.size:"+(areas==null?"beanAreaList==null":areas.size()));
        }
        return false;
    }
}
