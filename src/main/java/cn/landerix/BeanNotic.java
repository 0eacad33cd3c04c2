/*
 * Serializable message record with a string id, title and intro plus a long addtime. Because it is
 * Serializable, it can be passed whole wherever Java serialization is accepted, such as Intent
 * extras.
 */
package cn.landerix;

import java.io.Serializable;

/**
 * 消息
 */
public class BeanNotic implements Serializable {
    private String id;
    private String title;
    private long addtime;
    private String intro;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
