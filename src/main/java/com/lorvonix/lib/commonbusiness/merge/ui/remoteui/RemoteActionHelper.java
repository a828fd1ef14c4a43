/*
 * Carries out what a remote dialog button asks for, chosen by the button's type. Every overload
 * forwards to the six-argument form and fills what it leaves out with a null log builder, a null
 * listener, request code 0 or a null callback. The full form calls the callback, checks that the
 * activity is active and the data non-null, and logs the click. It then does one of three things:
 * routes a scheme, opens a nested dialog through RemoteUIHelper, or hands the button to the
 * listener.
 */
package com.lorvonix.lib.commonbusiness.merge.ui.remoteui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lorvonix.lib.commonbusiness.merge.bean.data.ButtonData;
import com.lorvonix.lib.commonbusiness.ymmbase.statistics.builder.CommonLogBuilder;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.scheme.Router;

public class RemoteActionHelper {
    public static void exeBtnAction(
            Activity activity,
            ButtonData buttonData,
            ExeActionListener exeActionListener
    ) {
        exeBtnAction(activity, buttonData, null, exeActionListener, 0, null);
    }

    public static void exeBtnAction(
            Activity activity,
            ButtonData buttonData,
            ExeActionListener exeActionListener,
            int requestCode
    ) {
        exeBtnAction(activity, buttonData, null, exeActionListener, requestCode, null);
    }

    public static void exeBtnAction(
            Activity activity,
            ButtonData buttonData,
            CommonLogBuilder clickLogBuilder
    ) {
        exeBtnAction(activity, buttonData, clickLogBuilder, null, 0, null);
    }

    public static void exeBtnAction(
            Activity activity,
            ButtonData buttonData,
            CommonLogBuilder clickLogBuilder,
            ExeActionListener exeActionListener
    ) {
        exeBtnAction(activity, buttonData, clickLogBuilder, exeActionListener, 0, null);
    }


    public static void exeBtnAction(
            Activity activity,
            ButtonData buttonData,
            CommonLogBuilder clickLogBuilder,
            ExeActionListener exeActionListener,
            int requestCode
    ) {
        exeBtnAction(activity, buttonData, clickLogBuilder, exeActionListener, requestCode, null);
    }

    public static void exeBtnAction(
            Activity activity,
            ButtonData buttonData,
            CommonLogBuilder clickLogBuilder,
            ExeActionListener exeActionListener,
            int requestCode,
            ExecuteCallback executeCallback
    ) {
        // The callback runs before any check, so it also fires for null buttonData or an inactive
        // activity.
        if (executeCallback != null) {
            executeCallback.onExecute(buttonData);
        }
        if (!LifecycleUtils.isActive(activity)) {
            return;
        }
        if (buttonData == null) {
            return;
        }
        if (clickLogBuilder != null) {
            clickLogBuilder.param("btn_text", buttonData.getText())
                    .enqueue();
        }

        // Types 0 and 1 route only when the action is non-empty. If the router returns no intent,
        // nothing happens, and the later branches are still skipped.
        if (isScheme(buttonData)) {
            Intent intent = Router.route(activity, Uri.parse(buttonData.getAction()));
            if (intent != null) {
                activity.startActivityForResult(intent, requestCode);
            }
            return;
        }
        // The nested dialog gets the listener and request code, but not the log builder or the
        // callback.
        if (isShowDialog(buttonData)) { // 再次弹窗
            RemoteUIHelper.showDlg(activity, buttonData.getDialogData(), exeActionListener, requestCode);
            return;
        }
        // Any other case only logs the click. For example, a type 1 button with an empty action
        // fails all three checks.
        if (isExeAction(buttonData)) { // 自定义识别符, 自定义实现
            if (exeActionListener != null) {
                exeActionListener.exeAction(buttonData);
            }
        }
    }

    private static boolean isScheme(ButtonData buttonData) {
        if (buttonData == null) {
            return false;
        }
        int type = buttonData.getType();
        return (0 == type || 1 == type) && !StringUtil.isEmpty(buttonData.getAction());
    }

    private static boolean isShowDialog(ButtonData buttonData) {
        if (buttonData == null) {
            return false;
        }
        return 2 == buttonData.getType() && buttonData.getDialogData() != null;
    }

    private static boolean isExeAction(ButtonData buttonData) {
        if (buttonData == null) {
            return false;
        }
        return 3 == buttonData.getType();
    }
}
