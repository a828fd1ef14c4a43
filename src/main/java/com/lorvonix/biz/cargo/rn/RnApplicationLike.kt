/*
 * Bootstraps the React Native layer at application start: init stores the application in
 * RNContextUtil, runs the registration steps only in the main process, and then tries an optional
 * debug hook in every process. The main-process steps add the RN router filter and the route-name
 * compat mappings, force creation of the PluginBridgeRegister singleton, add YmmReactPackage to
 * RNXRayManager, and install the native call listener that adds bridge handlers. init is the
 * single entry point and needs a non-null application.
 */
package com.lorvonix.biz.cargo.rn

import android.app.Application
import android.content.Context
import com.lorvonix.biz.cargo.rn.bridge.PluginBridgeRegister
import com.lorvonix.biz.cargo.rn.bridge.nativemodule.NativeCallModuleInvokeImpl
import com.lorvonix.biz.cargo.rn.router.ReactNativeRouterFilter
import com.lorvonix.biz.cargo.rn.router.compat.CargoMatchRouterCompatImpl
import com.lorvonix.biz.cargo.rn.router.compat.ColdTruckRouterCompatImpl
import com.lorvonix.biz.cargo.rn.router.compat.MiddleCoreSplitRouterCompatImpl
import com.lorvonix.biz.cargo.rn.router.compat.ProjectCargoRouterCompatImpl
import com.lorvonix.biz.cargo.rn.router.compat.ShortCargoRouterCompatImpl
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil
import com.lorvonix.lib.commonbusiness.ymmbase.util.ProcessUtil
import com.lorvonix.lib.commonbusiness.ymmbase.util.RNContextUtil
import com.lorvonix.lib.rn_minisdk.core.channel.module.mainmodule.NativeCallModule
import com.lorvonix.lib.rn_minisdk.core.container.engine.RNXRayManager
import com.lorvonix.lib.rn_minisdk.core.router.RouterNameMapper
import com.lorvonix.lib.xavier.XRouterTree

class RnApplicationLike {

    fun init(application: Application?) {
        // The !! throws NullPointerException on a null application, so none of the later steps run
        // in that case.
        RNContextUtil.set(application!!, application)
        initContent(application)

        // This call sits outside the main-process check, so the debug hook is attempted in every
        // process.
        initDebug()
    }

    private fun initContent(application: Application) {
        executeIfInMainProcessor(application) {
            registerFilter()
            // PluginBridgeRegister.getInstance() 初始化需要执行代码，所以这里拿到实例对象
            PluginBridgeRegister.getInstance()
            registerReactPackage()
            registerNativeCallListener()
        }
    }

    private fun registerFilter() {
        // 注册RN路由过滤器及路由兼容映射
        XRouterTree.getBranch("ymm").addFilter(ReactNativeRouterFilter())
        // RouterNameMapper receives five compat mappings, one per line, and
        // ReactNativeRouterFilter later consults them through filterBundleName.
        RouterNameMapper.addRouterCompat(CargoMatchRouterCompatImpl())
        RouterNameMapper.addRouterCompat(ColdTruckRouterCompatImpl())
        RouterNameMapper.addRouterCompat(ShortCargoRouterCompatImpl())
        RouterNameMapper.addRouterCompat(ProjectCargoRouterCompatImpl())
        RouterNameMapper.addRouterCompat(MiddleCoreSplitRouterCompatImpl())
    }

    private fun registerReactPackage() {
        RNXRayManager.getInstance().addReactPackages(YmmReactPackage())
    }

    private fun registerNativeCallListener() {
        NativeCallModule.setNativeModuleInvokeListener(NativeCallModuleInvokeImpl())
    }

    private fun executeIfInMainProcessor(application: Application?, block: () -> Unit) {
        // With a null application or in a non-main process, the block is skipped without any
        // error.
        if (application != null && ProcessUtil.isMainProcess(application)) {
            block()
        }
    }

    private val applicationContextForRNSdk: Context
        get() {
            return ContextUtil.getApplication()
        }

    /**
     * rn debug，通过反射调用调试工程的初始化方法（不存在时忽略）。
     */
    private fun initDebug() {
        // Any failure, including the debug class not being present, is caught and only printed, so
        // startup continues.
        try {
            val c = Class.forName("com.wc.mbrn_demo.RNDemoInit")
            val method = c.getDeclaredMethod("init")
            method.invoke(c)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
