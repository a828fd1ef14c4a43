/*
 * Adapts a cube-ptr based CommonSwipeRefreshLayout to SwipeRefreshLayout-style calls.
 * setRefreshing maps to autoRefresh or refreshComplete, setOnRefreshListener wraps the listener in
 * a PtrDefaultHandler, and setEnabled maps to setRefreshable.
 */
package com.fentadex.logistics.common.uis.widgets.ptr;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amh.lib.base.ui.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.ptr.CommonSwipeRefreshLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class XwSwipeRefreshLayout extends CommonSwipeRefreshLayout {

    public XwSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void postRefreshing() {
        // Posting defers the change to the view's message queue, so it runs after the code
        // currently on the UI thread returns.
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
            }
        });
    }

    public void postStop() {
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        });
    }

    public void setRefreshing(boolean pullDown) {
        if (pullDown) {
            autoRefresh(false);
        } else {
            refreshComplete();
        }
    }

    public void setOnRefreshListener(final SwipeRefreshLayout.OnRefreshListener listener) {
        // Each call replaces the frame's handler, and the listener is invoked without a null check
        // when a refresh begins.
        setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                listener.onRefresh();
            }
        });
    }

    @Override
    public void setEnabled(boolean enable) {
        // super.setEnabled is not called, so only refreshability changes here.
        setRefreshable(enable);
    }

    // The color scheme is not applied by this layout.
    public void setColorSchemeColors(int color) {
    }
}
