/*
 * Sizes a FrameLayout so its height follows its width by a fixed ratio, taken from the
 * height_weight and width_weight XML attributes or from the setters. The weights are read once at
 * inflation and used on every measure pass, and the setters request a new layout so a changed
 * ratio applies on the next pass. With either weight at 0 it measures as a plain FrameLayout.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amh.lib.base.ui.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class HeightMeasuredFrameLayout extends FrameLayout {
    /**
     * Numerator and denominator of the height-to-width ratio; 0 in either one turns the ratio off.
     */
    private int heightWeight;
    private int widthWeight;

    /**
     * Weights are not read from attributes here, so they stay 0 and the ratio is off until a
     * setter is called.
     */
    public HeightMeasuredFrameLayout(Context context) {
        super(context);
    }

    public HeightMeasuredFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(600913);
        init(context, attrs);
        AppMethodBeat.o(600913);
    }

    public HeightMeasuredFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(600914);
        init(context, attrs);
        AppMethodBeat.o(600914);
    }

    public HeightMeasuredFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AppMethodBeat.i(600915);
        init(context, attrs);
        AppMethodBeat.o(600915);
    }

    private void init(Context context, AttributeSet attrs) {
        AppMethodBeat.i(600916);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HeightMeasuredFrameLayout);
        heightWeight = ta.getInt(R.styleable.HeightMeasuredFrameLayout_height_weight, 0);
        widthWeight = ta.getInt(R.styleable.HeightMeasuredFrameLayout_width_weight, 0);
        ta.recycle();
        AppMethodBeat.o(600916);
    }

    public void setHeightWeight(int heightWeight) {
        AppMethodBeat.i(600917);
        this.heightWeight = heightWeight;
        requestLayout();
        AppMethodBeat.o(600917);
    }

    public void setWidthWeight(int widthWeight) {
        AppMethodBeat.i(600918);
        this.widthWeight = widthWeight;
        requestLayout();
        AppMethodBeat.o(600918);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(600919);
        if (heightWeight != 0 && widthWeight != 0) {
            // The width comes from the width spec alone so it can be read back below;
            // getDefaultSize gives the spec size for EXACTLY and AT_MOST, and 0 for UNSPECIFIED,
            // which makes the height 0 as well.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                    getDefaultSize(0, heightMeasureSpec));
            // Integer division truncates: 300 wide with weights 9 and 16 gives 2700 / 16 = 168,
            // and EXACTLY makes the parent class measure children into that height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() * heightWeight / widthWeight,
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppMethodBeat.o(600919);
    }
}
