/*
 * Team member record with nickname, pic, sex and phone as strings and reg_time as a long. sex is
 * free text rather than a flag, and reg_time has no unit fixed here, so display code must
 * interpret both.
 */
package cn.landerix;

/**
 * 我的团队成员
 */
public class BeanMyTeam {
    private String nickname;
    private String pic;
    private String sex;
    private String phone;
    private long reg_time;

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getReg_time() {
        return reg_time;
    }

    public void setReg_time(long reg_time) {
        this.reg_time = reg_time;
    }
}
