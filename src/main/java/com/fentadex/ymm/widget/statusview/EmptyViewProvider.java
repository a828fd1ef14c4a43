/*
 * Provides the empty-state view. It inflates the empty layout under a fixed tag and fills its
 * image, message and description from an EmptyViewData built at construction. getView binds that
 * stored data right after inflating. StatusView.show can later pass another EmptyViewData to
 * bindData to replace the contents.
 */
package com.fentadex.ymm.widget.statusview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.fentadex.ymm.widget.R;

public class EmptyViewProvider extends DefaultProvider {

    /**
     * StatusView finds this provider's view by this tag, so pass it to show and hide.
     */
    public final static String STATUS_EMPTY = "status_empty";

    /**
     * This default data is bound on each getView call.
     */
    private EmptyViewData viewData;

    public EmptyViewProvider(int img, String message, String description) {
        super(STATUS_EMPTY, R.layout.layout_empty_view);
        AppMethodBeat.i(601792);
        viewData = new EmptyViewData(img, message, description);
        AppMethodBeat.o(601792);
    }

    @Override
    public View getView(ViewGroup parent) {
        AppMethodBeat.i(601793);
        View view = super.getView(parent);
        bindData(view, viewData);
        AppMethodBeat.o(601793);
        return view;
    }

    @Override
    public void bindData(View view, IStatusData data) {
        AppMethodBeat.i(601794);
        // The passed view must contain these ids, which means it must come from layout_empty_view.
        ImageView img = view.findViewById(R.id.sv_empty_iv);
        TextView content = view.findViewById(R.id.sv_empty_content_tv);
        TextView description = view.findViewById(R.id.sv_empty_description_tv);

        // Null or data of any other type is ignored, and the current image and texts stay.
        if (data instanceof EmptyViewData) {
            EmptyViewData viewData = (EmptyViewData) data;
            img.setImageResource(viewData.img);
            content.setText(viewData.message);
            description.setText(viewData.description);
        }
        AppMethodBeat.o(601794);
    }

    /**
     * A mutable holder. img is a drawable resource id that is passed to setImageResource.
     */
    public static class EmptyViewData implements IStatusData {
        public int img;
        public String message;
        public String description;

        public EmptyViewData(int img, String message, String description) {
            this.img = img;
            this.message = message;
            this.description = description;
        }
    }
}
