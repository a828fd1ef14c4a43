/*
 * Each method pairs one request bean with a Call typed to its response; the no-pay report gets
 * only the base response fields.
 */
package com.lorvonix.biz.cargo.rn.bridge.service;

import com.lorvonix.biz.cargo.rn.bean.GetRedBagDataResp;
import com.lorvonix.biz.cargo.rn.bean.GetRedBagRequest;
import com.lorvonix.biz.cargo.rn.bean.NoPayBackRequest;
import com.lorvonix.biz.cargo.rn.bean.PayCollectReasonResponse;
import com.lorvonix.biz.cargo.rn.bean.PayCollectResonRequest;
import com.lorvonix.biz.cargo.rn.bean.PayResultTipsResponse;
import com.lorvonix.biz.cargo.rn.bean.PlaceOrderNoPayRequest;
import com.lorvonix.biz.cargo.rn.bean.PlaceOrderNoPayResponse;
import com.lorvonix.biz.cargo.rn.bean.QueryPopTipsRequest;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;

/** The deposit payment backend. */
public interface PayDepositService {

    Call<BaseResponse> updateNoPayBackStatus(NoPayBackRequest request);

    /**
     * The response also reports when another driver's order took the cargo.
     */
    Call<PlaceOrderNoPayResponse> placeOrderNoPay(PlaceOrderNoPayRequest request);

    /**
     * The response can require a real-name check before any reason is offered.
     */
    Call<PayCollectReasonResponse> getCollectReasonList(PayCollectResonRequest request);

    Call<GetRedBagDataResp> getRedBagData(GetRedBagRequest request);

    /**
     * Its response flags whether to show the location dialog and the real-name dialog.
     */
    Call<PayResultTipsResponse> queryPopTipsAfterDepositPaySuccess(QueryPopTipsRequest request);
}
