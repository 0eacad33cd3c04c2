/*
 * Return or exchange record holding the order number and state, quantity and prices, the chosen
 * reason with its text and images, and the goods shown (name, id, cover, specifications). It also
 * holds the courier, two timestamps and contact details. It only stores values: state and num stay
 * 0 and every reference field stays null when the JSON leaves them out.
 */
package cn.landerix;

import java.util.List;

/**
 * 退换货记录
 */
public class BeanBarterList {
    private String order_no;
    private int state;
    private int num;
    /**
     * total_price and refund_num are strings, so any arithmetic must parse them first, and a
     * missing value arrives as null.
     */
    private String total_price;
    private String reason_name;
    private String refund_num;
    private String courier;
    private String specifications;
    private String goodsname;
    private String goodsid;
    private String cover;
    /**
     * uptime and addtime are raw longs with no unit fixed here; formatting them is left to the
     * caller.
     */
    private long uptime;
    private long addtime;
    private String reason;
    /**
     * Null rather than an empty list when no images are sent, so loops over it need a null check.
     */
    private List<String> reason_img;
    private String username;
    private String phone;
    private String address;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getReason_name() {
        return reason_name;
    }

    public void setReason_name(String reason_name) {
        this.reason_name = reason_name;
    }

    public String getRefund_num() {
        return refund_num;
    }

    public void setRefund_num(String refund_num) {
        this.refund_num = refund_num;
    }

    public String getCourier() {
        return courier;
    }

    public void setCourier(String courier) {
        this.courier = courier;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getUptime() {
        return uptime;
    }

    public void setUptime(long uptime) {
        this.uptime = uptime;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public List<String> getReason_img() {
        return reason_img;
    }

    public void setReason_img(List<String> reason_img) {
        this.reason_img = reason_img;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
