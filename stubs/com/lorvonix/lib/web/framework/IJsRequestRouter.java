// Stand-in for the app's JS request framework: where a handler sends a later (or repeated) answer.
package com.lorvonix.lib.web.framework;

import com.lorvonix.lib.web.framework.impl.JsResponse;

public interface IJsRequestRouter {
    interface ResultCallback {
        void call(JsResponse response);
    }
}
