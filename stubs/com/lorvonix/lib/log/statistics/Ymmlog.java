// Stand-in for the host's log: writes to android.util.Log.
package com.lorvonix.lib.log.statistics;

import android.util.Log;

public class Ymmlog {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
