/*
 * Builds a title bar from an inflated layout with a left slot, a center slot and two right slots,
 * each a container holding an icon and/or a text, and offers setters that fill these slots, change
 * their visibility and attach click handlers. The center slot shows titleTv by default.
 * setCenterViewOverlay adds a custom view there and hides titleTv, and setSegmentTitle builds a
 * segmented radio group and passes it through that overlay path. setTitle shows titleTv again and
 * drops the overlay at child index 1. Most click listeners go on the slot containers rather than
 * on the icons or texts inside them.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.amh.lib.base.ui.R;
import com.lorvonix.lib.loader.ImageLoader;

public class XwTitlebar extends RelativeLayout {
    private RelativeLayout leftRl;
    private RelativeLayout rightRl;
    private RelativeLayout centerRl;
    private RelativeLayout rightRl2;

    private ImageView leftIv;
    private ImageView rightIv;
    private ImageView rightIv2;

    private TextView leftTv;
    private TextView rightTv;
    private TextView rightTv2;
    private TextView titleTv;

    /**
     * The layout must be inflated into this view before any findViewById call. The title color
     * falls back to textColorPrimary when the attribute is absent, and the TypedArray is recycled
     * as soon as that one value is read.
     */
    public XwTitlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_xwtitlebar, this);
        TypedArray ta = context.getResources().obtainAttributes(attrs, R.styleable.XwTitlebar);
        int titleTextColor = ta.getColor(
                R.styleable.XwTitlebar_titleTextColor,
                ContextCompat.getColor(context, R.color.textColorPrimary));
        ta.recycle();

        leftIv = findViewById(R.id.iv_left);
        leftTv = findViewById(R.id.tv_left);
        rightTv = findViewById(R.id.tv_right);
        rightIv = findViewById(R.id.iv_right);
        titleTv = findViewById(R.id.tv_title);
        leftRl = findViewById(R.id.rl_left);
        rightRl = findViewById(R.id.rl_right);
        centerRl = findViewById(R.id.rl_center);
        rightRl2 = findViewById(R.id.rl_right2);
        rightTv2 = findViewById(R.id.tv_right2);
        rightIv2 = findViewById(R.id.iv_right2);

        titleTv.setTextColor(titleTextColor);
    }

    /**
     * Only the first right container's enabled flag changes; rightRl2 and the child views keep
     * their own state.
     */
    public void setRightPartEnable(boolean enable) {
        rightRl.setEnabled(enable);
    }

    /**
     * Makes the plain title visible again and removes whatever child sits at index 1 of the center
     * container, such as a view added by setCenterViewOverlay; children past index 1 stay.
     */
    public void setTitle(CharSequence title) {
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText(title);
        if (centerRl.getChildCount() > 1) {
            centerRl.removeViewAt(1);
        }
    }

    /**
     * A null view is ignored. Otherwise the view is centered in the center container on top of
     * earlier children, and the plain title is hidden with GONE. Each call adds one more child.
     */
    public void setCenterViewOverlay(View contentView) {
        if (contentView != null) {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_IN_PARENT);
            centerRl.addView(contentView, params);

            titleTv.setVisibility(GONE);
        }
    }

    public interface OnSegmentCheckedListener {
        void onSegmentChecked(int checkedId);
    }

    /**
     * Null or empty segments change nothing, and a single segment becomes a plain title. Two or
     * more become radio buttons whose ids equal their array indices, so the checkedId passed to
     * the listener is the segment index. checkedSegment must index one of these buttons, because
     * the child at that position is cast and checked directly.
     */
    public void setSegmentTitle(String[] segments, int checkedSegment,
                                final OnSegmentCheckedListener listener) {
        if (segments == null || segments.length == 0) {
            return;
        }
        if (segments.length == 1) {
            setTitle(segments[0]);
            return;
        }

        View layout = View.inflate(getContext(), R.layout.layout_segment, null);
        RadioGroup group = layout.findViewById(R.id.group);

        // Backgrounds follow position: with {"A","B","C"}, index 0 gets the left shape, 1 the
        // middle and 2 the right; with two segments there is no middle.
        for (int i = 0; i < segments.length; i++) {
            RadioButton rb = (RadioButton) View.inflate(getContext(), R.layout.segment, null);
            rb.setId(i);
            rb.setText(segments[i]);
            if (i == 0) {
                rb.setBackgroundResource(R.drawable.sel_segment_left);
            } else if (i == segments.length - 1) {
                rb.setBackgroundResource(R.drawable.sel_segment_right);
            } else {
                rb.setBackgroundResource(R.drawable.sel_segment_middle);
            }

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rb.setLayoutParams(params);
            group.addView(rb);
        }
        ((RadioButton) group.getChildAt(checkedSegment)).setChecked(true);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (listener != null) {
                    listener.onSegmentChecked(checkedId);
                }
            }
        });

        setCenterViewOverlay(layout);
    }

    /**
     * 设置标题栏左侧布局是否可见
     */
    public void setLeftVisible(boolean visible) {
        leftRl.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置标题栏右侧布局是否可见
     */
    public void setRightVisible(boolean visible) {
        rightRl.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The left container's click handler is replaced only when listener is non-null, so null keeps
     * the earlier handler.
     */
    public void setLeftText(String text, OnClickListener listener) {
        leftTv.setText(text);
        if (listener != null) {
            leftRl.setOnClickListener(listener);
        }
    }

    public void setLeftTextColor(@ColorRes int resId) {
        leftTv.setTextColor(ContextCompat.getColor(getContext(), resId));
    }

    public void setRightTextColor(@ColorRes int resId){
        rightTv.setTextColor(ContextCompat.getColor(getContext(), resId));
    }

    /**
     * Also makes the first right container visible; a null listener leaves the previous handler in
     * place.
     */
    public void setRightText(String text, OnClickListener listener) {
        rightTv.setText(text);
        setRightVisibility(VISIBLE);
        if (listener != null) {
            rightRl.setOnClickListener(listener);
        }
    }

    /**
     * Shows the second right container and, like setRightText, keeps the old handler when listener
     * is null.
     */
    public void setRightText2(String text, OnClickListener listener) {
        rightRl2.setVisibility(VISIBLE);
        rightTv2.setText(text);
        if (listener != null) {
            rightRl2.setOnClickListener(listener);
        }
    }

    /**
     * Unlike the text setters, this assigns the listener even when it is null.
     */
    public void setLeftImage(int resId, OnClickListener listener) {
        leftIv.setImageResource(resId);
        leftRl.setOnClickListener(listener);
    }

    /**
     * A null or empty string leaves both the image and the click handler unchanged. Text starting
     * with "http" is loaded as a URL, and any other text is decoded as Base64 with the bytes
     * loaded instead; Base64.decode throws IllegalArgumentException on malformed input.
     */
    public void setLeftImage(String url, OnClickListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isImageUrl(url)) {
            ImageLoader.with(getContext()).load(url).centerCrop().into(leftIv);
        } else {
            ImageLoader.with(getContext()).load(Base64.decode(url, Base64.DEFAULT)).centerCrop().into(leftIv);
        }
        leftRl.setOnClickListener(listener);
    }

    public void setRightImage(String url, OnClickListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isImageUrl(url)) {
            ImageLoader.with(getContext()).load(url).centerCrop().into(rightIv);
        } else {
            ImageLoader.with(getContext()).load(Base64.decode(url, Base64.DEFAULT)).centerCrop().into(rightIv);
        }
        rightRl.setOnClickListener(listener);
    }

    private boolean isImageUrl(String url) {
        return url.startsWith("http");
    }

    public void setLeftImage(int resId) {
        leftIv.setImageResource(resId);
    }

    public void setRightImage(int resId, OnClickListener listener) {
        rightIv.setImageResource(resId);
        rightRl.setOnClickListener(listener);
    }

    /**
     * The listener goes on the icon rightIv2 itself, whereas setRightText2 puts it on the
     * container rightRl2.
     */
    public void setRightImage2(int resId, OnClickListener listener) {
        rightIv2.setImageResource(resId);
        rightIv2.setOnClickListener(listener);
    }

    public void setRightVisibility2(int visibility) {
        rightRl2.setVisibility(visibility);
    }

    public void setLeftVisibility(int visibility) {
        leftRl.setVisibility(visibility);
    }

    public void setRightVisibility(int visibility) {
        rightRl.setVisibility(visibility);
    }

    public View getRightPart() {
        return rightRl;
    }

    /**
     * On tap, finishes the given activity; the handler keeps a reference to that activity as long
     * as it stays set.
     */
    public void setLeftBack(final Activity activity) {
        setLeftImage(R.drawable.nav_btn_back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setLeftBackListen(OnClickListener listener) {
        setLeftImage(R.drawable.nav_btn_back, listener);
    }

    public void setCrmLeftBack(final Activity activity) {
        setLeftImage(R.drawable.icon_crm_back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setTitleTextColor(int color) {
        titleTv.setTextColor(color);
    }

    /**
     * Unlike setTitle, this neither forces titleTv visible nor removes a center overlay, and the
     * listener is attached to the title text rather than to a container.
     */
    public void setTitleAction(CharSequence title, OnClickListener listener) {
        titleTv.setText(title);
        titleTv.setOnClickListener(listener);
    }
}
