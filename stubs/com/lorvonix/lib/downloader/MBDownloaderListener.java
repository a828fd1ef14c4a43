// Stand-in for the app's downloader: progress and outcome of one download.
package com.lorvonix.lib.downloader;

public interface MBDownloaderListener {
    void onProgress(String url, long progress, long totals);

    void onFailed(String url, String error);

    void onResult(String file);
}
