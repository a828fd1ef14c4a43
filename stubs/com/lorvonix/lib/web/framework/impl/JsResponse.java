// Stand-in for the app's JS request framework: an answer, its code and the data appended to it.
package com.lorvonix.lib.web.framework.impl;

import com.lorvonix.lib.web.framework.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

public class JsResponse {
    private String callbackId;
    private final ResultCode resultCode;
    private final JSONObject data = new JSONObject();

    private JsResponse(String callbackId, ResultCode resultCode) {
        this.callbackId = callbackId;
        this.resultCode = resultCode;
    }

    public static JsResponse getFromResultCode(String callbackId, ResultCode resultCode) {
        return new JsResponse(callbackId, resultCode);
    }

    public JsResponse appendData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            // A value org.json rejects, such as a NaN or infinite double, makes appendData throw
            // IllegalArgumentException in this stub.
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    /** {callbackId, code, reason, data}. */
    public String toJson() {
        try {
            return new JSONObject().put("callbackId", callbackId).put("code", resultCode.code)
                    .put("reason", resultCode.message).put("data", new JSONObject(data.toString())).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
