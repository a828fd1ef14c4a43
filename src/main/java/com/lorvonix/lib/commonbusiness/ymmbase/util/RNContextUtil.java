/*
 * A static holder written by set and read through ContextUtil and its other users. Both getters
 * return null until set runs.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.app.Application;
import android.content.Context;

/**
 * The plug-in's context (with the plug-in's resources) and its application, set once at start, when
 * ActivityStack starts following the application's activities.
 */
public class RNContextUtil {
    private static Context sContext;
    private static Application sApplication;

    /**
     * A second call overwrites both values, and attach re-registers without doubling the
     * callbacks.
     */
    public static void set(Context context, Application application) {
        sContext = context;
        sApplication = application;
        ActivityStack.getInstance().attach(application);
    }

    public static Context get() {
        return sContext;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
