/*
 * Hosts loaded template views inside React Native. React Native creates MBDaVinciViewWrapper
 * instances through this manager. On the "data" prop it builds one load request from module,
 * template, parameter and size, but only while the wrapper is still empty. Biz data that arrives
 * before the view model exists waits in a weak map until onLoadSuccess applies it. After a load
 * succeeds, the child is measured and laid out by hand, and a layout listener reports height
 * changes to JS in dp. Load results, updates, size changes and taps on listed component ids all go
 * out through the single shared event helper.
 */
package com.lorvonix.biz.cargo.rn.widget.manager.davinciview

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import com.amh.mb_webview.mb_webview_core.util.getActivity
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.picker.util.ScreenUtils
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil
import com.lorvonix.lib.commonbusiness.ymmbase.util.RNContextUtil
import com.lorvonix.lib.rn_minisdk.util.MapUtil
import com.lorvonix.lib.rn_minisdk.util.ScreenUtil
import io.manbang.davinci.service.action.ActionType
import io.manbang.davinci.service.action.IActionEventProxy
import io.manbang.davinci.service.view.DaVinciLoadListener
import io.manbang.davinci.service.view.LoadViewRequest
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * One manager serves every view it creates, so these fields are shared; each createViewInstance
 * replaces the event helper. Pending biz data is kept per view, and each loaded view gets a layout
 * listener of its own.
 */
open class MBDaVinciViewManager : SimpleViewManager<MBDaVinciViewWrapper>() {
    private var mLastRequestTime: Long = 0
    /**
     * Weak keys mean a dropped wrapper is not kept alive by its entry. Each value is the latest
     * biz JSON that came in before the view model existed, and onLoadSuccess removes it once
     * handled.
     */
    private val mBizData = WeakHashMap<MBDaVinciViewWrapper, String>()

    /**
     * Every createViewInstance overwrites this, so callbacks for all wrappers go through the
     * helper made for the most recent one. The null checks cover calls made before any view was
     * created.
     */
    var mDaVinciEventHelper: DaVinciEventHelper? = null

    override fun getName() =  "MBDavinciCommonView"

    /**
     * Passing no root view makes the context fall back to the React context's activity.
     */
    override fun createViewInstance(context: ThemedReactContext) = createViewInstance(context, null)

    fun createViewInstance(
        reactContext: ThemedReactContext,
        reactRootView: ReactRootView?
    ): MBDaVinciViewWrapper {
        mDaVinciEventHelper =
            DaVinciEventHelper(
                reactContext.getJSModule(RCTEventEmitter::class.java)
            )
        // The root view's context is used when present; otherwise the activity, and !! throws if
        // the React context has none.
        val context = (if (reactRootView != null) reactRootView.context else reactContext.getActivity()!!)
        return MBDaVinciViewWrapper(context)
    }

    fun needRootView(): Boolean {
        return true
    }

    @ReactProp(name = "data")
    fun data(daVinciView: MBDaVinciViewWrapper, readableMap: ReadableMap) {
        mLastRequestTime = System.currentTimeMillis()
        val module: String = MapUtil.getString(readableMap, KEY_MODULE, "")
        val template: String = MapUtil.getString(readableMap, KEY_TEMPLATE, "")
        val parameter: String = MapUtil.getString(readableMap, KEY_PARAMS, "")
        val context = RNContextUtil.get()
        // A missing width or height key reads as 0 dp before conversion to pixels.
        val width = ScreenUtil.dp2px(context, MapUtil.getInt(readableMap, KEY_WIDTH, 0))
        val height = ScreenUtil.dp2px(context, MapUtil.getInt(readableMap, KEY_HEIGHT, 0))
        MapUtil.getBoolean(readableMap, KEY_FIT_SCALE, false)
        val compIds = MapUtil.getArray(readableMap, KEY_COMPONENT_ID)
        // A load is only built while the wrapper has no child; once the loaded view sits at index
        // 0, later data calls skip the load and only re-register click ids.
        if (daVinciView.childCount <= 0) {
            val request =
                LoadViewRequest.Builder()
                    .setModule(module)
                    .setTemplate(template)
                    .setParameter(parameter)
                    .setWidth(if (width != 0) width else -3)
                    .setHeight(if (height != 0) height else -3)
                    .addLoadListener(object : DaVinciLoadListener.SimpleListener() {
                        // Success is reported first, then the child is measured, then any waiting
                        // biz data is applied now that a view model can exist; the entry is
                        // removed even if the view model is still null.
                        override fun onLoadSuccess(view: View) {
                            if (mDaVinciEventHelper != null) {
                                mDaVinciEventHelper!!.notifyLoadResult(daVinciView, true)
                            }
                            forceLayout(daVinciView, width, height)
                            if (!TextUtils.isEmpty(mBizData[daVinciView])) {
                                val viewModel = daVinciView.viewModel
                                if (viewModel != null) {
                                    val obj = JsonParser.parseString(mBizData[daVinciView])
                                    viewModel.update(obj.asJsonObject)
                                }
                                mBizData.remove(daVinciView)
                            }
                        }

                        override fun onLoadError() {
                            if (mDaVinciEventHelper != null) {
                                mDaVinciEventHelper!!.notifyLoadResult(daVinciView, false)
                            }
                        }

                        // Only a displayStatus of 0 is reported as true; every other value is
                        // reported as false.
                        override fun onUpdate(data: JsonObject, displayStatus: Int) {
                            if (mDaVinciEventHelper != null) {
                                mDaVinciEventHelper!!.notifyComponentUpdate(
                                    daVinciView,
                                    displayStatus == 0
                                )
                            }
                        }
                    })
                    .build()
            // Posting runs the load on the UI thread after the current prop batch, and a wrapper
            // no longer attached to the window never starts this load.
            daVinciView.post {
                if (daVinciView.isAttachedToWindow) {
                    daVinciView.startLoad(request)
                }
            }
            // Runs 4000 ms later whether or not the load has finished: every view in the subtree
            // is flagged for layout and a pass is requested, and a traversal exception is only
            // printed.
            daVinciView.postDelayed({
                try {
                    clearLayoutCache(daVinciView)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                daVinciView.requestLayout()
            }, 4000)
        }
        // Runs on every data call; while the view model is still null, no id is registered on that
        // call.
        registerNativeAction(daVinciView, compIds)
    }

    /**
     * 更新bizdata
     */
    @ReactProp(name = "updateBizData")
    fun updateBizData(daVinciView: MBDaVinciViewWrapper, bizData: String?) {
        // Posted so it runs on the UI thread. Without a view model, the string is stored for
        // onLoadSuccess and replaces any older pending one; with one, it is parsed and applied at
        // once. Non-object or bad JSON is caught and printed, and null is ignored.
        daVinciView.post {
            try {
                if (bizData != null) {
                    if (daVinciView.viewModel == null) {
                        mBizData[daVinciView] = bizData
                    } else {
                        val viewModel = daVinciView.viewModel
                        if (viewModel != null) {
                            val obj = JsonParser.parseString(bizData)
                            viewModel.update(obj.asJsonObject)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * This method clears all the cached layout information recursively.
     *
     * @param view the root view to clear cached layout information
     */
    private fun clearLayoutCache(view: View) {
        // forceLayout only marks the view it is called on, so the recursion is what makes every
        // descendant re-measure instead of reusing cached sizes.
        if (view is ViewGroup) { //如果是 ViewGroup，递归遍历
            view.forceLayout()
            for (index in 0 until view.childCount) {
                clearLayoutCache(view.getChildAt(index))
            }
        } else {
            view.forceLayout() //强制设置需要布局标志为 true
        }
    }

    /**
     * Called from onLoadSuccess, where the loaded view is expected as the wrapper's first child.
     */
    private fun forceLayout(daVinciView: MBDaVinciViewWrapper, width: Int, height: Int) {
        val realView = daVinciView.getChildAt(0)
        realView.addOnLayoutChangeListener(DaVinciLayoutChangeListener(WeakReference(daVinciView)))
        // The larger of the wrapper's current size and the requested pixel size wins: a wrapper 0
        // px wide with 300 requested gives 300, and a wrapper 1080 wide with 300 requested gives
        // 1080.
        val targetWidth = Math.max(daVinciView.width, width)
        val targetHeight = Math.max(daVinciView.height, height)
        forceMeasure(realView, targetWidth, targetHeight)
        //通知初次布局完成
        notifyChangeIfNeed(daVinciView, realView)
        //延迟两次请求重新布局
        realView.postDelayed(
            {
                daVinciView.requestLayout()
                realView.requestLayout()
            },
            50
        )
        realView.postDelayed(
            {
                daVinciView.requestLayout()
                realView.requestLayout()
                notifyChangeIfNeed(daVinciView, realView)
            },
            100
        )
    }

    /**
     * 强制进行布局测量
     */
    private fun forceMeasure(realView: View, width: Int, height: Int) {
        // The width is exact, and 0 becomes the screen width. The height is UNSPECIFIED, so the
        // child takes its own content height and the passed height is only a hint.
        realView.measure(
            MeasureSpec.makeMeasureSpec(
                if (width == 0) ScreenUtil.getScreenWidth(
                    ContextUtil.get()
                ) else width,
                MeasureSpec.EXACTLY
            ),
            MeasureSpec.makeMeasureSpec(
                height,
                MeasureSpec.UNSPECIFIED
            )
        )
        // The child is placed at its measured size, offset from its current position by its
        // padding.
        realView.layout(
            realView.left + realView.paddingLeft,
            realView.top + realView.paddingTop,
            realView.left + realView.paddingLeft + realView.measuredWidth,
            realView.top + realView.paddingTop + realView.measuredHeight
        )
    }

    /**
     * 将点击的组件注册给本地
     */
    private fun registerNativeAction(
        daVinciView: MBDaVinciViewWrapper,
        compIds: ReadableArray?
    ) {
        // A null or empty id list registers nothing.
        if (compIds != null && compIds.size() > 0) {
            for (i in 0 until compIds.size()) {
                val componentId = compIds.getString(i)
                val viewModel = daVinciView.viewModel
                // Each id gets a click proxy that holds the wrapper weakly, so the registration
                // does not keep a dropped wrapper alive.
                viewModel?.registerNativeActionEvent(
                    componentId,
                    ActionType.TYPE_CLICK,
                    DaVinciActionProxy(
                        componentId,
                        WeakReference(
                            daVinciView
                        )
                    )
                )
            }
        }
    }

    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> {
        // Returns a copy of the helper's name map so React Native knows the direct event names
        // this view can emit.
        return DaVinciEventHelper.registerName.toMutableMap()
    }

    protected override fun onAfterUpdateTransaction(view: MBDaVinciViewWrapper) {
        super.onAfterUpdateTransaction(view)
    }

    /**
     * After the base cleanup, the wrapper's per-frame measure loop is stopped.
     */
    override fun onDropViewInstance(view: MBDaVinciViewWrapper) {
        super.onDropViewInstance(view)
        view.destroy()
    }

    /**
     * 布局发生变化时，监听并检查是否需要通知JS宽高变化
     */
    inner class DaVinciLayoutChangeListener(private val daVinciRef: WeakReference<MBDaVinciViewWrapper>) :
        View.OnLayoutChangeListener {
        /**
         * Fires on layouts of the loaded child and forwards to notifyChangeIfNeed only while the
         * wrapper is still reachable; the old and new heights are just logged.
         */
        override fun onLayoutChange(
            v: View?, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            if (daVinciRef != null) {
                val daVinciView = daVinciRef.get()
                if (daVinciView != null) {
                    val oldHeight = oldBottom - oldTop
                    val newHeight = bottom - top
                    Log.d("wc", "oldHeight=$oldHeight  newHeight=$newHeight")
                    notifyChangeIfNeed(daVinciView, v)
                }
            }
        }
    }

    /**
     * 检查是否需要通知JS宽高变动
     */
    fun notifyChangeIfNeed(daVinciView: MBDaVinciViewWrapper, realView: View?){
        // Consider a wrapper 200 px high. A child 202 px high differs by 2, which is not over 3,
        // so no event goes out. A child 260 px high sends one. The width is the child's when
        // nonzero, else the wrapper's. Both values are divided by density and truncated, so at
        // density 3, 1080×780 px is sent as 360×260.
        if (realView != null) {
            var daVinciViewDeterminateWidth = daVinciView.width
            val daVinciViewDeterminateHeight = daVinciView.height
            val determinateWidth = realView.width
            val determinateHeight = realView.height
            if (determinateHeight > 0 && determinateHeight != daVinciViewDeterminateHeight && Math.abs(
                    determinateHeight - daVinciViewDeterminateHeight
                ) > 3
            ) { //通知JS调整高度
                if (determinateWidth != 0) {
                    daVinciViewDeterminateWidth = determinateWidth
                }
                if (daVinciViewDeterminateWidth > 0) {
                    if (mDaVinciEventHelper != null) {
                        mDaVinciEventHelper!!.notifySizeChange(daVinciView, (daVinciViewDeterminateWidth / ScreenUtils.density(RNContextUtil.get())).toInt(), (determinateHeight / ScreenUtils.density(RNContextUtil.get())).toInt())
                    }
                }
            }
        }
    }

    inner class DaVinciActionProxy(
        private val componentId: String?,
        private val daVinciRef: WeakReference<MBDaVinciViewWrapper>
    ) :
        IActionEventProxy {
        /**
         * Sends the click with its component id and always returns false; after the wrapper is
         * collected, get() yields null and that null is passed on as is.
         */
        override fun execute(view: View?, localEvent: MutableMap<String, Any>?): Boolean {
            if (mDaVinciEventHelper != null) {
                mDaVinciEventHelper!!.notifyComponentIdClick(daVinciRef.get(), componentId)
            }
            return false
        }
    }

    /**
     * Key names read from the "data" prop map.
     */
    companion object {
        const val KEY_MODULE: String = "module"
        const val KEY_TEMPLATE: String = "template"
        const val KEY_PARAMS: String = "parameter"
        const val KEY_WIDTH: String = "width"
        const val KEY_HEIGHT: String = "height"
        const val KEY_FIT_SCALE: String = "fitScale"
        const val KEY_COMPONENT_ID: String = "touchableComponentIds"
    }
}
