// Stand-in for the short-distance plug-in's ShortDistanceViewService: a list layout with a header space, a row showing the config it was given, and the RN children it adds.
package com.solnorix.phantom.plugin.shortdistance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortDistanceViewService {
    public ViewGroup getRefreshLayout(Context context) {
        return new RefreshLayout(context);
    }

    public void addView(ViewGroup layout, View child, int index) {
        LinearLayout content = ((RefreshLayout) layout).content;
        content.addView(child, Math.min(index, content.getChildCount()));
    }

    public void setHeaderHeight(ViewGroup layout, int headerHeight) {
        View header = ((RefreshLayout) layout).header;
        header.getLayoutParams().height = (int) (headerHeight * layout.getResources().getDisplayMetrics().density);
        header.requestLayout();
    }

    public void setConfigSettingData(ViewGroup layout, String configSettingData) {
        TextView config = ((RefreshLayout) layout).config;
        try {
            config.setText("config " + new JSONObject(configSettingData).toString());
        } catch (JSONException | NullPointerException e) {
            config.setText("config unreadable: " + configSettingData);
        }
    }

    public static class RefreshLayout extends LinearLayout {
        public final View header;
        public final TextView config;
        public final LinearLayout content;

        RefreshLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
            header = new View(context);
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
            config = new TextView(context);
            addView(config);
            content = new LinearLayout(context);
            content.setOrientation(VERTICAL);
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
