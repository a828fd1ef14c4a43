// Stand-in for Tencent TBS's file reader view: a plain view that opens the file it is given and shows its name and size.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

public class TbsReaderView extends FrameLayout {
    public interface ReaderCallback {
        void onCallBackAction(Integer action, Object arg, Object result);
    }

    private final ReaderCallback callback;
    private final TextView text;
    private File openedFile;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.BLACK);
        setBackgroundColor(Color.WHITE);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Any typed file can be shown by name and size here. */
    public boolean preOpen(String fileType, boolean download) {
        // This stub ignores the download flag; in Tencent TBS, preOpen can use it to fetch the
        // reader plug-in when that plug-in is missing.
        return fileType != null && !fileType.isEmpty();
    }

    public void openFile(Bundle bundle) {
        File file = new File(bundle.getString("filePath"));
        if (!file.isFile()) {
            callback.onCallBackAction(-1, bundle, "file not found");
            return;
        }
        openedFile = file;
        text.setText(file.getName() + "\n" + file.length() + " B");
        callback.onCallBackAction(0, bundle, file.getPath());
    }

    public File getOpenedFile() {
        return openedFile;
    }

    public void onStop() {
        openedFile = null;
        text.setText("");
    }
}
