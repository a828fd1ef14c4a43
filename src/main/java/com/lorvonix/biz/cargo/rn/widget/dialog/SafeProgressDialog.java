/*
 * Wraps a lazily created, non-cancelable ProgressDialog that is shown only for Activity contexts
 * and closes on its own. The context is held weakly; for an Activity, init registers an onDestroy
 * hook so the dialog is dismissed together with it. showProgress shows the dialog if needed and
 * schedules a dismissal four seconds later, while dismissProgress closes it and drops the instance
 * so the next show builds a fresh one.
 */
package com.lorvonix.biz.cargo.rn.widget.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.lib.commonbusiness.merge.ui.DialogHelper;
import com.lorvonix.lib.lifecycle.Lifecycle;
import com.lorvonix.lib.lifecycle.interface_.ACTIVITIES;

import java.lang.ref.WeakReference;

public class SafeProgressDialog {
    /**
     * 4000 ms; every showProgress call posts one auto-dismiss after this delay.
     */
    private static final int DEFAULT_TIMEOUT_DISMISS = 1000 * 4;
    private ProgressDialog progress;
    /**
     * Held weakly so this helper does not keep a finished Activity reachable; once it is cleared,
     * showProgress does nothing.
     */
    private WeakReference<Context> contextWR;
    private CharSequence message;

    public SafeProgressDialog(Context ctx, CharSequence message) {
        AppMethodBeat.i(602398);
        this.message = message;
        this.contextWR = new WeakReference<>(ctx);
        init();
        AppMethodBeat.o(602398);
    }

    private void init() {
        AppMethodBeat.i(602399);
        Context ctx = contextWR.get();
        if (ctx instanceof Activity) {
            Lifecycle.activity().on((Activity) ctx).with(new ACTIVITIES.OnDestroy() {
                public void onDestroy(Activity activity) {
                    AppMethodBeat.i(602396);
                    dismissProgress();
                    AppMethodBeat.o(602396);
                }
            });
        }
        AppMethodBeat.o(602399);
    }

    public void showProgress() {
        AppMethodBeat.i(602400);
        Context ctx = contextWR.get();
        if (!(ctx instanceof Activity)) {
            AppMethodBeat.o(602400);
            return;
        }

        if (progress == null) {
            progress = new ProgressDialog(ctx);
        }
        if (!progress.isShowing()) {
            progress.setMessage(message);
            progress.setCancelable(false);
            DialogHelper.show(ctx, progress);
        }
        ((Activity) ctx).getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(602397);
                dismissProgress();
                AppMethodBeat.o(602397);
            }
        }, DEFAULT_TIMEOUT_DISMISS);
        AppMethodBeat.o(602400);
    }

    public void dismissProgress() {
        AppMethodBeat.i(602401);
        if (this.progress == null) {
            AppMethodBeat.o(602401);
            return;
        }
        if (this.progress.isShowing()) {
            // Any exception from dismiss is printed and ignored, and progress is still cleared
            // below.
            try {
                this.progress.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.progress = null;
        AppMethodBeat.o(602401);
    }
}
