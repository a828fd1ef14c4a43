/*
 * A horizontal key/value row inflated from layout_keyvalue, made of a key label, a value label and
 * an optional icon on the right. The constructor reads the key, the value, their colors, the icon
 * and a removeOverdraw flag from XML, and the setters change these later. The row paints a white
 * background unless removeOverdraw is true, and hides the icon when none is given.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amh.lib.base.ui.R;

/**
 *  KeyValue View
 */
public class YMMKeyValueLayout extends LinearLayout {

    private ImageView ivRight;
    private TextView tvKey;
    private TextView tvValue;

    public YMMKeyValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_keyvalue, this);
        setOrientation(HORIZONTAL);
        tvKey = findViewById(R.id.tv_key);
        tvValue = findViewById(R.id.tv_value);
        ivRight = findViewById(R.id.iv_right);

        Resources resources = context.getResources();
        TypedArray typedArray = resources.obtainAttributes(attrs, R.styleable.YMMKeyValueLayout);
        String key = typedArray.getString(R.styleable.YMMKeyValueLayout_keyText);
        String value = typedArray.getString(R.styleable.YMMKeyValueLayout_valueText);
        // When the color attributes are absent, the colors fall back to textColorPrimary for the
        // value and textColorThirdary for the key.
        int valueColor = typedArray.getColor(R.styleable.YMMKeyValueLayout_valueColor, context.getResources().getColor(R.color.textColorPrimary));
        int keyColor = typedArray.getColor(R.styleable.YMMKeyValueLayout_keyColor, context.getResources().getColor(R.color.textColorThirdary));
        boolean overdraw = typedArray.getBoolean(R.styleable.YMMKeyValueLayout_removeOverdraw, false);
        if (!overdraw) {
            setBackgroundColor(Color.WHITE);
        }
        Drawable drawable = typedArray.getDrawable(R.styleable.YMMKeyValueLayout_iconRight);
        // The array is recycled only after the last attribute, the drawable, has been read,
        // because a TypedArray must not be used after recycle().
        typedArray.recycle();

        tvKey.setText(key);
        tvValue.setTextColor(valueColor);
        tvKey.setTextColor(keyColor);


        // An empty value leaves the layout's own value text in place. The key, by contrast, is
        // always set, even to null.
        if (!TextUtils.isEmpty(value)) {
            tvValue.setText(value);
        }

        if (drawable != null) {
            ivRight.setImageDrawable(drawable);
        } else {
            // With GONE the icon takes no space in the row, and a listener added through
            // setRightIconClickListener sits on a view that cannot be seen.
            ivRight.setVisibility(GONE);
        }
    }

    public void setKey(CharSequence key) {
        tvKey.setText(key);
    }


    public void setValue(CharSequence value) {
        tvValue.setText(value);
    }

    public void setValueColor(int color) {
        tvValue.setTextColor(color);
    }

    public void setRightIconClickListener(OnClickListener listener) {
        ivRight.setOnClickListener(listener);
    }

    /**
     * This replaces tvKey's layout params outright, so any weight or margins set in the layout XML
     * are dropped, and the height becomes wrap_content.
     */
    public void setKeyWidth(int width) {
        LayoutParams params = new LayoutParams(width,
                LayoutParams.WRAP_CONTENT);
        tvKey.setLayoutParams(params);
    }

    /**
     * The measured width is 0 until the row has been measured, so this is only meaningful after
     * layout.
     */
    public int getKeyWidth() {
        return tvKey.getMeasuredWidth();
    }

    public void setValueMaxLine(int maxLine) {
        tvValue.setMaxLines(maxLine);
    }

    public void setValueSingleLine(boolean singleLine) {
        tvValue.setSingleLine(singleLine);
    }

    public void setValueGravity(int gravity) {
        tvValue.setGravity(gravity);
    }

}
