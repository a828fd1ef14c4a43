/*
 * Response fields are private, with getters only; nothing in this class sets them, so their values
 * come from whatever fills the BaseResponse.
 */
package com.lorvonix.biz.cargo.rn.bean;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;

/** The red bag shown after paying: its image, texts, and where a tap goes (open type 2). */
public class GetRedBagDataResp extends BaseResponse {
    /**
     * Fields that are not filled stay 0 or null.
     */
    private int openType;
    private String popImageUrl;
    private String mainTitle;
    private String subTitle;
    private String popJumpSchemeUrl;

    public int getOpenType() {
        return openType;
    }

    public String getPopImageUrl() {
        return popImageUrl;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getPopJumpSchemeUrl() {
        return popJumpSchemeUrl;
    }
}
