/*
 * Plain holder filled through one constructor; its fields are public, so they can be read or
 * changed afterwards.
 */
package com.lorvonix.biz.cargo.rn.bean;

/** One chosen coupon, sent to JS under the single-coupon keys. */
public class CouponSelectInfo {
    public String cId;
    public long amount;
    public String shortTitle;
    public int tradeType;
    public int couponChildType;
    public String couponChildDesc;
    public int couponType;

    /**
     * Arguments go to the fields in order; tradeType, couponChildType and couponType are all ints,
     * so swapped arguments compile unnoticed.
     */
    public CouponSelectInfo(String cId, long amount, String shortTitle, int tradeType, int couponChildType,
                            String couponChildDesc, int couponType) {
        this.cId = cId;
        this.amount = amount;
        this.shortTitle = shortTitle;
        this.tradeType = tradeType;
        this.couponChildType = couponChildType;
        this.couponChildDesc = couponChildDesc;
        this.couponType = couponType;
    }
}
