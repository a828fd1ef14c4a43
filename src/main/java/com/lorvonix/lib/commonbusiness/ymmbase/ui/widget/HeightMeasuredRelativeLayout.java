/*
 * Sizes a RelativeLayout so its height is its width times heightWeight / widthWeight, with the
 * weights read from the height_weight and width_weight XML attributes at inflation or set later.
 * Each setter stores its weight and requests a layout, and onMeasure rewrites the height spec
 * before the parent class lays out the children. A 0 in either weight leaves measuring unchanged.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.amh.lib.base.ui.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class HeightMeasuredRelativeLayout extends RelativeLayout {
    /**
     * The ratio applies only while both weights are nonzero; a 0 also keeps the division below
     * from running.
     */
    private int heightWeight;
    private int widthWeight;

    /**
     * This constructor skips init, so both weights start at 0 and no ratio is applied until the
     * setters give them values.
     */
    public HeightMeasuredRelativeLayout(Context context) {
        super(context);
    }

    public HeightMeasuredRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(600920);
        init(context, attrs);
        AppMethodBeat.o(600920);
    }

    public HeightMeasuredRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(600921);
        init(context, attrs);
        AppMethodBeat.o(600921);
    }

    public HeightMeasuredRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AppMethodBeat.i(600922);
        init(context, attrs);
        AppMethodBeat.o(600922);
    }

    private void init(Context context, AttributeSet attrs) {
        AppMethodBeat.i(600923);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HeightMeasuredRelativeLayout);
        heightWeight = ta.getInt(R.styleable.HeightMeasuredRelativeLayout_height_weight, 0);
        widthWeight = ta.getInt(R.styleable.HeightMeasuredRelativeLayout_width_weight, 0);
        ta.recycle();
        AppMethodBeat.o(600923);
    }

    public void setHeightWeight(int heightWeight) {
        AppMethodBeat.i(600924);
        this.heightWeight = heightWeight;
        requestLayout();
        AppMethodBeat.o(600924);
    }

    public void setWidthWeight(int widthWeight) {
        AppMethodBeat.i(600925);
        this.widthWeight = widthWeight;
        requestLayout();
        AppMethodBeat.o(600925);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(600926);
        if (heightWeight != 0 && widthWeight != 0) {
            // The width is set first so getMeasuredWidth can return it on the next line; an
            // UNSPECIFIED width spec yields 0 and therefore a height of 0.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                    getDefaultSize(0, heightMeasureSpec));
            // Example: 400 wide with heightWeight 3 and widthWeight 4 gives 1200 / 4 = 300 tall;
            // the remainder of the division is dropped.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() * heightWeight / widthWeight,
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppMethodBeat.o(600926);
    }
}
