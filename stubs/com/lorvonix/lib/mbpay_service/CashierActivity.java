// Stand-in for the cashier page: shows the order and answers unpaid (RESULT_CANCELED) whatever is pressed.
// Only a test may set another answer, through setAnswerForTest.
package com.lorvonix.lib.mbpay_service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonix.lib.mbpay_service.model.OrderInfo;

public class CashierActivity extends Activity {
    private static int sResultCode = RESULT_CANCELED;
    private static Intent sResultData;

    /** For tests only: the result the next cashier pages answer with. */
    public static void setAnswerForTest(int resultCode, Intent data) {
        sResultCode = resultCode;
        sResultData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrderInfo order = (OrderInfo) getIntent().getSerializableExtra("order");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("收银台\n订单 " + order.orderNo + "\n金额 " + order.tradeAmount);
        layout.addView(text);
        Button pay = new Button(this);
        pay.setText("支付");
        pay.setOnClickListener(v -> answer());
        layout.addView(pay);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> answer());
        layout.addView(cancel);
        setContentView(layout);
    }

    private void answer() {
        setResult(sResultCode, sResultData);
        finish();
    }
}
