// Stand-in for the cargo plug-in's CargoDetailService: draws a mini-program share cover from the given text.
package com.solnorix.phantom.plugin.ymm.cargo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lorvonix.lib.bridge_core.BridgeData;
import com.lorvonix.lib.bridge_core.BridgeDataCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CargoDetailService {

    /** A 500x400 cover with the params' text, saved as a PNG; answers its path. */
    public void drawAppletCover(Context context, String params, BridgeDataCallback<String> callback) {
        Bitmap cover = Bitmap.createBitmap(500, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cover);
        canvas.drawColor(Color.rgb(255, 102, 0));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(28);
        canvas.drawText(String.valueOf(params), 20, 200, paint);
        File file = new File(context.getCacheDir(), "applet_cover_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cover.compress(Bitmap.CompressFormat.PNG, 100, out);
            callback.onResponse(new BridgeData<>(file.getAbsolutePath()));
        } catch (IOException e) {
            callback.onResponse(new BridgeData<>(-1, e.toString()));
        }
    }
}
