/*
 * Serializable goods record with identifiers, display text, prices, stock, integral data and
 * specifications. BeanCartGoods extends it and copies every one of these fields in setBeanGoods. A
 * field added here must also be copied there, or cart copies will lose it.
 */
package cn.landerix;

import java.io.Serializable;

/**
 * 商品
 */
public class BeanGoods implements Serializable {
    private String id;
    /**
     * id and gid are both string identifiers, and a cart line copies each one separately.
     */
    private String gid;
    private String goodsname;
    private String cover;
    private String area;
    /**
     * Comma-separated category ids; BeanCartGoods.getTypeArr splits this string.
     */
    private String type;
    /**
     * Prices are doubles, so sums can pick up binary rounding error and should be formatted before
     * display.
     */
    private double sale_price;
    private double vipprice;
    private int inventory;
    private double integral;
    /**
     * An int flag kept beside the integral amount, not a boolean.
     */
    private int is_integral;
    private String promotion;
    /**
     * A string, while inventory is an int.
     */
    private String sales;
    private String specificationsname;
    private String specifications;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getSale_price() {
        return sale_price;
    }

    public void setSale_price(double sale_price) {
        this.sale_price = sale_price;
    }

    public double getVipprice() {
        return vipprice;
    }

    public void setVipprice(double vipprice) {
        this.vipprice = vipprice;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public double getIntegral() {
        return integral;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    public int getIs_integral() {
        return is_integral;
    }

    public void setIs_integral(int is_integral) {
        this.is_integral = is_integral;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getSpecificationsname() {
        return specificationsname;
    }

    public void setSpecificationsname(String specificationsname) {
        this.specificationsname = specificationsname;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }
}
