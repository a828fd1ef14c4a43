/*
 * Adapts the network library's Callback to three hooks for subclasses to override. onResponse
 * sorts a reply into onBizSuccess or onError, onFailure always goes to onError, and both end with
 * onComplete. All three hooks are empty here.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.callback;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;

/**
 * A successful reply goes to onBizSuccess; a failed one (network, or a BaseResponse whose result
 * is not success) to onError, without telling the user. onComplete follows either.
 */
public class YmmSilentCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        // Only a BaseResponse body can fail here. A null body, or a body of another type, goes to
        // onBizSuccess as is.
        if (body instanceof BaseResponse && !((BaseResponse) body).isSuccess()) {
            BaseResponse failed = (BaseResponse) body;
            onError(call, new ErrorInfo(failed.getResult(), failed.getErrorMsg()));
        } else {
            onBizSuccess(body);
        }
        // Runs after the success or error hook, so cleanup placed here sees the outcome already
        // handled.
        onComplete(call);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Code 0 marks a failure with no reply. String.valueOf turns a null message into the text
        // null.
        onError(call, new ErrorInfo(0, String.valueOf(t.getMessage())));
        onComplete(call);
    }

    public void onBizSuccess(T response) {
    }

    public void onError(Call<T> call, ErrorInfo error) {
    }

    public void onComplete(Call<T> call) {
    }
}
