/*
 * Returns pixels per dp: at density 2, 4 dp is 8 px.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.picker.util;

import android.content.Context;

public class ScreenUtils {

    public static float density(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
