// Stand-in for the RN SDK's hook around each JS call into NativeCallModule.
package com.lorvonix.lib.rn_minisdk.core.channel.module.mainmodule.helper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

public interface OnNativeModuleInvokeListener {
    void onNativeModuleInvokeStart(String callBackId, ReadableMap map, ReactApplicationContext reactApplicationContext);

    void onNativeModuleInvokeFinish(String callBackId, String responseData, String errorInfo, ReactApplicationContext reactApplicationContext);
}
