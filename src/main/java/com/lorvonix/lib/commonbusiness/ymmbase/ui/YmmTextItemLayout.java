/*
 * Builds a labelled row from an inflated layout that holds a key text, a value text, an operate
 * text and a bottom divider, and fills the texts and colours from XML attributes. The divider mode
 * is one of the LINE_ constants: hidden, shown at full width, or shown with a 45-pixel left inset.
 * The constructor reads the mode from an attribute, and setBottomLineMargin applies it at runtime.
 * The other setters replace the three texts or attach click listeners to the value and operate
 * views.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amh.lib.base.ui.R;

/**
 * 文本显示view
 */
public class YmmTextItemLayout extends FrameLayout {

    /**
     * Divider modes accepted by the bottom-line attribute and by setBottomLineMargin; any other
     * value hides the divider.
     */
    public static final int LINE_NONE = 0;
    public static final int LINE_FULL = 1;
    public static final int LINE_MARGIN = 2;

    private TextView tvKey;
    private TextView tvValue;
    private TextView tvOperate;
    private View vBottomLine;

    public YmmTextItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root adds the layout's views as children, so the
        // findViewById calls below can find them.
        inflate(context, R.layout.layout_text_item, this);
        tvKey = findViewById(R.id.tv_key);
        tvValue = findViewById(R.id.tv_value);
        tvOperate = findViewById(R.id.tv_operate);
        vBottomLine = findViewById(R.id.line_bottom);
        final TypedArray ta = context.getResources().obtainAttributes(attrs, R.styleable.YmmTextItemLayout);
        // An absent text attribute yields null, which TextView shows as empty text.
        String keyText = ta.getString(R.styleable.YmmTextItemLayout_ymmTextItemKeyText);
        String valueText = ta.getString(R.styleable.YmmTextItemLayout_ymmTextItemValueText);
        String operateText = ta.getString(R.styleable.YmmTextItemLayout_ymmTextItemOperateText);
        // Without attributes, the key text uses the text_333333 colour resource and the value and
        // operate texts use text_666666.
        int keyColor = ta.getColor(R.styleable.YmmTextItemLayout_ymmTextItemKeyColor, ContextCompat.getColor(context, R.color.text_333333));
        int valueColor = ta.getColor(R.styleable.YmmTextItemLayout_ymmTextItemValueColor, ContextCompat.getColor(context, R.color.text_666666));
        int operateColor = ta.getColor(R.styleable.YmmTextItemLayout_ymmTextItemOperateColor, ContextCompat.getColor(context, R.color.text_666666));
        int bottomLineType = ta.getInt(R.styleable.YmmTextItemLayout_ymmTextItemBottomLine, LINE_NONE);
        tvKey.setText(keyText);
        tvValue.setText(valueText);
        tvOperate.setText(operateText);
        tvKey.setTextColor(keyColor);
        tvValue.setTextColor(valueColor);
        tvOperate.setTextColor(operateColor);
        switch (bottomLineType) {
            case LINE_NONE:
                vBottomLine.setVisibility(GONE);
                break;
            // Full width here keeps whatever left margin the inflated layout gave the divider.
            case LINE_FULL:
                vBottomLine.setVisibility(VISIBLE);
                break;
            case LINE_MARGIN:
                vBottomLine.setVisibility(VISIBLE);
                // The cast requires the divider's layout params to be FrameLayout params; 45 is a
                // raw pixel value, not scaled by density.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) vBottomLine.getLayoutParams();
                params.leftMargin = 45;
                vBottomLine.setLayoutParams(params);
                break;
            default:
                vBottomLine.setVisibility(GONE);
                break;
        }
        // Recycled only after every attribute has been read.
        ta.recycle();
    }

    public void setKeyText(String text) {
        tvKey.setText(text);
    }

    public void setValueText(String text) {
        tvValue.setText(text);
    }

    public void setOperateText(String text) {
        tvOperate.setText(text);
    }

    public void setBottomLineMargin(final int margin) {
        LayoutParams params = (FrameLayout.LayoutParams) vBottomLine.getLayoutParams();
        switch (margin) {
            case LINE_NONE:
                vBottomLine.setVisibility(GONE);
                break;
            case LINE_FULL:
                vBottomLine.setVisibility(VISIBLE);
                // Unlike the constructor, full width here resets the margin to zero, which undoes
                // an earlier inset.
                params.leftMargin = 0;
                vBottomLine.setLayoutParams(params);
                break;
            case LINE_MARGIN:
                vBottomLine.setVisibility(VISIBLE);
                params.leftMargin = 45;
                vBottomLine.setLayoutParams(params);
                break;
            default:
                vBottomLine.setVisibility(GONE);
                break;
        }
    }

    public void setOperateListener(OnClickListener listener) {
        tvOperate.setOnClickListener(listener);
    }

    public void setValueListener(OnClickListener listener) {
        tvValue.setOnClickListener(listener);
    }
}
