/*
 * Hosts a cargo detail view, supplied by IRNCargoDetailManager, inside a React Native layout. The
 * constructor gets the manager from CargoPluginService only when the current activity is active;
 * when it stays null, every setter and child insertion does nothing. The child at index 0 is
 * wrapped by the manager, and if the first child of the result is a RecyclerView it gets a scroll
 * listener that sends throttled offsets to JS in dp. Props become extra info on the manager,
 * except the tab click keys in otherProps, which scroll that same RecyclerView.
 */
package com.lorvonix.biz.cargo.rn.widget.manager;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.solnorix.utils.app.ScreenUtil;
import com.lorvonix.biz.cargo.api.CargoPluginService;
import com.lorvonix.biz.cargo.api.view.IRNCargoDetailManager;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.componentcore.ApiManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Set;

/**
 * Description:
 */
public class CargoDetailViewWrapper extends FrameLayout {

    private static final String TAG = "CargoDetailViewWrapper";
    /**
     * Running sum in px of every dy from onScrolled; scrollTo subtracts it from the target to get
     * a relative scroll distance.
     */
    private int allOffsetY;
    //合计移动偏移量
    private int everyOffsetY;
    //每次移动偏移量
    private final WeakReference<RCTEventEmitter> mWeakEventEmitter;
    /**
     * Null when the plugin service is missing or the activity is not active at construction;
     * nothing tries to fetch it again later.
     */
    private IRNCargoDetailManager rnCargoDetailManager;
    private View detailContent;

    private static final String KEY_TAB_CLICK_SCROLL = "tabClickScrollY";//tab滚动到某个位置
    private static final String KEY_TAB_CLICK_COUNT = "tabClickCount";//点击计数，方便区分rn上多次点击tab的事件
    private static final String KEY_TAB_CLICK_RECOMMEND = "tabClickRecommend";//tab滚动到底部的‘推荐’
    /**
     * Count of the last tab click that was acted on; otherProps with the same count is ignored, so
     * JS must change the count for each new click.
     */
    private int tabClickCount;

    public CargoDetailViewWrapper(ReactContext reactContext) {
        super(reactContext);
        RCTEventEmitter eventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
        // Only a weak reference is kept, and sendEvent drops the event if the emitter has been
        // collected.
        mWeakEventEmitter = new WeakReference<>(eventEmitter);
        CargoPluginService cargoService = ApiManager.getImpl(CargoPluginService.class);
        if (cargoService != null) {
            Activity activity = reactContext.getCurrentActivity();
            if (LifecycleUtils.isActive(activity)) {
                rnCargoDetailManager = cargoService.getRNCargoDetailManager(activity);
            }
        }
        setBackgroundColor(Color.parseColor("#01000000"));
    }

    private void sendEvent(int offsetY) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putDouble("y", offsetY);
        RCTEventEmitter eventEmitter = mWeakEventEmitter.get();
        if (eventEmitter != null) {
            // getId() is this view's React tag, so JS receives the event on this component
            // instance.
            eventEmitter.receiveEvent(getId(), CargoDetailViewManager.METHOD_ON_OFFSET_CHANGED, writableMap);
        }
    }

    public void addViewInner(View child, int index) {
        if (rnCargoDetailManager != null) {
            if (index == 0) {
                // Only index 0 is treated as detail content; the returned view, not the child
                // itself, is added and watched for scrolling.
                detailContent = rnCargoDetailManager.addDetailContent(child);
                addView(detailContent);
                onScrollListener(detailContent);
            } else {
                addView(child);
            }
        }
    }

    private void onScrollListener(View detail) {
        if (detail instanceof ViewGroup) {
            View recyclerView = ((ViewGroup) detail).getChildAt(0);
            if (recyclerView instanceof RecyclerView) {
                ((RecyclerView) recyclerView).addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        allOffsetY += dy;
                        everyOffsetY += dy;
                        boolean isSend = false;
                        // Near the top (offset under 100 px) the real scroll offset is sent after
                        // more than 20 px of movement since the last send; further down, the dy
                        // sum is sent after more than 75 px. Example: offset 300 and two moves of
                        // 40 px give 80 > 75, so allOffsetY is sent. An offset of exactly 100
                        // never sends.
                        int sendOffset = recyclerView.computeVerticalScrollOffset();
                        if (sendOffset < 100 && Math.abs(everyOffsetY) > 20) {
                            isSend = true;
                        } else if (sendOffset > 100 && Math.abs(everyOffsetY) > 75) {
                            sendOffset = allOffsetY;
                            isSend = true;
                        }

                        if (isSend) {
                            sendEvent(ScreenUtil.px2dp(detailContent.getContext(), sendOffset));
                            // Reset only after a send, so small moves add up until they pass a
                            // threshold.
                            everyOffsetY = 0;
                        }
                    }
                });
            }
        }
    }

    /**
     * 点击tab事件
     */
    private void onClickTab(HashMap<String, Object> extraMap) {
        if (extraMap.isEmpty()) {
            return;
        }

        Object count = extraMap.get(KEY_TAB_CLICK_COUNT);
        // JS numbers arrive as Double. A missing count, or one equal to the last one handled,
        // means no new click, and nothing scrolls.
        if (count == null || (((Double) count).intValue() == tabClickCount)) {
            return;
        }

        Object recommend = extraMap.get(KEY_TAB_CLICK_RECOMMEND);
        // A recommend request wins over any scroll target given in the same map.
        if (recommend != null && (Boolean) recommend) {
            tabClickCount = ((Double) count).intValue();
            scrollToRecommend();
            return;
        }

        Object obj = extraMap.get(KEY_TAB_CLICK_SCROLL);
        if (obj == null) {
            return;
        }
        // The count is recorded only when there is a scroll target; a click with neither key can
        // still be handled on a later props update.
        tabClickCount = ((Double) count).intValue();
        scrollTo(((Double) obj).intValue());
    }

    /**
     * 滚动到某个位置
     *
     * @param y 目标位置，单位dp
     */
    private void scrollTo(int y) {
        if (detailContent instanceof ViewGroup) {
            // Targets of 0 or less are ignored. Example: y 100 dp at density 2 is 200 px; with
            // allOffsetY 150 the list scrolls by 50 px.
            if (y > 0) {
                View recyclerView = ((ViewGroup) detailContent).getChildAt(0);
                if (recyclerView instanceof RecyclerView) {
                    ((RecyclerView) recyclerView).smoothScrollBy(0, ScreenUtil.dp2px(detailContent.getContext(), y) - allOffsetY);
                }
            }
        }
    }

    private void scrollToRecommend() {
        if (detailContent instanceof ViewGroup) {
            View recyclerView = ((ViewGroup) detailContent).getChildAt(0);
            if (recyclerView instanceof RecyclerView) {
                RecyclerView recyclerView1 = (RecyclerView) recyclerView;
                if (recyclerView1.getAdapter() != null) {
                    int count = recyclerView1.getAdapter().getItemCount();
                    // Needs more than one item, then scrolls to the last position.
                    if (count > 1) {
                        recyclerView1.smoothScrollToPosition(recyclerView1.getAdapter().getItemCount() - 1);
                    }
                }
            }
        }
    }

    public void setCargoId(String cargoId) {
        if (rnCargoDetailManager != null) {
            rnCargoDetailManager.initRecommendCargo(cargoId);
        }
    }

    public void setPageName(String pageName) {
        if (rnCargoDetailManager != null) {
            rnCargoDetailManager.setExtraInfo("pageName",pageName);
        }
    }

    public void setHeaderHeight(int height) {
        if (rnCargoDetailManager != null) {
            rnCargoDetailManager.setHeight(height);
        }
    }

    public void setTraceFrom(String traceFrom){
        if (rnCargoDetailManager != null) {
            rnCargoDetailManager.setExtraInfo("traceFrom",traceFrom);
        }
    }

    public void setReferPageName(String referPageName){
        if (rnCargoDetailManager != null) {
            rnCargoDetailManager.setExtraInfo("referPageName",referPageName);
        }
    }

    public void setOtherProps(ReadableMap map){
        if (rnCargoDetailManager != null && map!=null) {
            HashMap<String, Object> extraMap = map.toHashMap();
            if (extraMap.isEmpty()){
                return;
            }

            Set<String> set = extraMap.keySet();
            for (String key : set) {
                // Tab click keys are left out of the extra info; onClickTab handles them once the
                // loop ends.
                if(KEY_TAB_CLICK_SCROLL.equals(key) || KEY_TAB_CLICK_COUNT.equals(key) || KEY_TAB_CLICK_RECOMMEND.equals(key)){
                    continue;
                }
                rnCargoDetailManager.setExtraInfo(key,extraMap.get(key));
            }
            onClickTab(extraMap);
        }
    }

    public void onDropViewInstance() {
        if (rnCargoDetailManager != null) {
            // Tells the manager the view is dropped by setting this key with a null value.
            rnCargoDetailManager.setExtraInfo("onDropViewInstance", null);
        }
    }
}
