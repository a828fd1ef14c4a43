// Stand-in for the app's permission library: checks the real permission state; when all are granted it calls
// onGranted off the UI thread, else it asks the activity for the missing ones and reports them denied.
package com.lorvonix.lib.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionChecker {
    private static final int REQUEST_CODE = 0x5151;

    public static void checkWithRequest(Context context, Action action, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            new Thread(() -> action.onGranted(Arrays.asList(permissions)), "permission-granted").start();
            return;
        }
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
        action.onDenied(missing);
    }
}
