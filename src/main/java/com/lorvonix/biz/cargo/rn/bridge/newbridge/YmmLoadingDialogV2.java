/*
 * Loading dialog with a fixed layout that has one message view, shown on a transparent window.
 * show can be deferred through a main-looper handler, and dismiss cancels any deferred show still
 * pending, so a load that finishes before the delay never flashes the dialog. Pass-through mode
 * switches window touch flags on or off.
 */
package com.lorvonix.biz.cargo.rn.bridge.newbridge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvonix.biz.cargo.rn.R;

/**
 * Loading spinner with a message, shown after a delay. With event pass-through the page under it
 * keeps its touches.
 */
public class YmmLoadingDialogV2 extends BaseDialogV2 {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This resolves to the no-argument Dialog show, not show(long), so the posted task shows the
     * dialog once instead of posting again.
     */
    private final Runnable showRunnable = this::show;
    private final TextView messageView;

    public YmmLoadingDialogV2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ymm_loading_v2);
        messageView = findViewById(R.id.tv_loading_message);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setNeedEventThrough(boolean needEventThrough) {
        if (needEventThrough) {
            // Not-touchable sends touches to the windows behind; not-touch-modal lets outside
            // touches through too, and clearing the dim keeps the page visible.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
    }

    /** Shows after delayMs; a later call replaces a pending one. */
    public void show(long delayMs) {
        handler.removeCallbacks(showRunnable);
        // A negative delay becomes 0, which still posts, so the show runs on a later main-loop
        // turn and never inside this call.
        handler.postDelayed(showRunnable, Math.max(0, delayMs));
    }

    /** Also cancels a show that is still pending. */
    @Override
    public void dismiss() {
        handler.removeCallbacks(showRunnable);
        super.dismiss();
    }
}
