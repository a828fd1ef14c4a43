// Stand-in for the marketing plug-in's coupon page: lists the wallet's coupons for the items being paid;
// one tap answers that coupon, or, when several may be chosen, taps toggle and "确定" answers the chosen list.
package com.lorvonix.component.marketing_service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonix.component.marketing_service.coupon.CouponInfo;
import com.lorvonix.component.marketing_service.insurance.InsuranceItem;

import java.util.ArrayList;
import java.util.List;

public class CouponPageActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<InsuranceItem> items = (List<InsuranceItem>) getIntent().getSerializableExtra("items");
        List<String> selected = getIntent().getStringArrayListExtra("selected");
        int versionCtrl = getIntent().getIntExtra("version_ctrl", 0);
        ArrayList<CouponInfo> chosen = new ArrayList<>();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (CouponInfo coupon : MarketingServiceImpl.WALLET) {
            if (items.stream().noneMatch(item -> item.tradeType == coupon.tradeType)) {
                continue;
            }
            TextView row = new TextView(this);
            row.setPadding(24, 24, 24, 24);
            row.setText(coupon.getTitle() + "  " + coupon.couponChildDesc);
            if (selected != null && selected.contains(String.valueOf(coupon.getId()))) {
                chosen.add(coupon);
            }
            row.setBackgroundColor(chosen.contains(coupon) ? Color.rgb(255, 224, 196) : Color.WHITE);
            row.setOnClickListener(v -> {
                if (versionCtrl == 1) {
                    if (!chosen.remove(coupon)) {
                        chosen.add(coupon);
                    }
                    row.setBackgroundColor(chosen.contains(coupon) ? Color.rgb(255, 224, 196) : Color.WHITE);
                } else {
                    answer(new Intent().putExtra("coupon", coupon).putExtra("version_ctrl", versionCtrl));
                }
            });
            layout.addView(row);
        }
        if (versionCtrl == 1) {
            Button confirm = new Button(this);
            confirm.setText("确定");
            confirm.setOnClickListener(v -> answer(new Intent().putParcelableArrayListExtra("coupon", chosen).putExtra("version_ctrl", 1)));
            layout.addView(confirm);
        }
        setContentView(layout);
    }

    private void answer(Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }
}
