/*
 * Write-only request with three setters and no getters; both ids travel as strings.
 */
package com.lorvonix.biz.cargo.rn.bean;

/** Reports an order the driver left the cashier without paying. */
public class NoPayBackRequest {
    private String orderId;
    private String orderNo;
    /**
     * Whether the abandoned order had a coupon applied.
     */
    private boolean usedCoupon;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setUsedCoupon(boolean usedCoupon) {
        this.usedCoupon = usedCoupon;
    }
}
