// Stand-in for the cashier plug-in's service.
package com.lorvonix.lib.mbpay_service;

import android.app.Activity;

import com.lorvonix.lib.mbpay_service.model.OrderInfo;

public interface IMBPayServive {
    void launchPayCasher(Activity activity, OrderInfo orderInfo);

    void updatePayingStatus(Activity activity, String orderNo, String orderId);
}
