/*
 * Guards dialog.show behind LifecycleUtils.isActive.
 */
package com.lorvonix.lib.commonbusiness.merge.ui;

import android.app.Dialog;
import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;

public class DialogHelper {

    /** Shows the dialog only over a live activity, where its window can be added. */
    public static void show(Context context, Dialog dialog) {
        // For a non-Activity, finishing or destroyed context, the dialog is silently not shown.
        if (LifecycleUtils.isActive(context)) {
            dialog.show();
        }
    }
}
