// Stand-in for the app's network library: one request, sent with OkHttp; callbacks come on the main thread.
package com.lorvonix.lib.network.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class Call<T> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final String body;
    private final Type responseType;

    Call(String url, String body, Type responseType) {
        this.url = url;
        this.body = body;
        this.responseType = responseType;
    }

    public void enqueue(Callback<T> callback) {
        enqueue(null, callback);
    }

    /** The tag ties the call to a page or object; here every call runs to its end. */
    public void enqueue(Object tag, Callback<T> callback) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                MAIN.post(() -> callback.onFailure(Call.this, e));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                try (okhttp3.Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    T parsed = new Gson().fromJson(r.body().string(), responseType);
                    MAIN.post(() -> callback.onResponse(Call.this, new Response<>(parsed)));
                } catch (Exception e) {
                    MAIN.post(() -> callback.onFailure(Call.this, e));
                }
            }
        });
    }
}
