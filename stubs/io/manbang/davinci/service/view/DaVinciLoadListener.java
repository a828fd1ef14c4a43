// Stand-in for DaVinci's load listener: load result and data updates of a template view.
package io.manbang.davinci.service.view;

import android.view.View;

import com.google.gson.JsonObject;

public interface DaVinciLoadListener {
    void onLoadSuccess(View view);

    void onLoadError();

    /** displayStatus is a View visibility: 0 when the template shows. */
    void onUpdate(JsonObject data, int displayStatus);

    class SimpleListener implements DaVinciLoadListener {
        @Override
        public void onLoadSuccess(View view) {
        }

        @Override
        public void onLoadError() {
        }

        @Override
        public void onUpdate(JsonObject data, int displayStatus) {
        }
    }
}
