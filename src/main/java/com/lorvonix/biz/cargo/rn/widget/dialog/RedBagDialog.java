/*
 * Displays a title, a content text and an optionally loaded image in a centered dialog configured
 * through the nested Builder. build creates the dialog and attaches the Builder; onCreate sizes
 * the window, finds the views and calls initView, which fills in the texts, starts the image load
 * and wires the two click targets. Both the image and the close icon dismiss the dialog first and
 * then call their own listener if one was set.
 */
package com.lorvonix.biz.cargo.rn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.cargo.rn.R;
import com.lorvonix.lib.common_impl.config.ConfigUtil;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.ui.util.PixelUtil;

/**
 * 红包弹框
 */
public class RedBagDialog extends Dialog {

    private Context mContext;
    /**
     * Attached only by Builder.build and read in initView, so the dialog must come from build
     * before it is shown.
     */
    private Builder builder;
    private TextView mTvTitle, mTvContent;
    private ImageView mIvRedbag, mIvClose;

    public RedBagDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(602394);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_bag);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width minus 38 dp of decor padding per side, with the height wrapping the layout.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setAttributes(params);
        window.getDecorView().setPadding(PixelUtil.dip2px(getContext(), 38), 0,
                PixelUtil.dip2px(getContext(), 38), 0);
        // Outside touches are ignored, so only the close icon, the image or the base Dialog's
        // cancel action close it.
        setCanceledOnTouchOutside(false);

        mIvClose = findViewById(R.id.iv_close_redbag);
        mIvRedbag = findViewById(R.id.iv_redbag);
        mTvTitle = findViewById(R.id.tv_redbag_title);
        mTvContent = findViewById(R.id.tv_redbag_content);
        initView();
        AppMethodBeat.o(602394);
    }

    private void initView() {
        AppMethodBeat.i(602395);
        mTvTitle.setText(builder.title);
        mTvContent.setText(builder.content);
        // With a null or empty URL no load starts and the image view keeps what the layout gives
        // it; a non-empty value is first passed through ConfigUtil.getFileServerUrl.
        if (!TextUtils.isEmpty(builder.redbagUrl)) {
            ImageLoader.with(mContext)
                    .load(ConfigUtil.getFileServerUrl(builder.redbagUrl))
                    .into(mIvRedbag);
        }
        mIvRedbag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(602391);
                // The dialog is already gone when contentClick runs.
                dismiss();
                if (null != builder.contentClick) {
                    builder.contentClick.onClick(v);
                }
                AppMethodBeat.o(602391);
            }
        });

        // Unlike a back-key cancel, closing through this icon reports to cancelClick when one is
        // set.
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(602392);
                dismiss();
                if (null != builder.cancelClick) {
                    builder.cancelClick.onClick(v);
                }
                AppMethodBeat.o(602392);
            }
        });
        AppMethodBeat.o(602395);
    }

    /**
     * Holds plain values only; nothing is checked, and any field not set stays null.
     */
    public static class Builder {
        private Context context;
        private String title, content, redbagUrl;
        private View.OnClickListener contentClick, cancelClick;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setRedbagUrl(String redbagUrl) {
            this.redbagUrl = redbagUrl;
            return this;
        }

        public Builder setContentClick(View.OnClickListener contentClick) {
            this.contentClick = contentClick;
            return this;
        }

        public Builder setCancelClick(View.OnClickListener cancelClick) {
            this.cancelClick = cancelClick;
            return this;
        }

        /**
         * The new dialog keeps a reference to this Builder rather than a copy, so setters called
         * before it is first shown still take effect.
         */
        public RedBagDialog build() {
            AppMethodBeat.i(602393);
            RedBagDialog dialog = new RedBagDialog(context);
            dialog.builder = this;
            AppMethodBeat.o(602393);
            return dialog;
        }
    }
}
