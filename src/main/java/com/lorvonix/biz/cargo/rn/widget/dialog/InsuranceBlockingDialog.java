/*
 * Shows a centered, near-full-width confirmation dialog with a title, a message and up to two
 * buttons, all configured through the nested Builder. Callers set text, colors, click listeners
 * and button visibility on a Builder, then call build, which creates the dialog and hands it that
 * Builder. onCreate inflates the layout and sizes the window, and initView copies the Builder's
 * values onto the views. Every button and the cancel area dismiss the dialog before any listener
 * runs, and the divider between the buttons is shown only when both are visible.
 */
package com.lorvonix.biz.cargo.rn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.cargo.rn.R;
import com.lorvonix.lib.ui.util.PixelUtil;

public class InsuranceBlockingDialog extends Dialog {
    /**
     * Set only by Builder.build and read through initView during onCreate, so a dialog made with
     * one of the public constructors and shown directly has no builder to read.
     */
    private Builder builder;
    private Button btn_pos, btn_neg;
    private FrameLayout ly_cancel;
    private TextView tv_title, tv_message;
    private View v_line;

    public InsuranceBlockingDialog(Context context) {
        super(context);
    }

    public InsuranceBlockingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected InsuranceBlockingDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(602389);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_insurance_blocking);
        ly_cancel = findViewById(R.id.ly_cancel);
        tv_title = findViewById(R.id.tv_title);
        tv_message = findViewById(R.id.tv_message);
        btn_pos = findViewById(R.id.btn_pos);
        btn_neg = findViewById(R.id.btn_neg);
        v_line = findViewById(R.id.v_line);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width plus 38 dp of decor padding on each side leaves the content 76 dp narrower
        // than the screen, with the height following the layout.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With a transparent window background, only the inflated layout draws anything visible.
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setAttributes(params);
        window.getDecorView().setPadding(PixelUtil.dip2px(getContext(), 38), 0,
                PixelUtil.dip2px(getContext(), 38), 0);
        // Touches outside do not close the dialog; only the buttons, the cancel area or the base
        // Dialog's cancel action do.
        setCanceledOnTouchOutside(false);
        initView();
        AppMethodBeat.o(602389);
    }

    /**
     * Runs once from onCreate after the views are found; an unset title, message or button text
     * reaches setText as null and shows as empty.
     */
    private void initView() {
        AppMethodBeat.i(602390);
        tv_title.setText(builder.title);
        tv_message.setText(builder.message);
        btn_pos.setText(builder.posText);
        btn_neg.setText(builder.negText);
        // These colors stay at the Builder's text_333333 default unless setPosColor or setNegColor
        // replaced them.
        btn_pos.setTextColor(builder.posColor);
        btn_neg.setTextColor(builder.negColor);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(602384);
                // Because the dialog is dismissed before the callback, the listener runs with this
                // dialog already closed and can open another screen or dialog without this one on
                // top.
                dismiss();
                if (null != builder.posClickL) {
                    builder.posClickL.onClick(v);
                }
                AppMethodBeat.o(602384);
            }
        });

        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(602385);
                dismiss();
                if (null != builder.negClickL) {
                    builder.negClickL.onClick(v);
                }
                AppMethodBeat.o(602385);
            }
        });
        // The cancel area only dismisses; it calls neither listener.
        ly_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(602386);
                dismiss();
                AppMethodBeat.o(602386);
            }
        });
        btn_pos.setVisibility(builder.posVis ? View.VISIBLE : View.GONE);
        btn_neg.setVisibility(builder.negVis ? View.VISIBLE : View.GONE);
        // For example, posVis true and negVis false hides the negative button and the divider,
        // leaving a single button.
        v_line.setVisibility(builder.posVis && builder.negVis ? View.VISIBLE : View.GONE);
        AppMethodBeat.o(602390);
    }

    /**
     * Collects the dialog's settings; fields left unset stay null, both buttons start visible and
     * both button colors start at the default text color read from resources here.
     */
    public static class Builder {
        private Context context;
        private String title, message, posText, negText;
        private View.OnClickListener posClickL, negClickL;
        private int posColor, negColor;
        private boolean posVis = true, negVis = true;
        private int defaultTextColor;

        public Builder(Context context) {
            AppMethodBeat.i(602387);
            this.context = context;
            this.defaultTextColor = context.getResources().getColor(R.color.text_333333);
            this.posColor = defaultTextColor;
            this.negColor = defaultTextColor;
            AppMethodBeat.o(602387);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPosText(String posText) {
            this.posText = posText;
            return this;
        }

        public Builder setNegText(String negText) {
            this.negText = negText;
            return this;
        }

        public Builder setPosClickL(View.OnClickListener posClickL) {
            this.posClickL = posClickL;
            return this;
        }

        public Builder setNegClickL(View.OnClickListener negClickL) {
            this.negClickL = negClickL;
            return this;
        }

        public Builder setPosColor(int posColor) {
            this.posColor = posColor;
            return this;
        }

        public Builder setNegColor(int negColor) {
            this.negColor = negColor;
            return this;
        }

        public Builder setPosVis(boolean posVis) {
            this.posVis = posVis;
            return this;
        }

        public Builder setNegVis(boolean negVis) {
            this.negVis = negVis;
            return this;
        }

        /**
         * Each call creates a new dialog that keeps this Builder itself, so setters called before
         * that dialog is first shown still change what it displays.
         */
        public InsuranceBlockingDialog build() {
            AppMethodBeat.i(602388);
            InsuranceBlockingDialog dialog = new InsuranceBlockingDialog(context);
            dialog.builder = this;
            AppMethodBeat.o(602388);
            return dialog;
        }
    }
}
