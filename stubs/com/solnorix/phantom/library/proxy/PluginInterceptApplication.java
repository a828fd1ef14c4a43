// Stand-in for the plug-in framework's Application base: the host loads the plug-in and calls onCreate.
// It also keeps the application for the other stand-ins, as the host's own context.
package com.solnorix.phantom.library.proxy;

import android.app.Application;

public class PluginInterceptApplication extends Application {
    private static Application sApplication;

    public static Application getHostApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        sApplication = this;
        super.onCreate();
    }
}
