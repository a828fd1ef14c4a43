// Stand-in for the app's JS request framework: one JS call, its params and callback id.
package com.lorvonix.lib.web.framework.impl;

import org.json.JSONObject;

public class JsRequest {
    private final JSONObject params;
    private final String callbackId;

    public JsRequest(JSONObject params, String callbackId) {
        this.params = params;
        this.callbackId = callbackId;
    }

    public JSONObject getParams() {
        return params;
    }

    public String getCallbackId() {
        return callbackId;
    }
}
