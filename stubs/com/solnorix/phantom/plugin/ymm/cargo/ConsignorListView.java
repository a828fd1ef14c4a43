// Stand-in for the cargo plug-in's consignor views (cargo list, comments): rows for the consignor id the RN side stored, rebuilt on refresh.
package com.solnorix.phantom.plugin.ymm.cargo;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonix.biz.cargo.api.ext.IExtension;

public class ConsignorListView extends LinearLayout implements IExtension {
    private final String title;
    private final Callback callback;

    public ConsignorListView(Context context, String title, Callback callback) {
        super(context);
        this.title = title;
        this.callback = callback;
        setOrientation(VERTICAL);
    }

    @Override
    public void refresh() {
        String consignorId = getContext().getApplicationContext()
                .getSharedPreferences("CONSIGNOR_CONTRO", Context.MODE_PRIVATE).getString("CONSIGNOR_ID", null);
        removeAllViews();
        addRow(title);
        addRow("consignor " + consignorId);
        if (callback != null) {
            callback.onUpdate(0, getChildCount());
        }
    }

    private void addRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        addView(row);
    }
}
