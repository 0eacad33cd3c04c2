/*
 * Area record of an int id, a name and an int parent_id; AreaConverter copies these three into a
 * row's _id, name and parent_id columns.
 */
package cn.landerix;

/**
 * 地区
 */
public class BeanArea {
    private int id;
    private String name;
    private int parent_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }
}
