/*
 * Provides MBSDNinePatchLayout, a FrameLayout painted with a fixed card background drawable. Child
 * insertion keeps the default ViewGroupManager behaviour, with a log line before each insert.
 */
package com.lorvonix.biz.cargo.rn.widget.manager.shortdistance;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.lorvonix.biz.cargo.rn.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.RNContextUtil;

import java.util.List;

public class ShortDistanceNinePatchManager extends ViewGroupManager<ViewGroup> {
    public static final String TAG = "SDM";

    @Override
    public String getName() {
        return "MBSDNinePatchLayout";
    }


    @Override
    protected ViewGroup createViewInstance(ThemedReactContext reactContext) {
        Log.d(TAG, "createViewInstance:" + reactContext);
        // Built from RNContextUtil.get() rather than the reactContext passed in, which is only
        // logged.
        FrameLayout layout = new FrameLayout(RNContextUtil.get());
        layout.setBackgroundResource(R.drawable.bg_short_distance_list_card);
        return layout;
    }

    @Override
    public void addView(ViewGroup parent, View child, int index) {
        Log.d(TAG, "addView: child" + child + ",index:" + index);
        // Logging is the only addition; the base class performs the actual insertion.
        super.addView(parent, child, index);
    }


    @Override
    public void addViews(ViewGroup parent, List<View> views) {
        Log.d(TAG, "addViews: views" + views);
        // Batch insertion is logged once for the whole list, then delegated unchanged.
        super.addViews(parent, views);
    }


}
