/*
 * Exposes CommentComponentViewWrapper to React Native under RCTMBCommentComponentView. The view is
 * built with the current activity, and the data prop passes only the user id to the wrapper.
 */
package com.lorvonix.biz.cargo.rn.widget.manager;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * Description:货源评价
 */
public class CommentComponentViewManager extends SimpleViewManager<CommentComponentViewWrapper> {

    private static final String NAME = "RCTMBCommentComponentView";

    @Override
    protected CommentComponentViewWrapper createViewInstance(ThemedReactContext reactContext) {
        // The wrapper gets the current Activity rather than the themed context.
        return new CommentComponentViewWrapper(reactContext.getCurrentActivity());
    }

    @ReactProp(name = "data")
    public void initData(CommentComponentViewWrapper view, ReadableMap param) {
        // Only the param_user_id entry is read; other keys in the map are ignored.
        view.initData(param.getString("param_user_id"));
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
