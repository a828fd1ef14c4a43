/*
 * Builds a ready alert from a Builder's settings. The protected constructor inflates the fixed
 * layout, fills in the title, message and buttons, and applies the cancel rules, window gravity
 * and animation in one pass. Builder only stores values, and create hands the builder to that
 * constructor, so every setting must be made before create or show. Each button's click runs its
 * listener with this dialog and its button constant, then dismisses. Empty text hides the title or
 * a button.
 */
package com.fentadex.ymm.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fentadex.ymm.widget.R;

/**
 * Alert with an optional title, a message and up to two buttons. A button click calls its
 * listener, then dismisses the dialog; the close button only dismisses.
 */
public class XWBaseDialog extends BaseDialog {

    public XWBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The no-title request comes before setContentView because a window refuses feature requests
     * once content is added; the message view is always shown, even when it is empty.
     */
    protected XWBaseDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_xw_base);
        TextView title = findViewById(R.id.tv_xw_title);
        title.setText(builder.title);
        title.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        TextView message = findViewById(R.id.tv_xw_message);
        message.setText(builder.message);
        message.setGravity(builder.messageGravity);
        bindButton(findViewById(R.id.btn_xw_negative), builder.negativeText, builder.negativeListener, BUTTON_NEGATIVE);
        TextView positive = findViewById(R.id.btn_xw_positive);
        bindButton(positive, builder.positiveText, builder.positiveListener, BUTTON_POSITIVE);
        // Zero means keep the layout's text color, so a fully transparent color of 0 can't be
        // chosen here.
        if (builder.positiveTextColor != 0) {
            positive.setTextColor(builder.positiveTextColor);
        }
        View close = findViewById(R.id.iv_xw_close);
        // The close view stays gone by default because showCloseBtn defaults to false.
        close.setVisibility(builder.showCloseBtn ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> dismiss());
        // One flag drives both back-key cancel and touch-outside cancel; a non-cancelable dialog
        // closes only through its buttons, its close view or code that calls dismiss.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);
        Window window = getWindow();
        // A transparent window background lets the layout's own drawn shape show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(builder.gravity);
        // An id of 0 keeps the window's default animation.
        if (builder.animationResId != 0) {
            window.setWindowAnimations(builder.animationResId);
        }
        setDialogName(builder.dialogName);
    }

    /**
     * Empty or null text hides the button, but its handler is still attached; the listener, when
     * present, runs before dismiss, so it sees the dialog still showing.
     */
    private void bindButton(TextView button, CharSequence text, DialogInterface.OnClickListener listener, int which) {
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, which);
            }
            dismiss();
        });
    }

    /**
     * Settings are kept until create, and each create reads them anew, so one Builder can make
     * several dialogs alike. Defaults are a centered window and message, cancelable, and no close
     * button.
     */
    public static class Builder {
        protected final Context context;
        private CharSequence title;
        private CharSequence message;
        private int messageGravity = Gravity.CENTER;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private int positiveTextColor;
        private boolean showCloseBtn;
        private boolean cancelable = true;
        private String dialogName;
        private int gravity = Gravity.CENTER;
        private int animationResId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessageGravity(int messageGravity) {
            this.messageGravity = messageGravity;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveTextColor(int color) {
            this.positiveTextColor = color;
            return this;
        }

        public Builder setShowCloseBtn(boolean showCloseBtn) {
            this.showCloseBtn = showCloseBtn;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDialogName(String dialogName) {
            this.dialogName = dialogName;
            return this;
        }

        /** Where the window sits, e.g. Gravity.BOTTOM. */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setAnimationResId(int animationResId) {
            this.animationResId = animationResId;
            return this;
        }

        /** Typed by the caller, so a subclass builder's dialog is assigned as its own type. */
        @SuppressWarnings("unchecked")
        public <T extends XWBaseDialog> T create() {
            // The object built is always a plain XWBaseDialog, whatever T the caller names.
            return (T) new XWBaseDialog(this);
        }

        /**
         * Shorthand for create then show; it returns the shown dialog so the caller can dismiss it
         * later.
         */
        public XWBaseDialog show() {
            XWBaseDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
