/*
 * Starts an RNXRayActivity before each test and calls its new-style bridge modules through
 * JsCaller, whose returned list fills with JSON answer strings. Tests cover picture saving against
 * a local HTTP server, the cargo-detail module under both spellings cargoDetail and cargodetail,
 * and the showLoadingV2 and hideLoadingV2 pair, whose timing is driven by idling the main Looper.
 * The page is torn down after each test and one test replaces it partway through, so the page and
 * js fields are reassigned rather than final.
 */
package com.lorvonix.biz.cargo.rn.bridge.newbridge;

import static com.solnorix.phantom.host.JsCaller.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.react.bridge.JavaOnlyMap;
import com.lorvonix.biz.cargo.rn.R;
import com.lorvonix.lib.rn_minisdk.core.container.container.RNXRayActivity;
import com.solnorix.phantom.host.JsCaller;
import com.solnorix.phantom.host.RnRuntime;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** New-style bridges, called from JS through NativeCallModule on the bridges the started plug-in registered. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RnRuntime.ShadowArguments.class, RnRuntime.ShadowReactContext.class}, instrumentedPackages = "com.facebook.react.bridge")
public class NewBridgesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<RNXRayActivity> page;
    private JsCaller js;

    // A new page and caller for each test, so dialogs and started activities belong to that test's
    // page.
    @Before
    public void openRnPage() {
        page = Robolectric.buildActivity(RNXRayActivity.class).setup();
        js = new JsCaller(page.get());
    }

    @After
    public void closeRnPage() {
        // Runs the page through pause, stop and destroy, which also ends any page put in place
        // during the test.
        page.pause().stop().destroy();
    }

    @Test
    public void pictureSaveDownloadsEachImageIntoTheCameraFolder() throws Exception {
        // Port 0 lets the system pick a free port; every path is answered with the path itself as
        // the body, and paths starting with /missing get a 404.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().getBytes();
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Storage permissions are granted first, since save writes to external storage.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // Two URLs are joined by ",,"; exactly two files are expected, so the empty item
            // between the commas yields none.
            List<String> answers = js.call("module", "picture", "save", JavaOnlyMap.of("imageUrl", base + "/a.jpg,," + base + "/b.jpg"));
            assertTrue(await(() -> answers.size() == 1));
            assertEquals("{\"code\":0}", answers.get(0));
            // Each saved file's content equals its request path, so the pair proves both downloads
            // landed in either order, and one media-scan broadcast is sent per file.
            File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
            assertEquals(2, saved.length);
            List<String> bodies = Arrays.asList(new String(Files.readAllBytes(saved[0].toPath())), new String(Files.readAllBytes(saved[1].toPath())));
            assertTrue(bodies.contains("/a.jpg") && bodies.contains("/b.jpg"));
            assertEquals(2, shadowOf(app).getBroadcastIntents().stream()
                    .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).count());

            // A 404 makes save show a failure toast, and an answer still arrives.
            List<String> failed = js.call("module", "picture", "save", JavaOnlyMap.of("imageUrl", base + "/missing.jpg"));
            assertTrue(await(() -> failed.size() == 1));
            assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopped in finally, so the port is released even when an assert fails.
            server.stop(0);
        }
    }

    @Test
    public void checkGpsStatusAnswersIsOpenAndOffersSettingsWhenOff() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With GPS on the answer is isOpen true; when it is off, showAlert 1 also brings up an
        // AlertDialog.
        List<String> on = js.call("module", "cargoDetail", "checkGPSStatus", JavaOnlyMap.of("showAlert", 1));
        assertTrue(await(() -> on.size() == 1));
        assertEquals("{\"code\":0,\"data\":{\"isOpen\":true}}", on.get(0));

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        List<String> off = js.call("module", "cargodetail", "checkGPSStatus", JavaOnlyMap.of("showAlert", 1));
        assertTrue(await(() -> off.size() == 1));
        assertEquals("{\"code\":0,\"data\":{\"isOpen\":false}}", off.get(0));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));

        // A parameter that is not JSON answers code 1 with reason error params.
        List<String> bad = js.call("module", "cargoDetail", "checkGPSStatus", "not json");
        assertTrue(await(() -> bad.size() == 1));
        assertEquals("{\"code\":1,\"reason\":\"error params\"}", bad.get(0));
    }

    @Test
    public void cargoDetailMethodsReachTheirServices() {
        // insertReadRecord takes the bare id string and records it as a key in cargo_read_records.
        List<String> read = js.call("module", "cargodetail", "insertReadRecord", "42");
        assertTrue(await(() -> read.size() == 1));
        assertTrue(app.getSharedPreferences("cargo_read_records", Context.MODE_PRIVATE).contains("42"));

        List<String> plate = js.call("module", "cargoDetail", "openPlateNumberInputView", "{}");
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(input).getView()).setText("沪A12345");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> plate.size() == 1));
        assertEquals("{\"code\":0,\"data\":\"沪A12345\"}", plate.get(0));

        for (String method : new String[]{"uploadScreenCapture", "drawAppletCover"}) {
            List<String> file = js.call("module", "cargoDetail", method, "cover text");
            assertTrue(method, await(() -> file.size() == 1));
            // The regex cuts the file path out of data, and that file must be non-empty.
            String path = file.get(0).replaceAll(".*\"data\":\"([^\"]+)\".*", "$1");
            assertTrue(method, new File(path).length() > 0);
        }

        List<String> shared = js.call("module", "cargodetail", "shareWithResult", "{\"cargoId\":1}");
        assertTrue(await(() -> shared.size() == 1));
        // shareWithResult opens a chooser whose wrapped intent carries the given JSON as
        // EXTRA_TEXT.
        Intent chooser = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("{\"cargoId\":1}", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void loadingDialogShowsAfterTheDelayAndHides() {
        // delay is in seconds, so 0.5 keeps the dialog hidden for at least 500 ms of uptime; each
        // poll idles the main looper 100 ms to move the clock until it shows.
        js.call("module", "app.ui", "showLoadingV2",
                JavaOnlyMap.of("delay", 0.5, "message", "加载中", "isNeedEventThrough", true, "isCancelable", false));
        long start = SystemClock.uptimeMillis();
        assertTrue(await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShadowDialog.getLatestDialog() instanceof YmmLoadingDialogV2 && ShadowDialog.getLatestDialog().isShowing();
        }));
        assertTrue(SystemClock.uptimeMillis() - start >= 500);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("加载中", ((TextView) loading.findViewById(R.id.tv_loading_message)).getText().toString());
        // isNeedEventThrough true sets FLAG_NOT_TOUCHABLE, so touches pass through the loading
        // window.
        assertTrue((loading.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);

        js.call("module", "app.ui", "hideLoadingV2", null);
        assertTrue(await(() -> !loading.isShowing()));
    }

    @Test
    public void loadingHidesForAPageGoneFromRnWhenLifeDetectIsOff() {
        // With rnBridgeLifeDetect_open at 0 in ab_test, hideLoadingV2 still reaches the dialog
        // after the React host has been destroyed.
        app.getSharedPreferences("ab_test", Context.MODE_PRIVATE).edit().putInt("rnBridgeLifeDetect_open", 0).commit();
        js.call("module", "app.ui", "showLoadingV2", JavaOnlyMap.of("delay", 0, "message", "x"));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof YmmLoadingDialogV2 && ShadowDialog.getLatestDialog().isShowing()));
        Dialog loading = ShadowDialog.getLatestDialog();
        js.reactContext.onHostDestroy();
        js.call("module", "app.ui", "hideLoadingV2", null);
        assertTrue(await(() -> !loading.isShowing()));
    }

    @Test
    public void loadingAfterTheTimeoutShowsOnTheNewPage() {
        js.call("module", "app.ui", "showLoadingV2", JavaOnlyMap.of("delay", 0, "message", "x"));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof YmmLoadingDialogV2 && ShadowDialog.getLatestDialog().isShowing()));
        Dialog first = ShadowDialog.getLatestDialog();
        // By 13 seconds of idling the first loading dialog has hidden on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertFalse(first.isShowing());
        page.pause().stop().destroy();

        // A fresh page and caller; the new loading dialog must be built on this activity and not
        // on the destroyed one.
        page = Robolectric.buildActivity(RNXRayActivity.class).setup();
        js = new JsCaller(page.get());
        js.call("module", "app.ui", "showLoadingV2", JavaOnlyMap.of("delay", 0, "message", "y"));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing()));
        // The dialog's context wraps the activity, so its base context is the one compared.
        assertSame(page.get(), ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void loadingOnAFinishingPageIsReported() {
        // With the page finishing before the call, showLoadingV2 answers code 0 with data "context
        // is finishing" and shows no loading dialog.
        page.get().finish();
        List<String> answers = js.call("module", "app.ui", "showLoadingV2", JavaOnlyMap.of("delay", 0, "message", "x"));
        assertTrue(await(() -> answers.size() == 1));
        assertEquals("{\"code\":0,\"data\":\"context is finishing\"}", answers.get(0));
        assertFalse(ShadowDialog.getLatestDialog() instanceof YmmLoadingDialogV2);
    }
}
