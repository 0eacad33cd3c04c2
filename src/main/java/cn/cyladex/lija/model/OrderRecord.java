/*
 * Balance record with note, price and money as strings and updatetime as a long. formatTime is its
 * own field that nothing here derives from updatetime, so whoever fills the record must set both
 * to keep them consistent.
 */
package cn.cyladex.lija.model;

/**
 * 余额记录
 */
public class OrderRecord {
    private String note;
    private String price;
    private String money;
    /**
     * Stays 0 when the value is never set.
     */
    private long updatetime;
    private String formatTime;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }
}
