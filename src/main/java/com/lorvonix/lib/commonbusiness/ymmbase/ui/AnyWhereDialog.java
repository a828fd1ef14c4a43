/*
 * Shows a dialog with a title, a message and a confirm button directly through the WindowManager
 * as a system alert window. Callers set the title, message and button through the setters before
 * show(), which reads them while inflating the view. A static queue shared by all instances holds
 * the view currently added. show() removes the previous dialog before adding its own, and
 * dismiss() removes whichever one is shown.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.amh.lib.base.ui.R;

import java.util.LinkedList;
import java.util.Queue;

public class AnyWhereDialog {

    private static Queue<View> sViewQueue = new LinkedList<>();
    private Context mContext;
    private String mTitle, mMessage;
    private WindowManager wm;
    private WindowManager.LayoutParams lp;
    private String positiveButtonText;
    private View.OnClickListener onClickListener;

    public AnyWhereDialog(Context context) {
        mContext = context;
        wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.format = PixelFormat.RGBA_8888;
        lp.dimAmount = 0.5f;
        // TYPE_SYSTEM_ALERT windows need the platform's overlay permission. Without it, addView in
        // show() throws.
        lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // 背景变暗
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    }

    public void show() {
        // 每次打开新的AnyWhereDialog都要先将之前打开的remove掉
        View lastView = sViewQueue.poll();
        if (lastView != null) {
            wm.removeView(lastView);
        }
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.layout_anywhere_dialog, null);
        // The view is queued before it is added, so a later show() or dismiss() from any instance
        // can find and remove it.
        sViewQueue.add(dialogView);
        ((TextView) dialogView.findViewById(R.id.tv_dialog_title)).setText(mTitle);
        ((TextView) dialogView.findViewById(R.id.tv_dialog_message)).setText(mMessage);
        TextView tvConfirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
        tvConfirm.setText(positiveButtonText);
        // The listener is read when the click happens, so a listener set through setPositiveButton
        // after show() still runs, and a null listener just ignores the click. A button text set
        // after show() is not applied.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        wm.addView(dialogView, lp);
    }

    public void dismiss() {
        // Removes whatever dialog is currently shown, even one opened by another instance; with
        // none shown, nothing happens.
        View lastView = sViewQueue.poll();
        if (lastView != null) {
            wm.removeView(lastView);
        }
    }

    public void setPositiveButton(String buttonName, View.OnClickListener onClickListener) {
        this.positiveButtonText = buttonName;
        this.onClickListener = onClickListener;
    }

    public void setTitle(String txt) {
        this.mTitle = txt;
    }

    public void setMessage(String msg) {
        this.mMessage = msg;
    }
}
