/*
 * Listens for native-module calls from React Native. At the start of each call, it adds a
 * PayDepositResultHandler to the shared BridgeRegister, bound to the React context's current
 * activity. The finish callback does nothing.
 */
package com.lorvonix.biz.cargo.rn.bridge.nativemodule

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.lorvonix.biz.cargo.rn.bridge.handler.PayDepositResultHandler
import com.lorvonix.lib.rn_minisdk.core.channel.bridge.register.BridgeRegister
import com.lorvonix.lib.rn_minisdk.core.channel.module.mainmodule.helper.OnNativeModuleInvokeListener

class NativeCallModuleInvokeImpl : OnNativeModuleInvokeListener {
    override fun onNativeModuleInvokeStart(
        callBackId: String,
        map: ReadableMap,
        reactApplicationContext: ReactApplicationContext
    ) {
        registerBridge(reactApplicationContext)
    }

    private fun registerBridge(reactApplicationContext: ReactApplicationContext) {
        // 增加桥，根据项目需求按需增减
        BridgeRegister.getInstance()
            .addHandle(PayDepositResultHandler(reactApplicationContext.currentActivity))
    }

    override fun onNativeModuleInvokeFinish(
        callBackId: String?,
        responseData: String?,
        errorInfo: String?,
        reactApplicationContext: ReactApplicationContext
    ) {
    }

}
