/*
 * Mutable category record of int id and parent_id, an image URL and a name, with no logic. The int
 * fields default to 0 until set, so an unset parent_id reads as 0.
 */
package cn.cyladex.lija.model;

/**
 * 分类（本地数据库）
 */
public class M_categroy {
    private int id;
    private int parent_id;
    private String imgUrl;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
