/*
 * Delivery method record pairing an int id, 0 until set, with a classname string.
 */
package cn.landerix;

/**
 * 配送方式
 */
public class BeanDistribution {
    private int id;
    private String classname;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }
}
