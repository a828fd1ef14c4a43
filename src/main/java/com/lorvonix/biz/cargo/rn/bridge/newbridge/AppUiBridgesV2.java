/*
 * Exposes two bridge methods under the "ui" business that show and hide one shared loading dialog
 * for the JS side. showLoadingV2 accepts only a non-finishing Activity, then on the UI thread
 * reuses or creates loadingDialog, applies the parsed DialogParam and shows it. Each show also
 * restarts a 13-second fallback, safeDismissRunnable, on mUIHandler. hideLoadingV2 and that
 * fallback both dismiss and null loadingDialog, so the next show builds a dialog for its own
 * context.
 */
package com.lorvonix.biz.cargo.rn.bridge.newbridge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.UiThreadUtil;
import com.mb.lib.network.response.IGsonBean;
import com.lorvonix.biz.configcenter.impl.NJABTestPrefManager;
import com.lorvonix.lib.bridge_core.BridgeBusiness;
import com.lorvonix.lib.bridge_core.BridgeData;
import com.lorvonix.lib.bridge_core.BridgeDataCallback;
import com.lorvonix.lib.bridge_core.BridgeMethod;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.log.statistics.Ymmlog;

/**
 * DESC app dialog 桥方法
 */
@BridgeBusiness("ui")
public class AppUiBridgesV2 {

    /**
     * Only used to post and cancel the fallback dismiss; it is bound to the looper of the thread
     * that constructs this object.
     */
    private Handler mUIHandler = new Handler(Looper.myLooper());

    /**
     * One dialog is shared across calls. It is created lazily on the first show and cleared by
     * hideLoadingV2 and the fallback dismiss, so the next show builds a new one for its own context.
     */
    YmmLoadingDialogV2 loadingDialog;

    @BridgeMethod
    public void showLoadingV2(Context context, DialogParam dialogParam, BridgeDataCallback<String> callback) {
        // A null context and a non-Activity context both get the same "context is null" reply, and
        // no dialog work is queued.
        if (context == null || !(context instanceof Activity)) {
            callback.onResponse(new BridgeData("context is null"));
            return;
        }
        if (context == null || ((Activity) context).isFinishing()) {
            callback.onResponse(new BridgeData("context is finishing"));
            return;
        }
        checkUiHandler();
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread because the activity can finish between posting
                // and running; an inactive context skips both the show and the fallback
                // scheduling.
                if (!LifecycleUtils.isActive(context)) {
                    return;
                }
                try {
                    if (loadingDialog == null) {
                        // An existing dialog keeps the context it was built with, even when a
                        // later call passes a different activity.
                        loadingDialog = new YmmLoadingDialogV2(context);
                    }
                    loadingDialog.setMessage(dialogParam.message);
                    loadingDialog.setNeedEventThrough(dialogParam.isNeedEventThrough);
                    loadingDialog.setCancelable(dialogParam.isCancelable);
                    //转化为毫秒
                    loadingDialog.show((long) (dialogParam.delay * 1000));
                } catch (Exception e) {
                    e.printStackTrace();
                    Ymmlog.d("AppUiBridgesV2", e.getMessage());
                }
                try {
                    // Removing before posting keeps at most one pending fallback and restarts its
                    // window: shows at t=0 s and t=10 s lead to one dismiss at t=23 s.
                    mUIHandler.removeCallbacks(safeDismissRunnable);
                    mUIHandler.postDelayed(safeDismissRunnable,  13 * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Fallback dismiss. Like hideLoadingV2 it clears loadingDialog, so the next show builds a
     * dialog for its own context.
     */
    private Runnable safeDismissRunnable = () -> {
        // Nothing to do when the field is already cleared or the dialog is not on screen.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            return;
        }
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog = null;

    };
    @BridgeMethod
    public void hideLoadingV2(Context context, BridgeDataCallback<String> callback) {


        // The reply and the monitor log always happen here, but whether the method stops depends
        // on the config value "rnBridgeLifeDetect_open", which defaults to 1 (stop); any other
        // value lets execution continue to the checks below.
        if (context == null || !(context instanceof Activity)) {
            callback.onResponse(new BridgeData("context is null"));
            YmmLogger.monitorLog().model("rn").scenario("bridge")
                    .param("hideLoading", "true")
                    .param("reason", "context is null")
                    .info().enqueue();
            if (NJABTestPrefManager.getValue("rnBridgeLifeDetect_open", 1) == 1) {
                return;
            }
        }
        // The instanceof test guards the cast, because a non-Activity context can reach this line
        // when the check above did not return.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            callback.onResponse(new BridgeData("context is finishing"));
            YmmLogger.monitorLog().model("rn").scenario("bridge")
                    .param("hideLoading", "true")
                    .param("reason", "context is finishing")
                    .info().enqueue();
            if (NJABTestPrefManager.getValue("rnBridgeLifeDetect_open", 1) == 1) {
                return;
            }
        }
        checkUiHandler();

        // The lifecycle check is repeated inside the posted block since the activity may finish
        // before it runs; it follows the same config-controlled return.
        UiThreadUtil.runOnUiThread(() -> {
            if (!LifecycleUtils.isActive(context)) {
                callback.onResponse(new BridgeData("context is finishing inner thread"));
                YmmLogger.monitorLog().model("rn").scenario("bridge")
                        .param("hideLoading", "true")
                        .param("reason", "context is finishing inner")
                        .info().enqueue();
                if (NJABTestPrefManager.getValue("rnBridgeLifeDetect_open", 1) == 1) {
                    return;
                }
            }
            // The null check makes a hide with no dialog, or one that follows the fallback
            // dismiss, do nothing.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        });
    }

    /**
     * Recreates the handler if it is null, using the looper of the thread that calls a show or
     * hide method.
     */
    private void checkUiHandler() {
        if (mUIHandler == null) {
            mUIHandler = new Handler(Looper.myLooper());
        }
    }

    /**
     * Filled from the JS arguments as a Gson bean; delay is in seconds, message is the dialog
     * text, and the two flags go straight to the dialog setters.
     */
    private static class DialogParam implements IGsonBean {
        public double delay;
        public String message;
        public boolean isNeedEventThrough;
        public boolean isCancelable;
    }
}
