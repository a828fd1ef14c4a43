/*
 * Builds a settings-style row with an optional left icon, a text, a badge, a right hint, a right
 * image and a switch, plus a bottom divider. The constructor inflates the layout, reads every
 * styleable attribute into locals, recycles the array and then applies the values; text size and
 * colour are applied only together with non-empty text. After that the public methods change
 * single parts directly, and the LINE_* constants are shared with YmmInputItemLayout for its
 * divider style. Apart from the child views, the only state kept is the configured divider left
 * margin, which is reused whenever the margin style is applied.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.amh.lib.base.ui.R;
import com.fentadex.ymm.widget.NumberBadger;
import com.fentadex.ymm.widget.toolkit.DensityTools;

/**
 * <p>
 * 常用布局控件,如下图：
 * |左侧图标(可选) | 文本描述信息(必选) | 右侧小红点或数字(可选) | 右侧说明 （可选）| 右侧图标或开关(可选)|
 * <p>
 * 可通过修改布局或属性进行样式及内容设置,通过控件相关方法获取用户的点击或切换事件
 *
 * @see #setItemText(String)
 * @see #setLeftImage(int)
 * @see #hideRightDot()
 * @see #hideItemContent()
 * @see #setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener)
 */
public class YmmItemLayout extends FrameLayout {
    /**
     * Divider styles read from ymmBottomLine and accepted by setBottomLine; any other value hides
     * the divider.
     */
    public static final int LINE_NONE = 0;
    public static final int LINE_FULL = 1;
    public static final int LINE_MARGIN = 2;

    /**
     * Visibility codes shared by the ymmRightImageVisibility and ymmRightSwitchVisibility
     * attributes.
     */
    private static final int RIGHT_IMAGE_GONE = 0;
    private static final int RIGHT_IMAGE_VISIBLE = 1;
    private static final int RIGHT_IMAGE_INVISIBLE = 2;

    private ImageView ivLeft;
    private ImageView ivRight;
    private NumberBadger badge;
    private TextView tvText;
    private TextView tvRightHint;
    private SwitchCompat swRight;
    private View vBottomLine;

    /**
     * Divider left margin in pixels from ymmBottomLineLeftMargin, or -1 when unset, in which case
     * the margin style falls back to 46 pixels.
     */
    private int bottomLineLeftMargin;

    public YmmItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_ymm_item_layout, this);
        ivLeft = findViewById(R.id.iv_left);
        ivRight = findViewById(R.id.iv_right);
        tvText = findViewById(R.id.tv_text);
        tvRightHint = findViewById(R.id.tv_right_hint);
        badge = findViewById(R.id.num_badge);
        vBottomLine = findViewById(R.id.bottomLine);
        swRight = findViewById(R.id.sw_right);

        TypedArray typedAttr = context.getResources().obtainAttributes(attrs, R.styleable.YmmItemLayout);
        float density = getResources().getDisplayMetrics().density;
        // -1 marks a missing drawable reference, and the image then stays as the layout defines
        // it.
        int leftImageResId = typedAttr.getResourceId(R.styleable.YmmItemLayout_ymmLeftImage, -1);
        int rightImageResId = typedAttr.getResourceId(R.styleable.YmmItemLayout_ymmRightImage, -1);
        String itemText = typedAttr.getString(R.styleable.YmmItemLayout_ymmItemText);
        // getDimension returns pixels; dividing by density gives the number setTextSize treats as
        // sp. Example: density 3 and an attribute of 48px give 16, and an absent attribute gives
        // 16 at any density.
        float itemTextSize = typedAttr.getDimension(R.styleable.YmmItemLayout_ymmItemTextSize, 16 * density) / density;
        int itemTextColor = typedAttr.getColor(R.styleable.YmmItemLayout_ymmItemTextColor, ContextCompat.getColor(context, R.color.textColorPrimary));
        String rightHint = typedAttr.getString(R.styleable.YmmItemLayout_ymmRightHint);
        float rightHintTextSize = typedAttr.getDimension(R.styleable.YmmItemLayout_ymmRightHintTextSize, 14 * density) / density;
        int rightHintTextColor = typedAttr.getColor(R.styleable.YmmItemLayout_ymmRightHintTextColor, ContextCompat.getColor(context, R.color.textColorThirdary));
        int bottomLineType = typedAttr.getInt(R.styleable.YmmItemLayout_ymmBottomLine, LINE_NONE);
        // When the attributes are absent, the right image defaults to visible and the switch to
        // gone.
        int rightImage = typedAttr.getInt(R.styleable.YmmItemLayout_ymmRightImageVisibility, RIGHT_IMAGE_VISIBLE);
        bottomLineLeftMargin = typedAttr.getDimensionPixelSize(R.styleable.YmmItemLayout_ymmBottomLineLeftMargin, -1);

        int rightSwitchVisible = typedAttr.getInt(R.styleable.YmmItemLayout_ymmRightSwitchVisibility, RIGHT_IMAGE_GONE);
        typedAttr.recycle();

        // The left icon is made visible only when an image is supplied.
        if (leftImageResId != -1) {
            ivLeft.setImageResource(leftImageResId);
            ivLeft.setVisibility(VISIBLE);
        }
        if (rightImageResId != -1) {
            ivRight.setImageResource(rightImageResId);
        }
        // Size and colour are skipped along with empty text, so XML cannot style them on their
        // own.
        if (!TextUtils.isEmpty(itemText)) {
            tvText.setText(itemText);
            tvText.setTextSize(itemTextSize);
            tvText.setTextColor(itemTextColor);
        }
        if (!TextUtils.isEmpty(rightHint)) {
            tvRightHint.setVisibility(VISIBLE);
            tvRightHint.setText(rightHint);
            tvRightHint.setTextSize(rightHintTextSize);
            tvRightHint.setTextColor(rightHintTextColor);
        }
        switch (bottomLineType) {
            case LINE_FULL:
                vBottomLine.setVisibility(VISIBLE);
                break;
            case LINE_MARGIN:
                vBottomLine.setVisibility(VISIBLE);
                //重置左右边距
                LayoutParams params = (LayoutParams) vBottomLine.getLayoutParams();
                // Example: ymmBottomLineLeftMargin=20dp at density 2 gives 40px here; without the
                // attribute the margin is 46px at any density.
                params.leftMargin = bottomLineLeftMargin == -1 ? 46 : bottomLineLeftMargin;
                params.rightMargin = 0;
                vBottomLine.setLayoutParams(params);
                break;
            case LINE_NONE:
            default:
                vBottomLine.setVisibility(GONE);
                break;
        }

        switch (rightImage) {
            case RIGHT_IMAGE_GONE:
                ivRight.setVisibility(GONE);
                break;
            case RIGHT_IMAGE_VISIBLE:
                ivRight.setVisibility(VISIBLE);
                break;
            case RIGHT_IMAGE_INVISIBLE:
                ivRight.setVisibility(INVISIBLE);
                break;
            // Unknown codes show the image, whereas the switch below falls back to gone.
            default:
                ivRight.setVisibility(VISIBLE);
                break;
        }

        switch (rightSwitchVisible) {
            case RIGHT_IMAGE_GONE:
                swRight.setVisibility(GONE);
                break;
            case RIGHT_IMAGE_VISIBLE:
                swRight.setVisibility(VISIBLE);
                break;
            case RIGHT_IMAGE_INVISIBLE:
                swRight.setVisibility(INVISIBLE);
                break;
            default:
                swRight.setVisibility(GONE);
                break;
        }
    }

    /**
     * 设置左侧图标
     *
     * @param resid 左侧图标资源ID
     */
    public void setLeftImage(@DrawableRes int resid) {
        ivLeft.setImageResource(resid);
        ivLeft.setVisibility(VISIBLE);
    }

    /**
     * Same mapping as in the constructor. LINE_FULL only shows the divider and keeps margins set
     * earlier, while setFullBottomLine zeroes them.
     */
    public void setBottomLine(int lineType) {
        switch (lineType) {
            case LINE_FULL:
                vBottomLine.setVisibility(VISIBLE);
                break;
            case LINE_MARGIN:
                vBottomLine.setVisibility(VISIBLE);
                //重置左右边距
                LayoutParams params = (LayoutParams) vBottomLine.getLayoutParams();
                params.leftMargin = bottomLineLeftMargin == -1 ? 46 : bottomLineLeftMargin;
                params.rightMargin = 0;
                vBottomLine.setLayoutParams(params);
                break;
            case LINE_NONE:
            default:
                vBottomLine.setVisibility(GONE);
                break;
        }
    }

    /**
     * 设置右侧图标
     *
     * @param resid 右侧图标资源ID
     */
    public void setRightImage(@DrawableRes int resid) {
        // Changes only the drawable; visibility is left to setRightImageVisible and
        // setRightImageGone.
        ivRight.setImageResource(resid);
    }

    /**
     * 设置右侧按钮不显示
     */
    public void setRightImageGone() {
        ivRight.setVisibility(GONE);
    }

    /**
     * 设置右侧按钮可见
     */
    public void setRightImageVisible() {
        ivRight.setVisibility(VISIBLE);
    }

    /**
     * 显示宽屏通栏的分隔符
     */
    public void setFullBottomLine() {
        // Unlike setBottomLine(LINE_FULL), this resets both margins to 0 so the line spans the
        // full width.
        vBottomLine.setVisibility(VISIBLE);
        LayoutParams params = (LayoutParams) vBottomLine.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
        vBottomLine.setLayoutParams(params);
    }

    /**
     * 隐藏底部分隔符
     */
    public void setGoneBottomLine() {
        vBottomLine.setVisibility(GONE);
    }

    /**
     * 设置item文本
     *
     * @param text 文本描述
     */
    public void setItemText(String text) {
        tvText.setText(text);
    }

    public void setItemTextGravity(int gravity) {
        tvText.setGravity(gravity);
    }

    /**
     * 设置右侧提示信息
     *
     * @param text 提示信息
     */
    public void setRightHint(String text) {
        // Null or empty text hides the hint rather than showing an empty view.
        if (!TextUtils.isEmpty(text)) {
            tvRightHint.setVisibility(VISIBLE);
            tvRightHint.setText(text);
        } else {
            tvRightHint.setVisibility(GONE);
        }
    }

    /**
     * 设置右侧提示信息左侧 drawable
     */
    public void setRightHintLeftDrawable(int resourceId, float padding) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resourceId);
        // setCompoundDrawables draws with the drawable's own bounds, so they are fixed to a 14dp
        // square first; the padding argument is in dp and is converted to pixels.
        drawable.setBounds(0, 0, DensityTools.dip2px(getContext(), 14), DensityTools.dip2px(getContext(), 14));
        tvRightHint.setCompoundDrawables(drawable, null, null, null);
        tvRightHint.setCompoundDrawablePadding(DensityTools.dip2px(getContext(), padding));
    }

    /**
     * 清除右侧提示信息左侧 drawable
     */
    public void setRightHintLeftDrawableGone() {
        // Clears the drawables in all four positions, not only the left one.
        tvRightHint.setCompoundDrawables(null, null, null, null);
    }

    /**
     * 显示右侧红点
     */
    public void showRightDot() {
        badge.setVisibility(VISIBLE);
        badge.showRedDot();
    }

    /**
     * 显示右侧数字
     *
     * @param count 数字
     */
    public void showRightDot(int count) {
        // Shows the badge in number mode, while the overload without a count shows a plain red
        // dot; how a given count is drawn is up to NumberBadger.
        badge.setVisibility(VISIBLE);
        badge.setBadgerNumber(count);
    }

    /**
     * 隐藏右侧数字
     */
    public void hideRightDot() {
        badge.setVisibility(GONE);
    }

    public ImageView getLeftImageView() {
        return ivLeft;
    }

    /**
     * 显示item的文本和左侧图标
     */
    public void showItemContent() {
        ivLeft.setVisibility(VISIBLE);
        tvText.setVisibility(VISIBLE);
    }

    /**
     * 隐藏item的文本和左侧图标
     */
    public void hideItemContent() {
        // INVISIBLE keeps the space of the icon and text, so the row does not shift;
        // showItemContent forces the left icon visible even if no image was ever set.
        ivLeft.setVisibility(INVISIBLE);
        tvText.setVisibility(INVISIBLE);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener){
        swRight.setOnCheckedChangeListener(listener);
    }

    public void setChecked(boolean checked){
        // CompoundButton notifies the listener from setOnCheckedChangeListener when this call
        // changes the state, so set the state before attaching a listener if no callback is
        // wanted.
        swRight.setChecked(checked);
    }

    public boolean isChecked(){
        return swRight.isChecked();
    }
}
