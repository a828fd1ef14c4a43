/*
 * Shows a local document inside a full-size TbsReaderView that is created along with this
 * RelativeLayout. displayFile makes sure a TbsReaderTemp folder exists on external storage, puts
 * the file path and that folder into a Bundle, and opens the file unless the hosting Activity is
 * finishing. display opens a fixed file name from the app's external cache folder. The reader is
 * stopped when the view leaves the window or when onStopDisplay is called, and requestLayout
 * measures and lays out again in place.
 */
package com.lorvonix.biz.cargo.rn.widget.pdfview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.TbsReaderView;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

import java.io.File;

public class FileView extends RelativeLayout implements TbsReaderView.ReaderCallback {
    private static final String TAG = "TbsPreviewView";

    private TbsReaderView mTbsReaderView;
    /**
     * Kept from the constructor so a new reader can be built if mTbsReaderView is null.
     */
    private Context context;

    public FileView(Context context) {
        this(context, null);
    }

    public FileView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FileView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        mTbsReaderView = new TbsReaderView(context, this);
        addView(mTbsReaderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.context = context;
    }

    /**
     * Adds the new reader as a child that fills this layout, as the constructor does.
     */
    private TbsReaderView getTbsReaderView(Context context) {
        TbsReaderView tbsReaderView = new TbsReaderView(context, this);
        addView(tbsReaderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return tbsReaderView;
    }

    /**
     * getExternalCacheDir() returns null when external storage is unavailable, and getPath below
     * would then throw. A missing file only triggers a toast; displayFile is still called with it.
     */
    public void display() {
        File appCacheFile = getContext().getExternalCacheDir();
        String fileName = "RN%E7%B3%BB%E7%BB%9F%E8%AF%B4%E6%98%8E%E4%B9%A6.pdf";
        File pdfFile = new File(appCacheFile.getPath(), fileName);
        if (!pdfFile.exists()) {
            ToastUtil.showToast(getContext(), "@@@@@@@@@@");
        }
        displayFile(pdfFile);
    }

    public void displayFile(File file) {
        // Returns without action for a null file or an empty path string.
        if (file == null || TextUtils.isEmpty(file.toString())) {
            return;
        }
        // mkdir creates only the last folder, so the storage root must already exist. Its result
        // is not checked, and tempPath below names the same folder.
        String sdCardTempDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TbsReaderTemp";
        File tbsReaderTemp = new File(sdCardTempDir);
        if (!tbsReaderTemp.exists()) {
            tbsReaderTemp.mkdir();
        }

        Bundle localBundle = new Bundle();
        localBundle.putString("filePath", file.toString());
        localBundle.putString("tempPath", Environment.getExternalStorageDirectory() + "/" + "TbsReaderTemp");

        if (mTbsReaderView == null) {
            mTbsReaderView = getTbsReaderView(context);
        }

        try {
            // With no context, or with a finishing Activity, the reader is stopped and nothing is
            // opened.
            Context readerContext = mTbsReaderView.getContext();
            if (readerContext == null) {
                mTbsReaderView.onStop();
                return;
            }
            // 宿主 Activity 已在关闭时不再打开文件
            if ((readerContext instanceof Activity) && ((Activity) readerContext).isFinishing()) {
                mTbsReaderView.onStop();
                return;
            }
            // The extension, without its dot, is passed to preOpen, and openFile runs only if
            // preOpen returns true. Any exception from the reader is printed and swallowed.
            if (mTbsReaderView.preOpen(getFileType(file.toString()), false)) {
                mTbsReaderView.openFile(localBundle);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text after the last dot, or an empty string for an empty path or one with no
     * dot. Example: /sdcard/a/report.final.pdf gives pdf, while a dot only in a folder name, as in
     * /a.b/file, gives b/file.
     */
    private String getFileType(String paramString) {
        String str = "";

        if (TextUtils.isEmpty(paramString)) {
            return str;
        }

        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            return str;
        }

        str = paramString.substring(i + 1);
        return str;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i(TAG, "onDetachedFromWindow");
        // Stops the reader whenever the view leaves the window.
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }

    /**
     * When the view already has a size, it is measured at exactly that size and laid out again at
     * once. Example: width 1080, height 1920, left 0, top 0 and no padding give a measure of 1080
     * by 1920 and layout(0, 0, 1080, 1920). Left or top padding shifts both matching edges by that
     * amount.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        if (getWidth() > 0 && getHeight() > 0) {
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),  MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getPaddingLeft() + getLeft(), getPaddingTop() + getTop(), getPaddingLeft() + getLeft() + getWidth(), getPaddingTop() + getTop() + getHeight());
        }
    }

    /**
     * Only logs the action code and both arguments; no action is handled.
     */
    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {
        Log.e("devuser", "integer:" + integer.toString() + "  0: " + o + " o1: " + o1);
    }

    /**
     * Public way to stop the reader without detaching the view.
     */
    public void onStopDisplay() {
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }
}
