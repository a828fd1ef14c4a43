/*
 * Bridge module "picture" whose save method asks for storage permissions, then downloads each
 * comma-separated image URL into the camera folder of external storage. A CountDownLatch sized to
 * the number of URLs is counted down once per URL, on success, failure or an empty entry, and save
 * waits on it before replying through the callback. Completed files are announced with a
 * media-scanner broadcast. The returned BridgeData is always empty; the result arrives only
 * through the callback.
 */
package com.lorvonix.biz.cargo.rn.bridge.newbridge;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.lorvonix.lib.bridge_core.BridgeData;
import com.lorvonix.lib.bridge_core.BridgeDataCallback;
import com.lorvonix.lib.bridge_core.BridgeMethod;
import com.lorvonix.lib.bridge_core.BridgeModule;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.downloader.MBDownloaderListener;
import com.lorvonix.lib.downloader.impl.MBDownloader;
import com.lorvonix.lib.permission.Action;
import com.lorvonix.lib.permission.PermissionChecker;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

@BridgeModule("picture")
public class PictureModule {

    @BridgeMethod
    public BridgeData<Map<String, Object>> save(Context context, String jsonStr, BridgeDataCallback<Object> callback) {
        PermissionChecker.checkWithRequest(context, new Action() {
            @Override
            public void onGranted(List<String> list) {
                if (!TextUtils.isEmpty(jsonStr)) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // getString throws JSONException when imageUrl is missing, which is
                        // answered with code 1 and the message.
                        String imageUrl = jsonObject.getString("imageUrl");
                        // split drops only trailing empty pieces: "a.jpg,,b.jpg" gives 3 entries,
                        // the middle one empty, while "a.jpg,b.jpg," gives 2.
                        String[] imageUrls = imageUrl.split(",");
                        CountDownLatch countDownLatch = new CountDownLatch(imageUrls.length);
                        for (String url : imageUrls) {
                            downloadCurrentImage(context, url, countDownLatch);
                        }
                        // Blocks the thread running onGranted until every started download reports
                        // success or failure.
                        countDownLatch.await();
                        callback.onResponse(new BridgeData());
                    } catch (JSONException | InterruptedException e) {
                        e.printStackTrace();
                        callback.onResponse(new BridgeData<>(1, e.getMessage()));
                    }
                }
            }

            @Override
            public void onDenied(List<String> list) {

            }
        }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        return new BridgeData<>();
    }

    private void downloadCurrentImage(Context context, String imageUrl, final CountDownLatch countDownLatch) {
        if (TextUtils.isEmpty(imageUrl)) {
            // Nothing to download; counted down so the wait in save can end.
            countDownLatch.countDown();
            return;
        }
        // A random UUID name keeps several images saved in one call from overwriting each other.
        String fileName = UUID.randomUUID().toString() + ".jpg";
        // Only the parent directory and the file name are passed to the downloader; the full path
        // is kept for the existence check and the scan.
        final File pictureFile = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName);
        MBDownloader mbDownloader = new MBDownloader(context);
        mbDownloader.startDownload(imageUrl, pictureFile.getParentFile().getAbsolutePath(), fileName, new MBDownloaderListener() {
            @Override
            public void onProgress(String url, long progress, long totals) {
            }

            @Override
            public void onFailed(String url, String error) {
                // A failure still counts down so the wait in save can end, and the user sees a
                // toast.
                countDownLatch.countDown();
                ToastUtil.showToast(context, "图片保存失败");
            }

            @Override
            public void onResult(String file) {
                // The scan broadcast is sent only when the file exists at the expected path, and
                // the latch is counted down either way.
                if (pictureFile.exists()) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(pictureFile));
                    context.sendBroadcast(intent);
                }
                countDownLatch.countDown();
            }
        }, false);
    }
}
