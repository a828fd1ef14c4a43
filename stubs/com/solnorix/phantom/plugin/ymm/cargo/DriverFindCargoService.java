// Stand-in for the cargo plug-in's DriverFindCargoService: GPS state, plate number input, screen capture.
package com.solnorix.phantom.plugin.ymm.cargo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.lorvonix.lib.bridge_core.BridgeData;
import com.lorvonix.lib.bridge_core.BridgeDataCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DriverFindCargoService {

    /** Whether GPS is on; when it is off and showAlert is set, offers the location settings. */
    public boolean checkGPSStatus(Context context, boolean showAlert) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isOpen = manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isOpen && showAlert && context instanceof Activity) {
            ((Activity) context).runOnUiThread(() -> new AlertDialog.Builder(context)
                    .setMessage("请打开GPS定位")
                    .setPositiveButton("去设置", (d, w) -> context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                    .setNegativeButton("取消", null)
                    .show());
        }
        return isOpen;
    }

    /** Asks for a plate number and answers it. */
    public void openPlateNumberInputView(Context context, BridgeDataCallback<String> callback) {
        ((Activity) context).runOnUiThread(() -> {
            EditText input = new EditText(context);
            input.setHint("车牌号");
            new AlertDialog.Builder(context)
                    .setTitle("输入车牌号")
                    .setView(input)
                    .setPositiveButton("确定", (d, w) -> callback.onResponse(new BridgeData<>(input.getText().toString())))
                    .show();
        });
    }

    /** Captures the page to a PNG in the cache and answers its path. */
    public void uploadScreenCapture(Context context, String param, BridgeDataCallback<String> callback) {
        Activity activity = (Activity) context;
        activity.runOnUiThread(() -> {
            View view = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File file = new File(context.getCacheDir(), "screen_capture_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                callback.onResponse(new BridgeData<>(file.getAbsolutePath()));
            } catch (IOException e) {
                callback.onResponse(new BridgeData<>(-1, e.toString()));
            }
        });
    }
}
