/*
 * Handles two "transaction" JS methods for the cargo pages. storageCargoBrowseHistory turns the
 * "cargoDetail" object into a CargoHistoryInfo, serializes it with Gson and stores it under the
 * "cargo_history" preferences on a background thread. saveContactHistroy hands the whole parameter
 * object to CargoPluginService as a JSON string. Both need an RnRequest that has an activity and
 * parameters. Otherwise they return an UNKNOWN_ERROR response with callback id "-1".
 */
package com.lorvonix.biz.cargo.rn.bridge.handler;

import android.app.Activity;

import com.google.gson.Gson;
import com.lorvonix.biz.cargo.api.CargoPluginService;
import com.lorvonix.biz.cargo.rn.bean.CargoHistoryInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.util.SharedPreferenceUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.rn_minisdk.core.channel.module.mainmodule.helper.RnRequest;
import com.lorvonix.lib.schedulers.impl.Action;
import com.lorvonix.lib.schedulers.impl.MBSchedulers;
import com.lorvonix.lib.web.framework.AbstractRequestHandler;
import com.lorvonix.lib.web.framework.IJsRequestRouter;
import com.lorvonix.lib.web.framework.JsAsyncRequestMethod;
import com.lorvonix.lib.web.framework.JsRequestHandler;
import com.lorvonix.lib.web.framework.ResultCode;
import com.lorvonix.lib.web.framework.impl.JsRequest;
import com.lorvonix.lib.web.framework.impl.JsResponse;

import org.json.JSONException;
import org.json.JSONObject;

@JsRequestHandler(group = "transaction")
public class TransactionHandler extends AbstractRequestHandler {

    @JsAsyncRequestMethod(description = "保存货源浏览历史", methodName = "storageCargoBrowseHistory")
    public JsResponse saveCargoBrowseHistory(JsRequest request, IJsRequestRouter.ResultCallback resultCallback) {
        JSONObject params = request.getParams();
        // The cast assumes the router passes an RnRequest, because any other JsRequest type throws
        // ClassCastException here.
        final Activity currentActivity = ((RnRequest) request).getActivity();
        if (currentActivity == null || params == null) {
            // The error response is returned directly rather than sent through resultCallback, and
            // it uses the fixed callback id "-1".
            return JsResponse.getFromResultCode("-1", ResultCode.UNKNOWN_ERROR);
        }

        try {
            // If "cargoDetail" is missing or not an object, the catch below logs the error,
            // nothing is saved, and null is returned.
            JSONObject detailObj = params.getJSONObject("cargoDetail");
            final CargoHistoryInfo cargoHistory = CargoHistoryInfo.generateCargoHistory(detailObj);
            // Serialization happens on the calling thread, and only the preference write is
            // deferred to the background scheduler.
            final String value = new Gson().toJson(cargoHistory);
            MBSchedulers.background().schedule(new Action() {
                @Override
                public void action() {
                    // The entry key is the cargo id as text, so saving the same cargo again writes
                    // to the same key.
                    SharedPreferenceUtil.put(currentActivity, "cargo_history",
                            String.valueOf(cargoHistory.getCargoId()), value);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // On success nothing is sent back, because neither a response nor a resultCallback call is
        // made.
        return null;
    }

    @JsAsyncRequestMethod(description = "保存货源通话记录", methodName = "saveContactHistroy")
    public JsResponse saveContactHistroy(JsRequest request, IJsRequestRouter.ResultCallback resultCallback) {
        JSONObject params = request.getParams();
        final Activity currentActivity = ((RnRequest) request).getActivity();
        if (currentActivity == null || params == null) {
            return JsResponse.getFromResultCode("-1", ResultCode.UNKNOWN_ERROR);
        }

        // The parameters are passed unparsed as one JSON string, so the service decides which
        // fields it reads.
        ApiManager.getImpl(CargoPluginService.class).saveContactHistroy(params.toString());

        return null;
    }

}
