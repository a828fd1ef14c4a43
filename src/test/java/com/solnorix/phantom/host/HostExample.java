/*
 * Runs one host action chosen by system properties, reports it on standard output and ends with a
 * PNG of the screen it reached. run picks view when -Dview is set, otherwise jsCall when -Dmethod
 * is set, otherwise route. Each path runs under the same RN shadows as the tests. Each writes its
 * picture through savePng, which overwrites target/host-example.png on every run.
 */
package com.solnorix.phantom.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManager;
import com.lorvonix.backend.BackendServer;
import com.lorvonix.lib.rn_minisdk.core.container.container.RNXRayActivity;
import com.lorvonix.lib.xavier.RouterResponse;
import com.lorvonix.lib.xavier.XRouter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The host's part, and no more: Robolectric starts the plug-in's application as the host does, then
 * this hands it the one input given on the command line and prints what comes back.
 * Route: mvn test -Dtest=HostExample -Dinput='ymm://rn.app/cargo/list?id=7'
 * JS call: mvn test -Dtest=HostExample -Dmodule=cargoDetail (or -Dgroup=paydeposit) -Dmethod=checkGPSStatus -Dparams='{"showAlert":1}'
 * Native view: mvn test -Dtest=HostExample -Dview=RCTMBAdBannerViewV2 -Dprops='{"data":{"adCode":12}}' [-Dcommand=refresh -Dargs='[30.5,114.3]'] [-Dlocation=31.23,121.47]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RnRuntime.ShadowArguments.class, RnRuntime.ShadowReactContext.class}, instrumentedPackages = "com.facebook.react.bridge")
public class HostExample {

    @Test
    public void run() throws Exception {
        if (System.getProperty("view") != null) {
            view();
        } else if (System.getProperty("method") != null) {
            jsCall();
        } else {
            route();
        }
    }

    /** A JS call from an RN page, through NativeCallModule. */
    private void jsCall() throws Exception {
        // The backend is started before the page is built and stopped only at the end.
        BackendServer backend = BackendServer.start();
        Activity page = Robolectric.buildActivity(RNXRayActivity.class).setup().get();
        // When both are set, group wins over module.
        String key = System.getProperty("group") != null ? "group" : "module";
        String target = System.getProperty(key);
        System.out.println("JS call: " + key + "=" + target + " method=" + System.getProperty("method") + " params=" + System.getProperty("params"));
        // Params default to the JSON text {} and are passed as a string.
        List<String> answers = new JsCaller(page).call(key, target, System.getProperty("method"), System.getProperty("params", "{}"));
        // The result is not checked: after 10 seconds without an answer the run goes on and prints
        // none.
        JsCaller.await(() -> answers.size() > 0);
        // Runs the main-looper tasks due within the next 2 seconds, so work the call posted with a
        // delay, such as a dialog or an activity start, happens before anything is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        answers.forEach(answer -> System.out.println("answer: " + answer));
        // Takes the next start the shadow recorded; it is null when the call started nothing.
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        System.out.println("activity started: " + (started == null ? null : started.toUri(0)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog shown: " + dialog.getClass().getName());
            // A showing dialog is pictured instead of the page.
            savePng(dialog.getWindow().getDecorView());
        } else {
            savePng(page.getWindow().getDecorView());
        }
        backend.stop();
    }

    /** A route URI, resolved through the app router's "ymm" branch. */
    private void route() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With no -Dinput, the empty string is resolved.
        String input = System.getProperty("input", "");
        System.out.println("input: " + input);
        RouterResponse response = XRouter.resolve(app, input).getResponse();
        System.out.println("code: " + response.getCode());
        Intent intent = response.getIntent();
        System.out.println("intent: " + (intent == null ? null : intent.toUri(0)));
        // Only a 200 that comes with an intent leads to an activity; any other answer ends after
        // printing.
        if (response.getCode() == 200 && intent != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Runs what the activity posted during setup before it is pictured.
            ShadowLooper.idleMainLooper();
            System.out.println("activity: " + activity.getClass().getName());
            savePng(activity.getWindow().getDecorView());
        }
    }

    /**
     * A native view, made by the manager that the started plug-in's RN container holds, as RN makes it:
     * from its RN name and props, then the command with its arguments if one is given.
     */
    private void view() throws Exception {
        String name = System.getProperty("view");
        RnViews rn = new RnViews();
        String location = System.getProperty("location");
        if (location != null) {
            // the device's fix, with location allowed to the app
            String[] latLon = location.split(",");
            RnViews.locate(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1]));
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Props default to {}; RnViews.fromJson turns the JSON into the map passed to rn.create.
        ReadableMap props = (ReadableMap) RnViews.fromJson(new JSONObject(System.getProperty("props", "{}")));
        System.out.println("view: " + name + " " + props);
        View view = rn.show(rn.create(name, 1, props), -1, -1);
        // The condition never holds, so this waits out the full 2000 before anything is read.
        RnViews.await(() -> false, 2000);
        String command = System.getProperty("command");
        if (command != null) {
            ReadableArray args = (ReadableArray) RnViews.fromJson(new JSONArray(System.getProperty("args", "[]")));
            System.out.println("command: " + command + " " + args);
            ViewManager manager = rn.managers.get(name);
            Map<String, Integer> commands = manager.getCommandsMap();
            // Managers whose map gives the command name an id receive the id; the rest, including
            // those whose map is null, receive the name itself.
            if (commands != null && commands.containsKey(command)) {
                manager.receiveCommand(view, commands.get(command), args);
            } else {
                manager.receiveCommand(view, command, args);
            }
            RnViews.await(() -> false, 2000);
        }
        // JS_CALLS is static and collects every JS-module call in this JVM, here the ones the view
        // made.
        for (RnRuntime.JsCall call : RnRuntime.JS_CALLS) {
            System.out.println("to JS: " + call);
        }
        savePng(view);
    }

    static void savePng(View view) throws Exception {
        // A view that has not been laid out has a width or height of 0, and falls back to 720 by
        // 1280.
        int width = view.getWidth() > 0 ? view.getWidth() : 720;
        int height = view.getHeight() > 0 ? view.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // With GraphicsMode NATIVE, Robolectric draws real pixels into the bitmap.
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must exist.
        File file = new File("target/host-example.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + file.getAbsolutePath());
    }
}
