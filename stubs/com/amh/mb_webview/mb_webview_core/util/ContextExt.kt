// Stand-in for the web-view SDK's getActivity: the activity a context wraps, or null.
package com.amh.mb_webview.mb_webview_core.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

fun Context.getActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}
