// Stand-in for the RN SDK's downgrade records: bundles marked downgraded (after crashes) in prefs "DownGradeCenter".
package com.lorvonix.lib.rn_minisdk.exceptionhandler;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnorix.phantom.library.proxy.PluginInterceptApplication;

public class DownGradeCenter {
    private static final DownGradeCenter INSTANCE = new DownGradeCenter();

    public static DownGradeCenter getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return PluginInterceptApplication.getHostApplication().getSharedPreferences("DownGradeCenter", Context.MODE_PRIVATE);
    }

    public boolean isDownGrade(String bundleName) {
        return prefs().getBoolean(bundleName, false);
    }

    public void resetAll() {
        prefs().edit().clear().apply();
    }
}
