/*
 * Mutable holder for four String values describing one logistics entry, each exposed through a
 * getter and setter and null until set.
 */
package cn.landerix;

/**
 * 物流信息实体
 */

public class BeanLogistics {
    private String imgUrl;  //快递商logo
    private String lTxt;  //配送状态
    private String rTitleTxt; //配送信息
    private String rContentTxt; //配送时间

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Accessor names append the field name unchanged, keeping its lowercase first letter, as in
     * getlTxt.
     */
    public String getlTxt() {
        return lTxt;
    }

    public void setlTxt(String lTxt) {
        this.lTxt = lTxt;
    }

    public String getrTitleTxt() {
        return rTitleTxt;
    }

    public void setrTitleTxt(String rTitleTxt) {
        this.rTitleTxt = rTitleTxt;
    }

    public String getrContentTxt() {
        return rContentTxt;
    }

    public void setrContentTxt(String rContentTxt) {
        this.rContentTxt = rContentTxt;
    }
}
