/*
 * Serializable bank card record of string id, bank name and card number with plain accessors;
 * every field is null until set.
 */
package cn.cyladex.lija.model;

import java.io.Serializable;

/**
 * 银行卡
 */
public class M_bank implements Serializable {
    private String id;
    private String banks_name;
    private String banks_no;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBanks_name() {
        return banks_name;
    }

    public void setBanks_name(String banks_name) {
        this.banks_name = banks_name;
    }

    public String getBanks_no() {
        return banks_no;
    }

    public void setBanks_no(String banks_no) {
        this.banks_no = banks_no;
    }
}
