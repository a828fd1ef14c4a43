/*
 * Checks how the router turns RN page routes into intents inside the started plug-in application.
 * Each test resolves a URI and inspects the response code and intent. Bundle and page come from
 * the path, and query parameters travel as a map extra. Compatibility mappings send moved pages to
 * their new bundle, while incomplete paths and downgraded bundles answer 404. Other hosts fall
 * through to later handlers in the chain. Downgrade flags are seeded in shared preferences before
 * routing, and the log is cleared first so only the failure from that route can match.
 */
package com.lorvonix.biz.cargo.rn.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lorvonix.biz.cargo.rn.debug.RNDebugNewActivity;
import com.lorvonix.lib.rn_minisdk.core.container.container.RNXRayActivity;
import com.lorvonix.lib.xavier.RouterResponse;
import com.lorvonix.lib.xavier.XRouter;
import com.solnorix.phantom.plugin.rn.platform.PluginApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

/** RN page routes through the "ymm" branch of the router, as joined by the started plug-in. */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeRouterFilterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only resolves the route and returns the response; nothing is started.
     */
    private RouterResponse route(String uri) {
        return XRouter.resolve(app, uri).getResponse();
    }

    @Test
    public void rnRouteOpensTheContainerOnBundleAndPageWithTheQuery() {
        // The RN routes depend on the plug-in application, so the test first asserts that
        // Robolectric's application is one.
        assertTrue(app instanceof PluginApplication);
        RouterResponse response = route("ymm://rn.app/cargo/list?from=home&id=7");
        assertEquals(200, response.getCode());
        Intent intent = response.getIntent();
        assertEquals(RNXRayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("cargo", intent.getStringExtra(RNXRayActivity.EXTRA_BUNDLE_NAME));
        assertEquals("list", intent.getStringExtra(RNXRayActivity.EXTRA_PAGE_NAME));
        HashMap<String, String> expected = new HashMap<>();
        expected.put("from", "home");
        expected.put("id", "7");
        // Query values arrive as strings in a HashMap, so "id" stays "7" rather than a number.
        // HashMap equality ignores parameter order.
        assertEquals(expected, intent.getSerializableExtra(RNXRayActivity.EXTRA_DATA));
    }

    @Test
    public void compatMappersSendMovedPagesToTheirBundle() {
        // Pages moved out of the cargo bundle resolve to their new bundle, while a page that was
        // not moved keeps cargo.
        assertEquals("coldtruck", bundleOf("ymm://rn.app/cargo/coldtruckHome"));
        assertEquals("transaction", bundleOf("ymm://rnapp.cargo/core/transactionList"));
        assertEquals("sdcargo", bundleOf("ymm://rn.app/cargo/sdcargoDetail"));
        assertEquals("cargo", bundleOf("ymm://rn.app/cargo/detail"));
    }

    /**
     * Reads only the bundle extra, so this helper fails with a NullPointerException when a route
     * gives no intent.
     */
    private String bundleOf(String uri) {
        return route(uri).getIntent().getStringExtra(RNXRayActivity.EXTRA_BUNDLE_NAME);
    }

    @Test
    public void missingPackageOrPageIs404() {
        // A bundle with no page gives 404 and no intent at all; the host-only form is also
        // rejected.
        RouterResponse response = route("ymm://rn.app/cargo");
        assertEquals(404, response.getCode());
        assertNull(response.getIntent());
        assertEquals(404, route("ymm://rnapp.cargo").getCode());
    }

    @Test
    public void otherHostsGoDownTheChain() {
        // A handler further down the chain answers this host and keeps the full URI, query
        // included, as the intent data.
        RouterResponse hostPage = route("ymm://view/payDepositResult?orderId=1");
        assertEquals(200, hostPage.getCode());
        assertEquals("ymm://view/payDepositResult?orderId=1", hostPage.getIntent().getDataString());
        assertEquals(404, route("ymm://unknown/page").getCode());
    }

    @Test
    public void downgradedBundleGetsNoPageAndTheFailureIsLogged() {
        // Flagging a bundle true in the downgrade store is enough to block its pages.
        app.getSharedPreferences(DownGradeManager.DOWNGRADE_OPTIONS, Context.MODE_PRIVATE).edit()
                .putBoolean("mycargo", true).commit();
        // Clearing first stops monitor lines from earlier routes satisfying the check below.
        ShadowLog.clear();
        assertEquals(404, route("ymm://rn.app/mycargo/list").getCode());
        assertTrue(ShadowLog.getLogsForTag("monitor").stream()
                .anyMatch(log -> log.msg.contains("scenario=router") && log.msg.contains("ymm://rn.app/mycargo/list")));
        // The second store, DownGradeCenter, blocks its bundle in the same way.
        app.getSharedPreferences("DownGradeCenter", Context.MODE_PRIVATE).edit().putBoolean("user", true).commit();
        assertEquals(404, route("ymm://rn.app/user/home").getCode());
    }

    @Test
    public void debugMainOpensThePanelInThePlugInPackage() {
        // For debug-main the bundle segment is ignored: any value opens the panel inside the
        // plug-in package.
        RouterResponse response = route("ymm://rn.app/any/debug-main");
        assertEquals(200, response.getCode());
        assertEquals("com.solnorix.phantom.plugin.ymm.rn", response.getIntent().getComponent().getPackageName());
        assertEquals(RNDebugNewActivity.class.getName(), response.getIntent().getComponent().getClassName());
    }
}
