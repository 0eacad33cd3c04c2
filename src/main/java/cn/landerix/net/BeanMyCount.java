/*
 * Mutable holder for a user's summary counts and balance: nine int counters that start at 0 and
 * one Double balance, each read and written through a plain getter and setter.
 */
package cn.landerix.net;

/**
 * 我的--订单统计
 */

public class BeanMyCount {
    /**
     * Each int field is stored exactly as given; no setter rejects negative values.
     */
    private int obligation;//待付款
    private int receiver;//待收货
    private int assess;//待评价
    private int order;//全部订单
    /**
     * Boxed Double, so unlike the int fields it stays null until set; unboxing getMoney into a
     * double before then throws NullPointerException.
     */
    private Double money;//余额
    private int voucher;//红包
    private int goods_favour;//商品
    private int post_favour;//发帖
    private int posts_favour;//帖子
    private int friend;//关注

    public int getObligation() {
        return obligation;
    }

    public void setObligation(int obligation) {
        this.obligation = obligation;
    }

    public int getReceiver() {
        return receiver;
    }

    public void setReceiver(int receiver) {
        this.receiver = receiver;
    }

    public int getAssess() {
        return assess;
    }

    public void setAssess(int assess) {
        this.assess = assess;
    }

    /**
     * order is the total count and is stored separately, not derived by summing the other
     * counters.
     */
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public int getVoucher() {
        return voucher;
    }

    public void setVoucher(int voucher) {
        this.voucher = voucher;
    }

    public int getGoods_favour() {
        return goods_favour;
    }

    public void setGoods_favour(int goods_favour) {
        this.goods_favour = goods_favour;
    }

    public int getPost_favour() {
        return post_favour;
    }

    public void setPost_favour(int post_favour) {
        this.post_favour = post_favour;
    }

    public int getPosts_favour() {
        return posts_favour;
    }

    public void setPosts_favour(int posts_favour) {
        this.posts_favour = posts_favour;
    }

    public int getFriend() {
        return friend;
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }
}
