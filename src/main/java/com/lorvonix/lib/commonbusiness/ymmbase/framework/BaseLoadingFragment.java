/*
 * Fragment base that owns one loading dialog, created on the first show and reused after that.
 * showLoading does nothing unless the fragment is active. hideLoading only dismisses a dialog that
 * is currently showing.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework;

import com.fentadex.ymm.widget.loading.YmmLoadingDialog;

public class BaseLoadingFragment extends BaseFragment {
    private YmmLoadingDialog loadingDialog;

    public void showLoading() {
        showLoading(true);
    }

    public void showLoading(boolean cancelable) {
        if (!isActive()) {
            return;
        }
        // Built once against the current activity and kept for every later call.
        if (loadingDialog == null) {
            loadingDialog = new YmmLoadingDialog(getActivity());
        }
        loadingDialog.setCancelable(cancelable);
        // The cancelable flag is updated on every call, but show runs only when the dialog is not
        // already visible.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses the dialog even after the fragment has left its host, and any exception dismiss
     * throws is swallowed.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
