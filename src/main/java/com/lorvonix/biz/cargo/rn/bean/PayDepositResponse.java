/*
 * Public fields only, with no logic.
 */
package com.lorvonix.biz.cargo.rn.bean;

import java.util.List;

/** The order gotoPayCenter pays, as the confirm-order page sends it. */
public class PayDepositResponse {
    public String orderId;
    public String orderNo;
    public String sign;
    public String payStatusSign;
    public String paySubject;
    public String accountId;
    public String tradeType;
    /**
     * Amounts are longs; originalDeposit alone is a string.
     */
    public long tradeAmount;
    public int bizType;
    public long balanceDeduct;
    public String outOrderNo;
    public String source;
    public List<String> couponList;
    /**
     * Typed as Object, so its shape isn't fixed here.
     */
    public Object orderTime;
    public String originalDeposit;
    public boolean isIntercept;
    public int pageSource;
}
