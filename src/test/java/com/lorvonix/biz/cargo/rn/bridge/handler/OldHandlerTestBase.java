/*
 * Base for tests that drive an RN page through JS. Each test gets a running BackendServer, an
 * RNXRayActivity set up by Robolectric, and a JsCaller bound to that page. The helpers wait for
 * the activities that calls start and feed their results back. A test therefore calls a handler,
 * inspects what it started, and then returns a result.
 */
package com.lorvonix.biz.cargo.rn.bridge.handler;

import static com.solnorix.phantom.host.JsCaller.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lorvonix.backend.BackendServer;
import com.lorvonix.lib.rn_minisdk.core.container.container.RNXRayActivity;
import com.lorvonix.lib.web.framework.impl.DefaultRequestHandlerManager;
import com.solnorix.phantom.host.JsCaller;
import com.solnorix.phantom.host.RnRuntime;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** An RN page of the started plug-in, JS calls from it, and the backend stand-in running. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RnRuntime.ShadowArguments.class, RnRuntime.ShadowReactContext.class}, instrumentedPackages = "com.facebook.react.bridge")
public abstract class OldHandlerTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected ActivityController<RNXRayActivity> page;
    protected JsCaller js;
    protected BackendServer backend;

    @Before
    public void openRnPage() throws Exception {
        // Started before the page is built, so it is already running for everything the page does.
        backend = BackendServer.start();
        page = Robolectric.buildActivity(RNXRayActivity.class).setup();
        js = new JsCaller(page.get());
        // the plug-in registers its old-style handlers off the main thread at start
        assertTrue(await(() -> DefaultRequestHandlerManager.getInstance().find("paydeposit", "getPrecData") != null));
    }

    @After
    public void close() {
        // Stops the server after each test so the next test starts its own.
        backend.stop();
    }

    protected List<String> call(String group, String method, String params) {
        // Returns the answers that JsCaller.call collects for the handler's group and method.
        return js.call("group", group, method, params);
    }

    /** The activity the page started, and the request code it was started for. */
    protected ShadowActivity.IntentForResult started() {
        // Waits until a start for result is recorded, then takes it, so each call consumes one.
        assertTrue(await(() -> shadowOf(page.get()).peekNextStartedActivityForResult() != null));
        return shadowOf(page.get()).getNextStartedActivityForResult();
    }

    /** The page most recently started (plain or for result; Robolectric hands them newest first), once it has been. */
    protected Intent lastStarted(int count) {
        List<Intent> all = new java.util.ArrayList<>();
        assertTrue(await(() -> {
            // Takes every plain start recorded so far. They are consumed, so a later call will not
            // see them again.
            for (Intent i; (i = shadowOf(page.get()).getNextStartedActivity()) != null; ) {
                all.add(i);
            }
            return all.size() >= count;
        }));
        // count only sets how many starts to wait for. The answer is always the first one drained.
        return all.get(0);
    }

    /** Hands the started page's answer to the RN page, as Android does; the page passes it on to RN. */
    protected void returnResult(Intent request, Activity startedPage) {
        ShadowActivity shadow = shadowOf(startedPage);
        // Uses the started page's result code and data, matched to the original request intent.
        shadowOf(page.get()).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
    }
}
