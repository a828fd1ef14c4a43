/*
 * Finds the current process's name by matching its pid among the running app processes, then
 * compares it with the package name to tell the main process from the others.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class ProcessUtil {

    /** The main process is the one named after the package. */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    private static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null, and it is called again for the loop.
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // With no match the name is null, and isMainProcess then returns false.
        return null;
    }
}
