/*
 * Wraps a view taken from the cargo plug-in. It maps the host Activity to the plug-in's context,
 * asks ShipperCardFetcher for the view named commentView, and adds it as its only child. initData
 * later stores the consignor id in shared preferences and makes that view refresh.
 */
package com.lorvonix.biz.cargo.rn.widget.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvonix.biz.cargo.api.ext.IExtension;
import com.lorvonix.biz.cargo.rn.util.ShipperCardFetcher;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.SharedPreferenceUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.plugin.service.IPluginController;

/**
 * 货源评价: the cargo plug-in's comment view for a consignor, the counterpart of
 * CargoComponentViewWrapper. The context must be an Activity.
 */
public class CommentComponentViewWrapper extends FrameLayout {
    private final View mCommentView;

    public CommentComponentViewWrapper(Context context) {
        super(context);
        // The cast throws if the context is not an Activity. A null plug-in context leaves the
        // wrapper empty.
        Context pluginContext = ApiManager.getImpl(IPluginController.class).host2PluginContext((Activity) context, "com.solnorix.phantom.plugin.ymm.cargo");
        // Progress updates from the view are ignored.
        mCommentView = pluginContext == null ? null : ShipperCardFetcher.getView(pluginContext, "commentView", new IExtension.Callback() {
            @Override
            public void onUpdate(int offset, int total) {

            }
        });
        if (mCommentView != null) {
            addView(mCommentView);
        }
    }

    /** The plug-in view reads the stored consignor id when it refreshes. */
    public void initData(String userId) {
        if (mCommentView instanceof IExtension) {
            // Stored before refresh so the view finds the new id. With no view, or a view that
            // does not implement IExtension, nothing is stored.
            SharedPreferenceUtil.put(ContextUtil.get(), "CONSIGNOR_CONTRO", "CONSIGNOR_ID", userId);
            ((IExtension) mCommentView).refresh();
        }
    }
}
