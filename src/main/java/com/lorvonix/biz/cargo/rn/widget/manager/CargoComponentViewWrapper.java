package com.lorvonix.biz.cargo.rn.widget.manager;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvonix.biz.cargo.api.ext.IExtension;
import com.lorvonix.biz.cargo.rn.util.ShipperCardFetcher;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.SharedPreferenceUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.plugin.service.IPluginController;

/**
 * 页面布局
 */
public class CargoComponentViewWrapper extends FrameLayout {
    private IExtension.Callback mCallBack;
    private final View mUserCargoListDiv;
    private View mRecyclerView;

    public CargoComponentViewWrapper(Context context) {
        this(context, null);
    }

    public CargoComponentViewWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Requires the context to be an Activity, because getControCargoView casts it to Activity.
     */
    public CargoComponentViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mUserCargoListDiv = getControCargoView(context);
        if (mUserCargoListDiv != null) {
            addView(mUserCargoListDiv);
        }
    }

    /**
     * Returns null when the host cannot supply a plugin context; the wrapper then stays empty. The callback is kept in a field,
     * and its onUpdate does nothing.
     */
    private View getControCargoView(Context context) {
        mRecyclerView = null;
        Context pluginContext = ApiManager.getImpl(IPluginController.class).host2PluginContext((Activity) context, "com.solnorix.phantom.plugin.ymm.cargo");
        if (pluginContext != null) {
            mRecyclerView = ShipperCardFetcher.getView(pluginContext, "cargoDetailView", mCallBack = new IExtension.Callback() {
                @Override
                public void onUpdate(int offset, int total) {

                }
            });
        }
        return mRecyclerView;
    }

    /**
     * When a size already exists, the view is remeasured with EXACTLY specs and laid out again
     * straight away. Before the first layout (width or height 0), only the normal request is made.
     * Example: left 10, width 200 gives horizontal bounds 10 to 210.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        if (getWidth() > 0 && getHeight() > 0) {
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getWidth() + getLeft(), getHeight() + getTop());
        }
    }

    public void initData(String consignorId) {
        if (mRecyclerView instanceof IExtension) {
            // The id is stored before refresh() runs. Nothing is stored when the fetched view does
            // not implement IExtension.
            SharedPreferenceUtil.put(ContextUtil.get(),"CONSIGNOR_CONTRO","CONSIGNOR_ID",consignorId);
            ((IExtension) mRecyclerView).refresh();
        }
    }
}
