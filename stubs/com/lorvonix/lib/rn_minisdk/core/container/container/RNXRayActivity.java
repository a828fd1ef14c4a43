// Stand-in for the RN SDK's page container: a plain activity that shows the bundle, page and data it was opened with.
package com.lorvonix.lib.rn_minisdk.core.container.container;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class RNXRayActivity extends Activity {
    public static final String EXTRA_BUNDLE_NAME = "bundleName";
    public static final String EXTRA_PAGE_NAME = "pageName";
    public static final String EXTRA_DATA = "data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText("RN bundle: " + getIntent().getStringExtra(EXTRA_BUNDLE_NAME)
                + "\npage: " + getIntent().getStringExtra(EXTRA_PAGE_NAME)
                + "\ndata: " + getIntent().getSerializableExtra(EXTRA_DATA));
        setContentView(text);
    }
}
