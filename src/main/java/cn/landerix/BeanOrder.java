/*
 * Order record holding id and number, state, payment status and type, counts, totals, discount
 * name and price, creation time, contact details and the goods lines. It has no logic, so totals
 * are never recomputed from the goods list.
 */
package cn.landerix;

import java.util.List;

/**
 * 订单
 */
public class BeanOrder {
    private String id;
    private String order_no;
    private int state;
    private int pay_status;
    private int pay_type;
    /**
     * num and numtotal are two separate int counts, and nothing here keeps them in step with the
     * goods list.
     */
    private int num;
    private int numtotal;
    /**
     * A primitive double that reads 0.0 when missing, while total_credit is a string, so the two
     * need different handling.
     */
    private double total_price;
    private String total_credit;
    /**
     * money and dis_price are boxed Doubles: null when absent, and unboxing null throws
     * NullPointerException.
     */
    private Double money;
    private String dis_name;
    private Double dis_price;
    private long addtime;
    private String username;
    private String phone;
    private String address;
    /**
     * Each line is a BeanCartGoods, carrying the inherited goods fields plus num, price and the
     * is_comment and is_barter flags; the list is null when the JSON has no goods.
     */
    private List<BeanCartGoods> goods;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getNumtotal() {
        return numtotal;
    }

    public void setNumtotal(int numtotal) {
        this.numtotal = numtotal;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public String getTotal_credit() {
        return total_credit;
    }

    public void setTotal_credit(String total_credit) {
        this.total_credit = total_credit;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public String getDis_name() {
        return dis_name;
    }

    public void setDis_name(String dis_name) {
        this.dis_name = dis_name;
    }

    public Double getDis_price() {
        return dis_price;
    }

    public void setDis_price(Double dis_price) {
        this.dis_price = dis_price;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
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

    public List<BeanCartGoods> getGoods() {
        return goods;
    }

    public void setGoods(List<BeanCartGoods> goods) {
        this.goods = goods;
    }
}
