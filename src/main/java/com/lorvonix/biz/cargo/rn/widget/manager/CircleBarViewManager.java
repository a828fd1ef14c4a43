/*
 * Exposes CircleBarView to React Native. createViewInstance builds a view with fixed colours, the
 * fixed arguments 135 and 270, and a 150 dp square layout. The data prop replaces these with
 * values from the map, but only when both colours and a nonzero width and height are present; it
 * then clamps the progress into the range 0 to max before passing it on. Values read from the map
 * are stored in manager fields, so every view this manager creates shares them.
 */
package com.lorvonix.biz.cargo.rn.widget.manager;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.lorvonix.biz.cargo.rn.widget.CircleBarView;
import com.lorvonix.lib.rn_minisdk.util.MBViewUtils;
import com.lorvonix.lib.rn_minisdk.util.MapUtil;

public class CircleBarViewManager extends SimpleViewManager<CircleBarView> {
    private static final String NAME = "RCTMBCircleProgressView";

    private static final String VIEW_WIDTH = "viewWidth";//控件宽度 单位dp
    private static final String VIEW_HEIGHT = "viewHeight";//控件高度 单位dp
    private static final String BAR_WIDTH = "lineWidth";//进度条宽度 单位dp
    private static final String PROGRESS_COLOR = "progressLineStrokeColor"; //进度条颜色
    private static final String BG_COLOR = "downLineStrokeColor"; //背景条颜色
    private static final String PROGRESS_NUM = "progressMount";//进度数值
    private static final String MAX_NUM = "maxMount";//最大的数值

    private int widthMeasure;
    private int heightMeasure;
    private String bgColor; //背景条颜色
    private String progressColor;  //进度条颜色
    private int barWidth;
    private float maxNum;
    private float progressNum;

    private ReactApplicationContext context;
    private CircleBarView mCircleBarView;

    public CircleBarViewManager(ReactApplicationContext context) {
        this.context = context;
    }

    @Override
    protected CircleBarView createViewInstance(ThemedReactContext reactContext) {
        mCircleBarView = new CircleBarView(reactContext, Color.parseColor("#FFFFFF"), Color.parseColor("#2002A8F3"), 135, 270, MBViewUtils.dp2px(reactContext, 6));
        // The size uses the application context passed to the constructor, while the view itself
        // is built with the themed context.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MBViewUtils.dp2px(context, 150), MBViewUtils.dp2px(context, 150));
        mCircleBarView.setLayoutParams(params);
        return mCircleBarView;
    }

    @ReactProp(name = "data")
    public void initData(CircleBarView view, ReadableMap param) {
        // All values are read before the checks, and the fields are overwritten on every call. A
        // null map or a missing key reads as empty or 0, and the line width defaults to 6 dp.
        progressColor = MapUtil.getString(param, PROGRESS_COLOR, null);
        bgColor = MapUtil.getString(param, BG_COLOR, null);
        barWidth = MapUtil.getInt(param, BAR_WIDTH, 6);
        maxNum = (float) MapUtil.getDouble(param, MAX_NUM, 0);
        progressNum = (float) MapUtil.getDouble(param, PROGRESS_NUM, 0);
        widthMeasure = MapUtil.getInt(param, VIEW_WIDTH, 0);
        heightMeasure = MapUtil.getInt(param, VIEW_HEIGHT, 0);
        // Color.parseColor throws IllegalArgumentException for a string it does not recognise, so
        // both colour values must be valid colour strings.
        if (context != null && view != null && !TextUtils.isEmpty(progressColor) && !TextUtils.isEmpty(bgColor) && widthMeasure != 0 && heightMeasure != 0) {
            // Width and height arrive in dp and are converted to px; for example viewWidth 120
            // becomes 120 dp.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MBViewUtils.dp2px(context, widthMeasure), MBViewUtils.dp2px(context, heightMeasure));
            view.setLayoutParams(params);
            view.initData(context, Color.parseColor(progressColor), Color.parseColor(bgColor), 135, 270, MBViewUtils.dp2px(context, barWidth), maxNum);
            view.setMaxNum(maxNum);
            // Example: with max 100, progress 120 becomes 100 and -5 becomes 0.
            if (progressNum > maxNum) {
                progressNum = maxNum;
            }
            if (progressNum < 0) {
                progressNum = 0;
            }
            view.setProgressNum(progressNum, 500);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
