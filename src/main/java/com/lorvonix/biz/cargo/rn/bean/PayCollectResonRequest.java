/*
 * Request with one final int, set in the constructor and never changed.
 */
package com.lorvonix.biz.cargo.rn.bean;

/** Asks for the reasons a driver may give for having another user collect the freight. */
public class PayCollectResonRequest {
    private final int type;

    public PayCollectResonRequest(int type) {
        this.type = type;
    }
}
