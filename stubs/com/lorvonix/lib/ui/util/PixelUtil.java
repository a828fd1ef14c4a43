// Stand-in for the app's UI util: dp to px.
package com.lorvonix.lib.ui.util;

import android.content.Context;

public class PixelUtil {
    public static int dip2px(Context context, float dp) {
        return com.lorvonix.lib.rn_minisdk.util.ScreenUtil.dp2px(context, dp);
    }
}
