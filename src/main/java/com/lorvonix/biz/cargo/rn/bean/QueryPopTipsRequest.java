/*
 * One public field, which is 0 until set.
 */
package com.lorvonix.biz.cargo.rn.bean;

/** Asks which tips to show after a deposit is paid; id is the order's. */
public class QueryPopTipsRequest {
    public long id;
}
