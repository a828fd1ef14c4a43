/*
 * A ListView that measures itself to the full height of all its rows, so an enclosing scroll
 * container shows every row.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class NoScrollListView extends ListView {

	public NoScrollListView(Context context) {
		super(context);
	}
	
	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		AppMethodBeat.i(600928);
		// Measure with the largest possible height so all items are laid out without scrolling
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		AppMethodBeat.o(600928);
	}
}
