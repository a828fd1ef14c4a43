/*
 * A React Native host view that embeds a map from IMapService, draws image markers for points sent
 * from JavaScript, and reports taps, long presses, camera moves and zoom changes back as events on
 * this view's id. The map is built asynchronously in the plugin-load callback started by the
 * constructor. update() may run earlier than that, so it stores the parsed BizInfo and
 * PointListInfo in fields, and updateWithLastInfo replays them once the map exists. Methods such
 * as moveCamera, addMarker and show check mIMapView for null, which covers the time before the
 * callback, a failed load and the time after detachment. Location is requested through
 * checkPermission, which either moves the camera to the fix or shows a prompt that leads to the
 * system location settings.
 */
package com.lorvonix.biz.cargo.rn.widget.mapview;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.solnorix.phantom.plugin.amap.service.bean.MBBizModel;
import com.solnorix.phantom.plugin.amap.service.bean.MBCameraPosition;
import com.solnorix.phantom.plugin.amap.service.bean.MBCameraUpdate;
import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.bean.MBLocationStyle;
import com.solnorix.phantom.plugin.amap.service.bean.MBMarkerOptions;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapService;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapView;
import com.solnorix.phantom.plugin.amap.service.interfaces.services.geocoder.IGeocodeSearch;
import com.solnorix.phantom.plugin.mapswitch.service.IMapSwitchService;
import com.lorvonix.biz.cargo.rn.R;
import com.lorvonix.biz.cargo.rn.util.AMapTool;
import com.lorvonix.biz.cargo.rn.widget.dialog.xwcompat.XWAlertDialogInPlugin;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ActivityStack;
import com.lorvonix.lib.commonbusiness.ymmbase.util.NetworkUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.RNContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.lifecycle.Lifecycle;
import com.lorvonix.lib.lifecycle.interface_.ACTIVITIES;
import com.lorvonix.lib.location.service.LocationInfo;
import com.lorvonix.lib.location.service.LocationService;
import com.lorvonix.lib.location.service.OnLocationResultListener;
import com.lorvonix.lib.log.statistics.Ymmlog;
import com.lorvonix.lib.permission.MbPermission;
import com.lorvonix.lib.permission.RequestResult;
import com.lorvonix.lib.rn_minisdk.util.MBViewUtils;
import com.lorvonix.lib.rn_minisdk.util.ScreenUtil;
import com.lorvonix.lib.rnmbmap.util.MapViewCompat;
import com.lorvonix.lib.rnmbmapfta.utils.c;
import com.lorvonix.lib.util.DensityUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MBMapRNView extends RelativeLayout {
    private final String TAG = MBMapRNView.class.getSimpleName();

    /**
     * Zoom level that moveCamera applies on every camera move, including the move to a location
     * fix.
     */
    private static final int DEFAULT_ZOOM = 18;
    /**
     * Taken from the React context in the constructor; callbackJSMethod sends nothing while it is
     * null.
     */
    private RCTEventEmitter mEventEmitter;
    private final ReactContext mContext;
    /**
     * Null until the plugin-load success callback obtains it from IMapService, and set back to
     * null in onDetachedFromWindow; while it is null, map calls are skipped.
     */
    private IMapView mIMapView;
    /**
     * Invisible 1x1 view at the centre of this layout, read by addMarkerInScreenCenter.
     */
    private View mCenterView;
    /**
     * Last parsed point data, kept so updateWithLastInfo can replay it after the map is created;
     * it is null when no update has arrived yet or the last one had a null map.
     */
    private PointListInfo mPointListInfo;
    /**
     * Last parsed business names. parseWritableToBizInfo refills this same object in place, so
     * hasBeenUploaded carries over between updates until an update without bizInfo sets it to
     * null.
     */
    private BizInfo mBizInfo;

    /**
     * Created on first use and cached by getIGeocodeSearch.
     */
    private IGeocodeSearch mIGeocodeSearch;
    private boolean mRelocateOnResume;


    public MBMapRNView(ReactContext context) {
        this(context, null);
    }

    public MBMapRNView(ReactContext context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Clearing the willNotDraw flag, which layouts set by default, lets this view draw itself. Map
     * creation only starts here, so no map exists yet when the constructor returns.
     */
    public MBMapRNView(ReactContext context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mEventEmitter = mContext.getJSModule(RCTEventEmitter.class);
        setWillNotDraw(false);
        addMapView();
    }

    /**
     * On success the order is: fetch the map, add the centre view first so it sits beneath the map
     * view that initMap adds, configure the map, then replay any update that arrived earlier.
     * onFailure does nothing, so the view stays empty and later update calls only store data.
     */
    private void addMapView() {
        c.a().a(new IMapSwitchService.IMapPluginLoadCallback() {
            @Override
            public void onSuccess() {
                getMapView();
                if (mIMapView != null) {
                    addCenterView();
                    initMap();
                    updateWithLastInfo();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * With no IMapService implementation registered, a toast is shown and mIMapView stays null,
     * which makes the success callback skip the rest of the setup. The map view is requested with
     * the current business names, which are empty if update has not run yet.
     */
    private void getMapView() {
        IMapService mapService =
                ApiManager.getImpl(IMapService.class);
        if (mapService == null) {
            ToastUtil.showToast(getContext(), "地图服务为空");
            return;
        }
        mIMapView = mapService.getMapView(getContext(), getMBBizModel());
    }


    /**
     * INVISIBLE rather than GONE keeps the view laid out, so its window position still marks the
     * centre of this layout.
     */
    private void addCenterView() {
        mCenterView = new View(mContext);
        mCenterView.setVisibility(INVISIBLE);
        LayoutParams layoutParams = new LayoutParams(1, 1);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mCenterView, layoutParams);
    }

    /**
     * Tells the map which screen point is its centre. x is the centre view's window x. y is the
     * centre view's window y, or heightLocationY when JS gave a positive value, minus the status
     * bar height. Example: a centre at y 1000 with a 60 px status bar gives 940, while a
     * heightLocationY of 600 px gives 540.
     */
    private void addMarkerInScreenCenter() {
        if (mIMapView == null) {
            Ymmlog.d(TAG, "addMarkerInScreenCenter null");
            return;
        }

        int[] screenCenterLocationArray = new int[2];
        mCenterView.getLocationInWindow(screenCenterLocationArray);
        int centerHeight = screenCenterLocationArray[1] - getStatusBarHeight();
        if (mPointListInfo != null && mPointListInfo.heightLocationY > 0) {
            centerHeight = mPointListInfo.heightLocationY - getStatusBarHeight();
        }
        mIMapView.setPointToCenter(screenCenterLocationArray[0], centerHeight);
    }

    /**
     * Reads the platform status_bar_height dimension. When the resource is not found it returns
     * -1, so callers subtract -1 and the centre shifts down by 1 px.
     */
    private int getStatusBarHeight() {
        int result = -1;

        if (mContext != null) {
            int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = mContext.getResources().getDimensionPixelSize(resourceId);
            }
        }

        return result;
    }

    /**
     * Runs once, after mIMapView has been obtained. It fixes gestures and controls, wires the map
     * listeners to JS events, then attaches the map view and calls onCreate.
     */
    private void initMap() {
        // 双指缩放手势统一为以地图中心缩小或者放大
        mIMapView.setGestureScaleByMapCenter(true);
        // 禁止地图旋转
        mIMapView.setRotateGesturesEnabled(false);
        // 禁止地图倾斜
        mIMapView.setTiltGesturesEnabled(false);
        // 隐藏放大缩小按钮
        mIMapView.setZoomControlsEnabled(false);
        // 隐藏系统定位按钮
        mIMapView.setMyLocationButtonEnabled(false);
        mIMapView.setScaleControlsEnabled(true);

        //地图加载完成后设置地图中心点
        mIMapView.setOnMapLoadedListener(new IMapView.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                addMarkerInScreenCenter();
            }
        });

        //添加长按监听
        mIMapView.setOnMapLongClickListener(new IMapView.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(MBLatLng mbLatLng) {
                callbackJSMethod(Events.EVENT_LONG_PRESS, AMapTool.createMapWithMBLatLng(mbLatLng));
            }
        });

        //添加点击监听
        mIMapView.setOnMapClickListener(new IMapView.OnMapClickListener() {
            @Override
            public void onMapClick(MBLatLng mbLatLng) {
                callbackJSMethod(Events.EVENT_SINGLE_TAP, AMapTool.createMapWithMBLatLng(mbLatLng));
            }
        });

        //添加移动监听
        mIMapView.setOnCameraChangeListener(new IMapView.OnCameraChangeListener() {
            @Override
            public void onCameraChange(MBCameraPosition mbCameraPosition) {
                // The move event is sent on every camera change with the camera target. The zoom
                // event follows only when the reported zoom differs from the map's current camera
                // zoom, rounded to an int, e.g. 16.6 is sent as 17.
                callbackJSMethod(Events.EVENT_MAP_WILL_MOVE_BY_USER,
                        AMapTool.createMapWithMBLatLng(mbCameraPosition.target));
                if (mbCameraPosition.zoom != mIMapView.getCameraPosition().zoom) {
                    WritableMap zoomParams = Arguments.createMap();
                    zoomParams.putInt("zoom", Math.round(mbCameraPosition.zoom));
                    callbackJSMethod(Events.EVENT_MAP_WILL_ZOOM_BY_USER, zoomParams);
                }
            }

            @Override
            public void onCameraChangeFinish(MBCameraPosition mbCameraPosition) {
                // Falls back to 100 when no point data exists; otherwise uses the parsed value,
                // which is either already converted to pixels or still the default 100.
                int sensitiveOffset = mPointListInfo == null ? 100 : mPointListInfo.sensitiveOffset;
                // The move-end event is sent from the geocode callback with its result, after a
                // log entry tagged with the business name; callbackJSMethod drops it if the result
                // is null.
                AMapTool.geocodeSearch(mbCameraPosition.target, sensitiveOffset, result -> {
                    MBBizModel bizModel = getMBBizModel();
                    YmmLogger.commonLog()
                            .page("MBMapRNView")
                            .elementId("geocode_search")
                            .param("bizName", TextUtils.isEmpty(bizModel.getBizName()) ? "" : bizModel.getBizName())
                            .tap()
                            .enqueue();
                    callbackJSMethod(Events.EVENT_MAP_END_MOVE_BY_USER, result);
                });
                if (mbCameraPosition.zoom != mIMapView.getCameraPosition().zoom) {
                    WritableMap zoomParams = Arguments.createMap();
                    // Unlike the will-zoom event, the rounded zoom is sent as a double, so 16.6
                    // arrives as 17.0.
                    zoomParams.putDouble("zoom", Math.round(mbCameraPosition.zoom));
                    callbackJSMethod(Events.EVENT_MAP_END_ZOOM_BY_USER, zoomParams);
                }
            }
        });


        View mapView = mIMapView.getMapView();
        mapView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Ymmlog.e(TAG, "mapView getParent = " + mapView.getParent());
        // addView throws if the child already has a parent, so a map view still held by another
        // layout is detached from it first.
        if (mapView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mapView.getParent()).removeView(mapView);
            Ymmlog.e(TAG, "removeView");
        }
        Ymmlog.i(TAG, "add map view");
        addView(mapView);
        // onCreate is called only after the view is attached here; the lifecycle then continues
        // through show, pause, destroy and onDetachedFromWindow.
        mIMapView.onCreate(null);
    }

    /**
     * 对外接口，解析 RN 传入的参数并更新地图
     *
     * @param readableMap 参数
     */
    public void update(ReadableMap readableMap) {
        //1、解析参数
        mBizInfo = parseWritableToBizInfo(readableMap);
        // Each update replaces the old PointListInfo with a fresh one; a null map yields null,
        // which leaves updateWithLastInfo with nothing to do.
        mPointListInfo = parseWritableToPointList(readableMap);
        updateWithLastInfo();

    }

    /**
     * Called both by update and by the plugin-load success callback. Before the map exists, only
     * uploadBizInfo can take effect, since the other steps return when mIMapView is null.
     */
    public void updateWithLastInfo() {
        if (mPointListInfo == null) {
            return;
        }
        //2、上传业务方信息，key值
        uploadBizInfo();
        //3、移动地图中点到最新的经纬度
        moveCamera(mPointListInfo.lat, mPointListInfo.lon);

        //4、更新点的集合，加载标记点
        updateAnnotation();

        //5、根据 不同的地图类型动态修改地图的样式
        updateMapStyle();
    }

    /**
     * Passes the style number from JS unchanged; it is 0 when customMapStyle was absent.
     */
    private void updateMapStyle() {
        if (mIMapView != null) {
            mIMapView.setMapBackground(mPointListInfo.customMapStyle, mContext);
        }
    }


    /**
     * 业务信息有效且未上传时，向地图服务设置业务信息
     */
    private void uploadBizInfo() {
        // Skips when there are no names, when any of the three is empty, or when they were already
        // set.
        if (mBizInfo == null
                || mBizInfo.hasBeenUploaded
                || !mBizInfo.isParamsValidate()) {
            return;
        }
        MBBizModel mbBizModel = getMBBizModel();
        IMapService mapService = ApiManager.getImpl(IMapService.class);
        // The key is set on a map view fetched from the service with the current names, not on
        // mIMapView. hasBeenUploaded is set only when one is returned, so a null result is retried
        // on the next update.
        IMapView mapView = mapService.getMapView(getContext(), mbBizModel);
        if (mapView != null) {
            mapView.setApiKey(mbBizModel);
            mBizInfo.hasBeenUploaded = true;
        }
    }

    /**
     * Always returns a new model; with no BizInfo its names are left unset.
     */
    private MBBizModel getMBBizModel() {
        MBBizModel mbBizModel = new MBBizModel();
        if (mBizInfo == null) {
            return mbBizModel;
        }
        mbBizModel.setPageName(mBizInfo.pageName);
        mbBizModel.setModuleName(mBizInfo.moduleName);
        mbBizModel.setBizName(mBizInfo.bizName);
        return mbBizModel;
    }


    /**
     * Markers are added on every call; nothing here removes markers added by earlier updates.
     * Before the map exists nothing is drawn: the replay once it is built adds the markers, so
     * data that came early is not marked twice.
     */
    private void updateAnnotation() {
        if (mIMapView == null) {
            return;
        }
        //在地图上加载数据点
        createPointToMarkerOption(mPointListInfo.mList);
        scaleToShowAllMarker();
    }


    /**
     * Builds one marker view per point, in list order; each is added to the map later, once its
     * images have loaded.
     */
    private void createPointToMarkerOption(List<PointInfo> points) {
        for (PointInfo pointInfo : points) {
            createMarkerView(pointInfo);
        }
    }

    /**
     * Adds the marker only when its images are ready: the counter waits for one load, or for two
     * when headerUrl is set. If a load fails, addCount is never called for it, so that point gets
     * no marker. The returned view is not used by createPointToMarkerOption.
     */
    private View createMarkerView(PointInfo pointInfo) {
        //确保所需图片都加载完成
        LoadCounter<View> loadCount = new LoadCounter<>(0, TextUtils.isEmpty(pointInfo.headerUrl) ? 1 : 2, new LoadCounterListener<View>() {
            @Override
            public void onComplete(View markerView) {
                addMarker(pointInfo, markerView);
            }
        });
        // Inflated without a parent, so the marker view is not attached to any layout here.
        View view = LayoutInflater.from(RNContextUtil.get()).inflate(R.layout.view_marker, null);
        //保持引用
        loadCount.addRef(view);
        ImageView bg = view.findViewById(R.id.iv_bg);
        ImageView icon = view.findViewById(R.id.iv_icon);

        // bgWidth and bgHeight come from JS in dp; a missing value parses as 0, which gives a
        // zero-sized background.
        bg.getLayoutParams().height = DensityUtil.dip2px(getContext(), pointInfo.bgHeight);
        bg.getLayoutParams().width = DensityUtil.dip2px(getContext(), pointInfo.bgWidth);
        Glide.with(getContext())
                .load(pointInfo.bgImgUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure as usual; the counter is
                        // not advanced.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The drawable is set before the count advances, so the view already shows
                        // the image when the marker is added; returning false also lets Glide set
                        // it on the target.
                        bg.setImageDrawable(resource);
                        loadCount.addCount();
                        return false;
                    }
                })
                .into(bg);
        // True exactly when headerUrl was non-empty, since that is what made the target 2.
        boolean showIcon = loadCount.targetLoadCount == 2;
        if (showIcon) {
            // The icon is the background shrunk by margin and offset by half the margin at top and
            // bottom. Example: if dip2px gives 120 px for the background and 16 px for the margin,
            // the icon is 104 px square with 8 px top and bottom margins.
            int iconWidth = bg.getLayoutParams().width - DensityUtil.dip2px(getContext(), pointInfo.margin);
            int iconHeight = bg.getLayoutParams().height - DensityUtil.dip2px(getContext(), pointInfo.margin);
            // The cast requires the icon's parent in view_marker to be a RelativeLayout; otherwise
            // it throws.
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            p.height = iconHeight;
            p.width = iconWidth;
            p.topMargin = DensityUtil.dip2px(getContext(), pointInfo.margin) / 2;
            p.bottomMargin = DensityUtil.dip2px(getContext(), pointInfo.margin) / 2;
            view.measure(bg.getLayoutParams().width, bg.getLayoutParams().height);

            Glide.with(getContext())
                    .load(pointInfo.headerUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            icon.setImageDrawable(resource);
                            loadCount.addCount();
                            return false;
                        }
                    })
                    .into(icon);
        }
        return view;
    }

    /**
     * 添加标记点，资源是一个视图
     *
     * @param pointInfo 点信息
     * @param view      视图
     */
    public void addMarker(PointInfo pointInfo, View view) {
        if (mIMapView == null) {
            Ymmlog.d(TAG, "addMarker null");
            return;
        }
        MBMarkerOptions options = MBMarkerOptions.build();
        options.mbLatLng(new MBLatLng(pointInfo.lat, pointInfo.lon));
        // The 0.5, 0.5 anchor centres the marker view on the point.
        options.anchor(new PointF(0.5f, 0.5f));
        options.view(view);
        mIMapView.addMarker(options);
    }

    /**
     * Also applies the user-location setting and dot style on every update. The centre coordinate
     * is added to the bounds only when its latitude is above 0, so a missing lat, which parses as
     * 0, is left out.
     */
    private void scaleToShowAllMarker() {
        if (mIMapView == null) {
            Ymmlog.d(TAG, "scaleToShowAllMarker null");
            return;
        }
        mIMapView.setMyLocationEnabled(mPointListInfo.showsUserLocation);
        //设置自定义定位蓝点
        mIMapView.setMyLocationStyle(MBLocationStyle.build().setLocationType(5));
        //显示所有的marker
        List<MBLatLng> mbLatLngs = new ArrayList<>(6);
        if (mPointListInfo.lat > 0) {
            mbLatLngs.add(new MBLatLng(mPointListInfo.lat, mPointListInfo.lon));
        }
        List<PointInfo> pointInfoList = mPointListInfo.mList;
        if (pointInfoList != null && pointInfoList.size() > 0) {
            for (PointInfo pointInfo : pointInfoList) {
                mbLatLngs.add(new MBLatLng(pointInfo.lat, pointInfo.lon));
            }
        }
        // The first three paddings are fixed at 100, and the fourth is paddingBottom converted
        // from dp.
        mIMapView.newLatLngBoundsRect(100, 100, 100, DensityUtil.dip2px(getContext(), mPointListInfo.paddingBottom), mbLatLngs);
    }


    /**
     * Always sets DEFAULT_ZOOM together with the new target; in updateWithLastInfo this runs
     * before updateAnnotation frames the points.
     */
    public void moveCamera(double lat, double lon) {
        if (mIMapView == null) {
            return;
        }
        mIMapView.moveCamera(MBCameraUpdate.build().setTarget(new MBLatLng(lat, lon)).setZoom(DEFAULT_ZOOM));
    }

    /**
     * If permission is granted but the system location switch is off, or the location permission
     * is denied, the settings prompt is shown. Denied storage permissions alone do not stop
     * locating.
     */
    public void checkPermission() {
        // Fine location, both storage permissions and coarse location are requested together. The
        // outcome leads either to one location attempt or to the settings prompt.
        MbPermission.with(mContext).request(new RequestResult() {
            @Override
            public void onGranted(List<String> permissionList) {
                if (isLocationEnabled()) {
                    getCurrentLocation();
                } else {
                    //定位关闭状态
                    gotoLocationSetting();
                }

            }

            @Override
            public void onDenied(List<String> deniedPermissionList, List<String> grantPermissionList) {
                // Only the fine-location entry of the denied list is checked, so a denied coarse
                // location alone still allows locating when the system switch is on.
                if (!deniedPermissionList.contains(Manifest.permission.ACCESS_FINE_LOCATION) && isLocationEnabled()) {
                    getCurrentLocation();
                } else {
                    gotoLocationSetting();
                }
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);

    }

    /**
     * 定位是否开启
     */
    public boolean isLocationEnabled() {
        // From KitKat on, the LOCATION_MODE setting decides, and a missing setting counts as
        // disabled. On older systems, location counts as on when the allowed-providers string is
        // non-empty.
        int locationMode = 0;
        String locationProviders;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            locationProviders = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Asks for a single fix. On success the camera moves only when both latitude and longitude are
     * above 0; otherwise the fix is just logged. On failure the settings prompt appears only while
     * the network is available; offline, nothing is shown.
     */
    private void getCurrentLocation() {
        LocationService locationService = ApiManager.getImpl(LocationService.class);
        locationService.getLocationManager().locateOnce(RNContextUtil.get(), new OnLocationResultListener() {
            @Override
            public void onGetLocationResult(LocationInfo locationInfo) {
                if (locationInfo.isSuccess()) {
                    if (locationInfo.getLatitude() > 0.0 && locationInfo.getLongitude() > 0.0) {
                        //定位成功
                        Log.d(TAG, "address = " + locationInfo.getAddress());
                        moveCamera(locationInfo.getLatitude(), locationInfo.getLongitude());
                    } else {
                        Ymmlog.i(TAG, "locSuccess MBMapLocation is 0.");
                    }
                } else {
                    //定位失败
                    NetworkUtil networkUtil = NetworkUtil.getInstance(mContext);
                    if (networkUtil.isNetworkAvaible()) {
                        gotoLocationSetting();
                    }
                }

            }
        });
    }

    private void gotoLocationSetting() {
        // Tries location again whenever the current activity resumes, e.g. after returning from
        // the settings screen. The listener is added once per view, so each resume locates once
        // however often the prompt was shown.
        if (!mRelocateOnResume) {
            mRelocateOnResume = true;
            Lifecycle.activity().on(mContext.getCurrentActivity()).with(new ACTIVITIES.OnResume() {
                @Override
                public void onResume(Activity activity) {
                    getCurrentLocation();
                }
            });
        }

        XWAlertDialogInPlugin.setPositiveBtnColor(Color.parseColor("#333333"));
        new XWAlertDialogInPlugin.Builder(mContext).setTitle("提示")
                .setCancelable(false)
                .setMessage("为应用开启“定位服务”，当前服务需要使用定位功能，请前往设置开启")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Settings are opened from the top activity of ActivityStack, and nothing
                        // happens when there is none. Any exception from starting the activity,
                        // such as no screen handling the intent, is printed and swallowed.
                        try {
                            if (ActivityStack.getInstance().getCurrent() != null) {
                                ActivityStack.getInstance().getCurrent().startActivity(
                                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setPositiveTextColor(Color.parseColor("#333333")).setNegativeButton("取消", null).setGravity(Gravity.CENTER).create().show();
    }

    /**
     * After the normal request, a view that already has a size measures itself at exactly that
     * size and lays itself out at once, without waiting for the next layout pass. Before it has a
     * size, only the normal request is made. The new bounds add padding to the current left and
     * top.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        if (getWidth() > 0 && getHeight() > 0) {
            this.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getPaddingLeft() + getLeft(), getPaddingTop() + getTop(), getWidth() + getPaddingLeft() + getLeft(), getHeight() + getPaddingTop() + getTop());
        }
    }


    /**
     * Destroys the map and drops the reference, so later show, pause, addMarker and camera calls
     * do nothing. destroy(), by contrast, only calls onDestroy and keeps the reference.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mIMapView != null) {
            mIMapView.onDestroy();
            mIMapView = null;
        }
    }

    /**
     * Events go to this view's id under the event's JS name; a null payload or a missing emitter
     * drops the event.
     */
    private void callbackJSMethod(Events event, WritableMap map) {
        if (mEventEmitter == null || map == null) {
            return;
        }
        mEventEmitter.receiveEvent(getId(), event.toString(), map);
    }

    /**
     * Notified when a LoadCounter reaches its target.
     */
    public interface LoadCounterListener<T> {
        void onComplete(T result);
    }

    /**
     * Counts finished loads up to targetLoadCount and calls the listener on the call that reaches
     * it; calls after that return early. Example: with a target of 2 and the background loaded
     * first, the listener fires only when the header also loads. A target of 0 never fires.
     * addCount is synchronized, so loads finishing on different threads are each counted.
     */
    public static class LoadCounter<T> implements Serializable {
        public int currentLoadCount = 0;
        public int targetLoadCount = 0;
        public LoadCounterListener<T> loadCounterListener;
        /**
         * The view is held only weakly, so onComplete receives null if the view was collected
         * before the last load.
         */
        public WeakReference<T> mRef;//保持其引用

        public LoadCounter(int currentLoadCount, int targetLoadCount, LoadCounterListener<T> loadCounterListener) {
            this.currentLoadCount = currentLoadCount;
            this.targetLoadCount = targetLoadCount;
            this.loadCounterListener = loadCounterListener;
        }

        public LoadCounter addRef(T view) {
            this.mRef = new WeakReference<>(view);
            return this;
        }

        public synchronized void addCount() {
            if (currentLoadCount >= targetLoadCount) {
                return;
            }
            currentLoadCount++;
            if (currentLoadCount >= targetLoadCount && loadCounterListener != null) {
                loadCounterListener.onComplete(mRef == null ? null : mRef.get());
            }
        }

        public T getRef() {
            if (mRef == null) {
                return null;
            }
            return mRef.get();
        }
    }

    /**
     * toString returns the JS event name, which callbackJSMethod sends as the event type.
     */
    public enum Events {
        EVENT_SINGLE_TAP("onSingleTap"),
        EVENT_LONG_PRESS("onLongPress"),
        EVENT_MAP_WILL_MOVE_BY_USER("onMapWillMoveByUser"),
        EVENT_MAP_END_MOVE_BY_USER("onMapEndMoveByUser"),
        EVENT_MAP_WILL_ZOOM_BY_USER("onMapWillZoomByUser"),
        EVENT_MAP_END_ZOOM_BY_USER("onMapEndZoomByUser"),
        EVENT_MAP_IS_MOVING("onMapIsMoving");


        private final String mName;

        Events(String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    /**
     * Parsed point data for one update. Only heightLocationY and sensitiveOffset keep their
     * defaults, since they are assigned only when the parsed value is positive. The other scalar
     * fields are always overwritten, e.g. showsUserLocation becomes false when its key is absent.
     */
    public static class PointListInfo implements Serializable {
        public static final String KEY_ANNOTATION = "annotations";
        public static final String KEY_BG_URL = "bgImgUrl";
        public static final String KEY_HEAD_URL = "headerUrl";
        public static final String KEY_BG_WIDTH = "bgWidth";
        public static final String KEY_BG_HEIGHT = "bgHeight";
        public static final String KEY_LAT = "lat";
        public static final String KEY_LON = "lon";
        public static final String KEY_PADDING_BOTTOM = "paddingBottom";
        public static final String KEY_SHOW_CURRENT_LOCATION = "showsUserLocation";
        public static final String KEY_HEIGHT_LOCATION_Y = "heightLocationY";
        public static final String KEY_CUSTOM_MAP_STYLE = "customMapStyle";
        public static final String KEY_SENSITIVE_OFFSET = "sensitiveOffset";


        public double lat;
        public double lon;
        public int paddingBottom = 0;
        public boolean showsUserLocation = true;
        /**
         * Pixels; 0 means the centre view's position is used instead.
         */
        public int heightLocationY = 0;
        public int customMapStyle = 0;
        //默认是100
        public int sensitiveOffset = 100;

        public List<PointInfo> mList = new ArrayList<>();
    }


    /**
     * Business names sent from JS under bizInfo; all three must be non-empty before they are set
     * on the map service.
     */
    public static class BizInfo implements Serializable {
        public static final String KEY_BIZ_INFO = "bizInfo";
        public static final String KEY_MODULE_NAME = "moduleName";
        public static final String KEY_PAGE_NAME = "pageName";
        public static final String KEY_BIZ_NAME = "bizName";
        public String moduleName;
        public String pageName;
        public String bizName;
        /**
         * Stays true across updates because the same object is refilled; it resets only after an
         * update without bizInfo has cleared mBizInfo.
         */
        public boolean hasBeenUploaded = false;

        @Override
        public String toString() {
            return moduleName + "-" + pageName + bizName;
        }

        public boolean isParamsValidate() {
            return !TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(bizName);
        }
    }

    /**
     * One marker. id is its index in the annotations array, and bgWidth, bgHeight and margin are
     * in dp.
     */
    public static class PointInfo implements Serializable {
        public String id;
        public double lat;
        public double lon;
        public String bgImgUrl;
        public String headerUrl;
        public int margin;
        public int bgWidth;
        public int bgHeight;
    }


    /**
     * Returns null when bizInfo is missing or is not a map. Otherwise it refills the existing
     * mBizInfo in place, so the names and the upload flag live in one object across updates;
     * missing names become empty strings.
     */
    private BizInfo parseWritableToBizInfo(ReadableMap writableMap) {
        if (!writableMap.hasKey(BizInfo.KEY_BIZ_INFO) || ReadableType.Map != writableMap.getType(BizInfo.KEY_BIZ_INFO)) {
            return null;
        }
        ReadableMap map = writableMap.getMap(BizInfo.KEY_BIZ_INFO);
        if (mBizInfo == null) {
            mBizInfo = new BizInfo();
        }
        mBizInfo.moduleName = getStringFromWritable(map, BizInfo.KEY_MODULE_NAME);
        mBizInfo.pageName = getStringFromWritable(map, BizInfo.KEY_PAGE_NAME);
        mBizInfo.bizName = getStringFromWritable(map, BizInfo.KEY_BIZ_NAME);
        return mBizInfo;
    }

    /**
     * Builds a new PointListInfo from the props. heightLocationY and sensitiveOffset are converted
     * from dp to pixels only when positive. Example: a sensitiveOffset of 0 or an absent one keeps
     * the default 100, which is then used without conversion.
     */
    public PointListInfo parseWritableToPointList(ReadableMap map) {
        if (map == null) {
            return null;
        }
        PointListInfo pointListInfo = new PointListInfo();
        pointListInfo.lat = getDoubleFromWritable(map, PointListInfo.KEY_LAT);
        pointListInfo.lon = getDoubleFromWritable(map, PointListInfo.KEY_LON);
        pointListInfo.paddingBottom = getIntFromWritable(map, PointListInfo.KEY_PADDING_BOTTOM);
        pointListInfo.showsUserLocation = getBooleanFromWritable(map, PointListInfo.KEY_SHOW_CURRENT_LOCATION);
        pointListInfo.customMapStyle = getIntFromWritable(map, PointListInfo.KEY_CUSTOM_MAP_STYLE);

        int heightValue = getIntFromWritable(map, PointListInfo.KEY_HEIGHT_LOCATION_Y);
        if (mContext != null && heightValue > 0) {
            pointListInfo.heightLocationY = MBViewUtils.dp2px(mContext, heightValue);
        }
        double sensitiveOffset = getDoubleFromWritable(map, PointListInfo.KEY_SENSITIVE_OFFSET);
        if (mContext != null && sensitiveOffset > 0) {
            pointListInfo.sensitiveOffset = ScreenUtil.dp2px(mContext, (float) sensitiveOffset);
        }

        if (!map.hasKey(PointListInfo.KEY_ANNOTATION)) {
            return pointListInfo;
        }
        ReadableArray readableArray;
        try {
            readableArray = map.getArray(PointListInfo.KEY_ANNOTATION);
        } catch (Exception e) {
            e.printStackTrace();
            // An annotations value that cannot be read as an array ends parsing here, leaving the
            // points list empty.
            return pointListInfo;
        }
        if (readableArray == null) {
            return pointListInfo;
        }
        int length = readableArray.size();

        pointListInfo.mList.clear();
        for (int i = 0; i < length; i++) {
            ReadableMap pointMap = readableArray.getMap(i);
            PointInfo pointInfo = new PointInfo();
            // A point map that comes back null still produces a point, because the helpers return
            // 0 and empty strings for a null map.
            pointInfo.id = String.valueOf(i);
            pointInfo.lat = getDoubleFromWritable(pointMap, PointListInfo.KEY_LAT);
            pointInfo.lon = getDoubleFromWritable(pointMap, PointListInfo.KEY_LON);
            pointInfo.bgImgUrl = getStringFromWritable(pointMap, PointListInfo.KEY_BG_URL);
            pointInfo.headerUrl = getStringFromWritable(pointMap, PointListInfo.KEY_HEAD_URL);
            // Unlike the other point fields, margin is read with a literal key instead of a
            // constant.
            pointInfo.margin = getIntFromWritable(pointMap, "margin");
            pointInfo.bgWidth = getIntFromWritable(pointMap, PointListInfo.KEY_BG_WIDTH);
            pointInfo.bgHeight = getIntFromWritable(pointMap, PointListInfo.KEY_BG_HEIGHT);
            pointListInfo.mList.add(pointInfo);
        }

        return pointListInfo;
    }


    /**
     * Each getter returns a default (0, false or an empty string) for a null map, an empty key or
     * an absent key; only a key that is present is read.
     */
    private int getIntFromWritable(ReadableMap map, String key) {
        if (map == null || TextUtils.isEmpty(key) || !map.hasKey(key)) {
            return 0;
        }
        return map.getInt(key);
    }

    private double getDoubleFromWritable(ReadableMap map, String key) {
        if (map == null || TextUtils.isEmpty(key) || !map.hasKey(key)) {
            return 0;
        }
        return map.getDouble(key);
    }

    private boolean getBooleanFromWritable(ReadableMap map, String key) {
        if (map == null || TextUtils.isEmpty(key) || !map.hasKey(key)) {
            return false;
        }
        return map.getBoolean(key);
    }

    private String getStringFromWritable(ReadableMap map, String key) {
        if (map == null || TextUtils.isEmpty(key) || !map.hasKey(key)) {
            return "";
        }
        return map.getString(key);
    }

    /**
     * Resumes the map. Only when MapViewCompat.isInModalList reports true is the map view also
     * made visible again, mirroring pause.
     */
    public void show() {
        if (mIMapView != null) {
            mIMapView.onResume();
            if (MapViewCompat.isInModalList()) {
                mIMapView.getMapView().setVisibility(View.VISIBLE);
            }
        }
    }

    public void pause() {
        if (mIMapView != null) {
            mIMapView.onPause();
            if (MapViewCompat.isInModalList()) {
                mIMapView.getMapView().setVisibility(View.GONE);
            }
        }
    }

    public void destroy() {
        if (mIMapView != null) {
            mIMapView.onDestroy();
        }
    }

    /**
     * Created on first use with the business names current at that moment, then cached. When the
     * map service is missing, it returns null without caching, so the next call tries again.
     */
    public IGeocodeSearch getIGeocodeSearch() {
        if (mIGeocodeSearch == null) {
            IMapService mapService = ApiManager.getImpl(IMapService.class);
            if (mapService == null) {
                Ymmlog.e(TAG, "地图服务为空");
                return null;
            }
            mIGeocodeSearch = mapService.getGeocodeSearch(getContext(), getMBBizModel());
        }
        return mIGeocodeSearch;
    }

}
