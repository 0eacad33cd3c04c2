/*
 * Serializable shipping address record holding recipient name, mobile, address text, province,
 * city, a default flag, a delivery value and coordinates. It has no logic; fastjson reads and
 * writes it through the getters and setters.
 */
package cn.landerix;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * 收货地址
 */
public class BeanAddress implements Serializable {
    private int id;
    private String accept_name;
    private String mobile;
    private String address;
    private String province;
    private String city;
    /**
     * The JSON key default is a Java keyword and can't be a field name, so this annotation maps it
     * to defaultX for both parsing and output.
     */
    @JSONField(name = "default")
    private int defaultX;
    private int delivery;
    /**
     * lat and lon stay 0.0 when the JSON leaves them out, which looks the same as a real zero
     * coordinate.
     */
    private double lat;
    private double lon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccept_name() {
        return accept_name;
    }

    public void setAccept_name(String accept_name) {
        this.accept_name = accept_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(int defaultX) {
        this.defaultX = defaultX;
    }

    public int getDelivery() {
        return delivery;
    }

    public void setDelivery(int delivery) {
        this.delivery = delivery;
    }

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
}
