// Stand-in for Easemob customer-service SDK's com.hyphenate.helpdesk.model.ContentFactory.
package com.hyphenate.helpdesk.model;

public class ContentFactory {
    public static VisitorInfo createVisitorInfo(VisitorInfo info) {
        return info != null ? info : new VisitorInfo();
    }

    public static OrderInfo createOrderInfo(OrderInfo info) {
        return info != null ? info : new OrderInfo();
    }
}
