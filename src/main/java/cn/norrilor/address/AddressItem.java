/*
 * Stores lat, lon and radius as plain doubles, set without checks. getLatLng builds a new Baidu
 * LatLng on each call, so callers get a fresh object rather than a shared one.
 */
package cn.norrilor.address;

import com.baidu.mapapi.model.LatLng;

/**
 * 配送区域：中心点与半径（米），来自 app/addresslist.
 */
public class AddressItem {

    private double lat;
    private double lon;
    private double radius;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public LatLng getLatLng() {
        return new LatLng(lat, lon);
    }
}
