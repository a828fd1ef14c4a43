// Stand-in for the app's downloader: fetches a URL with OkHttp into a file; listener calls come on the main thread.
package com.lorvonix.lib.downloader.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorvonix.lib.downloader.MBDownloaderListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MBDownloader {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MBDownloader(Context context) {
    }

    public void startDownload(String url, String dir, String fileName, MBDownloaderListener listener, boolean notify) {
        new Thread(() -> {
            File file = new File(dir, fileName);
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                file.getParentFile().mkdirs();
                long total = response.body().contentLength();
                long done = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        long progress = done;
                        mainHandler.post(() -> listener.onProgress(url, progress, total));
                    }
                }
                mainHandler.post(() -> listener.onResult(file.getAbsolutePath()));
            } catch (Exception e) {
                mainHandler.post(() -> listener.onFailed(url, String.valueOf(e)));
            }
        }, "mb-downloader").start();
    }
}
