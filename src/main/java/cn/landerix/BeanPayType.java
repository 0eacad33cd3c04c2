/*
 * Holds one payment option as plain mutable fields: an int id, a display name in c_name and a
 * picture string in pic. The getters and setters never validate or copy.
 */
package cn.landerix;

/**
 * 支付方式
 */
public class BeanPayType {
    private int id;
    private String c_name;
    private String pic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
