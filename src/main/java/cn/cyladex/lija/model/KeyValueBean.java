/*
 * Immutable key and value pair fixed in the constructor; neither value is checked, so both may be
 * null.
 */
package cn.cyladex.lija.model;

/**
 * 商品参数表的一行
 */
public class KeyValueBean {
    private final String key;
    private final String value;

    public KeyValueBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
