/*
 * Carries one product review as plain mutable fields filled through setters: the reviewer's
 * picture and name, the text, a float score and one comment picture string. No setter checks its
 * input, so null strings and any float value reach readers unchanged.
 */
package cn.landerix;

/**
 * 商品评价
 */
public class BeanReview {
    private String user_pic;
    private String username;
    private long comment_time;
    private String contents;
    /**
     * Kept beside comment_time as a second, independent long; nothing in this class ties the two
     * values together.
     */
    private long time;
    private float point;
    private String comment_pic;

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getComment_time() {
        return comment_time;
    }

    public void setComment_time(long comment_time) {
        this.comment_time = comment_time;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getPoint() {
        return point;
    }

    public void setPoint(float point) {
        this.point = point;
    }

    public String getComment_pic() {
        return comment_pic;
    }

    public void setComment_pic(String comment_pic) {
        this.comment_pic = comment_pic;
    }
}
