/*
 * Goods category with id, name, picture, parent_id and sort. parent_id and sort are plain ints,
 * and nothing here builds a tree or orders by sort, so both are left to callers.
 */
package cn.landerix;

/**
 * 商品分类
 */
public class BeanGoodsCate {
    private int id;
    private String name;
    private String pic;
    private int parent_id;
    private int sort;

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
