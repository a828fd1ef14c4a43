// Stand-in for the host's plug-in manager API.
package com.lorvonix.lib.plugin.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface IPluginController {
    void startActivity(Context context, Intent intent);

    /** A context with the named plug-in's resources, on the given activity. */
    Context host2PluginContext(Activity activity, String pluginPackage);

    boolean hasLoadedPlugin(String pluginPackage);

    /** Loads the plug-in and tells the listener on the main thread. */
    void loadPluginAsync(String pluginPackage, OnPluginLoadListener listener);

    interface OnPluginLoadListener {
        void onLoadFinish(String pluginPackage);

        void onLoadFail(String pluginPackage, String failInfo);
    }
}
