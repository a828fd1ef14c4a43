// Stand-in for the cashier plug-in: opens the cashier page for result 10000 and keeps which orders are
// marked paying. It takes no payment: every answer is unpaid (cancelled) unless a test sets another.
package com.lorvonix.lib.mbpay_service;

import android.app.Activity;
import android.content.Intent;

import com.lorvonix.lib.mbpay_service.model.OrderInfo;

import java.util.HashSet;
import java.util.Set;

public class MBPayServiceImpl implements IMBPayServive {
    public static final int REQUEST_CODE = 10000;
    public final Set<String> payingOrders = new HashSet<>();

    @Override
    public void launchPayCasher(Activity activity, OrderInfo orderInfo) {
        activity.startActivityForResult(new Intent(activity, CashierActivity.class).putExtra("order", orderInfo), REQUEST_CODE);
    }

    @Override
    public void updatePayingStatus(Activity activity, String orderNo, String orderId) {
        payingOrders.add(orderId);
    }
}
