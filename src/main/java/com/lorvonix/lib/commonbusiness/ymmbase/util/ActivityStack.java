/*
 * A process-wide singleton registered as lifecycle callbacks. onActivityCreated appends each
 * activity, onActivityDestroyed removes it, and getCurrent scans from the newest end. Only
 * creation and destruction are tracked, so starting or resuming an activity never changes the
 * order. The methods that touch the list are synchronized so it is never read while a callback
 * changes it.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The application's activities in the order they were created, as its lifecycle callbacks report them.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStack INSTANCE = new ActivityStack();
    /**
     * Weak references, so the list never keeps an activity alive.
     */
    private final List<WeakReference<Activity>> mStack = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /** Follows the application's activities from now on. */
    public void attach(Application application) {
        // Unregistering first means a repeated attach still leaves a single registration, so
        // activities are not recorded twice.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    /** The newest activity that is not finishing, or null. */
    public synchronized Activity getCurrent() {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            // Skips cleared and finishing entries and moves on to the next older one.
            Activity activity = mStack.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mStack.add(new WeakReference<>(activity));
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        // Also drops references whose activity has already been collected.
        mStack.removeIf(ref -> ref.get() == null || ref.get() == activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
