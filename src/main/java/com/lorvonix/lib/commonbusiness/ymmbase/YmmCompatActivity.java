/*
 * Activity base class that mirrors each lifecycle callback to a lazily created `YmmCompatDelegate`
 * and routes every activity-start and service call through that delegate. Lifecycle overrides run
 * the platform implementation first, then notify the delegate. Start and service overrides do not
 * call super themselves. They hand the call to the delegate, which reaches the real platform
 * behavior through `DelegateCallback`'s `*Internal` methods, which invoke
 * `YmmCompatActivity.super`. Overloads without options or request codes all funnel into the
 * fullest overload first, so each kind of call reaches the delegate through one entry point.
 */
package com.lorvonix.lib.commonbusiness.ymmbase;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.amh.lib.base.activity.YmmCompatCallback;
import com.amh.lib.base.activity.YmmCompatDelegate;
import com.solnorix.phantom.library.proxy.PluginInterceptActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.ActivityInvoke;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.ActivityInvoker;
import com.lorvonix.lib.tracker.service.MBTracker;
import com.lorvonix.lib.tracker.service.tracker.model.LogLevel;
import com.lorvonix.lib.tracker.service.tracker.model.TrackerModuleInfo;

public class YmmCompatActivity extends PluginInterceptActivity implements YmmIntentConst, ActivityInvoker {

    /**
     * Initialized with the field so the callback already exists whenever `getYmmDelegate()` first
     * creates the delegate.
     */
    private DelegateCallback mCallback = new DelegateCallback();
    private YmmCompatDelegate mDelegate;

    /**
     * Super runs first so the content view already exists when the delegate handles the same
     * layout id.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        getYmmDelegate().setContentView(layoutResID);
    }

    @Deprecated
    public void setClearFlagLightStatusBar() {
        getYmmDelegate().setClearFlagLightStatusBar();
    }

    /**
     * Every lifecycle override follows the same order: the platform callback first, then the
     * delegate with the same arguments.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getYmmDelegate().onCreate(savedInstanceState);
    }


    @Override
    protected void onStart() {
        super.onStart();
        getYmmDelegate().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getYmmDelegate().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getYmmDelegate().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getYmmDelegate().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getYmmDelegate().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getYmmDelegate().onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getYmmDelegate().onSaveInstanceState(outState);
    }

    public ReferData getRefer() {
        return getYmmDelegate().getRefer();
    }

    /**
     * An exception thrown by the platform back handling is caught and logged at ERROR with this
     * class's simple name; the exception itself is not passed to the log. The delegate is notified
     * either way.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Exception e) {
            MBTracker.create(TrackerModuleInfo.APP_MODULE).log(LogLevel.ERROR,
                    getClass().getSimpleName() + ".onBackPressed() caught an exception").track();
        }
        getYmmDelegate().onBackPressed();
    }

    /**
     * The delegate is told after the platform has been asked to finish the activity.
     */
    @Override
    public void finish() {
        super.finish();
        getYmmDelegate().finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getYmmDelegate().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A plain start becomes a start with null options, then `startActivityForResult(intent, -1)`,
     * then the three-argument overload, then the delegate. Per the Activity contract, a negative
     * request code means no result is delivered.
     */
    @Override
    public void startActivity(Intent intent) {
        startActivity(intent, null);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        // Both branches end in the three-argument `startActivityForResult`, with null options on
        // the second path.
        if (options != null) {
            startActivityForResult(intent, -1, options);
        } else {
            startActivityForResult(intent, -1);
        }
    }

    @Override
    public void startActivities(Intent[] intents) {
        startActivities(intents, null);
    }

    /**
     * Goes straight to the delegate, which reaches the platform through `startActivitiesInternal`.
     */
    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        getYmmDelegate().startActivities(intents, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode, null);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        getYmmDelegate().startActivityForResult(intent, requestCode, options);
    }

    @Override
    @Deprecated
    public void startActivityFromFragment(Fragment fragment, Intent intent,
                                          int requestCode) {
        startActivityFromFragment(fragment, intent, requestCode, null);
    }

    @Override
    @Deprecated
    public void startActivityFromFragment(Fragment fragment,
                                          Intent intent, int requestCode, Bundle options) {
        getYmmDelegate().startActivityFromFragment(fragment, intent, requestCode, options);
    }

    /**
     * Overload for androidx fragments; it passes null options to the four-argument version, which
     * goes to the delegate.
     */
    public void startActivityFromFragment(androidx.fragment.app.Fragment fragment, Intent intent,
                                          int requestCode) {
        startActivityFromFragment(fragment, intent, requestCode, null);
    }

    @Override
    public void startActivityFromFragment(androidx.fragment.app.Fragment fragment,
                                          Intent intent, int requestCode, Bundle options) {
        getYmmDelegate().startActivityFromFragment(fragment, intent, requestCode, options);
    }

    @Override
    public void startActivityFromChild(Activity child, Intent intent,
                                       int requestCode) {
        startActivityFromChild(child, intent, requestCode, null);
    }

    @Override
    public void startActivityFromChild(Activity child, Intent intent,
                                       int requestCode, Bundle options) {
        getYmmDelegate().startActivityFromChild(child, intent, requestCode, options);
    }

    /**
     * Returns whatever the delegate reports. The platform result is available to the delegate
     * through `startActivityIfNeededInternal`.
     */
    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode) {
        return startActivityIfNeeded(intent, requestCode, null);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        return getYmmDelegate().startActivityIfNeeded(intent, requestCode, options);
    }

    /**
     * Service start, stop, bind and unbind calls are delegated too. The platform versions are
     * reachable only through the matching `*Internal` callback methods.
     */
    @Override
    public ComponentName startService(Intent service) {
        return getYmmDelegate().startService(service);
    }

    @Override
    public ComponentName startForegroundService(Intent service) {
        return getYmmDelegate().startForegroundService(service);
    }

    @Override
    public boolean stopService(Intent service) {
        return getYmmDelegate().stopService(service);
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return getYmmDelegate().bindService(service, conn, flags);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        getYmmDelegate().unbindService(conn);
    }

    /**
     * The methods from here down to `startActivity(ActivityInvoke, ...)` only forward to the
     * delegate. Request codes from `createRequestCode` and the invokes registered with them are
     * managed there.
     */
    public void addReferList(Intent intent) {
        getYmmDelegate().addReferList(intent);
    }

    public void addActivityInvoke(int requestCode, ActivityInvoke invoke) {
        getYmmDelegate().addActivityInvoke(requestCode, invoke);
    }

    public int createRequestCode() {
        return getYmmDelegate().createRequestCode();
    }

    public void startActivity(ActivityInvoke invoke, Intent intent, int requestCode) {
        getYmmDelegate().startActivity(invoke, intent, requestCode);
    }

    /**
     * The delegate is created on the first call of any method that uses it, which can come before
     * `onCreate`. After that, this activity instance keeps the same delegate.
     */
    private YmmCompatDelegate getYmmDelegate() {
        if (mDelegate == null) {
            mDelegate = YmmCompatDelegate.create(mCallback);
        }
        return mDelegate;
    }

    /**
     * Gives the delegate the activity and the platform implementations. Each method calls
     * `YmmCompatActivity.super`, bypassing this class's overrides. Calling the overridden methods
     * instead would send the call back into the delegate and recurse without end.
     */
    private class DelegateCallback implements YmmCompatCallback {

        @Override
        public Activity getActivity() {
            return YmmCompatActivity.this;
        }

        @Override
        public void startActivityForResultInternal(Intent intent, int requestCode, Bundle options) {
            // This is the end of a plain start: for example, `startActivity(intent)` arrives here
            // as `super.startActivityForResult(intent, -1, null)` once the delegate passes it on.
            YmmCompatActivity.super.startActivityForResult(intent, requestCode, options);
        }

        @Override
        public void startActivitiesInternal(Intent[] intents, Bundle options) {
            YmmCompatActivity.super.startActivities(intents, options);
        }

        @Override
        public void startActivityFromFragmentInternal(Fragment fragment, Intent intent,
                                                      int requestCode, Bundle options) {
            YmmCompatActivity.super.startActivityFromFragment(fragment, intent, requestCode, options);
        }

        @Override
        public void startActivityFromFragmentInternal(androidx.fragment.app.Fragment fragment, Intent intent,
                                                      int requestCode, Bundle options) {
            // Same bypass as the platform Fragment variant above, for androidx fragments.
            YmmCompatActivity.super.startActivityFromFragment(fragment, intent, requestCode, options);
        }

        @Override
        public void startActivityFromChildInternal(Activity child, Intent intent,
                                                   int requestCode, Bundle options) {
            YmmCompatActivity.super.startActivityFromChild(child, intent, requestCode, options);
        }

        @Override
        public boolean startActivityIfNeededInternal(Intent intent, int requestCode, Bundle options) {
            return YmmCompatActivity.super.startActivityIfNeeded(intent, requestCode, options);
        }

        @Override
        public ComponentName startServiceInternal(Intent service) {
            return YmmCompatActivity.super.startService(service);
        }

        @Override
        public ComponentName startForegroundServiceInternal(Intent service) {
            return YmmCompatActivity.super.startForegroundService(service);
        }

        @Override
        public boolean stopServiceInternal(Intent service) {
            return YmmCompatActivity.super.stopService(service);
        }

        @Override
        public boolean bindServiceInternal(Intent service, ServiceConnection conn, int flags) {
            // Returns the platform's bind result unchanged to the delegate, which decides what
            // `bindService` returns.
            return YmmCompatActivity.super.bindService(service, conn, flags);
        }

        @Override
        public void unbindServiceInternal(ServiceConnection conn) {
            YmmCompatActivity.super.unbindService(conn);
        }
    }
}
