// Stand-in for DaVinci's view model: the template's data, shown as one row per field, and the native actions registered per component.
// It exists from the template view's creation: actions registered and data updated before the load are kept for it.
package io.manbang.davinci.service.view;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import io.manbang.davinci.service.action.IActionEventProxy;
import io.manbang.davinci.service.action.IActionProxy;

import java.util.HashMap;
import java.util.Map;

public class DaVinciViewModel {
    private LinearLayout content;
    private String title;
    private JsonObject data = new JsonObject();
    private LoadViewRequest request;
    private final Map<String, IActionProxy> actions = new HashMap<>();

    /** The template has loaded: its parameters, with the data updated before the load over them, are shown. */
    void load(LinearLayout content, LoadViewRequest request, JsonObject parameters) {
        this.content = content;
        this.request = request;
        this.title = request.module + "/" + request.template;
        for (String key : data.keySet()) {
            parameters.add(key, data.get(key));
        }
        data = parameters;
        render();
    }

    /** Merges the fields into the data; once loaded, shows them and tells the listeners. */
    public void update(JsonObject fields) {
        for (String key : fields.keySet()) {
            data.add(key, fields.get(key));
        }
        if (content == null) {
            return;
        }
        render();
        for (DaVinciLoadListener listener : request.listeners) {
            listener.onUpdate(data, content.getVisibility());
        }
    }

    public void registerNativeActionEvent(String componentId, String actionType, IActionProxy proxy) {
        actions.put(componentId + "/" + actionType, proxy);
    }

    private void render() {
        content.removeAllViews();
        TextView head = new TextView(content.getContext());
        head.setText(title);
        head.setTextColor(Color.DKGRAY);
        content.addView(head);
        for (String key : data.keySet()) {
            TextView row = new TextView(content.getContext());
            row.setText(key + ": " + (data.get(key).isJsonPrimitive() ? data.get(key).getAsString() : data.get(key).toString()));
            row.setTextColor(Color.BLACK);
            row.setPadding(0, 8, 0, 8);
            row.setOnClickListener(v -> click(key, v));
            content.addView(row);
        }
        content.setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void click(String componentId, View view) {
        IActionProxy proxy = actions.get(componentId + "/click");
        if (proxy instanceof IActionEventProxy) {
            Map<String, Object> event = new HashMap<>();
            event.put("componentId", componentId);
            ((IActionEventProxy) proxy).execute(view, event);
        }
    }
}
