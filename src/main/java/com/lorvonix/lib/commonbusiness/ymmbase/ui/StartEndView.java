/*
 * A single text view that shows a route as the start place, an arrow and the end place. Text size
 * and fake-bold come from XML attributes. start() only stores the start place, while end() stores
 * the end place and redraws, so callers chain them as view.start(a).end(b). An empty place is
 * replaced by the unknow_place string.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.amh.lib.base.ui.R;

public class StartEndView extends AppCompatTextView {

    private CharSequence mStart = "起始地";
    private CharSequence mEnd = "目的地";

    public StartEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.StartEndView);
        int txtSize = typedArray.getDimensionPixelSize(R.styleable.StartEndView_txtSize, -1);
        boolean txtBold = typedArray.getBoolean(R.styleable.StartEndView_txtBold, true);
        // Without a txtSize attribute, the -1 default leads to a size of 20, which setTextSize
        // reads as sp. A size given in XML is already in pixels.
        if (txtSize == -1) {
            setTextSize(20);
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        }
        getPaint().setFakeBoldText(txtBold);
        typedArray.recycle();

        // This applies Typeface.BOLD whatever txtBold is, so the text stays bold even when txtBold
        // is false, until normalStyle() is called.
        setTypeface(getTypeface(), Typeface.BOLD);
        setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));

    }

    public void normalStyle() {
        setTypeface(getTypeface(), Typeface.NORMAL);
    }

    public StartEndView start(CharSequence start) {
        if (!TextUtils.isEmpty(start)) {
            mStart = start;
        } else {
            mStart = getContext().getString(R.string.unknow_place);

        }
        return this;
    }

    public StartEndView end(CharSequence end) {
        if (!TextUtils.isEmpty(end)) {
            mEnd = end;
        } else {
            mEnd = getContext().getString(R.string.unknow_place);
        }
        compose();

        return this;
    }

    private void compose() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(mStart);
        builder.append(" ");
        // Together with the single spaces appended before and after it, this puts two spaces on
        // each side of the arrow.
        builder.append(" \u2192 ");
        builder.append(" ");
        builder.append(mEnd);
        setText(builder);
    }


    /**
     * Both deprecated getters return this same view, because the start and end places share one
     * TextView.
     */
    @Deprecated
    public TextView getEndView() {
        return this;
    }

    @Deprecated

    public TextView getStartView() {
        return this;
    }

}
