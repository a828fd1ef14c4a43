// Stand-in for the cashier plug-in's order model: what the cashier is asked to collect.
package com.lorvonix.lib.mbpay_service.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class OrderInfo implements Serializable {
    public String orderId;
    public String orderNo;
    public String sign;
    public String payStatusSign;
    public String paySubject;
    public String accountId;
    public String tradeType;
    public long tradeAmount;
    public int bizType;
    public long balanceDeduct;
    public String outOrderNo;
    public String source;
    public List<String> couponList;
    public Date orderTime;
}
