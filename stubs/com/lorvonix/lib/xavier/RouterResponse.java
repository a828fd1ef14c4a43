// Stand-in for the host app router (xavier): the code and intent a route gives.
package com.lorvonix.lib.xavier;

import android.content.Intent;

public class RouterResponse {
    private int code;
    private Intent intent;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
