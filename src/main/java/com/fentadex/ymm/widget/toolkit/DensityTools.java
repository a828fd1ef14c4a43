/*
 * Converts between pixels and density-independent (dp) or scale-independent (sp) units using the
 * display metrics of the given Context. Each method multiplies or divides by one metric, then adds
 * 0.5 before truncating to int, which rounds non-negative results to the nearest whole number.
 */
package com.fentadex.ymm.widget.toolkit;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class DensityTools {

    public static int dip2px(Context context, float dpValue) {
        AppMethodBeat.i(601821);
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds instead of truncating: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px rather than 27.
        int px = (int) (dpValue * scale + 0.5f);
        AppMethodBeat.o(601821);
        return px;
    }

    public static int px2dip(Context context, float pxValue) {
        AppMethodBeat.i(601822);
        float scale = context.getResources().getDisplayMetrics().density;
        int px = (int) (pxValue / scale + 0.5f);
        AppMethodBeat.o(601822);
        return px;
    }

    public static int sp2px(Context context, float spValue) {
        AppMethodBeat.i(601823);
        // scaledDensity is density times the user's font-size setting, so sp results change with
        // that setting while dp results do not.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        int px = (int) (spValue * fontScale + 0.5f);
        AppMethodBeat.o(601823);
        return px;
    }

    public static int px2sp(Context context, float pxValue) {
        AppMethodBeat.i(601824);
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        int px = (int) (pxValue / fontScale + 0.5f);
        AppMethodBeat.o(601824);
        return px;
    }
}
