// Stand-in for the RN SDK's preference helper: a named SharedPreferences file of the host application.
package com.lorvonix.lib.rn_minisdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnorix.phantom.library.proxy.PluginInterceptApplication;

public class SharePreferenceManager {
    private String name;

    public SharePreferenceManager getSystemSp(String name) {
        this.name = name;
        return this;
    }

    /** Looked up on each call, so a helper kept in a static field follows the running application. */
    private SharedPreferences sp() {
        return PluginInterceptApplication.getHostApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
