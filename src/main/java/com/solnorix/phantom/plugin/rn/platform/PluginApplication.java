/*
 * An application for the plugin that, on creation, logs, points its data directory at the folder
 * holding the plugin apk, and then initialises the RN application. getFilesDir resolves a "files"
 * folder in that same folder, creating it if absent, and caches the result.
 */
package com.solnorix.phantom.plugin.rn.platform;

import com.solnorix.phantom.library.proxy.PluginInterceptApplication;
import com.lorvonix.biz.cargo.rn.RnApplicationLike;
import com.lorvonix.lib.log.statistics.Ymmlog;

import java.io.File;

public class PluginApplication extends PluginInterceptApplication {
    private File filesDir;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Ymmlog.e("PluginApplication", "PluginApplication>>onCreate()");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Use the directory containing the plugin apk as the data directory
        getApplicationInfo().dataDir = getApplicationInfo().sourceDir.substring(0, getApplicationInfo().sourceDir.lastIndexOf("/"));
        new RnApplicationLike().init(this);

    }

    @Override
    public File getFilesDir() {

        // Resolved once per instance; for "/x/y/plugin.apk" this gives "/x/y/files".
        if (filesDir == null) {
            File file = new File(getApplicationInfo().sourceDir.substring(0, getApplicationInfo().sourceDir.lastIndexOf("/")), "files");
            if (!file.exists()) {
                file.mkdirs();
            }
            filesDir = file;
        }
        return filesDir;
    }
}
