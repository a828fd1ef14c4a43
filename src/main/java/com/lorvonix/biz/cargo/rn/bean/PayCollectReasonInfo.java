/*
 * toString returns only reasonMessage, or null when it is unset, so reasonCode is never displayed.
 */
package com.lorvonix.biz.cargo.rn.bean;

/** One collect reason; the picker shows its message. */
public class PayCollectReasonInfo {
    public int reasonCode;
    public String reasonMessage;

    @Override
    public String toString() {
        return reasonMessage;
    }
}
