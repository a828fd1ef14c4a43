// Stand-in for the app's screen helper: dp and px conversions.
package com.solnorix.utils.app;

import android.content.Context;

public class ScreenUtil {
    public static int dp2px(Context context, float dp) {
        return com.lorvonix.lib.rn_minisdk.util.ScreenUtil.dp2px(context, dp);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
