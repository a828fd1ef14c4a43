// Stand-in for the app's lifecycle library: calls a listener when the given activity resumes or is destroyed.
package com.lorvonix.lib.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lorvonix.lib.lifecycle.interface_.ACTIVITIES;

public class Lifecycle {

    public static Lifecycle activity() {
        return new Lifecycle();
    }

    public Binding on(Activity activity) {
        return new Binding(activity);
    }

    public static class Binding {
        private final Activity activity;

        Binding(Activity activity) {
            this.activity = activity;
        }

        public void with(ACTIVITIES.Listener listener) {
            if (activity == null) {
                return;
            }
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity a) {
                    if (a == activity && listener instanceof ACTIVITIES.OnResume) {
                        ((ACTIVITIES.OnResume) listener).onResume(a);
                    }
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    if (a != activity) {
                        return;
                    }
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    if (listener instanceof ACTIVITIES.OnDestroy) {
                        ((ACTIVITIES.OnDestroy) listener).onDestroy(a);
                    }
                }

                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }
            });
        }
    }
}
