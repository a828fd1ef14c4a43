/*
 * Exposes a React Native view named "YMMShortCargoRouteView" backed by ShortMapView. The "data"
 * prop is a JSON string parsed into MapData, and the view receives the whole MapData through
 * renderView. MapData's helpers split its locations list into load points (type 0), unload points
 * (type 1) or all points. Dropping the view runs the base teardown and then the view's onDestroy.
 */
package com.lorvonix.biz.cargo.rn.widget.manager;

import android.app.Activity;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.amap.mapsdk.bean.MBLatLng;
import com.lorvonix.biz.cargo.rn.widget.ShortMapView;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ActivityStack;
import com.lorvonix.lib.rn_minisdk.core.container.container.RNXRayActivity;
import com.lorvonix.lib.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ShortMapViewManager extends SimpleViewManager<ShortMapView> {
    public static final String NAME = "YMMShortCargoRouteView";

    @Override
    protected ShortMapView createViewInstance(final ThemedReactContext reactContext) {
        AppMethodBeat.i(602539);
        ShortMapView shortMapView = createShortMapView(reactContext);
        AppMethodBeat.o(602539);
        return shortMapView;
    }

    protected ShortMapView createShortMapView(final ThemedReactContext reactContext) {
        AppMethodBeat.i(602537);
        Activity activity = reactContext.getCurrentActivity();
        // Outside an RNXRayActivity, prefer the top activity of the stack when there is one
        if (!(activity instanceof RNXRayActivity) && ActivityStack.getInstance().getCurrent() != null) {
            activity = ActivityStack.getInstance().getCurrent();
        }
        // If there is no current activity and the stack has no current entry, whatever
        // getCurrentActivity returned, possibly null, is passed on as is.
        ShortMapView shortMapView = new ShortMapView(activity);
        AppMethodBeat.o(602537);
        return shortMapView;
    }

    @ReactProp(name = "data")
    public void setData(ShortMapView shortMapView, String route) {
        AppMethodBeat.i(602538);
        // The prop arrives as a JSON string rather than a ReadableMap and is parsed into MapData
        // before rendering.
        MapData mapData = JsonUtils.fromJson(route, MapData.class);
        shortMapView.renderView(mapData);
        AppMethodBeat.o(602538);
    }

    @Override
    public void onDropViewInstance(ShortMapView shortMapView) {
        super.onDropViewInstance(shortMapView);
        shortMapView.onDestroy();
    }

    @Override
    public String getName() {
        return NAME;
    }

    public static class MapData {
        public int routeType;
        public int strategy;
        public TruckInfo truckInfo;
        /**
         * Every helper below iterates this list, so it must be non-null when they are called.
         */
        public List<LoadUnLoad> locations;

        public MBLatLng getLoad() {
            AppMethodBeat.i(602532);
            MBLatLng load = null;
            // Each later load entry overwrites the one before, so the last load entry wins, and
            // null is returned when there is none; for example, types [0, 1, 0] give the
            // coordinates of the third entry.
            for (LoadUnLoad item : locations) {
                if (item.isLoad()) {
                    load = new MBLatLng(item.latitude, item.longitude);
                }
            }
            AppMethodBeat.o(602532);
            return load;
        }

        public LoadUnLoad getLoadWithPosName() {
            AppMethodBeat.i(602533);
            LoadUnLoad load = null;
            for (LoadUnLoad item : locations) {
                if (item.isLoad()) {
                    // Same last-wins rule as getLoad, but returns a new LoadUnLoad that copies the
                    // type, titles and coordinates.
                    load = new LoadUnLoad(item.type, item.title, item.subTitle, item.latitude, item.longitude);
                }
            }
            AppMethodBeat.o(602533);
            return load;
        }

        public List<MBLatLng> getUnLoad() {
            AppMethodBeat.i(602534);
            List<MBLatLng> unLoadList = new ArrayList<>();
            for (LoadUnLoad item : locations) {
                // Keeps unload points in list order; for example, types [0, 1, 2, 1] yield the
                // second and fourth coordinates, and the result is an empty list when there are
                // none.
                if (item.isUnLoad()) {
                    unLoadList.add(new MBLatLng(item.latitude, item.longitude));
                }
            }
            AppMethodBeat.o(602534);
            return unLoadList;
        }

        public List<LoadUnLoad> getUnLoadWithPosName() {
            AppMethodBeat.i(602535);
            List<LoadUnLoad> unLoadList = new ArrayList<>();
            for (LoadUnLoad item : locations) {
                if (item.isUnLoad()) {
                    unLoadList.add(new LoadUnLoad(item.type, item.title, item.subTitle, item.latitude, item.longitude));
                }
            }
            AppMethodBeat.o(602535);
            return unLoadList;
        }

        public List<MBLatLng> getLatlngs() {
            AppMethodBeat.i(602536);
            List<MBLatLng> latLngs = new ArrayList<>();
            // Includes every entry regardless of type, so types other than 0 or 1 appear only
            // here.
            for (LoadUnLoad item : locations) {
                latLngs.add(new MBLatLng(item.latitude, item.longitude));
            }
            AppMethodBeat.o(602536);
            return latLngs;
        }

        public static class LoadUnLoad extends MBLatLng {

            public int type;
            public String title;
            public String subTitle;

            /**
             * An entry made with only coordinates keeps the int default type 0, so isLoad reports
             * it as a load point.
             */
            public LoadUnLoad(double latitude, double longitude) {
                super(latitude, longitude);
            }

            public LoadUnLoad(int type, String title, String subtitle, double latitude, double longitude) {
                this(latitude, longitude);
                this.type = type;
                this.title = title;
                this.subTitle = subtitle;
            }

            /**
             * Type 0 marks a load point and type 1 an unload point; any other value is neither.
             */
            public boolean isLoad() {
                return type == 0;
            }

            public boolean isUnLoad() {
                return type == 1;
            }
        }

        public static class TruckInfo {
            public int size;
            public String length;
            public String height;
            public String load;
            public String width;
            public String type;
        }
    }


}
