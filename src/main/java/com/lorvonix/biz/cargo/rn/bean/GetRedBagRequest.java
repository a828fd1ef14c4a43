/*
 * Request filled through setters only; orderAmount is an int while orderId is a long.
 */
package com.lorvonix.biz.cargo.rn.bean;

/** Asks for the red bag of a paid order. */
public class GetRedBagRequest {
    private long orderId;
    private int orderAmount;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOrderAmount(int orderAmount) {
        this.orderAmount = orderAmount;
    }
}
