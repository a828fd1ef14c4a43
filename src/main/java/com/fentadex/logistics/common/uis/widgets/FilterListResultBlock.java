/*
 * A layout block that shows a styled line summarising a filter's title and result count, plus a
 * reset text view whose click handler callers supply. setFilterResult stores the title, makes the
 * block visible and rebuilds the text. setFilterCount reuses the stored title, so it relies on an
 * earlier setFilterResult call to have set one.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amh.lib.base.ui.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.SpannableStringUtil;

public class FilterListResultBlock extends RelativeLayout {

    private TextView tvFilterResult;
    private TextView tvFilterReset;

    /**
     * Kept so setFilterCount can rebuild the whole line when only the count changes.
     */
    private String mFilterTitle;

    public FilterListResultBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come first so the two text views exist when they are looked up below.
        inflate(getContext(), R.layout.block_filter_list_result, this);

        tvFilterResult = findViewById(R.id.tv_filter_result);
        tvFilterReset = findViewById(R.id.tv_filter_reset);
    }


    public void setFilterResult(String filterTitle, int filterCount) {
        this.mFilterTitle = filterTitle;
        setVisibility(VISIBLE);
        SpannableStringUtil.Builder builder = new SpannableStringUtil.Builder();
        // The line has three segments: a lead-in and the count text in one colour, with the title
        // between them in a darker colour. For example, title "A" and count 5 give the lead-in,
        // then "A", then the count text containing 5.
        builder.append("找到").setFontSize(14,true).setForegroundColor(ContextCompat.getColor(getContext(), R.color.text_999999))
                .append(filterTitle).setForegroundColor(ContextCompat.getColor(getContext(), R.color.text_666666))
                .append("结果为" + filterCount + "条").setForegroundColor(ContextCompat.getColor(getContext(), R.color.text_999999));
        tvFilterResult.setText(builder.create());
    }

    public void setFilterCount(int newCount) {
        setFilterResult(mFilterTitle, newCount);
    }

    public void setResetListener(OnClickListener listener) {
        tvFilterReset.setOnClickListener(listener);
    }
}
