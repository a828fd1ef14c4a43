/*
 * Exercises the native view managers of the RN container through the RnViews harness. As used
 * here, the harness makes a view from a manager name, a tag and props, updates props, lays views
 * out at a size, and exposes the views' texts and the events sent to JS. Native graphics mode lets
 * tests draw views into bitmaps and check pixel colours, and the configured shadows let the bridge
 * classes run without a React runtime. Tests usually create a view, attach children through
 * ViewGroupManager.addView, lay out with show, and then compare texts or events. Events are
 * strings of tag, event name and payload. RnRuntime.JS_CALLS is cleared between phases so later
 * checks see only new events.
 */
package com.lorvonix.biz.cargo.rn.widget.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ViewGroupManager;
import com.lorvonix.biz.cargo.rn.widget.CircleBarView;
import com.lorvonix.biz.cargo.rn.widget.MBShadowLayout;
import com.solnorix.phantom.host.RnRuntime;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.host.RnViews;
import com.solnorix.phantom.plugin.ymm.cargo.CommonListViewService;
import com.solnorix.phantom.plugin.shortdistance.ShortDistanceViewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;
import java.util.List;

/** The native views of YmmReactPackage, made by the managers of the started plug-in's RN container. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RnRuntime.ShadowArguments.class, RnRuntime.ShadowReactContext.class}, instrumentedPackages = "com.facebook.react.bridge")
public class NativeViewsTest {
    // JUnit makes a new instance for each test, so every test gets its own harness, managers and
    // activity.
    private final RnViews rn = new RnViews();

    // Draws at the view's current size, so the view must already be laid out; Bitmap.createBitmap
    // throws on a zero width or height.
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void consignorViewsShowTheCargoPluginListsForTheUser() {
        // Props are nested under "data"; the user id shows up in the view's texts next to the list
        // name.
        View cargo = rn.create("RCTMBCargoComponentView", 11, JavaOnlyMap.of("data", JavaOnlyMap.of("param_user_id", "u42")));
        assertEquals(Arrays.asList("cargo list", "consignor u42"), RnViews.texts(cargo));
        View comments = rn.create("RCTMBCommentComponentView", 21, JavaOnlyMap.of("data", JavaOnlyMap.of("param_user_id", "u7")));
        assertEquals(Arrays.asList("comments", "consignor u7"), RnViews.texts(comments));
    }

    @Test
    public void cargoDetailHostsTheRnChildInTheDetailListAndReportsScrolling() {
        ViewGroup detail = rn.create("YMMCargoDetailView", 31, JavaOnlyMap.of("cargoId", "c9", "pageName", "detail",
                "headerHeight", 88.0, "traceFrom", "push", "referPageName", "list", "otherProps", JavaOnlyMap.of("source", "home")));
        // The child is 3000 px tall, much taller than the 800 px layout, so the list that hosts it
        // can scroll.
        View rnChild = new View(rn.activity);
        rnChild.setLayoutParams(new ViewGroup.LayoutParams(-1, 3000));
        ((ViewGroupManager) rn.managers.get("YMMCargoDetailView")).addView(detail, rnChild, 0);
        rn.show(detail, 480, 800);
        // Assumes the detail view wraps its RecyclerView as the first child of its first child.
        RecyclerView list = (RecyclerView) ((ViewGroup) detail.getChildAt(0)).getChildAt(0);
        // The manager puts the RN child inside the detail list, not directly under the detail
        // root.
        assertSame(list, rnChild.getParent());
        list.scrollBy(0, 40);
        // A 40 px scroll is reported once, under tag 31, with the offset as a double.
        assertEquals(Arrays.asList("31 onContentOffsetChanged {y=40.0}"), RnViews.events());
        // Scrolling to position 2 and idling binds the remaining rows, so the joined texts include
        // the detail info.
        list.scrollToPosition(2);
        RnViews.idle();
        String info = String.join("|", RnViews.texts(list));
        // Checked with contains, because the order of map fields inside the info is not fixed; the
        // header height 88.0 is expected to print as 88.
        for (String given : new String[]{"cargo c9 header 88 {", "pageName=detail", "traceFrom=push", "referPageName=list", "source=home"}) {
            assertTrue(info, info.contains(given));
        }
    }

    @Test
    public void shadowLayoutDrawsTheShadowOnTheConfiguredSide() {
        // An 8 px shadow radius with no blur; with this direction the layout pads only the bottom.
        ViewGroup shadow = rn.create("MBShadowLayout", 41, JavaOnlyMap.of("shadowConfig", JavaOnlyMap.of("shadowColor", "#ff0000",
                "shadowRadius", 8.0, "blurRadius", 0.0, "direction", 4.0)));
        View child = new View(rn.activity);
        child.setBackgroundColor(Color.BLUE);
        ((ViewGroupManager) rn.managers.get("MBShadowLayout")).addView(shadow, child, 0);
        rn.show(shadow, 100, 100);
        // All of the shadow radius goes into the bottom padding and none into the top.
        assertEquals(8, shadow.getPaddingBottom());
        assertEquals(0, shadow.getPaddingTop());
        Bitmap bitmap = draw(shadow);
        // The child covers y 0 to 92 in the 100 px view, so y=2 is the blue child and y=96 falls
        // in the 8 px red shadow band.
        assertEquals(Color.BLUE, bitmap.getPixel(50, 2));
        assertEquals(Color.RED, bitmap.getPixel(50, 96));
    }

    @Test
    public void commonListShowsTheCargoIdsAndSendsItsSize() {
        // Cargo ids arrive as doubles but are shown as whole numbers, for example 101.0 becomes
        // "cargo 101".
        View list = rn.create("MBCargoCommonListRNView", 51, JavaOnlyMap.of("data", JavaOnlyMap.of("pageName", "home",
                "referPageName", "tab", "scene", "near", "cargoIds", JavaOnlyArray.of(101.0, 102.0), "extend", JavaOnlyMap.of("k", 1.0))));
        List<String> rows = RnViews.texts(list);
        // Row 0 carries the extended params and the container flag, and rows 1 and 2 carry the
        // cargo ids.
        assertEquals(Arrays.asList("cargo 101", "cargo 102"), rows.subList(1, 3));
        assertTrue(rows.get(0), rows.get(0).contains("k=1.0") && rows.get(0).contains("RNContainer=true"));
        View row = ((ViewGroup) list).getChildAt(0);
        // The expected width is the screen width in pixels as a double, and the height is three
        // times the first row's measured height, one row for the header and one for each of the
        // two cargo ids.
        assertEquals(Arrays.asList("51 onSizeChange {width=" + (double) rn.activity.getResources().getDisplayMetrics().widthPixels
                + ", height=" + 3.0 * row.getMeasuredHeight() + "}"), RnViews.events());

        // a second list of the same manager: the first one's sizes still carry its own id
        JavaOnlyMap data = JavaOnlyMap.of("pageName", "home", "referPageName", "tab", "scene", "near", "cargoIds", JavaOnlyArray.of(103.0));
        // A second view with tag 52 means the manager now holds two lists at once.
        rn.create("MBCargoCommonListRNView", 52, JavaOnlyMap.of("data", data));
        // Cleared so that only the event caused by the update below is checked.
        RnRuntime.JS_CALLS.clear();
        rn.update("MBCargoCommonListRNView", list, JavaOnlyMap.of("data", data));
        // Updating the first list must still report tag 51, not the most recently created tag.
        assertTrue(RnViews.events().get(0).startsWith("51 onSizeChange"));
    }

    @Test
    public void listsWhosePluginIsMissingMountEmpty() {
        String commonList = "com.solnorix.phantom.plugin.ymm.cargo/CommonListViewService";
        String shortDistance = "com.solnorix.phantom.plugin.shortdistance/ShortDistanceViewService";
        // Registering null makes both plug-in services missing. The registration is a static call,
        // so the finally block puts the real services back even if an assertion fails.
        CommunicationServiceManager.register(commonList, null);
        CommunicationServiceManager.register(shortDistance, null);
        try {
            View list = rn.create("MBCargoCommonListRNView", 53, JavaOnlyMap.of("data", JavaOnlyMap.of("pageName", "home")));
            // Even with the service missing, the view is created and carries its tag as its id.
            assertEquals(53, list.getId());
            ViewGroup layout = rn.create("MBShortDistanceRNListView", 63, JavaOnlyMap.of("headerHeight", 44.0));
            // The short-distance layout mounts with no children.
            assertEquals(0, layout.getChildCount());
        } finally {
            CommunicationServiceManager.register(commonList, new CommonListViewService());
            CommunicationServiceManager.register(shortDistance, new ShortDistanceViewService());
        }
    }

    @Test
    public void shortDistanceListTakesItsChildrenThroughThePluginAndTheCardHasItsBackground() {
        // A header height of 44.7 ends up as a 44 px layout height, as checked below.
        ViewGroup layout = rn.create("MBShortDistanceRNListView", 61, JavaOnlyMap.of("headerHeight", 44.7, "configSettingData", "{\"tab\":1}"));
        // The created view is the plug-in's RefreshLayout itself, so its header, content and
        // config views can be reached directly.
        ShortDistanceViewService.RefreshLayout plugin = (ShortDistanceViewService.RefreshLayout) layout;
        ViewGroup card = rn.create("MBSDNinePatchLayout", 71, new JavaOnlyMap());
        ((ViewGroupManager) rn.managers.get("MBShortDistanceRNListView")).addView(layout, card, 0);
        // Children added through the manager go into the plug-in's content view.
        assertSame(plugin.content, card.getParent());
        assertEquals(44, plugin.header.getLayoutParams().height);
        assertEquals("config {\"tab\":1}", plugin.config.getText().toString());
        // Even with empty props, the nine-patch card gets a bitmap background.
        assertTrue(card.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void daVinciTemplateLoadsUpdatesAndReportsTouchableClicks() {
        // The parameter is a JSON string, and only the "price" component is declared touchable.
        JavaOnlyMap data = JavaOnlyMap.of("module", "cargo", "template", "card", "parameter", "{\"title\":\"Hi\",\"price\":\"100\"}",
                "touchableComponentIds", JavaOnlyArray.of("price"));
        // A height of -2 is wrap content, so the reported height is the content's own measured
        // height.
        View view = rn.show(rn.create("MBDavinciCommonView", 81, JavaOnlyMap.of("data", data)), 480, -2);
        // The first text is module/template, followed by one line per parameter field.
        assertEquals(Arrays.asList("cargo/card", "title: Hi", "price: 100"), RnViews.texts(view));
        View content = ((ViewGroup) view).getChildAt(0);
        List<String> events = RnViews.events();
        // The load result is sent before the size; the width is the 480 px layout width as a
        // double.
        assertEquals("81 onLoadResult {result=true}", events.get(0));
        assertEquals("81 onSizeChange {width=480.0, height=" + (double) content.getHeight() + "}", events.get(1));
        // The click event must be exported, or the RN side could not receive it.
        assertTrue(rn.managers.get("MBDavinciCommonView").getExportedCustomDirectEventTypeConstants().containsKey("onTouchableComponentClick"));

        // mounted once: the touchable ids took effect on the first data prop
        RnRuntime.JS_CALLS.clear();
        ((ViewGroup) content).getChildAt(1).performClick();
        ((ViewGroup) content).getChildAt(2).performClick();
        // Child 1 (title) and child 2 (price) are both clicked, but only the price click is
        // reported, because only that id is touchable.
        assertEquals(Arrays.asList("81 onTouchableComponentClick {componentId=price}"), RnViews.events());

        RnRuntime.JS_CALLS.clear();
        // updateBizData carries only the changed field; after idling, the price text is expected
        // to show the new value.
        rn.update("MBDavinciCommonView", view, JavaOnlyMap.of("updateBizData", "{\"price\":\"120\"}"));
        RnViews.idle();
        assertEquals(Arrays.asList("81 onUpdate {visible=true}"), RnViews.events());
        assertEquals("price: 120", RnViews.texts(view).get(2));
    }

    @Test
    public void daVinciTemplatesLoadingTogetherReportTheirOwnSizes() {
        // The two templates have one and four fields, so their content heights differ and a size
        // sent under the wrong tag would be caught.
        View first = rn.create("MBDavinciCommonView", 83, JavaOnlyMap.of("data", JavaOnlyMap.of("module", "cargo", "template", "card",
                "parameter", "{\"title\":\"Hi\"}")));
        View second = rn.create("MBDavinciCommonView", 84, JavaOnlyMap.of("data", JavaOnlyMap.of("module", "cargo", "template", "card",
                "parameter", "{\"title\":\"Hi\",\"price\":\"1\",\"from\":\"a\",\"to\":\"b\"}")));
        rn.show(first, 480, -2);
        rn.show(second, 480, -2);
        // 200 ms lets both loads finish before the events are read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        for (String event : RnViews.events()) {
            if (event.contains("onSizeChange")) {
                // Each size event is matched to its own view by its tag prefix, and its height
                // must equal that view's content height.
                View content = ((ViewGroup) (event.startsWith("83") ? first : second)).getChildAt(0);
                assertTrue(event, event.endsWith("height=" + (double) content.getHeight() + "}"));
            }
        }
    }

    @Test
    public void daVinciTemplateThatCannotLoadReportsFailure() {
        rn.show(rn.create("MBDavinciCommonView", 91, JavaOnlyMap.of("data", JavaOnlyMap.of("module", "cargo", "template", "card",
                "parameter", "not json"))), 480, -2);
        // Unparseable parameters produce a single failed load result and no size event.
        assertEquals(Arrays.asList("91 onLoadResult {result=false}"), RnViews.events());
    }

    @Test
    public void adBannerReportsWhetherItsAdShows() {
        // The ad code arrives as 12.0 and is shown as "ad 12".
        View banner = rn.create("RCTMBAdBannerViewV2", 101, JavaOnlyMap.of("data", JavaOnlyMap.of("tabPageName", "home", "adCode", 12.0)));
        assertEquals(Arrays.asList("ad 12 on home"), RnViews.texts(banner));
        // Setting visible to false reports a second, failed load result for tag 101.
        rn.update("RCTMBAdBannerViewV2", banner, JavaOnlyMap.of("visible", false));
        // Without an ad code the banner reports failure and hides itself.
        View noAd = rn.create("RCTMBAdBannerViewV2", 111, JavaOnlyMap.of("data", JavaOnlyMap.of("tabPageName", "home")));
        assertEquals(Arrays.asList("101 onLoadResult {result=true}", "101 onLoadResult {result=false}", "111 onLoadResult {result=false}"),
                RnViews.events());
        assertEquals(View.GONE, noAd.getVisibility());
    }

    @Test
    public void adBannerKeepsItsPlaceAndStopsItsFramesOnceRemoved() {
        View banner = rn.create("RCTMBAdBannerViewV2", 102, JavaOnlyMap.of("data", JavaOnlyMap.of("tabPageName", "home", "adCode", 12.0)));
        // Padding is set before layout; even so, after two frames the banner is expected to stay
        // at 0,0 in its parent.
        banner.setPadding(10, 10, 0, 0);
        rn.show(banner, 300, 100);
        RnViews.idle();
        RnViews.idle();
        assertEquals(0, banner.getLeft());
        assertEquals(0, banner.getTop());

        ((ViewGroup) banner.getParent()).removeView(banner);
        RnViews.idle();
        // After removal the layout request must stay pending through a frame, showing that nothing
        // the banner scheduled lays it out again.
        banner.requestLayout();
        RnViews.idle();
        assertTrue("no frame lays out the removed banner", banner.isLayoutRequested());
    }

    @Test
    public void circleProgressAnimatesItsArcToTheProgress() {
        // viewWidth and viewHeight set the ring's layout size, checked next as a 100 px width.
        CircleBarView ring = rn.create("RCTMBCircleProgressView", 121, JavaOnlyMap.of("data", JavaOnlyMap.of("viewWidth", 100.0,
                "viewHeight", 100.0, "lineWidth", 10.0, "progressLineStrokeColor", "#ff0000", "downLineStrokeColor", "#0000ff",
                "progressMount", 50.0, "maxMount", 100.0)));
        assertEquals(100, ring.getLayoutParams().width);
        FrameLayout.LayoutParams size = (FrameLayout.LayoutParams) ring.getLayoutParams();
        rn.show(ring, size.width, size.height);
        // 600 ms lets the arc animation reach its target before drawing.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Bitmap bitmap = draw(ring);
        // the arc starts at 135 degrees (lower left) and sweeps 270 clockwise: half of it ends at the top
        assertEquals(Color.RED, bitmap.getPixel(50 - 31, 50 + 31));
        assertEquals(Color.RED, bitmap.getPixel(5, 50));
        assertEquals(Color.BLUE, bitmap.getPixel(95, 50));
        assertEquals(Color.BLUE, bitmap.getPixel(50 + 31, 50 + 31));

        // data cleared, or without a size: the ring stays as it is
        rn.update("RCTMBCircleProgressView", ring, JavaOnlyMap.of("data", null));
        // Data without viewWidth or viewHeight leaves the layout size as it was.
        rn.update("RCTMBCircleProgressView", ring, JavaOnlyMap.of("data", JavaOnlyMap.of("progressLineStrokeColor", "#ff0000",
                "downLineStrokeColor", "#0000ff", "progressMount", 10.0, "maxMount", 100.0)));
        assertEquals(100, ring.getLayoutParams().width);
    }
}
