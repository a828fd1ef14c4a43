// Stand-in for the cargo plug-in's CommonListViewService: a list with a header row and a row per cargo id, reporting its size to the RN side.
package com.solnorix.phantom.plugin.ymm.cargo;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonix.biz.cargo.api.ext.ISubscribeRNViewExtension;

import java.util.List;
import java.util.Map;

public class CommonListViewService {
    public View createListViewWithPageName(Context context, ISubscribeRNViewExtension.OnRNViewLayoutListener listener) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setTag(listener);
        return list;
    }

    public void bindData(View view, String pageName, String referPageName, String scene, List<Object> cargoIds,
                         Map<String, String> extend) {
        LinearLayout list = (LinearLayout) view;
        list.removeAllViews();
        addRow(list, pageName + " / " + scene + " from " + referPageName + " " + extend);
        for (Object id : cargoIds) {
            addRow(list, "cargo " + (id instanceof Number ? String.valueOf(((Number) id).longValue()) : id));
        }
        float density = view.getResources().getDisplayMetrics().density;
        int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ((ISubscribeRNViewExtension.OnRNViewLayoutListener) view.getTag())
                .onSizeChanged(new int[]{(int) (list.getMeasuredWidth() / density), (int) (list.getMeasuredHeight() / density)});
    }

    private static void addRow(LinearLayout list, String text) {
        TextView row = new TextView(list.getContext());
        row.setText(text);
        list.addView(row);
    }
}
