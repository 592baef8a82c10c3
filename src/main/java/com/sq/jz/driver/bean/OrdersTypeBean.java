/*
 * Holds one order category name, set only in the constructor and shown by CarOrdersAdapter.
 */
package com.sq.jz.driver.bean;

/**
 * 调度端“车辆订单”页的订单类别（专线巴士、包车、景区直通车）。
 */
public class OrdersTypeBean {
    private String name;

    public OrdersTypeBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
