/*
 * Shows a modal loading dialog with an optional message on a transparent window. The message is
 * held in a field until onCreate inflates the content, after which changeMessage updates the text
 * view directly; an empty message hides the text. show and dismiss run only while LifecycleUtils
 * reports the stored context active, and they catch exceptions thrown by the base dialog.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amh.lib.base.ui.R;
import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;

@Deprecated
public class YmmProgressDialog extends BaseDialog {

    private TextView tvMsg;
    private String message;
    /**
     * Kept for the lifecycle checks in show and dismiss.
     */
    private Context context;

    public YmmProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Default message from a string resource; the String constructor replaces it, and a null
        // or empty message hides the text.
        this.message = context.getString(R.string.text_dialog_ymm_progress);
        this.context = context;
        setCanceledOnTouchOutside(false);
    }

    public YmmProgressDialog(Context context) {
        this(context, R.style.YmmProgressDialog);
    }

    public YmmProgressDialog(Context context, String message) {
        this(context);
        this.message = message;
        setCanceledOnTouchOutside(false);
    }

    /**
     * Takes effect only if called before onCreate; after that, use changeMessage.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ymm_progress);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window animations are turned off on KitKat (API 19) and older.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            getWindow().setWindowAnimations(0);
        }
        tvMsg = findViewById(R.id.tv_msg);
        tvMsg.setText(message);
        if (TextUtils.isEmpty(message)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setVisibility(View.VISIBLE);
        }
        setDialogName("ymmProgressDialog");
    }

    /**
     * Requires onCreate to have run, since tvMsg is assigned there.
     */
    public void changeMessage(String message) {
        this.message = message;
        tvMsg.setText(message);
        if (TextUtils.isEmpty(this.message)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        if (LifecycleUtils.isActive(context)) {
            try {
                super.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dismiss() {
        // When the context is no longer active, the dismiss is skipped entirely.
        if (LifecycleUtils.isActive(context)) {
            try {
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
