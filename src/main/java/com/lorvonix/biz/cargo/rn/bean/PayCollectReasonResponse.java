/*
 * Reason list response; needCheckName is private with a getter, while the other two fields are
 * public.
 */
package com.lorvonix.biz.cargo.rn.bean;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;

import java.util.ArrayList;

public class PayCollectReasonResponse extends BaseResponse {
    /** Set when the driver must pass a real-name check first. */
    private boolean needCheckName;
    public PayCollectRealNameInfo checkRealName;
    /**
     * An ArrayList that is null unless the response carried one.
     */
    public ArrayList<PayCollectReasonInfo> collectorReasonResponses;

    public boolean needCheckName() {
        return needCheckName;
    }
}
