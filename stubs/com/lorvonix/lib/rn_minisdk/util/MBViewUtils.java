// Stand-in for the RN SDK's view helper: dp to px.
package com.lorvonix.lib.rn_minisdk.util;

import android.content.Context;

public class MBViewUtils {
    public static int dp2px(Context context, float dp) {
        return ScreenUtil.dp2px(context, dp);
    }
}
