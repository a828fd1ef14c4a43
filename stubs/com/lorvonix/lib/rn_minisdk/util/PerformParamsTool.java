// Stand-in for the RN SDK's performance probe: this process's memory and the device's free memory.
package com.lorvonix.lib.rn_minisdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

public class PerformParamsTool {
    /** Total PSS of this process, in kB. */
    public static long getProcessMemory(Context context) {
        Debug.MemoryInfo info = new Debug.MemoryInfo();
        Debug.getMemoryInfo(info);
        return info.getTotalPss();
    }

    /** Free memory of the device, in bytes. */
    public static long getAvailableRam(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.availMem;
    }
}
