// Stand-in for the marketing plug-in: the driver's coupon wallet and the page to choose from it.
package com.lorvonix.component.marketing_service;

import android.app.Activity;
import android.content.Intent;

import com.lorvonix.component.marketing_service.coupon.CouponInfo;
import com.lorvonix.component.marketing_service.insurance.InsuranceItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MarketingServiceImpl implements IMarketingService {
    /** The wallet: coupons by the trade type they pay for (101 the freight, others insurances). */
    static final List<CouponInfo> WALLET = Arrays.asList(
            new CouponInfo(9001, 500, "定金立减5元", 101, 1, "满100可用", 1),
            new CouponInfo(9002, 1000, "定金立减10元", 101, 1, "满300可用", 1),
            new CouponInfo(9003, 300, "保险立减3元", 102, 2, "保险专用", 2));

    @Override
    public Intent selectCouponForPay(Activity activity, long cargoId, ArrayList<InsuranceItem> items, long couponId, String scene) {
        return page(activity, items, 0).putExtra("selected", new ArrayList<>(Arrays.asList(String.valueOf(couponId))));
    }

    @Override
    public Intent selectCouponForPay(Activity activity, long cargoId, ArrayList<InsuranceItem> items, ArrayList<String> couponIds, String scene, int versionCtrl) {
        return page(activity, items, versionCtrl).putExtra("selected", couponIds);
    }

    private Intent page(Activity activity, ArrayList<InsuranceItem> items, int versionCtrl) {
        return new Intent(activity, CouponPageActivity.class).putExtra("items", items).putExtra("version_ctrl", versionCtrl);
    }
}
