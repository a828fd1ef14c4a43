/*
 * Preconfigured XWBaseDialog whose private constructor allows creation only through its Builder.
 */
package com.fentadex.ymm.widget.dialog;

import android.content.Context;
import android.view.Gravity;

public class WithXDialog extends XWBaseDialog {

    private WithXDialog(Builder builder) {
        super(builder);
    }

    public static class Builder extends XWBaseDialog.Builder {

        public Builder(Context context) {
            super(context);
            // Defaults: start-aligned message, a fixed positive text color, a close button and no
            // cancelling; callers may override these afterwards.
            setMessageGravity(Gravity.START)
                    .setPositiveTextColor(0xFFEC7D59)
                    .setShowCloseBtn(true)
                    .setCancelable(false);
        }

        public WithXDialog createDialog() {
            return new WithXDialog(this);
        }

        @Override
        public XWBaseDialog create() {
            return createDialog();
        }
    }
}
