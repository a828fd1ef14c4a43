/*
 * Pairs a status tag with a layout resource. getView inflates that layout for a parent, and
 * bindData does nothing unless a subclass overrides it.
 */
package com.fentadex.ymm.widget.statusview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class DefaultProvider implements IStatusViewProvider {

    private String tag;
    private int layoutId;

    public DefaultProvider(String tag, int layoutId) {
        this.tag = tag;
        this.layoutId = layoutId;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public View getView(ViewGroup parent) {
        AppMethodBeat.i(601791);
        // Passing false keeps the view detached, and the parent only supplies the layout params.
        // The caller adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        AppMethodBeat.o(601791);
        return view;
    }

    /**
     * This is empty, so StatusView.show with data only changes visibility for a provider of this
     * exact class.
     */
    @Override
    public void bindData(View view, IStatusData data) {

    }
}
