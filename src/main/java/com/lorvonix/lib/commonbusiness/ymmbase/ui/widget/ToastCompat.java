/*
 * Creates a toast without showing it, leaving show to the caller.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.content.Context;
import android.widget.Toast;

public class ToastCompat {
    public static Toast make(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
