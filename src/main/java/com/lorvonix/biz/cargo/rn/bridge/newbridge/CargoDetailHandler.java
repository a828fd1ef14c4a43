/*
 * Bridge module "cargoDetail" that forwards JS calls to plugin services looked up by string name
 * through CommunicationServiceManager. Most methods turn an Activity into the cargo plugin's
 * context with getContext and pass their arguments and callback to IService.call. Failures either
 * reply through the callback with code 1 and the exception text or, for the synchronous
 * checkGPSStatus, return an error or empty BridgeData.
 */
package com.lorvonix.biz.cargo.rn.bridge.newbridge;

import android.app.Activity;
import android.content.Context;

import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;
import com.solnorix.phantom.communication.MethodNotFoundException;
import com.lorvonix.biz.cargo.rn.util.ShipperCardFetcher;
import com.lorvonix.biz.host.api.HostCargoService;
import com.lorvonix.lib.bridge_core.BridgeData;
import com.lorvonix.lib.bridge_core.BridgeDataCallback;
import com.lorvonix.lib.bridge_core.BridgeMethod;
import com.lorvonix.lib.bridge_core.BridgeModule;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.log.statistics.Ymmlog;
import com.lorvonix.lib.plugin.service.IPluginController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@BridgeModule("cargoDetail")
public class CargoDetailHandler {

    private static final String TAG = "CargoDetailHandler";

    @BridgeMethod
    public BridgeData<Map<String, Object>> checkGPSStatus(Context context, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // showAlert equal to 1 maps to true; a missing key gives optInt's 0 and so false.
            boolean isOpen = (boolean) getService().call("checkGPSStatus", getContext(context), jsonObject.optInt("showAlert") == 1);
            Map<String, Object> result = new HashMap<>(1);
            result.put("isOpen", isOpen);
            return new BridgeData<>(result);
        } catch (JSONException e) {
            e.printStackTrace();
            // Code 1 with "error params" is returned when params is not valid JSON.
            return new BridgeData<>(1, "error params");
        } catch (MethodNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only after MethodNotFoundException, giving an empty BridgeData without isOpen.
        return new BridgeData<>();
    }

    @BridgeMethod
    public void insertReadRecord(Context context, long id) {
        HostCargoService hostCargoService = ApiManager.getImpl(HostCargoService.class);
        // If no HostCargoService implementation is registered, the call does nothing.
        if (hostCargoService != null) {
            hostCargoService.insertReadRecord(context, id);
        }
    }

    @BridgeMethod
    public void openPlateNumberInputView(Context context, String params, BridgeDataCallback<String> callback) {
        // On any exception the stack trace is printed and the callback gets the error.
        try {
            getService().call("openPlateNumberInputView", getContext(context),callback);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResponse(new BridgeData<>(1, e.toString()));
        }
    }

    @BridgeMethod
    public void uploadScreenCapture(Context context, String param, BridgeDataCallback<String> callback) {
        try {
            getService().call("uploadScreenCapture", getContext(context), param, callback);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResponse(new BridgeData<>(1, e.toString()));
        }
    }

    @BridgeMethod
    public void drawAppletCover(Context context, String params, BridgeDataCallback<String> callback) {
        try {
            getCargoDetailService().call("drawAppletCover", getContext(context), params, callback);
        } catch (Exception e) {
            Ymmlog.e(TAG, e.toString());
            callback.onResponse(new BridgeData<>(1, e.toString()));
        }
    }

    @BridgeMethod
    public void shareWithResult(Context context, String params, BridgeDataCallback<String> callback) {
        // An inactive context is only logged; the method returns without calling the callback.
        if (!LifecycleUtils.isActive(context)) {
            Ymmlog.e(TAG, "context is not Active");
            return;
        }
        try {
            // Uses ShipperCardFetcher's own service and context conversion instead of this class's
            // helpers.
            ShipperCardFetcher.getService().call("shareWithResult", ShipperCardFetcher.getContext(context), params, callback);
        } catch (Exception e) {
            Ymmlog.e(TAG, e.toString());
            callback.onResponse(new BridgeData<>(1, e.toString()));
        }
    }

    public static IService getCargoDetailService() {
        return CommunicationServiceManager.getService("com.solnorix.phantom.plugin.ymm.cargo/CargoDetailService");
    }

    public static IService getService() {
        return CommunicationServiceManager.getService("com.solnorix.phantom.plugin.ymm.cargo/DriverFindCargoService");
    }

    /**
     * Only an Activity is converted to the context of the "com.solnorix.phantom.plugin.ymm.cargo"
     * plugin; any other context, including null, is returned as is.
     */
    public static Context getContext(Context context) {
        if (context instanceof Activity) {
            return ApiManager.getImpl(IPluginController.class)
                    .host2PluginContext((Activity) context, "com.solnorix.phantom.plugin.ymm.cargo");
        } else {
            return context;
        }
    }

}
