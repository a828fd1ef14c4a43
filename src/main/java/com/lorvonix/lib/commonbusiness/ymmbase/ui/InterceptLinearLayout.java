/*
 * A LinearLayout that can take all touch input away from its children. After setIntercept(true),
 * onInterceptTouchEvent claims every event, so the layout's own onTouchEvent receives the gesture
 * instead of the child under the finger.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptLinearLayout extends LinearLayout {

    private boolean intercept;

    public InterceptLinearLayout(Context context) {
        super(context);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // If this turns true in the middle of a gesture, the platform sends the touched child
        // ACTION_CANCEL and routes the rest of the gesture to this layout.
        return intercept || super.onInterceptTouchEvent(ev);
    }
}
