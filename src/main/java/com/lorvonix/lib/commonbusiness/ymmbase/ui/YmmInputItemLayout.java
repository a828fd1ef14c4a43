/*
 * Builds a labelled single-line input row: the constructor inflates a layout with a key label, an
 * edit field, an optional right icon and a bottom divider, then applies the XML attributes through
 * the same public setters callers use later. Typed text passes through a special-character filter
 * and, once the constructor has finished, also a length limit; setMaxLength replaces the whole
 * filter array, so both filters are rebuilt together there. Click handling works at two levels: a
 * listener on the whole row makes onInterceptTouchEvent claim touches, while
 * setInputOnClickListener targets only the edit container.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.amh.lib.base.ui.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.SpecialCharFilter;
import com.lorvonix.lib.util.DensityUtil;

/**
 * 带有输入框的常用实现
 *
 */

public class YmmInputItemLayout extends FrameLayout {
    TextView tvKey;
    EditText etValue;
    ImageView rightIcon;
    View vBottomLine;
    InterceptLinearLayout inputContainer;

    /**
     * Set by setOnClickListener: true while the row itself has a click listener, which makes
     * onInterceptTouchEvent take every touch away from the children.
     */
    private boolean intercept = false;

    public YmmInputItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_input_item, this);
        tvKey = findViewById(R.id.tv_key);
        etValue = findViewById(R.id.et_value);
        vBottomLine = findViewById(R.id.v_bottom_line);
        // This filter array is replaced by setMaxLength at the end of the constructor, so it is
        // only in force in between.
        etValue.setFilters(new InputFilter[]{new SpecialCharFilter()});
        rightIcon = findViewById(R.id.right_icon);
        inputContainer = findViewById(R.id.edit_container);

        TypedArray typedAttr = context.getResources().obtainAttributes(attrs, R.styleable.YmmInputItemLayout);
        String inputKey = typedAttr.getString(R.styleable.YmmInputItemLayout_inputKey);
        String inputHint = typedAttr.getString(R.styleable.YmmInputItemLayout_inputHint);
        int inputValueColor = typedAttr.getColor(R.styleable.YmmInputItemLayout_inputValueColor, ContextCompat.getColor(context, R.color.textColorPrimary));
        int bottomLineStyle = typedAttr.getInt(R.styleable.YmmInputItemLayout_inputBottomLine, YmmItemLayout.LINE_NONE);
        // Without the attribute the field is capped at 80 characters; for example
        // inputMaxLength=11 ends up as LengthFilter(11) plus SpecialCharFilter.
        int maxLength = typedAttr.getInt(R.styleable.YmmInputItemLayout_inputMaxLength, 80);
        String text = typedAttr.getString(R.styleable.YmmInputItemLayout_inputValue);
        setInputKey(inputKey);
        setInputHint(inputHint);
        // An absent or empty inputValue leaves whatever text the inflated layout already holds.
        if(!TextUtils.isEmpty(text)){
            setInputValue(text);
        }
        setInputValueColor(inputValueColor);
        setBottomLineStyle(bottomLineStyle);
        setMaxLength(maxLength);
        // Recycled only after every attribute has been read; the array must not be used after
        // this.
        typedAttr.recycle();

    }

    public void setInputKey(CharSequence key) {
        tvKey.setText(key);
    }

    public void setInputValue(CharSequence value) {
        etValue.setText(value);
    }

    public void setInputHint(String hint) {
        etValue.setHint(hint);
    }

    public void setInputValueColor(int inputValueColor) {
        etValue.setTextColor(inputValueColor);
    }

    /**
     * Replaces all filters, including any a caller added through getEditText, which is why the
     * special-character filter is created again here.
     */
    public void setMaxLength(int maxLength) {
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength),
                new SpecialCharFilter()};
        etValue.setFilters(filters);
    }

    /**
     * Also makes the icon visible, so no separate visibility call is needed.
     */
    public void setRightIcon(@DrawableRes int rightIconId) {
        rightIcon.setVisibility(VISIBLE);
        rightIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), rightIconId));
    }

    public void setRightIconOnClickListener(OnClickListener onclickListener) {
        rightIcon.setOnClickListener(onclickListener);
    }

    public void setRightIconVisibility(int visibility) {
        rightIcon.setVisibility(visibility);
    }

    public int getRightIconVisibility() {
        return rightIcon.getVisibility();
    }

    /**
     * Takes YmmItemLayout's LINE_* constants; any unknown value hides the line. LINE_MARGIN sets a
     * 15dp left margin and clears the right one, and its cast requires the line's layout params to
     * be FrameLayout.LayoutParams. LINE_FULL only shows the line and keeps whatever margins were
     * set before.
     */
    public void setBottomLineStyle(int style) {
        switch (style) {
            case YmmItemLayout.LINE_FULL:
                vBottomLine.setVisibility(VISIBLE);
                break;
            case YmmItemLayout.LINE_MARGIN:
                vBottomLine.setVisibility(VISIBLE);
                //重置左右边距
                LayoutParams params = (LayoutParams) vBottomLine.getLayoutParams();
                params.leftMargin = DensityUtil.dip2px(getContext(), 15);
                params.rightMargin = 0;
                vBottomLine.setLayoutParams(params);
                break;
            case YmmItemLayout.LINE_NONE:
            default:
                vBottomLine.setVisibility(GONE);
                break;
        }
    }

    public EditText getEditText(){
        return etValue;
    }

    public void setInputType(int type){
        etValue.setInputType(type);
    }

    public String getInput(){
        return etValue.getText().toString();
    }

    /**
     * A non-null listener also flags the container with setIntercept(true); a null listener
     * removes the handler but leaves that flag unchanged.
     */
    public void setInputOnClickListener(OnClickListener onClickListener) {
        inputContainer.setOnClickListener(onClickListener);
        if (null != onClickListener) {
            inputContainer.setIntercept(true);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        // Follows the listener, so passing null turns interception off again.
        intercept = null != onClickListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends each touch to this layout's own onTouchEvent, so the edit field and
        // icon receive none while a row click listener is set.
        return intercept || super.onInterceptTouchEvent(ev);
    }
}
