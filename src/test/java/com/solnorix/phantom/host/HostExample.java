package com.solnorix.phantom.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManager;
import com.lorvonix.lib.xavier.RouterResponse;
import com.lorvonix.lib.xavier.XRouter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * The host's part, and no more: Robolectric starts the plug-in's application as the host does, then
 * this hands it the one input given with -Dinput and prints what comes back.
 * Route: mvn test -Dtest=HostExample -Dinput='ymm://rn.app/cargo/list?id=7'
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String input = System.getProperty("input", "");
        System.out.println("input: " + input);
        RouterResponse response = XRouter.resolve(app, input).getResponse();
        System.out.println("code: " + response.getCode());
        Intent intent = response.getIntent();
        System.out.println("intent: " + (intent == null ? null : intent.toUri(0)));
        if (response.getCode() == 200 && intent != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("activity: " + activity.getClass().getName());
            savePng(activity.getWindow().getDecorView());
        }
    }

    /**
     * A native view: -Dview=<RN name> -Dprops='<JSON>' [-Dcommand=<name> -Dargs='<JSON array>'], made by the
     * manager that the started plug-in's RN container holds, as RN makes it; prints the events sent to JS
     * and saves a PNG of the view. Run: mvn test -Dtest='HostExample#view' -Dview=... -Dprops=...
     */
    @Test
    @Config(shadows = {RnRuntime.ShadowArguments.class, RnRuntime.ShadowReactContext.class}, instrumentedPackages = "com.facebook.react.bridge")
    public void view() throws Exception {
        String name = System.getProperty("view");
        if (name == null) {
            return;
        }
        RnViews rn = new RnViews();
        ReadableMap props = (ReadableMap) RnViews.fromJson(new JSONObject(System.getProperty("props", "{}")));
        System.out.println("view: " + name + " " + props);
        View view = rn.show(rn.create(name, 1, props), -1, -1);
        RnViews.await(() -> false, 2000);
        String command = System.getProperty("command");
        if (command != null) {
            ReadableArray args = (ReadableArray) RnViews.fromJson(new JSONArray(System.getProperty("args", "[]")));
            System.out.println("command: " + command + " " + args);
            ViewManager manager = rn.managers.get(name);
            Map<String, Integer> commands = manager.getCommandsMap();
            if (commands != null && commands.containsKey(command)) {
                manager.receiveCommand(view, commands.get(command), args);
            } else {
                manager.receiveCommand(view, command, args);
            }
            RnViews.await(() -> false, 2000);
        }
        for (String event : RnViews.events()) {
            System.out.println("event: " + event);
        }
        savePng(view);
    }

    static void savePng(View view) throws Exception {
        int width = view.getWidth() > 0 ? view.getWidth() : 720;
        int height = view.getHeight() > 0 ? view.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/host-example.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + file.getAbsolutePath());
    }
}
