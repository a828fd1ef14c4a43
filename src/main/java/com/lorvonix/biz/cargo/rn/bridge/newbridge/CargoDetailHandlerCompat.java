/*
 * Registers the same cargo-detail bridge methods under the lowercase module name "cargodetail", so
 * JS calls using either spelling reach the same code. Every override only delegates to
 * CargoDetailHandler. Java does not inherit method annotations, so each override carries its own
 * @BridgeMethod.
 */
package com.lorvonix.biz.cargo.rn.bridge.newbridge;

import android.content.Context;

import com.lorvonix.lib.bridge_core.BridgeData;
import com.lorvonix.lib.bridge_core.BridgeDataCallback;
import com.lorvonix.lib.bridge_core.BridgeMethod;
import com.lorvonix.lib.bridge_core.BridgeModule;

import java.util.Map;

@BridgeModule("cargodetail")
public class CargoDetailHandlerCompat extends  CargoDetailHandler{

    @Override
    @BridgeMethod
    public BridgeData<Map<String, Object>> checkGPSStatus(Context context, String params) {
        return super.checkGPSStatus(context, params);
    }

    @Override
    @BridgeMethod
    public void insertReadRecord(Context context, long id) {
        super.insertReadRecord(context, id);
    }

    @Override
    @BridgeMethod
    public void openPlateNumberInputView(Context context, String params, BridgeDataCallback<String> callback) {
        super.openPlateNumberInputView(context, params, callback);
    }

    @Override
    @BridgeMethod
    public void uploadScreenCapture(Context context, String param, BridgeDataCallback<String> callback) {
        super.uploadScreenCapture(context, param, callback);
    }

    @Override
    @BridgeMethod
    public void drawAppletCover(Context context, String params, BridgeDataCallback<String> callback) {
        super.drawAppletCover(context, params, callback);
    }

    @Override
    @BridgeMethod
    public void shareWithResult(Context context, String params, BridgeDataCallback<String> callback) {
        super.shareWithResult(context, params, callback);
    }
}
