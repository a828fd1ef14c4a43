// Stand-in for the RN map library's map loader (an obfuscated singleton): loads the AMap plug-in through the plug-in manager
// and calls back on the main thread.
package com.lorvonix.lib.rnmbmapfta.utils;

import android.os.Handler;
import android.os.Looper;

import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.plugin.service.IPluginController;
import com.solnorix.phantom.plugin.mapswitch.service.IMapSwitchService;

public class c {
    private static final c INSTANCE = new c();
    private static final String AMAP_PLUGIN = "com.solnorix.phantom.plugin.amap";

    public static c a() {
        return INSTANCE;
    }

    public void a(IMapSwitchService.IMapPluginLoadCallback callback) {
        IPluginController controller = ApiManager.getImpl(IPluginController.class);
        if (controller.hasLoadedPlugin(AMAP_PLUGIN)) {
            new Handler(Looper.getMainLooper()).post(callback::onSuccess);
            return;
        }
        controller.loadPluginAsync(AMAP_PLUGIN, new IPluginController.OnPluginLoadListener() {
            @Override
            public void onLoadFinish(String pluginPackage) {
                callback.onSuccess();
            }

            @Override
            public void onLoadFail(String pluginPackage, String failInfo) {
                callback.onFailure(failInfo);
            }
        });
    }
}
