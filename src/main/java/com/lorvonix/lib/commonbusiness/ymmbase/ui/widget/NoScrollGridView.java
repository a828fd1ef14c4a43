/*
 * A GridView that measures itself tall enough to hold all of its rows, so a scrolling parent can
 * place it at full height.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class NoScrollGridView extends GridView {
	
	public NoScrollGridView(Context context) {
		super(context);
	}
	
	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		AppMethodBeat.i(600927);
		// Measure with the largest possible height so all items are laid out without scrolling
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		AppMethodBeat.o(600927);
	}
}
