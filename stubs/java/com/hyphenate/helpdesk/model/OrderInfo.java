// Stand-in for Easemob customer-service SDK's com.hyphenate.helpdesk.model.OrderInfo (a goods/order card).
package com.hyphenate.helpdesk.model;

public class OrderInfo implements Content {
    private String title;
    private String orderTitle;
    private String price;

    public OrderInfo title(String title) {
        this.title = title;
        return this;
    }

    public OrderInfo orderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
        return this;
    }

    public OrderInfo price(String price) {
        this.price = price;
        return this;
    }

    /**
     * This method and imageUrl drop their argument in this stub; the library keeps both on the
     * order card.
     */
    public OrderInfo desc(String desc) {
        return this;
    }

    public OrderInfo imageUrl(String imageUrl) {
        return this;
    }

    @Override
    public String toString() {
        return title + "\n" + orderTitle + "  " + price;
    }
}
