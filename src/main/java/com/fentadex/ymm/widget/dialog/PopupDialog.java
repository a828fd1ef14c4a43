/*
 * Builds a dialog whose window is set from a Builder (no title, gravity, animation, background)
 * and whose content is a FrameLayout wrapping a supplied view or an inflated layout. Builder
 * defaults to bottom gravity, the popup animation style and a transparent background. Both create
 * and createDialog construct the dialog from the builder's current fields.
 */
package com.fentadex.ymm.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.fentadex.ymm.widget.R;

public class PopupDialog extends BaseDialog {

    public PopupDialog(Builder builder) {
        super(builder.context);
        Window win = getWindow();
        // Without a window the constructor returns early, so cancel flags, listeners, content and
        // name are never applied.
        if (win == null) {
            return;
        }

        // The title feature must be requested before setContentView further down, because
        // requesting it afterwards throws.
        win.requestFeature(Window.FEATURE_NO_TITLE);
        win.setGravity(builder.gravity);
        win.setWindowAnimations(builder.animStyle);
        win.setBackgroundDrawable(builder.bgDrawable);

        FrameLayout parent = new FrameLayout(builder.context);

        setCancelable(builder.cancelable);
        // One flag drives both back-button cancel and outside-touch cancel.
        setCanceledOnTouchOutside(builder.cancelable);
        setOnDismissListener(builder.dismissL);
        setOnCancelListener(builder.cancelL);
        setOnShowListener(builder.showL);
        setOnKeyListener(builder.keyL);

        // A supplied view wins over the layout id, which is inflated only when no view is set and
        // the id is nonzero; the view keeps its own layout params if it has any, else it wraps
        // content both ways.
        if (builder.view != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (builder.view.getLayoutParams() != null) {
                params = new FrameLayout.LayoutParams(builder.view.getLayoutParams());
            }
            parent.addView(builder.view, params);
        } else if (builder.viewLayoutId != 0) {
            // Passing parent as root attaches the inflated tree directly into the FrameLayout.
            LayoutInflater.from(builder.context).inflate(builder.viewLayoutId, parent);
        }

        setContentView(parent);

        setDialogName(builder.dialogName);
    }

    public static class Builder extends DlgBuilder {

        private int gravity;
        private int animStyle;
        private Drawable bgDrawable;
        private String dialogName;

        public Builder(Context context) {
            super(context);
            gravity = Gravity.BOTTOM;
            animStyle = R.style.Animation_Popup;
            bgDrawable = new ColorDrawable(Color.TRANSPARENT);
        }

        @Override
        public Object create() {
            return createDialog();
        }

        public PopupDialog createDialog() {
            return new PopupDialog(this);
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            return this;
        }

        public Builder setBgDrawable(Drawable bgDrawable) {
            this.bgDrawable = bgDrawable;
            return this;
        }

        public Builder setDialogName(String dialogName) {
            this.dialogName = dialogName;
            return this;
        }
    }
}
