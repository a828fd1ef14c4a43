/*
 * Tells whether a context can still host UI, as DialogHelper uses it.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.app.Activity;
import android.content.Context;

public class LifecycleUtils {

    /** An activity that is neither finishing nor destroyed; any other context is not active. */
    public static boolean isActive(Context context) {
        // A ContextWrapper around an activity is not itself an Activity, so it also counts as
        // inactive.
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
