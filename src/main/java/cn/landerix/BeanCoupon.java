/*
 * Coupon record with id, type, names, amount, threshold, validity times and an employ value. It
 * only stores server values and leaves the threshold check to its users.
 */
package cn.landerix;

/**
 * 优惠券
 */
public class BeanCoupon {
    private String id;
    private String type;
    private String lname;
    private String title;
    /**
     * A boxed Double, so it is null rather than 0 when the amount is missing, and unboxing it then
     * throws.
     */
    private Double money;
    /** 使用门槛：该类商品合计满此金额可用 */
    private double full;
    /**
     * starttime and endtime are raw longs with no unit or time zone fixed here.
     */
    private long starttime;
    private long endtime;
    private int employ;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public double getFull() {
        return full;
    }

    public void setFull(double full) {
        this.full = full;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public int getEmploy() {
        return employ;
    }

    public void setEmploy(int employ) {
        this.employ = employ;
    }
}
