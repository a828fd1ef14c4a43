/*
 * Turns RN route hosts into activity intents and passes every other request down the chain. A host
 * starting with "rn.app" or "rnapp." is handled here. The first two path segments give the package
 * and the page, RouterNameMapper maps them to a bundle name, and DownGradeManager builds the
 * intent from that name plus the URI's data. Companion fields shared by all instances track the
 * last URI and its time so repeats can be rejected. Any non-200 result is sent to the monitor log.
 */
package com.lorvonix.biz.cargo.rn.router

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.lorvonix.biz.cargo.rn.debug.RNDebugNewActivity
import com.lorvonix.lib.commonbusiness.ymmbase.util.RNContextUtil
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger
import com.lorvonix.lib.log.statistics.Ymmlog
import com.lorvonix.lib.rn_minisdk.core.router.RouterNameMapper
import com.lorvonix.lib.xavier.Filter
import com.lorvonix.lib.xavier.FilterChain
import com.lorvonix.lib.xavier.RouterRequest
import com.lorvonix.lib.xavier.RouterResponse

class ReactNativeRouterFilter : Filter {

    companion object {
        private const val REACT_ROUTER_PREFIX = "rn.app"
        private const val REACT_ROUTER_PREFIX_APP = "rnapp."
        private const val DEBUG_PANEL_PAGE = "debug-main"

        /**
         * Empty until the first RN route is handled; after that it is compared with the full URI
         * string of each later request.
         */
        private var lastRouterBrief: String = ""
        private var lastPageLoadTime: Long = 0L
    }

    override fun doFilter(request: RouterRequest, response: RouterResponse, chain: FilterChain) {

        val host = request.host
        val isRnHost = host.startsWith(REACT_ROUTER_PREFIX)
        if (isRnHost) {
            try {
                Ymmlog.v("rn_doFilter", "host=${host}  page=${request.getPathSegment(0)}")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        val isRnAppHost = host.startsWith(REACT_ROUTER_PREFIX_APP)
        // Non-RN hosts return here, before segment parsing, duplicate tracking or logging.
        if (!isRnHost && !isRnAppHost) {
            chain.doFilter(request, response)
            return
        }
        val packageName = request.getPathSegment(0)
        val page = request.getPathSegment(1)

        // If either segment is null or empty, the response is 404 and the method returns early, so
        // the duplicate state and the logs are left untouched.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(page)) {
            response.code = 404
            return
        } else {
            //直接使用rn做页面
            var intent: Intent? = null

            val bundleName: String? = RouterNameMapper.filterBundleName(packageName, page, request.uri)
            var context: Context? = request.context
                ?: RNContextUtil.get()
            val uriData = ProcessedDownGraDetail.getUriDataMap(request.uri)
            intent = DownGradeManager.getInstance().getRnIntent(bundleName, page, uriData, context)
            // For the page "debug-main", the DownGradeManager result is replaced by the debug
            // activity intent, rewritten to the plugin package.
            if (DEBUG_PANEL_PAGE == page) {
                intent = replacePackage(RNDebugNewActivity.buildIntent(context, 1))
            }
            response.code = if (intent == null) 404 else 200
            response.intent = intent
        }
        //处理重复跳转导致的问题（连续相同页面跳转且间隔过短时拦截）
        if (request.uri != null && request.uri.toString() == lastRouterBrief) {
            // Only a repeat of the same URI arriving less than 1 ms after the last one becomes a
            // 404 with no intent. Otherwise the stored URI and timestamp are refreshed.
            if ((System.currentTimeMillis() - lastPageLoadTime) < 1) {
                response.code = 404
                response.intent = null
            } else {
                lastRouterBrief = request.uri.toString()
                lastPageLoadTime = System.currentTimeMillis()
            }
        } else {
            lastRouterBrief = request.uri.toString()
            lastPageLoadTime = System.currentTimeMillis()
        }
        if (response.code != 200) {
            YmmLogger.monitorLog().model("rn")
                .scenario("router")
                .param("uri", if (request.uri == null) "" else request.uri.toString()).enqueue()
        } else {
            Ymmlog.v(
                "rn-router",
                response.code.toString() + " router=" + (if (request.uri == null) "" else request.uri.toString())
            )
        }
    }

    private fun getBundleName(rnHost: String, preFix: String): String {
        return if (TextUtils.isEmpty(rnHost)) "" else if (rnHost.length > preFix.length) rnHost.substring(
            preFix.length
        ) else ""
    }

    fun replacePackage(intent: Intent?): Intent? {
        // Returns the intent unchanged when it or its component is null. Otherwise it keeps the
        // class name and swaps only the package of the component.
        if (intent == null || intent.component == null) {
            return intent
        }
        val cmp = intent.component
        intent.component = ComponentName("com.solnorix.phantom.plugin.ymm.rn", cmp!!.className)
        return intent
    }
}
