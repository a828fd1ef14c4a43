/*
 * Measures like a normal LinearLayout, then forces the view into a square whose side is the larger
 * of the measured width and height.
 */
package com.fentadex.ymm.widget.statusview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class AdjustSizeLinearLayout extends LinearLayout {
    public AdjustSizeLinearLayout(Context context) {
        super(context);
    }

    public AdjustSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustSizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(601790);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth(), h = getMeasuredHeight();
        // Example: a measured 120×80 gives a size of 120, so the view becomes 120×120. The larger
        // side is used without checking it against the incoming measure specs.
        int size = w > h ? w : h;
        setMeasuredDimension(size, size);
        AppMethodBeat.o(601790);
    }
}
