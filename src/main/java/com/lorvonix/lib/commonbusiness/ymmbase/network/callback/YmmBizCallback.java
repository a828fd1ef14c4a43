/*
 * Keeps a Context only to show errors: onError shows the ErrorInfo message through ToastUtil, and
 * onComplete still follows as in the parent.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.callback;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.network.core.Call;

/** As YmmSilentCallback, but an error is shown to the user. */
public abstract class YmmBizCallback<T> extends YmmSilentCallback<T> {
    private final Context context;

    public YmmBizCallback(Context context) {
        this.context = context;
    }

    /**
     * Redeclared abstract so every subclass must handle success.
     */
    @Override
    public abstract void onBizSuccess(T response);

    @Override
    public void onError(Call<T> call, ErrorInfo error) {
        // A null context shows nothing. A subclass that overrides onError loses the toast unless
        // it calls super.
        ToastUtil.showToast(context, error.getMessage());
    }
}
