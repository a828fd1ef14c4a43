/*
 * Answers the "memory" request in the "performance" JS group. It reads the process memory and the
 * available RAM through PerformParamsTool, using the current RN context. It sends both values in a
 * success response through resultCallback.
 */
package com.lorvonix.biz.cargo.rn.bridge.handler;

import com.lorvonix.lib.commonbusiness.ymmbase.util.RNContextUtil;
import com.lorvonix.lib.rn_minisdk.util.PerformParamsTool;
import com.lorvonix.lib.web.framework.AbstractRequestHandler;
import com.lorvonix.lib.web.framework.IJsRequestRouter;
import com.lorvonix.lib.web.framework.JsAsyncRequestMethod;
import com.lorvonix.lib.web.framework.JsRequestHandler;
import com.lorvonix.lib.web.framework.ResultCode;
import com.lorvonix.lib.web.framework.impl.JsRequest;
import com.lorvonix.lib.web.framework.impl.JsResponse;

@JsRequestHandler(group = "performance", description = "性能相关")
public class PerformanceInfoHandler extends AbstractRequestHandler {

    @JsAsyncRequestMethod(description = "内存信息", methodName = "memory")
    public JsResponse getMemoryInfo(JsRequest request, IJsRequestRouter.ResultCallback resultCallback) {
        // A null request gets no response at all, because the callback is never invoked.
        if (request == null) {
            return null;
        }

        // Starts as a success response tied to the request's callback id, so the JS side can match
        // the reply.
        JsResponse resp = JsResponse.getFromResultCode(request.getCallbackId(), ResultCode.SUCCESS);

        long processMemory = PerformParamsTool.getProcessMemory(RNContextUtil.get());
        long availableRam = PerformParamsTool.getAvailableRam(RNContextUtil.get());
        // The keys "endMemory" and "memoryLeft" are what the JS caller reads, and the values are
        // passed through exactly as PerformParamsTool returns them.
        resp.appendData("endMemory", processMemory);
        resp.appendData("memoryLeft", availableRam);
        // The answer goes only through the callback, and the return value stays null.
        resultCallback.call(resp);
        return null;
    }

}
