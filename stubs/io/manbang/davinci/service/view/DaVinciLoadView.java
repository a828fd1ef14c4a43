// Stand-in for DaVinci's template view: loads a plain template view from module, template and parameter JSON and reports the load;
// its view model is there from its creation.
package io.manbang.davinci.service.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class DaVinciLoadView extends FrameLayout {
    private final DaVinciViewModel viewModel = new DaVinciViewModel();

    public DaVinciLoadView(Context context) {
        super(context);
    }

    public DaVinciViewModel getViewModel() {
        return viewModel;
    }

    /** A template needs its module and name, and parameters that are a JSON object (or none). */
    public void startLoad(LoadViewRequest request) {
        JsonObject data = null;
        if (!TextUtils.isEmpty(request.module) && !TextUtils.isEmpty(request.template)) {
            try {
                JsonElement parameter = TextUtils.isEmpty(request.parameter) ? new JsonObject() : JsonParser.parseString(request.parameter);
                data = parameter.isJsonObject() ? parameter.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                data = null;
            }
        }
        if (data == null) {
            for (DaVinciLoadListener listener : request.listeners) {
                listener.onLoadError();
            }
            return;
        }
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        viewModel.load(content, request, data);
        addView(content, 0, new LayoutParams(size(request.width), size(request.height)));
        for (DaVinciLoadListener listener : request.listeners) {
            listener.onLoadSuccess(content);
        }
    }

    private static int size(int px) {
        return px == LoadViewRequest.SIZE_UNSPECIFIED ? ViewGroup.LayoutParams.WRAP_CONTENT : px;
    }
}
