// Stand-in for the host's plug-in manager: all plug-ins run in the one application here, so it starts activities directly
// and a plug-in is loaded by marking it loaded.
package com.lorvonix.lib.plugin.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class PluginControllerImpl implements IPluginController {
    private final Set<String> loaded = new HashSet<>();

    @Override
    public void startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Every plug-in shares the one application's resources here, so the activity serves as it is. */
    @Override
    public Context host2PluginContext(Activity activity, String pluginPackage) {
        return activity;
    }

    @Override
    public synchronized boolean hasLoadedPlugin(String pluginPackage) {
        return loaded.contains(pluginPackage);
    }

    @Override
    public void loadPluginAsync(String pluginPackage, OnPluginLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                loaded.add(pluginPackage);
            }
            listener.onLoadFinish(pluginPackage);
        });
    }
}
