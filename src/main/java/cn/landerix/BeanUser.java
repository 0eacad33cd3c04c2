/*
 * Holds one user's profile and account values as mutable fields. These are an int id, contact
 * strings, sex and user_type as free strings, tg_status as an int, two double amounts and an
 * address. The setters store values without validation, so any string or number is accepted.
 */
package cn.landerix;

/**
 * 用户
 */
public class BeanUser {
    private int id;
    private String phone;
    private String nickname;
    private String email;
    private String sex;
    private String pic;
    private String user_type;
    private int tg_status;
    /**
     * money and credit are doubles, so sums of decimal amounts can carry binary rounding error;
     * round or format them before display or comparison.
     */
    private double money;
    private double credit;
    /**
     * Typed Object, so whatever was assigned must be checked with instanceof before it is used.
     */
    private Object address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public int getTg_status() {
        return tg_status;
    }

    public void setTg_status(int tg_status) {
        this.tg_status = tg_status;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getCredit() {
        return credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public Object getAddress() {
        return address;
    }

    public void setAddress(Object address) {
        this.address = address;
    }
}
