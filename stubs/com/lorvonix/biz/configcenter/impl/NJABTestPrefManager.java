// Stand-in for the app's A/B test config: the value stored for a key (prefs "ab_test"), else the default.
package com.lorvonix.biz.configcenter.impl;

import android.content.Context;

import com.solnorix.phantom.library.proxy.PluginInterceptApplication;

public class NJABTestPrefManager {
    public static int getValue(String key, int defaultValue) {
        return PluginInterceptApplication.getHostApplication().getSharedPreferences("ab_test", Context.MODE_PRIVATE)
                .getInt(key, defaultValue);
    }
}
