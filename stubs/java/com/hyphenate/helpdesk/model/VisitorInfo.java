// Stand-in for Easemob customer-service SDK's com.hyphenate.helpdesk.model.VisitorInfo.
package com.hyphenate.helpdesk.model;

public class VisitorInfo implements Content {
    /**
     * Both setters ignore their argument in this stub; the library's setters keep the value.
     */
    public VisitorInfo name(String name) {
        return this;
    }

    public VisitorInfo nickName(String nickName) {
        return this;
    }
}
