/*
 * Public fields only, with no logic.
 */
package com.lorvonix.biz.cargo.rn.bean;

/** Places an order that needs no deposit. */
public class PlaceOrderNoPayRequest {
    public long cargoId;
    public long totalFreight;
    public long deposit;
    public long netFreight;
    public String referpage;
    /**
     * A boxed Long, so it can be null, unlike the other ids.
     */
    public Long selectCarrierDriverId;
}
