/*
 * Downloads one URL to a local file on the network scheduler and reports the outcome through
 * optional callbacks. download() queues a DownloadTask and returns it so the caller can cancel it.
 * The task checks, in order, that external storage is mounted, the URL parses, the response
 * succeeds and has a body, and the reported length fits the free space; only then does it read the
 * body and write the file. Each failed check reports one CODE_ constant and stops. The callbacks
 * run on whichever thread executes the task.
 */
package com.lorvonix.biz.cargo.rn.widget.pdfview;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.lorvonix.lib.schedulers.impl.Action;
import com.lorvonix.lib.schedulers.impl.MBSchedulers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class DocumentDownloader {
    public static final int CODE_SD_CARD_UNMOUNTED = 1;         //sd卡尚未挂载
    public static final int CODE_SPACE_NOT_ENOUGH = 2;          //存储空间不足
    public static final int CODE_NETWORK_ERROR = 3;             //网络挂了
    public static final int CODE_IO_ERROR = 4;                  //文件操作异常
    public static final int CODE_UNEXPECTED_URL = 5;            //下载地址异常


    /**
     * Shared by all tasks. Each run builds its own client from it, so every download uses
     * 10-second connect, read and write timeouts and retries on connection failure.
     */
    private static OkHttpClient.Builder sOkBuilder = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true);

    /**
     * Both listeners may be null; the on* helpers skip a null one.
     */
    public static DownloadTask download(Params param, DownloadCallback downloadCallback, ProgressListener progressListener) {
        DownloadTask downloadTask = new DownloadTask(param, downloadCallback, progressListener);
        MBSchedulers.network().schedule(downloadTask);
        return downloadTask;
    }
    public static class DownloadTask extends Action {
        private Params params;

        private DownloadCallback downloadCallback;
        private ProgressListener progressListener;

        /**
         * Upper bound in bytes for each read: 1024 * 100 = 102,400.
         */
        private long size = 1024 * 100;
        /**
         * Running total across reads. It is never reset, so a task object serves a single
         * download.
         */
        private long readBytes = 0;
        /**
         * Volatile because cancel() may run on another thread while action() runs on the
         * scheduler.
         */
        private volatile Call call;
        private volatile boolean bCanceled = false;

        public DownloadTask(Params param,
                            DownloadCallback downloadCallback,
                            ProgressListener progressListener) {
            this.params = param;
            this.downloadCallback = downloadCallback;
            this.progressListener = progressListener;
        }

        /**
         * Cancelling during execute() makes OkHttp throw an IOException, which is reported as
         * CODE_IO_ERROR. Cancelling during the read loop ends it, and then neither onSuccess nor
         * onFailed is called. A cancel before action() creates the call only sets the flag: the
         * request is still sent, the loop is skipped and an empty output file is written.
         */
        public void cancel() {
            if (call != null) {
                call.cancel();
            }
            bCanceled = true;
        }

        @Override
        public void action() {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                onFailed(CODE_SD_CARD_UNMOUNTED);
                return;
            }

            // A URL that HttpUrl.parse rejects, such as one without an http or https scheme, is
            // reported before any request is made.
            HttpUrl url = HttpUrl.parse(params.fileUrl);
            if (url == null) {
                onFailed(CODE_UNEXPECTED_URL);
                return;
            }

            OkHttpClient okHttpClient = sOkBuilder.build();
            Request request = new Request.Builder().url(params.fileUrl).build();
            call = okHttpClient.newCall(request);
            Response response = null;
            BufferedSink bufferedWriter = null;
            try {
                //网络相关
                response = call.execute();
                if (response == null || !response.isSuccessful()) {
                    onFailed(CODE_NETWORK_ERROR);
                    return;
                }


                ResponseBody body = response.body();
                if (body == null) {
                    onFailed(CODE_NETWORK_ERROR);
                    return;
                }

                // contentLength() is -1 when the server sends no length. This check then passes,
                // and the done flag below is never true.
                long total = body.contentLength();
                if (total > getAvailableSpace()) {
                    onFailed(CODE_SPACE_NOT_ENOUGH);
                    return;
                }


                // Opening the sink creates or truncates outputFile, so any existing file at that
                // path is replaced.
                bufferedWriter = Okio.buffer(Okio.sink(params.outputFile));
                BufferedSource bufferSource = Okio.buffer(Okio.source(body.byteStream()));
                Buffer buffer = new Buffer();

                long len;
                // Each read appends up to size bytes to the same in-memory Buffer and returns -1
                // at end of stream, so the whole body stays in memory until writeAll. Example: a
                // total of 250,000 with full reads reports 102,400, then 204,800, then 250,000,
                // the last with done true.
                while (!bCanceled && (len = bufferSource.read(buffer, size)) > 0) {
                    readBytes += len;

                    onProgress(readBytes, total, readBytes == total);
                }

                // This write also happens after a cancel and stores whatever was read up to then.
                bufferedWriter.writeAll(buffer);
                bufferedWriter.flush();
                bufferedWriter.close();
                bufferSource.close();
                // A cancelled task ends without any callback.
                if (!bCanceled) {
                    onSuccess();
                }
            } catch (IOException e) {
                e.printStackTrace();
                onFailed(CODE_IO_ERROR);
            } finally {
                // Every return and failure above closes the file and the response with its body;
                // closing what is already closed does nothing.
                try {
                    if (bufferedWriter != null) {
                        bufferedWriter.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (response != null && response.body() != null) {
                    response.close();
                }
            }
        }

        private void onProgress(long readBytes, long total, boolean done) {
            if (progressListener != null) {
                progressListener.onProgress(readBytes, total, done);
            }
        }

        private void onFailed(int code) {
            if (downloadCallback != null) {
                downloadCallback.onFailed(code);
            }
        }

        private void onSuccess() {
            if (downloadCallback != null) {
                downloadCallback.onSuccess();
            }
        }
    }

    /**
     * Measures the external storage root, not the folder of outputFile. StatFs.getAvailableBytes
     * needs API 18, so older versions use File.getUsableSpace instead.
     */
    private static long getAvailableSpace() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
        } else {
            return Environment.getExternalStorageDirectory().getUsableSpace();
        }
    }

    /**
     * Public mutable fields; the task reads them only when action() runs.
     */
    public static class Params {
        public Params(String fileUrl, File outputFile) {
            this.fileUrl = fileUrl;
            this.outputFile = outputFile;
        }
        public String fileUrl;
        public File outputFile;
    }

    public interface DownloadCallback {
        void onFailed(int code);
        void onSuccess();
    }

    public interface ProgressListener {
        /**
         * max is the body's content length, or -1 when it is unknown, and done is true only when
         * the running total equals it.
         */
        void onProgress(long progress, long max, boolean done);
    }
}
