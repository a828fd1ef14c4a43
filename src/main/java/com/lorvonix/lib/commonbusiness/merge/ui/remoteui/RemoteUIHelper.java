/*
 * Shows a dialog built from DlgData on an Activity and reports whether it was shown. Every
 * overload funnels into the seven-argument showDlg, passing null for the log builders, listener or
 * callback it omits and 0 for requestCode. The style picks NormalDlgRender or SpecialDlgRender,
 * each of which turns the data into a dialog builder. The exposure log is sent only after a dialog
 * has actually been shown.
 */
package com.lorvonix.lib.commonbusiness.merge.ui.remoteui;

import android.app.Activity;

import com.lorvonix.lib.commonbusiness.merge.bean.data.DlgData;
import com.lorvonix.lib.commonbusiness.merge.ui.vip.XWSpecialAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.statistics.builder.CommonLogBuilder;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;

public class RemoteUIHelper {


    public static boolean showDlg(Activity activity, DlgData dlgData) {
        return showDlg(activity, dlgData, null, null);
    }

    public static boolean showDlg(Activity activity, DlgData dlgData, ExeActionListener onExeActionListener) {
        return showDlg(activity, dlgData, null, null, onExeActionListener, 0);
    }

    public static boolean showDlg(Activity activity, DlgData dlgData, ExeActionListener onExeActionListener, int requestCode) {
        return showDlg(activity, dlgData, null, null, onExeActionListener, requestCode);
    }

    public static boolean showDlg(Activity activity, DlgData dlgData,
                                  CommonLogBuilder onShowLawLogBuilder,
                                  CommonLogBuilder onClickLawLogBuilder) {
        return showDlg(activity, dlgData, onShowLawLogBuilder, onClickLawLogBuilder, null, 0);
    }

    public static boolean showDlg(Activity activity, DlgData dlgData,
                                  CommonLogBuilder onShowLawLogBuilder,
                                  CommonLogBuilder onClickLawLogBuilder,
                                  ExeActionListener onExeActionListener,
                                  int requestCode) {
        return showDlg(activity, dlgData, onShowLawLogBuilder, onClickLawLogBuilder, onExeActionListener, requestCode, null);
    }

    /**
     * 展示弹窗
     *
     * @param activity                展示弹窗的activity
     * @param dlgData                 弹窗数据
     * @param onShowLawLogBuilder     曝光埋点，展示弹窗的那一刻会发送埋点
     * @param onClickLawLogBuilder    点击埋点，在点击事件下发生效，点击事件中会发送埋点
     * @param onExeActionListener     用户点击某个能触发一段事件的按钮时所触发的回调
     * @param requestCode             按钮跳转页面时使用的请求码
     * @param executeCallback, 用户点击某个按钮时触发的回调
     * @return 是否成功展示弹窗
     */
    public static boolean showDlg(Activity activity, DlgData dlgData,
                                   CommonLogBuilder onShowLawLogBuilder, CommonLogBuilder onClickLawLogBuilder,
                                   ExeActionListener onExeActionListener, int requestCode, ExecuteCallback executeCallback) {
        boolean ret = true;
        // A null DlgData or an Activity that LifecycleUtils does not report as active skips
        // rendering entirely, so the method returns false and sends no exposure log.
        if (dlgData == null || !LifecycleUtils.isActive(activity)) {
            ret = false;
        } else {
            // Only style 0 takes the normal path; any other value, including negative ones, goes
            // to the special renderer.
            if (dlgData.getStyle() == 0) {
                NormalDlgRender render = new NormalDlgRender(activity, onExeActionListener, requestCode, executeCallback);
                render.setClickLogBuilder(onClickLawLogBuilder);
                XWAlertDialog.Builder builder = render.render(dlgData);
                // A null builder from the renderer means nothing is shown, and the false result
                // also suppresses the exposure log below.
                if (builder != null) {
                    XWAlertDialog rDlg = builder.create();
                    rDlg.show();
                } else {
                    ret = false;
                }
            } else {
                // The special renderer receives only the activity and the click log builder, so
                // onExeActionListener, requestCode and executeCallback have no effect for non-zero
                // styles.
                SpecialDlgRender render = new SpecialDlgRender(activity);
                render.setClickLogBuilder(onClickLawLogBuilder);
                XWSpecialAlertDialog.Builder builder = render.render(dlgData);
                if (builder != null) {
                    XWSpecialAlertDialog rDlg = builder.create();
                    rDlg.show();
                } else {
                    ret = false;
                }
            }
        }

        // ret can only be true when dlgData was non-null, so reading its title here cannot hit a
        // null DlgData.
        if (ret && onShowLawLogBuilder != null) {
            onShowLawLogBuilder.param("dlg_title", dlgData.getTitle()).enqueue();
        }
        return ret;
    }
}
