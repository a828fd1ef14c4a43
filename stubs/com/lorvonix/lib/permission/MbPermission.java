// Stand-in for the app's permission library: checks the real permission state; when all are granted it calls onGranted on the
// main thread, else it asks the activity for the missing ones and reports them denied.
package com.lorvonix.lib.permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MbPermission {
    private static final int REQUEST_CODE = 0x5152;
    private final Context context;

    private MbPermission(Context context) {
        this.context = context;
    }

    public static MbPermission with(Context context) {
        return new MbPermission(context);
    }

    public void request(RequestResult result, String... permissions) {
        List<String> denied = new ArrayList<>();
        List<String> granted = new ArrayList<>();
        for (String permission : permissions) {
            (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permission);
        }
        Handler main = new Handler(Looper.getMainLooper());
        if (denied.isEmpty()) {
            main.post(() -> result.onGranted(Arrays.asList(permissions)));
            return;
        }
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            ((Activity) c).requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
        }
        main.post(() -> result.onDenied(denied, granted));
    }
}
