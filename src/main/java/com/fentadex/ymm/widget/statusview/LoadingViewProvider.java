/*
 * Provides the loading-state view. It inflates the loading layout under a fixed tag and sets its
 * message text, binding the message given at construction each time the view is created. A later
 * LoadingViewData passed through StatusView.show replaces the text.
 */
package com.fentadex.ymm.widget.statusview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.fentadex.ymm.widget.R;

public class LoadingViewProvider extends DefaultProvider {

    public final static String STATUS_LOADING = "status_loading";

    private LoadingViewData viewData;

    /**
     * Falls back to a fixed default message.
     */
    public LoadingViewProvider() {
        this("加载中");
    }

    public LoadingViewProvider(String message) {
        super(STATUS_LOADING, R.layout.layout_loading_view);
        AppMethodBeat.i(601795);
        viewData = new LoadingViewData(message);
        AppMethodBeat.o(601795);
    }

    @Override
    public View getView(ViewGroup parent) {
        AppMethodBeat.i(601796);
        View view = super.getView(parent);
        bindData(view, viewData);
        AppMethodBeat.o(601796);
        return view;
    }

    @Override
    public void bindData(View view, IStatusData data) {
        AppMethodBeat.i(601797);
        TextView title = view.findViewById(R.id.sv_message_tv);
        // Null or any other data type leaves the current text as it is.
        if (data instanceof LoadingViewData) {
            LoadingViewData viewData = (LoadingViewData) data;
            title.setText(viewData.message);
        }
        AppMethodBeat.o(601797);
    }

    public static class LoadingViewData implements IStatusData {

        /**
         * This field is private, but bindData reads it directly because it is nested in the same
         * top-level class.
         */
        private String message;

        public LoadingViewData(String message) {
            this.message = message;
        }
    }
}
