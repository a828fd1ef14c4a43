// Stand-in for the RN map library's remote config: whether the page is in the modal list (prefs "remote_config",
// key "map_modal_list"), whose maps are also hidden while paused.
package com.lorvonix.lib.rnmbmap.util;

import android.content.Context;

import com.solnorix.phantom.library.proxy.PluginInterceptApplication;

public class MapViewCompat {
    public static boolean isInModalList() {
        return PluginInterceptApplication.getHostApplication()
                .getSharedPreferences("remote_config", Context.MODE_PRIVATE).getBoolean("map_modal_list", false);
    }
}
