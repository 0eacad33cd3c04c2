/*
 * Holds the list-level data of one post: author uid and nickname, area, title, cname, counts of
 * reviews and views, a long addtime and the attached file strings. BeanTopicDetail extends it
 * without adding fields, so both share these accessors. It implements Serializable, so an instance
 * survives Java serialization only if the List in file and the object in pic are themselves
 * serializable at runtime. No serialVersionUID is declared, so Java derives one from the class
 * shape, and adding or removing fields changes it.
 */
package cn.landerix;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子
 */
public class BeanTopic implements Serializable {
    private String id;
    private String uid;
    private String nickname;
    /**
     * Declared Object rather than String, so readers must check its runtime type before using it
     * as a picture reference.
     */
    private Object pic;
    private String area;
    private long addtime;
    private int recommend;
    private String title;
    private String cname;
    private int reviews;
    private int view;
    /**
     * setFile stores the caller's list reference as given, so later changes to that list show
     * through getFile.
     */
    private List<String> file;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Object getPic() {
        return pic;
    }

    public void setPic(Object pic) {
        this.pic = pic;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public int getReviews() {
        return reviews;
    }

    public void setReviews(int reviews) {
        this.reviews = reviews;
    }

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    public List<String> getFile() {
        return file;
    }

    public void setFile(List<String> file) {
        this.file = file;
    }
}
