/*
 * Adds a "showExperience" method to the "transaction" JS group. It reads a scene name from the
 * request and shows the ExperienceService view on the UI thread. It never answers through
 * resultCallback.
 */
package com.lorvonix.biz.cargo.rn.bridge.handler;

import com.facebook.react.bridge.UiThreadUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.experience.service.ExperienceService;
import com.lorvonix.lib.web.framework.AbstractRequestHandler;
import com.lorvonix.lib.web.framework.IJsRequestRouter;
import com.lorvonix.lib.web.framework.JsAsyncRequestMethod;
import com.lorvonix.lib.web.framework.JsRequestHandler;
import com.lorvonix.lib.web.framework.impl.JsRequest;
import com.lorvonix.lib.web.framework.impl.JsResponse;

import org.json.JSONException;

@JsRequestHandler(group = "transaction", description = "订单Bridge补充")
public class OrderExtraHandler extends AbstractRequestHandler {

    @JsAsyncRequestMethod(description = "交易体验采集", methodName = "showExperience")
    public JsResponse showTradeExperience(JsRequest request, IJsRequestRouter.ResultCallback resultCallback) {
        // With no ExperienceService implementation it returns null and shows nothing.
        if (ApiManager.getImpl(ExperienceService.class) == null) {
            return null;
        }
        // If "sence" is missing or not a string, getString throws JSONException and this default
        // stays.
        String sence = "refund_rate_guide";
        try {
            sence = request.getParams().getString("sence");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String finalSence = sence;
        // The view is posted to the UI thread, and the method returns null at once without waiting
        // for it.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ApiManager.getImpl(ExperienceService.class).showExperienceView(finalSence);
            }
        });
        return null;
    }

}
