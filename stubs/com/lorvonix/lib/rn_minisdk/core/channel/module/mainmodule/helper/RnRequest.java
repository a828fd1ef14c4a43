// Stand-in for the RN SDK's JS request: a JsRequest that also carries the page's activity.
package com.lorvonix.lib.rn_minisdk.core.channel.module.mainmodule.helper;

import android.app.Activity;

import com.lorvonix.lib.web.framework.impl.JsRequest;

import org.json.JSONObject;

public class RnRequest extends JsRequest {
    private final Activity activity;

    public RnRequest(Activity activity, JSONObject params, String callbackId) {
        super(params, callbackId);
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
