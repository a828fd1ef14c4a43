/*
 * A full-width dialog anchored to the bottom of the screen, built from a fixed layout. The layout
 * has a title bar (title, negative and positive text buttons, optional right icon) and a container
 * for the caller's content. Builder collects texts, colours, listeners, icon, height and content,
 * and create passes it to the protected constructor. The constructor configures the window and
 * sets the layout through BaseDialog's wrapping setContentView; init then looks up the views and
 * applies the builder. One click listener routes each button to its DialogInterface listener and
 * then dismisses the dialog.
 */
package com.fentadex.ymm.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.fentadex.ymm.widget.R;
import com.fentadex.ymm.widget.toolkit.DensityTools;

public class BottomDialog extends BaseDialog {

    private static final int layoutId = R.layout.widget_dialog_ios_style;
    private TextView titleView;
    private TextView negativeButton;
    private TextView positiveButton;
    private ImageView rightIconView;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener rightIconListener;
    private View titleContainer;
    private FrameLayout viewContainer;
    private View titleDivider;
    /**
     * Shared by all three tappable views and chosen by view id. Each branch dismisses after the
     * optional listener, so a tap on any of them closes the dialog even when no listener was
     * given.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppMethodBeat.i(601270);
            int id = v.getId();
            if (id == R.id.btn_negative) {
                if (negativeListener != null) {
                    negativeListener.onClick(BottomDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                dismiss();
            } else if (id == R.id.btn_positive) {
                if (positiveListener != null) {
                    positiveListener.onClick(BottomDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
            } else if (id == R.id.img_righticon) {
                if (rightIconListener != null) {
                    // The icon reports BUTTON_NEGATIVE, so a listener shared with the negative
                    // button cannot tell the two apart by the which argument.
                    rightIconListener.onClick(BottomDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                dismiss();
            }
            AppMethodBeat.o(601270);
        }
    };

    protected BottomDialog(Builder builder) {
        super(builder.context);
        AppMethodBeat.i(601276);
        // Checked first because every step that follows configures the window.
        if (getWindow() == null) {
            IllegalStateException ise = new IllegalStateException("Window is null!");
            AppMethodBeat.o(601276);
            throw ise;
        }
        // requestFeature must run before any content is added, which is why it comes before
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        // Removing the decor background and padding lets the layout itself reach the window edges.
        getWindow().getDecorView().setBackgroundResource(0);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setWindowAnimations(R.style.IOSStyle_Animation_Dialog);
        LayoutInflater inflater = LayoutInflater.from(builder.context);
        View contentView = inflater.inflate(layoutId, null);
        // This goes through BaseDialog.setContentView(View), so contentView ends up inside the
        // provider's container. init must follow it, because it finds the views through the
        // dialog.
        setContentView(contentView);
        init(builder);
        // Layout params exist once the view has a parent. Width becomes the screen width in
        // pixels. Height passes through DensityTools.dip2px only when it is above 0; otherwise the
        // layout's own height stays.
        if (contentView.getLayoutParams() != null) {
            contentView.getLayoutParams().width = getContext().getResources().getDisplayMetrics()
                    .widthPixels;
            if (builder.height > 0) {
                contentView.getLayoutParams().height = DensityTools.dip2px(builder.context,
                        builder.height);
            }
        }
        setDialogName(builder.dialogName);
        AppMethodBeat.o(601276);
    }

    /**
     * Looks up all seven ids in the inflated layout. If one is missing, findViewById returns null
     * and the later setOnClickListener or setText call throws.
     */
    protected void init(Builder builder) {
        AppMethodBeat.i(601277);
        titleView = (TextView) findViewById(R.id.title);
        negativeButton = (TextView) findViewById(R.id.btn_negative);
        positiveButton = (TextView) findViewById(R.id.btn_positive);
        rightIconView = (ImageView) findViewById(R.id.img_righticon);
        titleContainer = findViewById(R.id.title_container);
        titleDivider = findViewById(R.id.title_divider);
        viewContainer = (FrameLayout) findViewById(R.id.view_container);
        negativeButton.setOnClickListener(clickListener);
        positiveButton.setOnClickListener(clickListener);
        rightIconView.setOnClickListener(clickListener);
        positiveListener = builder.positiveListener;
        negativeListener = builder.negativeListener;
        rightIconListener = builder.rightIconListener;
        // One flag controls both cancelling with the back key and cancelling on an outside touch.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);
        setOnDismissListener(builder.dismissL);
        setOnCancelListener(builder.cancelL);
        setOnShowListener(builder.showL);
        setOnKeyListener(builder.keyL);
        titleView.setText(builder.title);
        negativeButton.setText(builder.negativeText);
        positiveButton.setText(builder.positiveText);
        // 0 means unset, so 0x00000000 (transparent black) cannot be chosen as a button colour.
        if (builder.positiveColor != 0) {
            positiveButton.setTextColor(builder.positiveColor);
        }
        if (builder.negativeColor != 0) {
            negativeButton.setTextColor(builder.negativeColor);
        }
        // INVISIBLE rather than GONE keeps the negative button's space in the layout.
        negativeButton.setVisibility(builder.negativeText == null ? View.INVISIBLE : View.VISIBLE);
        // An icon takes the positive button's place: the image is set, and the positive button is
        // hidden whatever its text.
        if (builder.rightIconResId == 0) {
            rightIconView.setVisibility(View.GONE);
        } else {
            rightIconView.setImageResource(builder.rightIconResId);
            positiveButton.setVisibility(View.GONE);
        }
        rightIconView.setVisibility(builder.rightIconResId == 0 ? View.GONE : View.VISIBLE);
        // Cases are tried in order. With no title, no texts and no icon, the whole bar and divider
        // go. Otherwise a missing title hides only the title. Otherwise, with a title but no
        // button texts, both buttons go. For example, title "Share" with only an icon hides both
        // buttons and keeps the title and icon.
        if (builder.positiveText == null && builder.negativeText == null && builder.title == null
                && builder.rightIconResId == 0) {
            titleContainer.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
        } else if (builder.title == null) {
            titleView.setVisibility(View.GONE);
        } else if (builder.positiveText == null && builder.negativeText == null) {
            negativeButton.setVisibility(View.GONE);
            positiveButton.setVisibility(View.GONE);
        }
        // A supplied view wins over viewLayoutId. Its own layout params are copied when present;
        // otherwise it fills the width and wraps its height.
        if (builder.view != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (builder.view.getLayoutParams() != null) {
                params = new FrameLayout.LayoutParams(builder.view.getLayoutParams());
            }
            viewContainer.addView(builder.view, params);
        } else if (builder.viewLayoutId != 0) {
            // Passing viewContainer as root attaches the inflated root to the container.
            LayoutInflater.from(builder.context).inflate(builder.viewLayoutId, viewContainer);
        }
        AppMethodBeat.o(601277);
    }

    /**
     * Only stores settings; nothing is applied until create, and each create builds a new dialog
     * from the current values.
     */
    public static class Builder extends DlgBuilder<BottomDialog> {

        private String dialogName;

        /**
         * Null listeners are allowed, and the click handler still dismisses.
         */
        private DialogInterface.OnClickListener positiveListener = null;
        private DialogInterface.OnClickListener negativeListener = null;
        private DialogInterface.OnClickListener rightIconListener = null;
        private CharSequence positiveText = null;
        private CharSequence negativeText = null;
        /**
         * 0 keeps the layout's text colour.
         */
        private int positiveColor = 0;
        private int negativeColor = 0;

        private CharSequence title = null;
        /**
         * Values above 0 are converted with DensityTools.dip2px; 0 or less keeps the layout's
         * height.
         */
        private int height;
        /**
         * Nonzero shows the icon and hides the positive button.
         */
        private int rightIconResId;

        public Builder(Context context) {
            super(context);
        }

        /**
         * context.getText returns a CharSequence, so styling in the string resource is kept.
         */
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            AppMethodBeat.i(601271);
            Builder b = setPositiveButton(context.getText(textId), listener);
            AppMethodBeat.o(601271);
            return b;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButtonColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            AppMethodBeat.i(601272);
            Builder b = setNegativeButton(context.getText(textId), listener);
            AppMethodBeat.o(601272);
            return b;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButtonColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int resourceId) {
            AppMethodBeat.i(601273);
            Builder b = setTitle(context.getText(resourceId));
            AppMethodBeat.o(601273);
            return b;
        }

        public Builder setHight(int hight) {
            this.height = hight;
            return this;
        }

        /**
         * With resId 0 the icon stays hidden, so this listener can never fire.
         */
        public Builder setRightIconResId(int resId, DialogInterface.OnClickListener listener) {
            this.rightIconResId = resId;
            this.rightIconListener = listener;
            return this;
        }

        public Builder setDialogName(String dialogName) {
            this.dialogName = dialogName;
            return this;
        }

        @Override
        public BottomDialog create() {
            AppMethodBeat.i(601274);
            BottomDialog bottomDialog = new BottomDialog(this);
            AppMethodBeat.o(601274);
            return bottomDialog;
        }
    }

}
