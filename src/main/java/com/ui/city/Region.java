/*
 * Plain holder for one region row: code, pcode and name, all Strings read and written through
 * getters and setters with no checks.
 */
package com.ui.city;

/**
 * 行政区（city 表的一行）.
 */
public class Region {

    private String code;
    private String pcode;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
