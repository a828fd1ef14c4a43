// Stand-in for the ad SDK's banner: a plain banner for the ad code (a code above 0 has an ad), shown unless hidden by hand, reporting visible or not.
package com.lorvonix.lib.advert.view.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvonix.lib.advert.data.AdvertParams;
import com.lorvonix.lib.advert.view.AdvertVisibilityCallback;

public class AdvertisementBanner extends FrameLayout {
    private final TextView banner;
    private Activity activity;
    private AdvertVisibilityCallback callback;
    private String tabPageName;
    private AdvertParams params;
    private boolean manualVisible = true;

    public AdvertisementBanner(Context context) {
        super(context);
        banner = new TextView(context);
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(0xE8, 0x6A, 0x1C));
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    public void bindLifecycle(Activity activity) {
        this.activity = activity;
    }

    public void setAdvertVisibilityCallback(AdvertVisibilityCallback callback) {
        this.callback = callback;
    }

    public void setMainTabPageName(String tabPageName) {
        this.tabPageName = tabPageName;
    }

    public void setAdParams(AdvertParams params) {
        this.params = params;
        show();
    }

    public boolean isManualVisible() {
        return manualVisible;
    }

    public void setManualVisible(boolean manualVisible) {
        this.manualVisible = manualVisible;
        show();
    }

    private void show() {
        boolean hasAd = params != null && params.getAdCode() > 0 && (activity == null || !activity.isFinishing());
        boolean visible = hasAd && manualVisible;
        if (hasAd) {
            banner.setText("ad " + params.getAdCode() + (tabPageName == null || tabPageName.isEmpty() ? "" : " on " + tabPageName));
        }
        setVisibility(visible ? VISIBLE : GONE);
        if (callback != null) {
            if (visible) {
                callback.onVisible();
            } else {
                callback.onInVisible();
            }
        }
    }
}
