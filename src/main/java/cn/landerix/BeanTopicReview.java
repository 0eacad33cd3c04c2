/*
 * Holds one reply under a post: nickname, picture, area, a long addtime and the text. Unlike
 * BeanTopic, pic is a String here, and every field is set and read without checks.
 */
package cn.landerix;

/**
 * 帖子评论
 */
public class BeanTopicReview {
    private String nickname;
    private String pic;
    private String area;
    private long addtime;
    private String content;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
