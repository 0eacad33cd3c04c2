// Stand-in for Easemob customer-service SDK's com.hyphenate.helpdesk.model.VisitorInfo.
package com.hyphenate.helpdesk.model;

public class VisitorInfo implements Content {
    private String name;
    private String nickName;

    public VisitorInfo name(String name) {
        this.name = name;
        return this;
    }

    public VisitorInfo nickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }
}
