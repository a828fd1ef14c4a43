// Stand-in for the host's own pages (result page, web container, chat, home): shows the URI it was opened on.
package com.lorvonix.lib.xavier;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class HostPageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText("host page: " + getIntent().getData());
        setContentView(text);
    }
}
