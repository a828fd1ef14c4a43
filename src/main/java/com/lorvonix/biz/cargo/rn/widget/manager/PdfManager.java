/*
 * Exposes a React Native view named "RCTPdf" backed by FileViewWrapper. The "path" prop hands the
 * URL to the view. After each batch of prop updates, the manager asks the view to show its
 * document and lay itself out again, and dropping the view calls its onDestroy.
 */
package com.lorvonix.biz.cargo.rn.widget.manager;

import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.cargo.rn.widget.pdfview.FileViewWrapper;

public class PdfManager extends SimpleViewManager {

    private static final String REACT_CLASS = "RCTPdf";
    private ReactApplicationContext context;
    private FileViewWrapper mFileView;

    public PdfManager(ReactApplicationContext context) {
        this.context = context;
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        AppMethodBeat.i(602522);
        FileViewWrapper fileView = createFileView(reactContext);
        AppMethodBeat.o(602522);
        return fileView;
    }

    protected FileViewWrapper createFileView(ThemedReactContext reactContext) {
        AppMethodBeat.i(602516);
        // The view is built on the base context of the themed React context, not on the current
        // activity.
        FileViewWrapper fileView = new FileViewWrapper(reactContext.getBaseContext());
        AppMethodBeat.o(602516);
        return fileView;
    }

    /**
     * 设置下载路径
     */
    @ReactProp(name = "path")
    public void setPath(FileViewWrapper view, String url) {
        AppMethodBeat.i(602517);
        view.setFileUrl(url);
        AppMethodBeat.o(602517);
    }

    @Override
    public void onAfterUpdateTransaction(View view) {
        AppMethodBeat.i(602520);
        super.onAfterUpdateTransaction(view);
        FileViewWrapper fileViewWrapper = (FileViewWrapper) view;
        // Runs after every update transaction, so showDocument is called again whenever any batch
        // of props is applied, not only when path changes.
        fileViewWrapper.showDocument();
        fileViewWrapper.requestLayout();
        AppMethodBeat.o(602520);
    }

    @Override
    public void onDropViewInstance(View view) {
        AppMethodBeat.i(602521);
        FileViewWrapper fileViewWrapper = (FileViewWrapper) view;
        // React calls this when the instance is removed, and the view's onDestroy does its
        // teardown here.
        fileViewWrapper.onDestroy();
        AppMethodBeat.o(602521);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
