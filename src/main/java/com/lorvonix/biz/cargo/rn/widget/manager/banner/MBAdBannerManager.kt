/*
 * Registers the advertisement banner with React Native as RCTMBAdBannerViewV2 and creates one
 * AdvertisementBannerWrapper per instance, bound to the hosting Activity's lifecycle. The data
 * prop sets the tab page name and ad code, and the visible prop sets manual visibility. The
 * banner's visibility callback is turned into an onLoadResult direct event that carries a boolean
 * result. The event emitter sits in a field that each createViewInstance call overwrites, so
 * events from all banners go through the emitter of the most recently used context.
 */
package com.lorvonix.biz.cargo.rn.widget.manager.banner

import android.app.Activity
import com.amh.mb_webview.mb_webview_core.util.getActivity
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.lorvonix.lib.advert.data.AdvertParams
import com.lorvonix.lib.advert.view.AdvertVisibilityCallback
import com.lorvonix.lib.rn_minisdk.util.MapUtil

/**
 * description：广告位控件
 */
open class MBAdBannerManager : SimpleViewManager<AdvertisementBannerWrapper>() {

    var eventEmitter: RCTEventEmitter? = null

    companion object {
        var EVENT_LOAD_RESULT = "onLoadResult"
            private set
    }

    override fun getName(): String = "RCTMBAdBannerViewV2"

    override fun createViewInstance(reactContext: ThemedReactContext): AdvertisementBannerWrapper {
        return createViewInstance(reactContext, null)
    }

    fun createViewInstance(
        reactContext: ThemedReactContext,
        reactRootView: ReactRootView?,
    ): AdvertisementBannerWrapper {
        eventEmitter = reactContext.getJSModule(RCTEventEmitter::class.java)
        // The root view's context is used first, then the React context's activity; if neither
        // exists, a NullPointerException is thrown. The cast to Activity below throws
        // ClassCastException if the chosen context is not an Activity.
        val context = reactRootView?.context ?: reactContext.getActivity() ?: throw NullPointerException()

        return AdvertisementBannerWrapper(context).apply {
            bindLifecycle(context as Activity)
            setAdvertVisibilityCallback(object : AdvertVisibilityCallback() {
                override fun onVisible() {
                    notifyLoadResult(this@apply,true)
                }

                override fun onInVisible() {
                    notifyLoadResult(this@apply,false)
                }
            })
        }
    }

    /**
     * 刷新
     */
    @ReactProp(name = "data")
    fun data(banner: AdvertisementBannerWrapper, readableMap: ReadableMap) {
        banner.setMainTabPageName(MapUtil.getString(readableMap, "tabPageName", ""))
        // When adCode is absent, -1 is passed to the builder unchanged.
        val adCode = MapUtil.getInt(readableMap, "adCode", -1)
        banner.setAdParams(AdvertParams.Builder(adCode).builder())
    }

    /**
     * 手动控制 比如选项卡 切换控制
     */
    @ReactProp(name = "visible")
    fun visible(banner: AdvertisementBannerWrapper, visible: Boolean) {
        banner.isManualVisible = visible
    }

    /**
     * 注册关联的event name
     */
    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> {
        return MapBuilder.of(EVENT_LOAD_RESULT, MapBuilder.of("registrationName", EVENT_LOAD_RESULT))
    }

    /**
     * js 消息通知能力
     */
    private fun notifyLoadResult(
        advertisementBanner: AdvertisementBannerWrapper,
        loadSuccess: Boolean,
    ) {
        eventEmitter?.run {
            val map = Arguments.createMap().apply {
                putBoolean("result", loadSuccess)
            }
            // The event is addressed by the banner's view id, which React Native uses as the
            // view's tag, so JS receives it on the matching component under the onLoadResult
            // registration name.
            receiveEvent(advertisementBanner.id, EVENT_LOAD_RESULT, map)
        }
    }

    override fun onDropViewInstance(view: AdvertisementBannerWrapper) {
        super.onDropViewInstance(view)
    }

    fun needRootView(): Boolean {
        return true
    }
}
