/*
 * Represents one picked-image slot: imgId and url describe a chosen picture, while isDefault set
 * to true marks the placeholder slot. The flag starts false, so a slot counts as a real image
 * unless setDefault(true) is called.
 */
package cn.landerix;

/**
 * 选择的图片；默认项为添加按钮
 */
public class ImgBean {
    private int imgId;
    private String url;
    private boolean isDefault;

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
