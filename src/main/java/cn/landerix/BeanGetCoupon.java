/*
 * Received-coupon summary with num as an int count, money as a string that must be parsed for
 * arithmetic, and lname as a string.
 */
package cn.landerix;

/**
 * 领到的优惠券
 */
public class BeanGetCoupon {
    private int num;
    private String money;
    private String lname;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }
}
