/*
 * Saves and reads per-bundle debug host addresses in the "rndebug" preference store, keyed by the
 * bundle name plus "-host". For example, saveHost("app", "h", "8081") stores "h:8081" under
 * "app-host", and getHost returns "" when nothing has been saved.
 */
package com.lorvonix.biz.cargo.rn.debug.floatbutton

import com.lorvonix.lib.rn_minisdk.util.SharePreferenceManager

class DebugHostHelper {
    companion object {
        private const val HOST_KEY_SUFFIX = "-host"
        private val preferenceManager = SharePreferenceManager().getSystemSp("rndebug")
        @JvmStatic
        fun saveHost(bundleName: String, hostAndPort: String) {
            preferenceManager.putString(bundleName +HOST_KEY_SUFFIX, hostAndPort)
        }
        @JvmStatic
        fun saveHost(bundleName: String, host: String, port: String) {
            preferenceManager.putString(bundleName +HOST_KEY_SUFFIX, "$host:$port")
        }
        @JvmStatic
        fun getHost(bundleName: String): String {
            return preferenceManager.getString(bundleName +HOST_KEY_SUFFIX,"")
        }
    }
}
