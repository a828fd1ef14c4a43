// Stand-in for the marketing plug-in's service: the coupon page for paying a deposit.
package com.lorvonix.component.marketing_service;

import android.app.Activity;
import android.content.Intent;

import com.lorvonix.component.marketing_service.insurance.InsuranceItem;

import java.util.ArrayList;

public interface IMarketingService {
    Intent selectCouponForPay(Activity activity, long cargoId, ArrayList<InsuranceItem> items, long couponId, String scene);

    Intent selectCouponForPay(Activity activity, long cargoId, ArrayList<InsuranceItem> items, ArrayList<String> couponIds, String scene, int versionCtrl);
}
