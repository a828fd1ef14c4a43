/*
 * Response carrying the new order id and, when another driver got the cargo, a flag plus tip text.
 */
package com.lorvonix.biz.cargo.rn.bean;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class PlaceOrderNoPayResponse extends BaseResponse {
    public long orderId;
    /** The cargo went to another driver's order. */
    public boolean isOtherPeopleOrder;
    public String isOtherPeopleOrderTips;
}
