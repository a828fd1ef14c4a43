/*
 * Turns a DlgData of style 0 into a horizontal XWAlertDialog builder with zero, one or two
 * buttons. Clicks are not handled here: each button passes its ButtonData, together with the
 * stored log builder, listener, request code and callback, to RemoteActionHelper.exeBtnAction, and
 * then dismisses the dialog. Constructors that leave out the listener or callback leave them null,
 * and requestCode defaults to 0. Because the click code casts context to Activity, a button click
 * throws ClassCastException unless the context is an Activity.
 */
package com.lorvonix.lib.commonbusiness.merge.ui.remoteui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.lorvonix.lib.commonbusiness.merge.bean.data.ButtonData;
import com.lorvonix.lib.commonbusiness.merge.bean.data.DlgData;
import com.lorvonix.lib.commonbusiness.merge.ui.remoteui.render.BaseRender;
import com.lorvonix.lib.commonbusiness.merge.ui.remoteui.render.RichTextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.statistics.builder.CommonLogBuilder;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;

public class NormalDlgRender extends BaseRender<DlgData, XWAlertDialog.Builder> {
    /**
     * Set it before render; the click listeners read this field when the click happens.
     */
    protected CommonLogBuilder clickLogBuilder;
    private ExeActionListener actionListener;
    private int requestCode;
    private ExecuteCallback executeCallback;

    public NormalDlgRender(Context context) {
        super(context);
    }

    public NormalDlgRender(Context context, ExeActionListener actionListener) {
        super(context);
        this.actionListener = actionListener;
    }

    public NormalDlgRender(Context context, ExeActionListener actionListener, int requestCode) {
        super(context);
        this.requestCode = requestCode;
        this.actionListener = actionListener;
    }

    public NormalDlgRender(Context context, ExeActionListener actionListener, int requestCode, ExecuteCallback executeCallback) {
        super(context);
        this.requestCode = requestCode;
        this.actionListener = actionListener;
        this.executeCallback = executeCallback;
    }

    public void setClickLogBuilder(CommonLogBuilder clickLogBuilder) {
        this.clickLogBuilder = clickLogBuilder;
    }

    @Override
    public XWAlertDialog.Builder render(DlgData data) {
        if (data == null) {
            return null;
        }
        // Any other style returns null; SpecialDlgRender handles style 1.
        if (data.getStyle() == 0) {
            return renderHorDlg(data);
        }
        return null;
    }

    private XWAlertDialog.Builder renderHorDlg(DlgData data) {
        XWAlertDialog.Builder builder =
                (XWAlertDialog.Builder) ((XWAlertDialog.Builder) new XWAlertDialog.Builder(context)
                        .setTitle(RichTextUtil.rich(data.getTitle()))
                        .setMessage(RichTextUtil.rich(data.getMessage()))
                        .setCancelable(data.isCancelable())
                        .setShowCloseBtn(data.isShowClose()))
                        .setMessageGravity(data.getAndroidMessageGravity());
        // A null or empty button list counts as 0. Three or more buttons also match neither
        // branch, so the dialog shows no buttons.
        int size = CollectionUtil.isEmpty(data.getButtons()) ? 0 : data.getButtons().size();
        if (size == 1) { //主按钮
            setPosBtn(builder, data.getButtons().get(0));
        } else if (size == 2) { // 主按钮 + 辅按钮
            // With two buttons, index 1 becomes the positive button and index 0 the negative one.
            // For buttons [Cancel, OK], OK is positive.
            setPosBtn(builder, data.getButtons().get(1));
            setNegBtn(builder, data.getButtons().get(0));
        }
        return builder;
    }

    private void setNegBtn(XWAlertDialog.Builder builder, final ButtonData buttonData) {
        builder.setNegativeButton(RichTextUtil.rich(buttonData.getText()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The action runs before the dismiss, so a nested dialog opened by the action
                // appears while this one closes.
                RemoteActionHelper.exeBtnAction((Activity) context, buttonData, clickLogBuilder, actionListener, requestCode, executeCallback);
                dialog.dismiss();
            }
        });
        isValidHexColor(buttonData.getBackgroundColor());
    }

    private void setPosBtn(XWAlertDialog.Builder builder, final ButtonData buttonData) {
        builder.setPositiveButton(RichTextUtil.rich(buttonData.getText()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RemoteActionHelper.exeBtnAction((Activity) context, buttonData, clickLogBuilder, actionListener, requestCode, executeCallback);
                dialog.dismiss();
            }
        });
        isValidHexColor(buttonData.getBackgroundColor());
    }
}
