// Stand-in for the RN SDK's page container: a plain activity that shows the bundle, page and data it was opened with,
// adds its bundle to XRay's "rn" project as installed, and hands activity results to the RN instance that
// RNXRayManager serves.
package com.lorvonix.lib.rn_minisdk.core.container.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.lorvonix.lib.rn_minisdk.core.container.engine.RNXRayManager;
import com.lorvonix.xray.XRay;

public class RNXRayActivity extends Activity {
    public static final String EXTRA_BUNDLE_NAME = "bundleName";
    public static final String EXTRA_PAGE_NAME = "pageName";
    public static final String EXTRA_DATA = "data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String bundleName = getIntent().getStringExtra(EXTRA_BUNDLE_NAME);
        if (bundleName != null) {
            XRay.getRNProject().install(bundleName);
        }
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText("RN bundle: " + bundleName
                + "\npage: " + getIntent().getStringExtra(EXTRA_PAGE_NAME)
                + "\ndata: " + getIntent().getSerializableExtra(EXTRA_DATA));
        setContentView(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ReactApplicationContext reactContext = RNXRayManager.getInstance().getReactContext();
        if (reactContext != null) {
            reactContext.onActivityResult(this, requestCode, resultCode, data);
        }
    }
}
