// Stand-in for the app's density helper: dp to px.
package com.lorvonix.lib.util;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return com.lorvonix.lib.rn_minisdk.util.ScreenUtil.dp2px(context, dp);
    }
}
