/*
 * Shows a non-cancelable progress dialog while an asynchronous network call runs, and dismisses it
 * once the caller's callback has handled the result. The progress factory returns the only
 * implementation, which holds the Context weakly, creates the dialog lazily in showProgress and
 * discards it in dismissProgress.
 */
package com.lorvonix.lib.commonbusiness.merge.ui;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;

import java.lang.ref.WeakReference;

public abstract class LoadingHelper {

    public static LoadingHelper progress(Context context, String msg) {
        return new ProgressDialogLoading(context, msg);
    }

    public abstract <T> void enqueue(final Call<T> call, final Callback<T> callback);

    private static class ProgressDialogLoading extends LoadingHelper {
        private String message;
        private WeakReference<Context> contextWR;
        private YmmProgressDialog progress;

        public ProgressDialogLoading(Context context, String message) {
            this.message = message;
            // If the Context has been collected by the time of showProgress, no dialog appears but
            // the call still proceeds.
            this.contextWR = new WeakReference<>(context);
        }

        @Override
        public <T> void enqueue(final Call<T> call, final Callback<T> callback) {
            showProgress();
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    // The caller's callback runs before dismissal, so the dialog stays up while it
                    // runs.
                    callback.onResponse(call, response);
                    dismissProgress();
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    callback.onFailure(call, t);
                    dismissProgress();
                }
            });
        }

        public void showProgress() {
            Context context = contextWR.get();

            if (context == null) {
                return;
            }

            if (progress == null) {
                progress = new YmmProgressDialog(context);
            }

            // Overlapping enqueues share one dialog, and the first completion dismisses it for
            // all.
            if (!progress.isShowing()) {
                progress.setMessage(message);
                progress.setCancelable(false);
                DialogHelper.show(context, progress);
            }
        }

        public void dismissProgress() {
            if (progress == null) {
                return;
            }
            if (progress.isShowing()) {
                progress.dismiss();
            }
            // Clearing the field makes the next showProgress build a new dialog.
            progress = null;
        }
    }

}
