/*
 * Both methods return the same application object, which is null until RNContextUtil.set has run.
 * get never returns RNContextUtil's plug-in context.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.app.Application;
import android.content.Context;

/**
 * The application context, as RNContextUtil holds it from the plug-in's start.
 */
public class ContextUtil {

    public static Context get() {
        return RNContextUtil.getApplication();
    }

    public static Application getApplication() {
        return RNContextUtil.getApplication();
    }
}
