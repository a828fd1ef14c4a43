/*
 * Drives the RN debug panel activity under Robolectric. It opens the panel from the intent that
 * the router gives for the debug-main route, then checks both tabs through their views and through
 * the shared preferences they write. The helpers set up the activity, open a named preferences
 * file in the test application, and find a tab's root view by looking for a view id that only that
 * tab contains. Preference files belong to the same application the activity uses, so tests seed
 * them before opening the panel and read them back after interacting. The mock-service tests clear
 * the global biz list first, so the rows they count come only from what the test triggers.
 */
package com.lorvonix.biz.cargo.rn.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorvonix.biz.cargo.rn.R;
import com.lorvonix.lib.rn_minisdk.core.container.container.RNXRayActivity;
import com.lorvonix.lib.xavier.XRouter;
import com.lorvonix.xray.XRay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The debug panel, opened from the intent that routing ymm://rn.app/x/debug-main gives. */
@RunWith(RobolectricTestRunner.class)
public class RNDebugNewActivityTest {
    /**
     * Robolectric's application, which the activity under test also uses, so preferences read here
     * are the ones the panel writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start and resume, so the fragments and their views exist once this
     * returns.
     */
    private ActivityController<RNDebugNewActivity> open() {
        return Robolectric.buildActivity(RNDebugNewActivity.class,
                XRouter.resolve(app, "ymm://rn.app/x/debug-main").route()).setup();
    }

    /**
     * Names must match the files the panel and the downgrade code use exactly; a different name
     * silently opens a new, empty file.
     */
    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Index 0 picks the fragment whose view holds the notes switch, and any other index picks the
     * one holding the biz list. get() throws NoSuchElementException if no fragment has a matching
     * view yet.
     */
    private View page(RNDebugNewActivity activity, int index) {
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getView().findViewById(index == 0 ? R.id.switch_rn_notes : R.id.biz_rv) != null)
                .findFirst().get().getView();
    }

    @Test
    public void panelShowsBothTabsOnTheMockServiceTab() {
        RNDebugNewActivity activity = open().get();
        ViewPager pager = activity.findViewById(R.id.vp_debug);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("公共配置", pager.getAdapter().getPageTitle(0));
        assertEquals("模拟服务", pager.getAdapter().getPageTitle(1));
        // The panel opens on the second page, index 1, not on the first.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void publicConfigurationStoresItsSettings() {
        // One entry is seeded in each downgrade store so the clear button has something to remove;
        // commit() writes synchronously, before the activity is opened.
        prefs("cargo_rn_downgrade_options_share_pref").edit().putBoolean("cargo", true).commit();
        prefs("DownGradeCenter").edit().putBoolean("user", true).commit();
        ActivityController<RNDebugNewActivity> controller = open();
        View page = page(controller.get(), 0);
        Switch notes = page.findViewById(R.id.switch_rn_notes);
        // With no stored value the notes switch starts checked, so setting it to false below is a
        // real change.
        assertTrue(notes.isChecked());
        notes.setChecked(false);
        ((Switch) page.findViewById(R.id.switch_float_bttuon)).setChecked(false);
        View sizes = page.findViewById(R.id.rl_global_view_size);
        // The size block stays hidden until the global RN visibility switch is turned on.
        assertEquals(View.GONE, sizes.getVisibility());
        ((Switch) page.findViewById(R.id.switch_global_rn_visibility)).setChecked(true);
        assertEquals(View.VISIBLE, sizes.getVisibility());
        ((EditText) page.findViewById(R.id.et_view_width)).setText("300");
        ((EditText) page.findViewById(R.id.et_view_height)).setText("200");
        // A single click is expected to empty both downgrade stores, not just one.
        page.findViewById(R.id.btn_clear_rn_downgrade).performClick();

        SharedPreferences debug = prefs("NJRNDebugPage");
        // Each default is the opposite of the expected value, so a key that was never written
        // fails the check.
        assertFalse(debug.getBoolean("isOpenRNNotes", true));
        assertFalse(debug.getBoolean("isOpenFloatButton", true));
        assertTrue(debug.getBoolean("showGlobalRN", false));
        assertTrue(prefs("cargo_rn_downgrade_options_share_pref").getAll().isEmpty());
        assertTrue(prefs("DownGradeCenter").getAll().isEmpty());

        // Width and height are only checked after destroy: the test expects the text fields to be
        // saved during teardown, and the untouched top-margin field to be saved as an empty string
        // rather than left absent.
        controller.pause().stop().destroy();
        assertEquals("300", debug.getString("globalViewWidth", null));
        assertEquals("200", debug.getString("globalViewHeight", null));
        assertEquals("", debug.getString("globalViewMarginTop", null));
    }

    @Test
    public void apiDemoButtonRoutesTheDemoPage() {
        RNDebugNewActivity activity = open().get();
        page(activity, 0).findViewById(R.id.btn_api_demo).performClick();
        Intent demo = shadowOf(activity).getNextStartedActivity();
        assertEquals(RNXRayActivity.class.getName(), demo.getComponent().getClassName());
        assertEquals("mbrndemo", demo.getStringExtra(RNXRayActivity.EXTRA_BUNDLE_NAME));
        assertEquals("mbrndemo", demo.getStringExtra(RNXRayActivity.EXTRA_PAGE_NAME));
    }

    /**
     * Creates and binds a fresh view holder for every position with view type 0 instead of reading
     * laid-out children, so rows that would be off screen are included too.
     */
    private List<String> mockServiceBizs() {
        RecyclerView list = page(open().get(), 1).findViewById(R.id.biz_rv);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.tvBizName)).getText().toString());
        }
        return names;
    }

    @Test
    public void bundlesOpenedThroughTheRouterShowInTheMockServiceTab() {
        // Clearing the global list means only the bundles opened below, plus whatever the panel
        // adds by itself, can appear.
        XRay.getRNProject().listAllBizs().clear();
        for (String uri : new String[]{"ymm://rn.app/cargo/list", "ymm://rn.app/sdcargo-driver/home"}) {
            // Each route opens the container activity, which is expected to register its bundle in
            // the list.
            Robolectric.buildActivity(RNXRayActivity.class, XRouter.resolve(app, uri).route()).setup();
        }
        List<String> names = mockServiceBizs();
        assertTrue(names.contains("cargo"));
        // The test expects "user" to be listed without being opened, and expects the driver bundle
        // to be left out even though it was opened.
        assertTrue(names.contains("user"));
        assertFalse(names.contains("sdcargo-driver"));
    }

    @Test
    public void mockServiceRowsStoreDevModeHostAndEngineSwitch() {
        XRay.getRNProject().listAllBizs().clear();
        RNDebugNewActivity activity = open().get();
        RecyclerView list = page(activity, 1).findViewById(R.id.biz_rv);
        // Idling lets posted adapter updates and the first layout run, so child rows exist before
        // they are read.
        ShadowLooper.idleMainLooper();
        assertEquals(12, list.getAdapter().getItemCount());
        // Child 0 is the first laid-out row; its biz name becomes the key prefix for every
        // preference checked below.
        View row = list.getChildAt(0);
        String biz = ((TextView) row.findViewById(R.id.tvBizName)).getText().toString();
        View ipRow = row.findViewById(R.id.ll_ip);
        assertEquals(View.GONE, ipRow.getVisibility());

        ((Switch) row.findViewById(R.id.switch_dev_mode)).setChecked(true);
        // Dev mode is stored under the plain biz name as the key.
        SharedPreferences rndebug = prefs("rndebug");
        assertTrue(rndebug.getBoolean(biz, false));
        assertEquals(View.VISIBLE, ipRow.getVisibility());
        EditText ip = row.findViewById(R.id.et_ip);
        // Once dev mode is on, the host row shows default values for host and port.
        assertEquals("127.0.0.1", ip.getText().toString());
        assertEquals("8081", ((EditText) row.findViewById(R.id.et_port)).getText().toString());
        ip.setText("devhost");
        ((EditText) row.findViewById(R.id.et_port)).setText("9000");
        row.findViewById(R.id.tv_save).performClick();
        // Saving joins host and port with a colon under the key biz + "-host", for example
        // "devhost" and "9000" give "devhost:9000".
        assertEquals("devhost:9000", rndebug.getString(biz + "-host", null));

        // Clicking the row itself toggles the engine flag, stored under biz + "closeengine" with
        // no separator.
        row.performClick();
        assertTrue(rndebug.getBoolean(biz + "closeengine", false));
        // The toggle rebinds the row, so the looper is idled and child 0 is fetched again rather
        // than reusing the old view.
        ShadowLooper.idleMainLooper();
        View rebound = list.getChildAt(0);
        // A closed engine is shown as a gray background.
        assertEquals(Color.GRAY, ((ColorDrawable) rebound.getBackground()).getColor());
        // A second click on the row flips the flag back to false.
        rebound.performClick();
        assertFalse(rndebug.getBoolean(biz + "closeengine", true));
    }
}
