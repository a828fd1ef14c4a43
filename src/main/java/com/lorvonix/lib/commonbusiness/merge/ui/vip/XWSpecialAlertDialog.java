/*
 * Builds and configures a centered alert dialog from a Builder's settings: an optional top image,
 * title, message, up to two styled buttons and a close button. All views are set up once in the
 * constructor, which `Builder.create()` calls, so every Builder setting must be in place before
 * `create()`. Each part is shown or set to GONE depending on whether its Builder value is present.
 * Button clicks forward to the `DialogInterface.OnClickListener` stored in the Builder and do not
 * dismiss the dialog. Only the close button calls `dismiss()`.
 */
package com.lorvonix.lib.commonbusiness.merge.ui.vip;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.amh.lib.base.ui.R;
import com.fentadex.ymm.widget.dialog.XWBaseDialog;
import com.lorvonix.lib.loader.ImageLoader;

public class XWSpecialAlertDialog extends XWBaseDialog {

    /**
     * The anonymous click listeners below keep a reference to the Builder and read `posClickL` and
     * `negClickL` when a click happens, not at construction time. A listener replaced on the
     * Builder after `create()` is therefore the one that runs.
     */
    protected XWSpecialAlertDialog(final Builder builder) {
        super(builder.getContext(), R.style.NobackDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //在window属性中设置dialog的位置
        Window window = getWindow();
        // Fails fast with a clear message here; otherwise every window setting below would throw a
        // `NullPointerException`.
        if (window == null) {
            throw new IllegalStateException("Window is null!");
        }
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setBackgroundResource(android.R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Stretches the dialog across the screen width; the padding cleared above means the
        // inflated layout controls any side margins.
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);
        // The layout is inflated with no parent view. Its root view's `layout_` attributes
        // therefore have no parent to apply them, and sizing comes from the window settings above.
        View contentView = LayoutInflater.from(builder.getContext()).inflate(R.layout.dlg_vip_promotion, null, false);
        setContentView(contentView);
        setDialogName(builder.dialogName);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);
        ImageView topImageView = findViewById(R.id.iv_icon);
        // A null or empty URL hides the image with GONE, so it takes no space and the title moves
        // up.
        if (!TextUtils.isEmpty(builder.topIconUrl)) {
            ImageLoader.with(builder.getContext())
                    .load(builder.topIconUrl)
                    .into(topImageView);
            topImageView.setVisibility(View.VISIBLE);
        } else {
            topImageView.setVisibility(View.GONE);
        }
        TextView title = findViewById(R.id.tv_title);
        // Only null hides the title. An empty `CharSequence` still shows an empty `TextView`,
        // unlike the message and buttons, which use `TextUtils.isEmpty`.
        if (builder.title != null) {
            title.setText(builder.title);
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }

        TextView message = findViewById(R.id.tv_msg);
        // With an empty message, the `TextView` keeps whatever text and visibility the layout
        // gives it, and `messageGravity` is not applied.
        if (!TextUtils.isEmpty(builder.message)) {
            message.setText(builder.message);
            message.setGravity(builder.messageGravity);
        }
        TextView btnPos = findViewById(R.id.btn_pos);
        View bottomLine = findViewById(R.id.single_btn_bottom_space);
        // The spacer below the buttons is shown here, but the negative-button branch hides it
        // again. It ends up visible only when there is a positive button and no negative one.
        if (!TextUtils.isEmpty(builder.posText)) {
            btnPos.setVisibility(View.VISIBLE);
            btnPos.setText(builder.posText);
            bottomLine.setVisibility(View.VISIBLE);

            // `Color.parseColor` accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
            // `IllegalArgumentException` for anything else, which aborts construction. The 4dp
            // corner radius is converted to pixels: at density 3.0 it becomes 12px.
            if (!TextUtils.isEmpty(builder.posBackground)) {
                GradientDrawable myGrad = new GradientDrawable();
                myGrad.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, builder.getContext().getResources().getDisplayMetrics()));
                myGrad.setColor(Color.parseColor(builder.posBackground));
                btnPos.setBackground(myGrad);
            }
            View.OnClickListener btnPosClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener makes the click a no-op. The listener gets this dialog and
                    // `BUTTON_POSITIVE` and must call `dismiss()` itself if the dialog should
                    // close.
                    if (builder.posClickL != null) {
                        builder.posClickL.onClick(XWSpecialAlertDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            };
            btnPos.setOnClickListener(btnPosClickListener);
            // Whole-content clicks are enabled only for a single positive button with a listener.
            // For example, `expandClickAreaToAll`=true with `negText`="Cancel" leaves just the
            // button clickable. The `posClickL` check here uses the value present at construction.
            if (builder.expandClickAreaToAll &&
                    TextUtils.isEmpty(builder.negText) &&
                    !TextUtils.isEmpty(builder.posText) && builder.posClickL != null) {
                contentView.setOnClickListener(btnPosClickListener);
            }
        } else {
            bottomLine.setVisibility(View.GONE);
            btnPos.setVisibility(View.GONE);
        }

        TextView neg = findViewById(R.id.btn_neg);
        // When a negative button is present, the spacer shown by the positive branch is hidden
        // again.
        if (!TextUtils.isEmpty(builder.negText)) {
            bottomLine.setVisibility(View.GONE);
            neg.setVisibility(View.VISIBLE);
            neg.setText(builder.negText);
            if (!TextUtils.isEmpty(builder.negBackground)) {
                GradientDrawable myGrad = new GradientDrawable();
                myGrad.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, builder.getContext().getResources().getDisplayMetrics()));
                myGrad.setColor(Color.parseColor(builder.negBackground));
                neg.setBackground(myGrad);
            }
            neg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.negClickL != null) {
                        builder.negClickL.onClick(XWSpecialAlertDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
        } else {
            neg.setVisibility(View.GONE);
        }

        View btnExit = findViewById(R.id.btn_exit);
        // The close button closes the dialog directly and notifies neither button listener.
        // `isShowClose` defaults to false, so the button stays hidden unless it is requested.
        if (builder.isShowClose) {
            btnExit.setVisibility(View.VISIBLE);
            btnExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else {
            btnExit.setVisibility(View.GONE);
        }

    }


    /**
     * Collects display settings and callbacks through chained setters. Nothing is validated until
     * `create()` passes the Builder to the constructor. Defaults: cancelable true, close button
     * hidden, whole-area clicks off.
     */
    public static class Builder {
        private CharSequence title = null;
        private CharSequence message = null;
        private CharSequence posText = null, negText = null;
        private DialogInterface.OnClickListener posClickL = null,
                negClickL = null;
        private Context context;
        private String dialogName;
        private boolean cancelable = true;
        private boolean isShowClose;
        private boolean expandClickAreaToAll = false;
        private String topIconUrl;
        private String posBackground;
        private String negBackground;

        //提示语默认左对齐
        private int messageGravity = Gravity.LEFT;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public Builder setNegBackground(String negBackground) {
            this.negBackground = negBackground;
            return this;
        }

        public Builder setPosBackground(String posBackground) {
            this.posBackground = posBackground;
            return this;
        }

        public Builder setTopIconUrl(String topIconUrl) {
            this.topIconUrl = topIconUrl;
            return this;
        }
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence msg) {
            this.message = msg;
            return this;
        }

        public Builder setShowCloseBtn(boolean isShowClose) {
            this.isShowClose = isShowClose;
            return this;
        }

        public Builder setPositiveButton(CharSequence posText,
                                         DialogInterface.OnClickListener posClickL) {
            this.posText = posText;
            this.posClickL = posClickL;
            return this;
        }

        public Builder setNegativeButton(CharSequence negText,
                                         DialogInterface.OnClickListener negClickL) {
            this.negText = negText;
            this.negClickL = negClickL;
            return this;
        }

        public Builder setDialogName(String name) {
            dialogName = name;
            return this;
        }

        public Builder setExpandClickAreaToAll(boolean expandClickAreaToAll) {
            this.expandClickAreaToAll = expandClickAreaToAll;
            return this;
        }

        /**
         * 设置弹框可否取消，默认可以
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }


        public Builder setMessageGravity(int messageGravity) {
            this.messageGravity = messageGravity;
            return this;
        }

        /**
         * Each call builds a new dialog from the Builder's current state; the same Builder can
         * produce several dialogs.
         */
        public XWSpecialAlertDialog create() {
            return new XWSpecialAlertDialog(this);
        }
    }
}
