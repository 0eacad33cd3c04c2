/*
 * Return or exchange reason with a string id and text, plus a check flag that is false until set
 * and can mark the reason as picked.
 */
package cn.landerix;

/**
 * 退换货原因
 */
public class BeanBarterCause {
    private String id;
    private String reason;
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
