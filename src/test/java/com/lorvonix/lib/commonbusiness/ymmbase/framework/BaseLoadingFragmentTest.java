/*
 * Checks that hideLoading still dismisses the loading dialog after the fragment has been removed
 * from its activity.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.lorvonix.lib.commonbusiness.ymmbase.util.RNContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The loading dialog of a fragment whose request ends after the fragment has gone. */
@RunWith(RobolectricTestRunner.class)
public class BaseLoadingFragmentTest {
    @Test
    public void hideLoadingDismissesAfterTheFragmentIsRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets RNContextUtil up with the application before the fragment is made.
        RNContextUtil.set(app, app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseLoadingFragment fragment = new BaseLoadingFragment();
        // commitNow attaches the fragment at once, so showLoading runs on an attached fragment.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "loading").commitNow();
        fragment.showLoading();
        // The dialog that showLoading opened, since Robolectric tracks the latest one shown.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Removed synchronously before hideLoading, as when a request ends after its page has
        // gone.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        fragment.hideLoading();
        assertFalse(loading.isShowing());
    }
}
