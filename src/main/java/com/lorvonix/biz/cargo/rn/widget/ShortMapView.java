/*
 * Shows a truck route on a map inside a React Native screen, and reports the route's time and
 * length back to the container. Calling renderView stores the route data, and nothing else works
 * before that call, because the mode checks read it. From there, control passes through a plugin
 * load, a permission check, a single location fix and a route calculation. The calculation
 * callback then draws the route line and the markers. Start, end and current location are fields
 * shared along this chain, and each new fix or recalculation overwrites them.
 */
package com.lorvonix.biz.cargo.rn.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.amap.mapsdk.MBMapView;
import com.solnorix.phantom.plugin.amap.mapsdk.bean.MBCameraUpdate;
import com.solnorix.phantom.plugin.amap.mapsdk.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.mapsdk.bean.MBMarkerOptions;
import com.solnorix.phantom.plugin.amap.mapsdk.bean.MBPolylineOptions;
import com.solnorix.phantom.plugin.amap.mapsdk.bean.MBVehicleInfo;
import com.solnorix.phantom.plugin.amap.mapsdk.impls.MapFactory;
import com.solnorix.phantom.plugin.amap.mapsdk.interfaces.IMBCalculate;
import com.solnorix.phantom.plugin.amap.mapsdk.interfaces.IMBCalculateCallback;
import com.solnorix.phantom.plugin.amap.mapsdk.interfaces.IMapMarker;
import com.solnorix.phantom.plugin.amap.mapsdk.interfaces.IMapPolyline;
import com.solnorix.utils.app.ScreenUtil;
import com.solnorix.utils.collections.CollectionsUtil;
import com.lorvonix.biz.cargo.rn.R;
import com.lorvonix.biz.cargo.rn.widget.manager.ShortMapViewManager;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ActivityStack;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.NetworkUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.RNContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.lifecycle.Lifecycle;
import com.lorvonix.lib.lifecycle.interface_.ACTIVITIES;
import com.lorvonix.lib.location.service.LocationInfo;
import com.lorvonix.lib.location.service.LocationService;
import com.lorvonix.lib.location.service.OnLocationResultListener;
import com.lorvonix.lib.log.statistics.Ymmlog;
import com.lorvonix.lib.permission.MbPermission;
import com.lorvonix.lib.permission.RequestResult;
import com.lorvonix.lib.plugin.service.IPluginController;
import com.lorvonix.lib.rnservice.IRNService;
import com.lorvonix.lib.rnservice.event.ReactNativeEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShortMapView extends FrameLayout {
    /**
     * Tag used by the debug and statistics logs in this view.
     */
    private final String TAG = ShortMapView.class.getSimpleName();
    private final Context mContext;
    private MBMapView mMapView;
    /**
     * Last successful location fix, or null until one arrives; in look-up-route mode a failed fix
     * resets it to null.
     */
    private MBLatLng currentLocation;
    /**
     * Route start and end, chosen in startCalculate by route mode and reused by the polyline
     * options, the camera move and the truck heading.
     */
    private MBLatLng start;
    private MBLatLng end;
    private ShortMapViewManager.MapData mData;
    /**
     * One vehicle description reused for every calculation; startCalculate overwrites its fields
     * from the truck info before each run.
     */
    private final MBVehicleInfo mbVehicleInfo = new MBVehicleInfo();
    private final List<IMapPolyline> mAllPolyLines = new ArrayList<>();
    /**
     * The calculator is created once with the view and re-initialised on each startCalculate call,
     * so each result arrives on the same callback.
     */
    private final IMBCalculate mbCalculate = MapFactory.createCalculateSearch();
    /**
     * Set once the resume listener that retries locating is registered, so later setting prompts
     * do not register it again.
     */
    private boolean mRelocateOnResume;

    public ShortMapView(Context context) {
        this(context, null);
    }

    public ShortMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the map view in code, sizes it to fill this layout and creates it at once, so the map
     * exists before any data arrives.
     */
    public ShortMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // FrameLayout skips drawing by default; this lets the view draw itself.
        setWillNotDraw(false);
        mMapView = new MBMapView(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mMapView.setLayoutParams(layoutParams);
        addView(mMapView);
        initMap();
    }

    /**
     * Fixes the gesture and control setup: rotation, tilt, zoom buttons and the location button
     * are off, while scale controls stay on; zoom gestures scale around the map centre.
     */
    private void initMap() {
        mMapView.onCreate(null);
        mMapView.setGestureScaleByMapCenter(true);
        mMapView.setRotateGesturesEnabled(false);
        mMapView.setTiltGesturesEnabled(false);
        mMapView.setZoomControlsEnabled(false);
        mMapView.setMyLocationButtonEnabled(false);
        mMapView.setScaleControlsEnabled(true);
        mMapView.setLogoBottomMargin(0);
        mMapView.setMapBackground(1, mContext);
    }

    /**
     * Entry point from the view manager. Data without any locations is ignored, so no data is
     * stored and no load starts.
     */
    public void renderView(ShortMapViewManager.MapData data) {
        if (data == null || CollectionsUtil.isEmpty(data.locations)) return;
        mData = data;
        loadMapView();
    }

    /**
     * Fills the vehicle info, picks endpoints by mode and starts an asynchronous route calculation
     * whose result arrives in calculateCallback. Without truck info only carType is set, to "0",
     * and the other vehicle fields keep their earlier values. A strategy of 0 or below becomes 1;
     * for example 0 gives 1 and 3 stays 3.
     */
    private void startCalculate() {
        if (mData.truckInfo == null) {
            mbVehicleInfo.carType = "0";
        } else {
            mbVehicleInfo.carType = mData.truckInfo.type;
            mbVehicleInfo.load = mData.truckInfo.load;
            mbVehicleInfo.vehicleWidth = mData.truckInfo.width;
            mbVehicleInfo.vehicleHeight = mData.truckInfo.height;
            mbVehicleInfo.vehicleLength = mData.truckInfo.length;
            mbVehicleInfo.truckType = mData.truckInfo.size;
        }
        // Going to load runs from the current fix to the load point. Looking up a route runs from
        // the load point to the last unload point and passes the data's waypoint list. For any
        // other route type, start and end keep their previous values.
        if (isGoToLoad()) {
            start = currentLocation;
            end = mData.getLoad();
        } else if (isLookUpRoute()) {
            start = mData.getLoad();
            if (CollectionUtil.isNotEmpty(mData.getUnLoad())) {
                end = mData.getUnLoad().get(mData.getUnLoad().size() - 1);
            }
        }
        mbCalculate.setStrategy(mData.strategy > 0 ? mData.strategy : 1);
        mbCalculate.init(mContext, start, end
                , isGoToLoad() ? null : mData.getLatlngs()
                , mbVehicleInfo);
        mbCalculate.startCalculate(calculateCallback);
    }

    /**
     * Handles the calculation result: time and length go to React Native first, and then the map
     * is cleared and redrawn. Failures are only logged, so the map keeps whatever it showed
     * before.
     */
    private IMBCalculateCallback calculateCallback = new IMBCalculateCallback() {
        @Override
        public void onCalculateSuccess(List<MBLatLng> points, int time, int distance) {
            sendTimeAndLength2RN(time, distance);
            mMapView.clear();
            lineShow(points);

            // In go-to-load mode, calculation only starts after a successful fix, so
            // currentLocation is non-null here and addMBMarker cannot return null. The route
            // begins at the start, so the truck heading points to points.get(1), the next route
            // point; the route must contain at least two points.
            if (isGoToLoad()) {
                double angle = getAngle(start.latitude, start.longitude,
                        points.get(1).latitude, points.get(1).longitude);
                addMBMarker(currentLocation, R.drawable.map_truck_icon).setRotateAngle((float) Math.max(angle, 0));
                addLoadMarkerWithPosName(end, mData.getLoadWithPosName().subTitle);
                addUnloadMarkers(mData.getUnLoad());
            } else if (isLookUpRoute()) {
                addMBMarker(start, R.drawable.map_laod_icon);
                if (currentLocation != null) addCurrentMarker(currentLocation);
                addUnloadMarkers(mData.getUnLoad());
            }
            // Fits the camera to every route point, with a padding of 200, 200, 400, 400 around
            // them.
            mMapView.newLatLngBoundsRect(points, 200, 200, 400, 400);
        }

        @Override
        public void onCalculateFailure(String errorCode, String message) {
            Ymmlog.i(TAG, "onCalculateFailure " + errorCode);
        }
    };

    public static final String HCB_AMAP_PLUGIN_PACKAGE = "com.solnorix.phantom.plugin.amap";

    /**
     * Sends time and length as a JSON event to the activity container. When the React Native
     * service is missing, no event is sent. Exceptions thrown while building or sending the event
     * are printed and do not stop the drawing that follows.
     */
    private void sendTimeAndLength2RN(int time, int length) {
        try {
            IRNService rnService = ApiManager.getImpl(IRNService.class);
            if (rnService != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("time", time);
                jsonObject.put("length", length);
                rnService.sendEventToContainer(new ReactNativeEvent(ReactNativeEvent.Container.ACTIVITY
                        , "global-engine"
                        , "shortmappage", jsonObject.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Computes the initial great-circle bearing from start to end in degrees, then adds 180 for
     * the truck icon's rotation. Example: due north from (0,0) to (1,0) gives y = 0 and x > 0, so
     * atan2 returns 0 and the result is 180. Because atan2 lies in -180..180, the result lies in
     * 0..360. On an exception the value stays 0.
     */
    private double getAngle(double startLat, double startLon, double endLat, double endLon) {
        double res = 0;
        try {
            startLat = Math.toRadians(startLat);
            startLon = Math.toRadians(startLon);
            endLat = Math.toRadians(endLat);
            endLon = Math.toRadians(endLon);
            double y = Math.sin(endLon - startLon) * Math.cos(endLat);
            double x = Math.cos(startLat) * Math.sin(endLat) - Math.sin(startLat) * Math.cos(endLat) * Math.cos(endLon - startLon);
            double angle = Math.atan2(y, x);
            res = Math.toDegrees(angle);
            res += 180;
            if (res < 0) {
                res += 360;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Labels each unload marker with the unload character, followed by its 1-based number when
     * there are several. For three points the labels are 卸1, 卸2 and 卸3; a single point is just 卸.
     * Only the last marker shows its position name. A null list or a shorter name list throws
     * inside the try, the exception is printed, and markers already added stay on the map.
     */
    void addUnloadMarkers(List<MBLatLng> unLoadPoints) {
        try {
            int size = unLoadPoints.size();
            for (int i = 0; i < size; i++) {
                MBLatLng unLoadPoint = unLoadPoints.get(i);
                String headMarkerText = TextUtils.concat("卸", size == 1 ? "" : String.valueOf(i + 1)).toString();
                String markerText = i != size - 1 ? "" : mData.getUnLoadWithPosName().get(i).subTitle;
                addUnLoadMarker(unLoadPoint, headMarkerText, markerText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the route line in green, 10 dp wide and textured, at z-index 1, carrying the current
     * start and end. Before adding the line it moves the camera to cover start and end, and it
     * then keeps the new polyline in mAllPolyLines.
     */
    private void lineShow(List<MBLatLng> list) {
        MBPolylineOptions polylineOptions = MBPolylineOptions.build();
        polylineOptions.setColor(Color.parseColor("#4CC084"));
        polylineOptions.setWidth(ScreenUtil.dp2px(mContext, 10));
        polylineOptions.setPoints(list);
        polylineOptions.start = start;
        polylineOptions.end = end;
        polylineOptions.zIndex = 1;
        polylineOptions.isUseTexture = true;
        mMapView.moveCameraBound(MBCameraUpdate.build().setTarget(start), MBCameraUpdate.build().setTarget(end));
        mAllPolyLines.add(mMapView.addPolyline(polylineOptions));
    }

    /**
     * Icon markers are anchored at their centre, so the icon sits on the point and rotates about
     * it.
     */
    IMapMarker addMBMarker(MBLatLng mbLatLng, int resId) {
        if (mbLatLng == null) return null;
        MBMarkerOptions options = MBMarkerOptions.build();
        options.mbLatLng(mbLatLng)
                .anchor(new PointF(0.5f, 0.5f))
                .iconResId(resId);
        return mMapView.addMarker(options, mContext);
    }

    /**
     * The load marker view is anchored bottom-centre, so its tip touches the point. The position
     * name is hidden when it is empty.
     */
    IMapMarker addLoadMarkerWithPosName(MBLatLng mbLatLng, String posName) {
        if (mbLatLng == null) return null;
        MBMarkerOptions options = MBMarkerOptions.build();
        View markIconInfo = LayoutInflater.from(mContext).inflate(R.layout.detail_load_with_icon, mMapView, false);

        TextView posNameView = markIconInfo.findViewById(R.id.posName);
        posNameView.setText(posName);
        posNameView.setVisibility(TextUtils.isEmpty(posName) ? GONE : VISIBLE);
        options.mbLatLng(mbLatLng)
                .anchor(new PointF(0.5f, 1f))
                .view(markIconInfo);
        return mMapView.addMarker(options, mContext);
    }

    /**
     * Same layout rules as the load marker, with an added head label that carries the unload
     * number.
     */
    IMapMarker addUnLoadMarker(MBLatLng mbLatLng, String headText, String posName) {
        if (mbLatLng == null) return null;
        MBMarkerOptions options = MBMarkerOptions.build();
        View markIconInfo = LayoutInflater.from(mContext).inflate(R.layout.detail_unload_icon, mMapView, false);

        TextView tvHead = markIconInfo.findViewById(R.id.tv);
        TextView posNameView = markIconInfo.findViewById(R.id.posName);

        tvHead.setText(headText);
        posNameView.setText(posName);
        posNameView.setVisibility(TextUtils.isEmpty(posName) ? GONE : VISIBLE);

        options.mbLatLng(mbLatLng)
                .anchor(new PointF(0.5f, 1f))
                .view(markIconInfo);
        return mMapView.addMarker(options, mContext);
    }

    /**
     * Marks the current fix in look-up-route mode, using an inflated view anchored at its bottom
     * centre.
     */
    IMapMarker addCurrentMarker(MBLatLng mbLatLng) {
        if (mbLatLng == null) return null;
        MBMarkerOptions options = MBMarkerOptions.build();
        View markIconInfo = LayoutInflater.from(mContext).inflate(R.layout.layout_current_location_map_icon, mMapView, false);
        options.mbLatLng(mbLatLng)
                .anchor(new PointF(0.5f, 1f))
                .view(markIconInfo);
        return mMapView.addMarker(options, mContext);
    }

    /**
     * Loads the map plugin asynchronously if it is not loaded yet, then continues with
     * fillMapView. If loading fails, a toast asks the user to leave and retry, and the chain stops
     * there.
     */
    public void loadMapView() {
        final IPluginController controller = ApiManager.getImpl(IPluginController.class);
        if (!controller.hasLoadedPlugin(HCB_AMAP_PLUGIN_PACKAGE)) {
            controller.loadPluginAsync(HCB_AMAP_PLUGIN_PACKAGE, new IPluginController.OnPluginLoadListener() {
                @Override
                public void onLoadFinish(String pkgName) {
                    fillMapView();
                }

                @Override
                public void onLoadFail(String pkgName, String errorMsg) {
                    ToastUtil.showToast(mContext, "地图插件加载失败，请退出页面重试");
                }
            });
        } else {
            fillMapView();
        }
    }

    /**
     * Makes the map visible and restarts the chain from the permission check; the refresh button
     * of the retry dialog also calls it.
     */
    private void fillMapView() {
        mMapView.setVisibility(VISIBLE);
        checkPermission();
    }

    private void mapZoom(List<MBLatLng> list) {
        list.add(start);
        list.add(end);
        list.add(currentLocation);
        mMapView.newLatLngBoundsRect(list, 0, 0, 0, 200);
    }

    /**
     * Only go-to-load mode needs location permission and enabled location services. Look-up-route
     * mode locates directly, because it can draw without a fix.
     */
    void checkPermission() {
        if (isGoToLoad()) {
            MbPermission.with(mContext).request(new RequestResult() {
                @Override
                public void onGranted(List<String> permissions) {
                    if (isLocationEnabled()) {
                        getCurrentLocation();
                    } else {
                        gotoLocationSetting();
                    }
                }

                @Override
                public void onDenied(List<String> permissions, List<String> alwaysDenied) {
                    // Denied storage alone does not stop locating; a denied location permission
                    // leads to the settings prompt.
                    if (!permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION) && isLocationEnabled()) {
                        getCurrentLocation();
                    } else {
                        gotoLocationSetting();
                    }
                }
            }, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            });
        } else {
            getCurrentLocation();
        }
    }

    /**
     * On KitKat and later, reads the location mode and treats a missing setting as disabled. On
     * older systems, location counts as enabled when the allowed-providers string is non-empty.
     */
    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Requests a single fix. In go-to-load mode with no network, it shows the retry dialog instead
     * of locating.
     */
    private void getCurrentLocation() {
        if (isGoToLoad() && !NetworkUtil.getInstance(mContext).isNetworkAvaible()) {
            gotoTryAgain();
            return;
        }
        LocationService locationService = ApiManager.getImpl(LocationService.class);
        locationService.getLocationManager().locateOnce(RNContextUtil.get(), new OnLocationResultListener() {
            @Override
            public void onGetLocationResult(LocationInfo locationInfo) {
                if (locationInfo.isSuccess()) {
                    // A fix counts only when both latitude and longitude are positive. At latitude
                    // 0, for example, the fix is just logged and no route is calculated.
                    if (locationInfo.getLatitude() > 0 && locationInfo.getLongitude() > 0) {
                        Log.d(TAG, locationInfo.getAddress());
                        currentLocation = new MBLatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
                        startCalculate();
                    } else {
                        Ymmlog.i(TAG, "locSuccess MBMapLocation is 0.");
                    }
                } else {
                    // Failed fix: look-up-route mode still calculates, without the current marker.
                    // Go-to-load mode sends the user to settings when the network is up, and to
                    // the retry dialog when it is not.
                    if (isLookUpRoute()) {
                        currentLocation = null;
                        startCalculate();
                    } else if (isGoToLoad()) {
                        if (NetworkUtil.getInstance(mContext).isNetworkAvaible()) {
                            gotoLocationSetting();
                        } else {
                            gotoTryAgain();
                        }
                    }
                }
            }
        });

    }

    /**
     * Dialog that cannot be cancelled. Refresh repeats the whole permission-and-locate chain;
     * close finishes the hosting Activity, so the context must be an Activity.
     */
    private void gotoTryAgain() {
        new XWAlertDialog.Builder(mContext)
                .setTitle("提示")
                .setCancelable(false)
                .setMessage("未获取到您的定位，可能网络不太好，请刷新重试")
                .setPositiveButton("刷新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fillMapView();
                    }
                })
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) mContext).finish();
                    }
                })
                .setPositiveTextColor(Color.parseColor("#333333"))
                .setGravity(Gravity.CENTER)
                .setAnimationResId(R.style.BottomUpDialog)
                .create().show();
    }

    private void gotoLocationSetting() {
        // The resume listener is registered before the dialog is first shown, so coming back from
        // system settings triggers a new location attempt. It is registered once per view, so
        // each resume locates once however often the dialog was shown. The context must be an
        // Activity.
        if (!mRelocateOnResume) {
            mRelocateOnResume = true;
            Lifecycle.activity().on((Activity) mContext)
                    .with(new ACTIVITIES.OnResume() {
                        @Override
                        public void onResume(Activity activity) {
                            getCurrentLocation();
                        }
                    });
        }

        // The settings button opens the system location settings from the top activity on the
        // stack, and does nothing when there is none. Cancel only closes the dialog; the resume
        // listener still retries locating later.
        new XWAlertDialog.Builder(mContext)
                .setTitle("提示")
                .setCancelable(false)
                .setMessage("为应用开启“定位服务”，当前服务需要使用定位功能，请前往设置开启")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if (ActivityStack.getInstance().getCurrent() != null) {
                                ActivityStack.getInstance().getCurrent().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                })
                .setPositiveTextColor(Color.parseColor("#333333"))
                .setNegativeButton("取消", null)
                .setGravity(Gravity.CENTER)
                .setAnimationResId(R.style.BottomUpDialog)
                .create().show();
    }

    /**
     * Releases the map's resources; the manager calls it when React Native drops this view.
     */
    public void onDestroy() {
        mMapView.onDestroy();
    }

    /**
     * Both mode checks read mData, so they throw until renderView has stored data; route type 1
     * means look up the route.
     */
    boolean isLookUpRoute() {
        return mData.routeType == 1;
    }

    /**
     * Route type 0 means drive from the current position to the load point; in this mode a fix is
     * required before calculating.
     */
    boolean isGoToLoad() {
        return mData.routeType == 0;
    }

    /**
     * Whenever a layout is requested and the view already has a size, it measures itself exactly
     * at that width and height and lays itself out again at once. A view with zero width or height
     * only passes the request up.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();

        if (getWidth() > 0 && getHeight() > 0) {
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY)
                    , MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            // The bounds add the padding to the current position, with width and height taken from
            // the current size.
            layout(getPaddingLeft() + getLeft()
                    , getPaddingTop() + getTop()
                    , getWidth() + getPaddingLeft() + getLeft()
                    , getHeight() + getPaddingTop() + getTop());
        }
    }

}
