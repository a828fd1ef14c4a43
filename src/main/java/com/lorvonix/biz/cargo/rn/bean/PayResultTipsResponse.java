/*
 * Two private flags read through getters, plus a public tip object; both flags default to false.
 */
package com.lorvonix.biz.cargo.rn.bean;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class PayResultTipsResponse extends BaseResponse {
    private boolean showLocationDialog;
    private boolean showRealNameDialog;
    public PayResultTipsDialog realNamePopTip;

    public boolean needShowLocationDialog() {
        return showLocationDialog;
    }

    public boolean needShowRealameDialog() {
        return showRealNameDialog;
    }
}
