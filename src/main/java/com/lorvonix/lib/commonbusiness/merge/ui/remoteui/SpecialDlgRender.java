/*
 * Turns a DlgData of style 1 into a vertical XWSpecialAlertDialog builder with a top icon and
 * zero, one or two buttons. Unlike NormalDlgRender, it handles clicks itself. A click logs the
 * button text, routes any non-empty action and dismisses the dialog, and it never looks at the
 * button type. A button's background colour is applied only when isValidHexColor accepts it.
 */
package com.lorvonix.lib.commonbusiness.merge.ui.remoteui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.merge.bean.data.ButtonData;
import com.lorvonix.lib.commonbusiness.merge.bean.data.DlgData;
import com.lorvonix.lib.commonbusiness.merge.ui.remoteui.render.BaseRender;
import com.lorvonix.lib.commonbusiness.merge.ui.remoteui.render.RichTextUtil;
import com.lorvonix.lib.commonbusiness.merge.ui.vip.XWSpecialAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.statistics.builder.CommonLogBuilder;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.scheme.Router;

public class SpecialDlgRender extends BaseRender<DlgData, XWSpecialAlertDialog.Builder> {
    /**
     * Read when a click happens, so it can be set after render but before the user taps.
     */
    protected CommonLogBuilder clickLogBuilder;
    public SpecialDlgRender(Context context) {
        super(context);
    }

    public void setClickLogBuilder(CommonLogBuilder clickLogBuilder){
        this.clickLogBuilder = clickLogBuilder;
    }

    @Override
    public XWSpecialAlertDialog.Builder render(DlgData data) {
        if (data == null) {
            return null;
        }
        // Any other style returns null; style 0 belongs to NormalDlgRender.
        if (data.getStyle() == 1) {
            return renderVerDlg(data);
        }
        return null;
    }

    private XWSpecialAlertDialog.Builder renderVerDlg(DlgData data) {
        XWSpecialAlertDialog.Builder builder =
                new XWSpecialAlertDialog.Builder(context)
                        .setTopIconUrl(data.getTopIconUrl())
                        .setTitle(RichTextUtil.rich(data.getTitle()))
                        .setMessage(RichTextUtil.rich(data.getMessage()))
                        .setShowCloseBtn(data.isShowClose())
                        .setCancelable(data.isCancelable())
                        .setMessageGravity(data.getAndroidMessageGravity());
        // A null or empty list counts as 0. Three or more buttons match neither branch, so no
        // buttons are set.
        int size = CollectionUtil.isEmpty(data.getButtons()) ? 0 : data.getButtons().size();
        if (size == 1) { //主按钮
            setPosBtn(builder, data.getButtons().get(0));
        } else if (size == 2) { // 主按钮 + 辅按钮
            // Here index 0 is positive and index 1 negative, the reverse of NormalDlgRender's
            // two-button order.
            setPosBtn(builder, data.getButtons().get(0));
            setNegBtn(builder, data.getButtons().get(1));
        }
        return builder;
    }

    private void setNegBtn(XWSpecialAlertDialog.Builder builder, final ButtonData buttonData) {
        builder.setNegativeButton(RichTextUtil.rich(buttonData.getText()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(clickLogBuilder != null){
                    clickLogBuilder.param("btn_text", buttonData.getText()).enqueue();
                }
                // Any non-empty action is routed as a URI whatever the button type. A null intent
                // from the router opens nothing, but the dialog is still dismissed.
                if (!TextUtils.isEmpty(buttonData.getAction())){
                    Intent intent = Router.route(context, Uri.parse(buttonData.getAction()));
                    if (intent != null) {
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not
                        // an Activity. No request code is used, so no result comes back.
                        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
                dialog.dismiss();
            }
        });
        // An invalid colour is skipped and the builder's default background stays.
        if (isValidHexColor(buttonData.getBackgroundColor())) {
            builder.setNegBackground(buttonData.getBackgroundColor());
        }
    }

    private void setPosBtn(XWSpecialAlertDialog.Builder builder, final ButtonData buttonData) {
        builder.setPositiveButton(RichTextUtil.rich(buttonData.getText()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(clickLogBuilder != null){
                    clickLogBuilder.param("btn_text", buttonData.getText()).enqueue();
                }
                // Routes the action exactly as the negative button does.
                if (!TextUtils.isEmpty(buttonData.getAction())){
                    Intent intent = Router.route(context, Uri.parse(buttonData.getAction()));
                    if (intent != null) {
                        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
                dialog.dismiss();
            }
        });
        // The positive button keeps its default background unless the colour passes the check.
        if (isValidHexColor(buttonData.getBackgroundColor())) {
            builder.setPosBackground(buttonData.getBackgroundColor());
        }
    }
}
