// Stand-in for the ad SDK's visibility callback: the ad view became visible or invisible.
package com.lorvonix.lib.advert.view;

public abstract class AdvertVisibilityCallback {
    public void onVisible() {
    }

    public void onInVisible() {
    }
}
