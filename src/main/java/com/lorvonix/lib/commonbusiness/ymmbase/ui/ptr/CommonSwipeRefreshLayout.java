/*
 * Sets up PtrFrameLayout with fixed pull, timing and resistance settings, and installs a
 * CommonSwipeRefreshHeader as both the header view and a UI handler that receives state callbacks.
 * Callers can change the header texts through setRefreshTextConfig and switch pulling off with
 * setRefreshable, which reroutes touch dispatch. If the header has not been measured yet,
 * autoRefresh waits until the current thread's message queue is idle.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.ptr;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CommonSwipeRefreshLayout extends PtrFrameLayout {

    /**
     * Checked on every touch dispatch. When false, touches skip PtrFrameLayout's own
     * dispatchTouchEvent.
     */
    private boolean refreshable = true; //是否可下拉刷新

    private CommonSwipeRefreshHeader header;

    public CommonSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CommonSwipeRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSwipeRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setEnabledNextPtrAtOnce(true);

        setDurationToClose(300);
        setDurationToCloseHeader(600);

        // A refresh is reached once the pull reaches 1.2 times the header height.
        setRatioOfHeaderHeightToRefresh(1.2f);

        /**
         * resistance
         * 该属性越大，拉动越紧，属性越小，越容易扯动*/
        setResistance(1.7f);

        /**
         * 触发刷新的最短loading时间（防止过快）
         * */
        setLoadingMinTime(1000);
        /**
         * 刷新时保持 Header 显示*/
        setKeepHeaderWhenRefresh(true);

        /**
         * 松手后才触发刷新
         * */
        setPullToRefresh(false);

        /**
         * Content 随 Header 移动
         * */
        setPinContent(false);

        header = new CommonSwipeRefreshHeader(getContext());
        // Setting the header view only places it in the layout. Registering it as a handler is
        // what makes it receive the prepare, begin, complete and position callbacks.
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    /**
     * 设置下拉刷新文字
     *
     * @param config 文字信息
     */
    public void setRefreshTextConfig(RefreshTextConfig config) {
        // Always set after construction, so the call always reaches the header, which ignores a
        // null config.
        if (header != null) {
            header.setRefreshTextConfig(config);
        }
    }

    @Override
    public void autoRefresh(boolean atOnce, int duration) {
        // The deferral uses the calling thread's queue, so this must be called on a thread with a
        // Looper. The header height is not checked again when the idle handler fires.
        if (getHeaderHeight() == 0) {
            // Header 尚未完成测量，等主线程空闲后再触发
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    CommonSwipeRefreshLayout.super.autoRefresh(atOnce, duration);
                    // Returning false removes the handler after one run, so each deferred call
                    // triggers exactly one refresh.
                    return false;
                }
            });
        } else {
            super.autoRefresh(atOnce, duration);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (refreshable) {
            return super.dispatchTouchEvent(e);
        }
        // 不可刷新的情况下直接分发事件
        return dispatchTouchEventSupper(e);
    }
}
