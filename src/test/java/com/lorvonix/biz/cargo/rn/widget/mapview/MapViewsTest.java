/*
 * Tests the map-based native views, namely the RN map, the route preview and the short cargo
 * route, through the RnViews harness in native graphics mode. Helpers write solid-colour PNGs as
 * marker images, build annotation props, pick out recorded events for tag 11 by name, send
 * synthetic touches, and mount a ready map. The user's location is set with RnViews.locate, and
 * permissions are granted on the shadow application before a map is mounted, because the views
 * check them when locating or routing; without a grant the tests expect a settings dialog.
 * Positions are checked through project and unproject, so assertions are in screen pixels.
 */
package com.lorvonix.biz.cargo.rn.widget.mapview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lorvonix.biz.cargo.rn.R;
import com.solnorix.phantom.host.RnRuntime;
import com.solnorix.phantom.host.RnViews;
import com.solnorix.phantom.plugin.amap.mapsdk.MBMapView;
import com.solnorix.phantom.plugin.amap.mapsdk.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.mapsdk.impls.RouteCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The map views of YmmReactPackage, made by the managers of the started plug-in's RN container. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RnRuntime.ShadowArguments.class, RnRuntime.ShadowReactContext.class}, instrumentedPackages = "com.facebook.react.bridge")
public class MapViewsTest {
    // The first two entries are the location permissions; one test grants only those two, leaving
    // storage denied.
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final RnViews rn = new RnViews();

    // Writes a 40x40 PNG filled with one colour into the cache dir and returns its absolute path,
    // which is passed as an image URL prop.
    private static String image(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    // bgWidth and bgHeight match the 40 px images. A headerUrl is only added when a header is
    // given, so markers without one get no icon.
    private static JavaOnlyMap point(double lat, double lon, String bg, String header) {
        JavaOnlyMap point = JavaOnlyMap.of("lat", lat, "lon", lon, "bgImgUrl", bg, "bgWidth", 40.0, "bgHeight", 40.0, "margin", 8.0);
        if (header != null) {
            point.putString("headerUrl", header);
        }
        return point;
    }

    // Only events from tag 11, the map tag used here, are kept. Each event's prefix is
    // name.length() + 4 characters: "11 " plus the name plus a space. For example "11 onSingleTap
    // {lon=..}" becomes "{lon=..}". Each kept event ends with a newline, so callers can count
    // events by splitting on it.
    private static String eventsNamed(String name) {
        StringBuilder found = new StringBuilder();
        for (String event : RnViews.events()) {
            if (event.startsWith("11 " + name + " ")) {
                found.append(event.substring(name.length() + 4)).append('\n');
            }
        }
        return found.toString();
    }

    // All events of one gesture share downTime, while the event time is now; the metaState is 0.
    private static void touch(View view, int action, float x, float y, long downTime) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private MBMapView map() throws Exception {
        // Tag 11 matches the prefix that eventsNamed filters on.
        View view = rn.show(rn.create("MBMapRNView", 11, JavaOnlyMap.of("data", JavaOnlyMap.of("lat", 31.2317, "lon", 121.4726))), 480, 800);
        MBMapView map = RnViews.find(view, MBMapView.class);
        // If find returned null, the condition stays false and the assertion fails after the 3 s
        // wait.
        assertTrue(RnViews.await(() -> map != null && map.getWidth() > 0, 3000));
        // A plain 300 ms wait lets startup events arrive before they are cleared, so tests see
        // only their own events.
        RnViews.await(() -> false, 300);
        RnRuntime.JS_CALLS.clear();
        return map;
    }

    @Test
    public void mapLoadsMarksAndFitsTheAnnotationsAndShowsTheUser() throws Exception {
        RnViews.locate(31.2317, 121.4726);
        String bg = image("bg.png", Color.RED);
        JavaOnlyMap data = JavaOnlyMap.of("lat", 31.2397, "lon", 121.4998, "paddingBottom", 50.0, "showsUserLocation", true,
                "annotations", JavaOnlyArray.of(point(31.30, 121.60, bg, image("head.png", Color.BLUE)), point(31.10, 121.30, bg, null)),
                "bizInfo", JavaOnlyMap.of("moduleName", "cargo", "pageName", "map", "bizName", "nearby"));
        View view = rn.show(rn.create("MBMapRNView", 11, JavaOnlyMap.of("data", data)), 480, 800);
        MBMapView map = RnViews.find(view, MBMapView.class);
        // Waits up to 8 s for both markers and the user location, then 300 ms more so that any
        // duplicate marking would show up before the count.
        assertTrue(RnViews.await(() -> map.markers.size() >= 2 && map.myLocation != null, 8000));
        RnViews.await(() -> false, 300);
        // the data came before the map was built: its replay marks each annotation once
        assertEquals(2, map.markers.size());

        List<String> marked = new ArrayList<>();
        for (MBMapView.Marker marker : map.markers) {
            marked.add(marker.position.toString());
            PointF at = map.project(marker.position.latitude, marker.position.longitude);
            // The fitted annotations must land 98 px inside the left, right and top edges and 48
            // px inside the bottom of the 480x800 view.
            assertTrue(at.toString(), at.x >= 98 && at.x <= 382 && at.y >= 98 && at.y <= 752);
            assertNotNull(((ImageView) marker.view.findViewById(R.id.iv_bg)).getDrawable());
            // Only the annotation at latitude 31.30 was given a header image, so only its icon has
            // a drawable.
            assertEquals(marker.position.latitude == 31.30, ((ImageView) marker.view.findViewById(R.id.iv_icon)).getDrawable() != null);
        }
        assertTrue(marked.containsAll(Arrays.asList("31.3,121.6", "31.1,121.3")));
        PointF centre = map.project(31.2397, 121.4998);
        assertTrue(centre.x >= 98 && centre.x <= 382 && centre.y >= 98 && centre.y <= 752);
        assertEquals("31.2317,121.4726", map.myLocation.toString());
        // The biz setting joins module, page and biz name with slashes.
        assertEquals("cargo/map/nearby", map.settings.get("biz"));
    }

    @Test
    public void gesturesAndCommandsMoveTheMapAndTellJs() throws Exception {
        RnViews.locate(32.0416, 118.7844);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        MBMapView map = map();
        float zoom = map.zoom;

        // The expected coordinates are taken before any touch, because later gestures move the
        // camera.
        double[] tapped = map.unproject(100, 200);
        long down = SystemClock.uptimeMillis();
        touch(map, MotionEvent.ACTION_DOWN, 100, 200, down);
        touch(map, MotionEvent.ACTION_UP, 100, 200, down);
        // Waiting past the double-tap timeout makes the tap count as a single tap.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals("{lon=" + tapped[1] + ", lat=" + tapped[0] + "}\n", eventsNamed("onSingleTap"));

        down = SystemClock.uptimeMillis();
        touch(map, MotionEvent.ACTION_DOWN, 300, 500, down);
        // Holding for 800 ms before lifting exceeds the long-press timeout.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        touch(map, MotionEvent.ACTION_UP, 300, 500, down);
        double[] pressed = map.unproject(300, 500);
        assertEquals("{lon=" + pressed[1] + ", lat=" + pressed[0] + "}\n", eventsNamed("onLongPress"));

        down = SystemClock.uptimeMillis();
        // A 100 px upward drag in two 50 px moves is expected to give at least two will-move
        // events, and an end event at the new camera latitude.
        touch(map, MotionEvent.ACTION_DOWN, 240, 400, down);
        touch(map, MotionEvent.ACTION_MOVE, 240, 350, down);
        touch(map, MotionEvent.ACTION_MOVE, 240, 300, down);
        touch(map, MotionEvent.ACTION_UP, 240, 300, down);
        RnViews.idle();
        assertTrue(eventsNamed("onMapWillMoveByUser").split("\n").length >= 2);
        assertTrue(eventsNamed("onMapEndMoveByUser").contains("lat=" + map.cameraLat));

        // Two taps at the same point, 100 ms apart, form a double tap, which zooms in by exactly
        // one level.
        for (int i = 0; i < 2; i++) {
            down = SystemClock.uptimeMillis();
            touch(map, MotionEvent.ACTION_DOWN, 240, 400, down);
            touch(map, MotionEvent.ACTION_UP, 240, 400, down);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        RnViews.idle();
        assertEquals(zoom + 1, map.zoom, 0);
        // The reported zoom is rounded and printed as a double, for example a zoom of 14.6 becomes
        // 15.6 and is reported as 16.0.
        assertEquals("{zoom=" + (double) Math.round(zoom + 1) + "}\n", eventsNamed("onMapWillZoomByUser"));
        assertEquals("{zoom=" + (double) Math.round(zoom + 1) + "}\n", eventsNamed("onMapEndZoomByUser"));

        View view = (View) map.getParent();
        // Command 2 moves the camera to the user's location; commands 3, 4 and 5 pause, resume and
        // destroy the map.
        rn.managers.get("MBMapRNView").receiveCommand(view, 2, null);
        assertTrue(RnViews.await(() -> map.cameraLat == 32.0416, 2000));
        assertEquals(118.7844, map.cameraLng, 0);
        rn.managers.get("MBMapRNView").receiveCommand(view, 3, null);
        assertEquals("paused", map.state);
        rn.managers.get("MBMapRNView").receiveCommand(view, 4, null);
        assertEquals("resumed", map.state);
        rn.managers.get("MBMapRNView").receiveCommand(view, 5, null);
        assertEquals("destroyed", map.state);
    }

    @Test
    public void locationAllowedWithoutStorageStillLocatesAndRoutes() throws Exception {
        RnViews.locate(32.0416, 118.7844);
        // Only the location permissions are granted here; storage stays denied.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION[0], LOCATION[1]);
        MBMapView map = map();
        rn.managers.get("MBMapRNView").receiveCommand((View) map.getParent(), 2, null);
        assertTrue(RnViews.await(() -> map.cameraLat == 32.0416, 2000));
        // The route is still expected to be calculated and drawn without the storage permission.
        MBMapView route = shortRoute(0, LOAD);
        assertTrue(RnViews.await(() -> !route.polylines.isEmpty(), 3000));
    }

    @Test
    public void eachResumeAfterLocationPromptsLocatesOnce() throws Exception {
        RnViews.locate(32.0416, 118.7844);
        MBMapView map = map();
        // With no permission granted, each locate command is expected to lead to a prompt instead
        // of moving the camera.
        for (int i = 0; i < 2; i++) {
            rn.managers.get("MBMapRNView").receiveCommand((View) map.getParent(), 2, null);
            RnViews.idle();
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // back from the settings with location allowed
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        // Resuming the harness activity after the grant is expected to locate exactly once, even
        // though two requests were made earlier.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(rn.activity);
        RnViews.await(() -> false, 300);
        assertEquals(32.0416, map.cameraLat, 0);
        assertEquals(1, eventsNamed("onMapWillMoveByUser").split("\n").length);
    }

    @Test
    public void endOfAMoveSendsTheReverseGeocodedAddressWithRegionIds() throws Exception {
        MBMapView map = map();
        // Command 1 takes a latitude and longitude array, moves the camera there at zoom 18, and
        // ends with a move event.
        rn.managers.get("MBMapRNView").receiveCommand((View) map.getParent(), 1, JavaOnlyArray.of(31.2397, 121.4998));
        assertTrue(RnViews.await(() -> !eventsNamed("onMapEndMoveByUser").isEmpty(), 2000));
        assertEquals(18, map.zoom, 0);
        // The payload carries the reverse-geocoded address and region names, with numeric ids as
        // doubles.
        assertEquals("{districtId=310115.0, address=上海市浦东新区陆家嘴, sensitiveHandleResultDesc=ok, cityName=上海市, "
                + "districtName=浦东新区, poiName=陆家嘴, sensitiveHandleResultCode=0.0, lon=121.4998, provinceName=上海市, "
                + "cityId=3101.0, provinceId=31.0, lat=31.2397}\n", eventsNamed("onMapEndMoveByUser"));
    }

    @Test
    public void routePreviewShowsThePluginRouteWhilePlanning() throws Exception {
        // In the route preview, coordinates are passed as strings.
        View view = rn.show(rn.create("RouteMapView", 21, JavaOnlyMap.of("route", JavaOnlyMap.of("startLat", "31.2397", "startLng", "121.4998",
                "endLat", "32.0416", "endLng", "118.7844", "startPointName", "上海", "endPointName", "南京"))), 480, 800);
        // The planning dialog is read right after mounting, while the route is still being
        // planned.
        ProgressDialog planning = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在规划", Shadows.shadowOf(planning).getMessage().toString());
        MBMapView route = RnViews.find(view, MBMapView.class);
        // Once the dialog closes, the start and end markers carry the given names and a single
        // polyline is drawn.
        assertTrue(RnViews.await(() -> !planning.isShowing(), 2000));
        assertEquals(Arrays.asList("31.2397,121.4998", "32.0416,118.7844"), Arrays.asList(route.markers.get(0).position.toString(),
                route.markers.get(1).position.toString()));
        assertEquals(Arrays.asList("上海", "南京"), Arrays.asList(RnViews.texts(route.markers.get(0).view).get(0),
                RnViews.texts(route.markers.get(1).view).get(0)));
        assertEquals(1, route.polylines.size());
    }

    // The load point is type 0 with a title and a subtitle; the two unload points are type 1, and
    // only the second is named in its own marker text.
    private static final String LOAD = "{\"type\":0,\"title\":\"装\",\"subTitle\":\"陆家嘴仓库\",\"latitude\":31.2397,\"longitude\":121.4998}";
    private static final String UNLOADS = "{\"type\":1,\"subTitle\":\"观前街店\",\"latitude\":31.312,\"longitude\":120.629},"
            + "{\"type\":1,\"subTitle\":\"新街口店\",\"latitude\":32.0416,\"longitude\":118.7844}";

    // The data prop is a JSON string holding the route type, the strategy, the truck info and the
    // locations list.
    private MBMapView shortRoute(int routeType, String locations) {
        View view = rn.show(rn.create("YMMShortCargoRouteView", 31, JavaOnlyMap.of("data", "{\"routeType\":" + routeType
                + ",\"strategy\":0,\"truckInfo\":{\"size\":2,\"length\":\"9.6\",\"load\":\"18\"},\"locations\":[" + locations + "]}")), 480, 800);
        return RnViews.find(view, MBMapView.class);
    }

    // Keeps only the calls to the device event emitter; args 0 is the event name, and args 1 is a
    // map with the container, module and data strings.
    private static List<String> containerEvents() {
        List<String> events = new ArrayList<>();
        for (RnRuntime.JsCall call : RnRuntime.JS_CALLS) {
            if (call.module == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
                JavaOnlyMap params = (JavaOnlyMap) call.args.get(1);
                events.add(call.args.get(0) + " " + params.getString("container") + " " + params.getString("module") + " " + params.getString("data"));
            }
        }
        return events;
    }

    @Test
    public void shortRouteFromTheTruckToTheLoadIsCalculatedDrawnAndReported() throws Exception {
        RnViews.locate(31.2317, 121.4726);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        // Route type 0 with a load and two unloads; the drawn line only runs from the truck to the
        // load.
        MBMapView map = shortRoute(0, LOAD + "," + UNLOADS);
        assertTrue(RnViews.await(() -> !map.polylines.isEmpty(), 3000));
        RnViews.idle();
        List<MBLatLng> line = map.polylines.get(0).options.points;
        assertEquals("[31.2317,121.4726, 31.2397,121.4998]", line.toString());
        // The reported time is the rounded length divided by 40000/3600, about 11.11 per second;
        // for example, a length of 1000 gives a time of 90.
        int length = (int) Math.round(RouteCalculator.distance(line.get(0), line.get(1)));
        assertEquals(Arrays.asList("shortmappage ACTIVITY global-engine {\"time\":" + Math.round(length / (40000 / 3600.0))
                + ",\"length\":" + length + "}"), containerEvents());
        List<String> markers = new ArrayList<>();
        for (MBMapView.Marker marker : map.markers) {
            // A marker with no view is labelled "truck" if its icon is the truck drawable, and
            // "icon" otherwise. Other markers join their texts with slashes, so the unnamed unload
            // shows a leading slash.
            markers.add(marker.position + " " + (marker.view == null ? marker.iconResId == R.drawable.map_truck_icon ? "truck" : "icon"
                    : String.join("/", RnViews.texts(marker.view))));
        }
        assertEquals(Arrays.asList("31.2317,121.4726 truck", "31.2397,121.4998 陆家嘴仓库", "31.312,120.629 /卸1",
                "32.0416,118.7844 新街口店/卸2"), markers);
        // the truck turned by its bearing along the route (71.01°) plus the icon's 180°
        assertEquals(251.01, map.markers.get(0).rotateAngle, 0.01);
        for (MBLatLng point : line) {
            PointF at = map.project(point.latitude, point.longitude);
            // Both route points must sit within 42 px horizontally and 4 px vertically of the
            // view's centre (240,400).
            assertTrue(at.toString(), at.x >= 198 && at.x <= 282 && at.y >= 396 && at.y <= 404);
        }
    }

    @Test
    public void routeThatCannotBeCalculatedDrawsNothingAndReportsNothing() throws Exception {
        // Route type 1 with only a load cannot be calculated; the 500 ms wait gives it time to
        // fail.
        MBMapView map = shortRoute(1, LOAD);
        RnViews.await(() -> false, 500);
        assertTrue(map.polylines.isEmpty());
        assertTrue(map.markers.isEmpty());
        assertTrue(containerEvents().isEmpty());
    }

    @Test
    public void deniedLocationAsksToOpenTheSettingsInsteadOfRouting() throws Exception {
        // No permission is granted, so instead of routing a dialog asking the user to open
        // settings is expected.
        RnViews.locate(31.2317, 121.4726);
        MBMapView map = shortRoute(0, LOAD);
        RnViews.await(() -> false, 500);
        assertTrue(map.polylines.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(String.join("", RnViews.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())).contains("请前往设置开启"));
    }

    @Test
    public void droppingTheShortRouteViewDestroysItsMap() {
        View view = rn.show(rn.create("YMMShortCargoRouteView", 32, new JavaOnlyMap()), 480, 800);
        MBMapView map = RnViews.find(view, MBMapView.class);
        // Dropping the view instance through the manager destroys the map it holds.
        rn.managers.get("YMMShortCargoRouteView").onDropViewInstance(view);
        assertEquals("destroyed", map.state);
    }

    @Test
    public void theContainerHoldsAllFourteenManagersAndEachMakesItsView() {
        // The list is compared in iteration order, so the test expects the managers in the order
        // they were registered.
        assertEquals(Arrays.asList("RCTPdf", "RCTMBCargoComponentView", "RCTMBCommentComponentView", "RouteMapView", "MBMapRNView",
                "YMMShortCargoRouteView", "YMMCargoDetailView", "MBShadowLayout", "MBCargoCommonListRNView", "MBShortDistanceRNListView",
                "MBSDNinePatchLayout", "MBDavinciCommonView", "RCTMBAdBannerViewV2", "RCTMBCircleProgressView"), new ArrayList<>(rn.managers.keySet()));
        // Tags count up from 1001, and each view's id must equal its tag; the manager name is the
        // failure message.
        int tag = 1000;
        for (String name : rn.managers.keySet()) {
            View view = rn.create(name, ++tag, new JavaOnlyMap());
            assertEquals(name, tag, view.getId());
        }
    }
}
