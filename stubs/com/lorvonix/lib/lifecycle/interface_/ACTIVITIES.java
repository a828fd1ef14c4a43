// Stand-in for the app's lifecycle library: the activity events one can listen for.
package com.lorvonix.lib.lifecycle.interface_;

import android.app.Activity;

public interface ACTIVITIES {
    interface Listener {
    }

    interface OnResume extends Listener {
        void onResume(Activity activity);
    }

    interface OnDestroy extends Listener {
        void onDestroy(Activity activity);
    }
}
