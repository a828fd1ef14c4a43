/*
 * Shows a PDF from a URL inside a view, reusing a copy in the cache directory when one exists
 * under the file name taken from the URL. With no copy, it downloads to a temp file and renames
 * that to the final name on success. Download callbacks only post messages to MyHandler, which
 * runs on the Looper of the thread that built the view and updates the progress row, the error
 * layout, or the FileView. setFileUrl must come before showDocument, because both the file name
 * and the download read mFileUrl.
 */
package com.lorvonix.biz.cargo.rn.widget.pdfview;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.cargo.rn.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.RNContextUtil;
import com.lorvonix.lib.log.statistics.Ymmlog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public class FileViewWrapper extends FrameLayout {

    public static final String SUFFIX_PDF = ".pdf";

    private RelativeLayout mErrorLayout;
    private View mBottomDownloadLayout;
    private TextView mDownloadedSizeTv;
    private TextView mCancelTv;
    private TextView mReloadTv;
    private ProgressBar mProgressBar;

    private FileView mFileView;
    private DocumentDownloader.DownloadTask mDownloadTask;
    /**
     * Starts empty rather than null, so getFileName can run before setFileUrl; an empty URL gives
     * the "<millis>.pdf" fallback name.
     */
    private String mFileUrl = "";
    private String mFileDownloadPath; //下载到本地的路径
    private Handler mHandler;


    public FileViewWrapper(Context context) {
        this(context, null);
    }

    public FileViewWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FileViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation comes first so that the findViewById calls in injectPdfView and initView find
        // the layout's children; the handler is created last.
        LayoutInflater.from(RNContextUtil.get()).inflate(R.layout.widget_pdf_wrapper, this);
        injectPdfView(context);
        initData();
        initView();
        initListener();
        mHandler = new MyHandler(this);
    }

    private void injectPdfView(Context context) {
        FrameLayout rootView = findViewById(R.id.fl_root);
        mFileView = new FileView(context);
        LayoutParams fileViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Index 0 puts the FileView below the other children of fl_root, so the download row and
        // error layout draw on top of the document.
        rootView.addView(mFileView, 0, fileViewParams);
    }

    private void initData() {
        // The cache directory is resolved once here, and every later file path is built against
        // it.
        mFileDownloadPath = getDiskCacheDir();
    }

    private void initListener() {
        mCancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDownload();
                // Only the bottom row is hidden; the partly written temp file stays on disk until
                // the next attempt deletes it.
                mBottomDownloadLayout.setVisibility(GONE);
            }
        });

        mReloadTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any running task is cancelled before showDocument may start a new one, since
                // mDownloadTask only tracks the latest task.
                cancelDownload();
                mErrorLayout.setVisibility(GONE);
                showDocument();
            }
        });
    }

    private void initView() {

        mBottomDownloadLayout = findViewById(R.id.bottom_view);
        mCancelTv = findViewById(R.id.cancel);
        mDownloadedSizeTv = findViewById(R.id.download_size);
        mErrorLayout = findViewById(R.id.rl_error);
        mReloadTv = findViewById(R.id.tv_reload);
        mProgressBar = findViewById(R.id.progress);
        mErrorLayout.setVisibility(GONE);
    }

    public void showDocument() {
        String name = getFileName();
        if (!TextUtils.isEmpty(name)) {
            final File localFile = new File(mFileDownloadPath, name);
            // A file under the final name counts as complete, because downloads only reach this
            // name through the rename in onSuccess.
            if (localFile.exists()) {
                displayFile(localFile);
            } else {
                downloadDocument(name, localFile);
            }
        }
    }

    private void downloadDocument(String fileName, final File localFile) {
        mDownloadedSizeTv.setVisibility(View.VISIBLE);
        mCancelTv.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);

        try {
            // The temp file is deleted and recreated so each attempt starts from an empty file
            // with the "temp_" prefix.
            final File tmpFile = new File(mFileDownloadPath, "temp_" + fileName);
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            tmpFile.createNewFile();


            mDownloadTask = DocumentDownloader.download(new DocumentDownloader.Params(mFileUrl, tmpFile),
                    new DocumentDownloader.DownloadCallback() {
                        @Override
                        public void onFailed(int errorCode) {
                            // Failure only posts DOWNLOAD_FAIL; the view changes happen in
                            // MyHandler on its Looper.
                            mHandler.sendEmptyMessage(MyHandler.DOWNLOAD_FAIL);
                        }

                        @Override
                        public void onSuccess() {
                            //先下载到一个临时文件中，下载完成后改名
                            tmpFile.renameTo(localFile);
                            // The absolute path travels in the Bundle under "path", the key that
                            // MyHandler reads back.
                            Message msg = mHandler.obtainMessage(MyHandler.DOWNLOAD_SUCCESS);
                            Bundle bundle = new Bundle();
                            bundle.putString("path", localFile.getAbsolutePath());
                            msg.setData(bundle);
                            msg.sendToTarget();
                        }
                    }, new DocumentDownloader.ProgressListener() {
                        @Override
                        public void onProgress(long readBytes, long totalBytes, boolean done) {
                            Message msg = mHandler.obtainMessage(MyHandler.UPDATE_PROGRESS);
                            Bundle bundle = new Bundle();
                            bundle.putLong("readBytes", readBytes);
                            bundle.putLong("totalBytes", totalBytes);
                            bundle.putBoolean("isDone", done);
                            msg.setData(bundle);
                            msg.sendToTarget();
                        }
                    });
        } catch (IOException e) {
            // An IOException from creating the temp file never reaches a callback, so the error
            // layout is shown directly here.
            downloadFailed();
        }
    }

    public void setFileUrl(String url) {
        mFileUrl = url;
    }

    public void displayFile(File file) {
        if (file != null && !TextUtils.isEmpty(file.toString())) {
            mFileView.displayFile(file);
        }

        // Hides the size text, cancel button and progress bar, but leaves mBottomDownloadLayout at
        // its current visibility.
        mDownloadedSizeTv.setVisibility(View.GONE);
        mCancelTv.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    private void cancelDownload() {
        if (mDownloadTask != null) {
            mDownloadTask.cancel();
        }
    }

    private void downloadFailed() {
        // Unlike displayFile, this hides the whole bottom row, then shows the error layout with
        // its reload action.
        mBottomDownloadLayout.setVisibility(View.GONE);
        mProgressBar.setVisibility(GONE);
        mErrorLayout.setVisibility(VISIBLE);
    }

    private void updateProgress(long readBytes, long totalBytes, boolean isDone) {
        mBottomDownloadLayout.setVisibility(View.VISIBLE);
        mDownloadedSizeTv.setVisibility(View.VISIBLE);
        mCancelTv.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        // A negative total, such as -1 for an unknown length, is clamped to 0 and shown as "0B".
        if (totalBytes <= 0) {
            totalBytes = 0;
        }
        mDownloadedSizeTv.setText(
                String.format(RNContextUtil.get().getResources().getString(R.string.download_size),
                        getDataSize(readBytes), getDataSize(totalBytes))
        );
    }

    /**
     * 获取磁盘缓存地址
     */
    public String getDiskCacheDir() {
        String cachePath;
        // Uses the external app cache when storage is mounted or not removable, and otherwise the
        // internal cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = getContext().getExternalCacheDir().getPath();
        } else {
            cachePath = getContext().getCacheDir().getPath();
        }

        return cachePath;
    }

    /**
     * A WeakReference stops queued messages from keeping the view alive; once the wrapper is
     * collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private static final int DOWNLOAD_FAIL = 1;
        private static final int DOWNLOAD_SUCCESS = 2;
        private static final int UPDATE_PROGRESS = 3;
        private WeakReference<FileViewWrapper> mWrapper;

        MyHandler(FileViewWrapper wrapper) {
            mWrapper = new WeakReference<>(wrapper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mWrapper.get() == null) {
                return;
            }
            final FileViewWrapper wrapper = mWrapper.get();
            switch (msg.what) {
                case DOWNLOAD_FAIL:
                    wrapper.downloadFailed();
                    Ymmlog.e("pdf", "DOWNLOAD_FAIL");
                    break;
                case DOWNLOAD_SUCCESS:
                    String path = msg.getData().getString("path");
                    // Converts the path string back into a File for displayFile, which hides the
                    // progress views.
                    wrapper.displayFile(new File(path));
                    Ymmlog.e("pdf", "DOWNLOAD_SUCCESS");
                    break;
                case UPDATE_PROGRESS:
                    Bundle bundle = msg.getData();
                    long readBytes = bundle.getLong("readBytes");
                    long totalBytes = bundle.getLong("totalBytes");
                    boolean done = bundle.getBoolean("isDone");
                    wrapper.updateProgress(readBytes, totalBytes, done);
                    Ymmlog.e("pdf", "UPDATE_PROGRESS");
                    break;
                default:
                    break;
            }
        }
    }

    private String getFileName() {
        // The fallback name depends on the clock, so a URL without ".pdf" after its last slash
        // gets a new name each time and is never found in the cache.
        String fileName = System.currentTimeMillis() + SUFFIX_PDF;
        //文件链接最后一个/后的文字如果是以.pdf为结尾，则文件名为此。
        // 如果不是为结尾，则截取到.pdf为止
        int startIndex = mFileUrl.lastIndexOf("/");
        // For "…/docs/a.pdf?x=1", subString is "a.pdf?x=1"; it does not end with ".pdf", and
        // indexOf returns 1, so "a.pdf" is returned. A URL ending in "/" fails this check and gets
        // the fallback.
        if (startIndex >= 0 && startIndex + 1 < mFileUrl.length()) {
            String subString = mFileUrl.substring(startIndex + 1);
            if (TextUtils.isEmpty(subString)) {
                return fileName;
            } else if (subString.endsWith(SUFFIX_PDF)) {
                return subString;
            } else {
                int endIndex = subString.indexOf(SUFFIX_PDF);
                if (endIndex != -1) {
                    return subString.substring(0, endIndex + SUFFIX_PDF.length());
                } else {
                    return fileName;
                }
            }
        } else {
            return fileName;
        }
    }

    public static String getDataSize(long size) {
        // The pattern keeps one decimal place; for example, 1536 becomes 1.5 and is shown as
        // "1.5KB".
        DecimalFormat format = new DecimalFormat("####.0");
        if (size < 1024) {
            // Values below 1024, including negatives, are printed as raw bytes, for example
            // "512B".
            return size + "B";
        } else if (size < 1024 * 1024) {
            float i = (float) (size / 1024.0);
            return format.format(i) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            float i = (float) (size / (1024.0 * 1024.0));
            return format.format(i) + "MB";
        } else if (size < 1024L * 1024 * 1024 * 1024) {
            float i = (float) (size / (1024.0 * 1024.0 * 1024.0));
            return format.format(i) + "GB";
        }
        return "";
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Once the view has a size, it measures itself at exactly its current width and height and
        // lays itself out. Visibility changes to its children therefore take effect in this call
        // rather than waiting for a parent layout pass.
        if (getWidth() > 0 && getHeight() > 0) {
            measure(MeasureSpec.makeMeasureSpec(this.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(this.getHeight(), MeasureSpec.EXACTLY));
            // The new bounds are shifted by the left and top padding, and the width and height are
            // kept unchanged.
            layout(getPaddingLeft() + getLeft(), getPaddingTop() + getTop(),
                    getPaddingLeft() + getLeft() + getWidth(), getPaddingTop() + getTop() + getHeight());
        }
    }

    /**
     * The owner must call this to cancel a running download and stop the FileView's display; the
     * wrapper does not call it itself.
     */
    public void onDestroy() {
        // Only the task in mDownloadTask is cancelled; tasks replaced earlier were already
        // cancelled by the cancel and reload handlers.
        cancelDownload();
        if (mFileView != null) {
            mFileView.onStopDisplay();
        }
    }

}
