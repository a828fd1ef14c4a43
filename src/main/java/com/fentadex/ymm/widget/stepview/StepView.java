/*
 * Shows a row of step labels under a StepsViewIndicator, both inflated from one layout.
 * setStepViewTexts gives the list to the indicator for its step count and rebuilds the labels.
 * Labels up to and including the current position are bold in the completed color, and later ones
 * use the uncompleted color. The position, text color and text size setters only store values, so
 * updateTextViews must run before the labels reflect them. Line colors and icon height go straight
 * to the indicator.
 */
package com.fentadex.ymm.widget.stepview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.fentadex.ymm.widget.R;

import java.util.List;

public class StepView extends LinearLayout {
    private StepsViewIndicator indicator;
    private LinearLayout textContainer;
    private List<StepStateBean> stepStates;
    private int currentPosition; //现在进行到的步骤
    private int unCompletedTextColor; //未完成的文字颜色
    private int completedTextColor; //完成的文字颜色
    private int textSize; //sp为单位

    /**
     * Holds the last label built; it is replaced on each updateTextViews.
     */
    private TextView currentTextView;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(601807);
        currentPosition = 0;
        // Defaults: a resource color for uncompleted text, white for completed text, 14sp, and the
        // first step current.
        unCompletedTextColor = ContextCompat.getColor(getContext(), R.color.text_fa871e);
        completedTextColor = ContextCompat.getColor(getContext(), android.R.color.white);
        textSize = 14;
        initViews();
        AppMethodBeat.o(601807);
    }

    private void initViews() {
        AppMethodBeat.i(601808);
        // Inflating with this view as root attaches the layout's views to this LinearLayout. The
        // two lookups need those ids in the layout.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.widget_stepsview, this);
        indicator = root.findViewById(R.id.steps_indicator);
        textContainer = root.findViewById(R.id.rl_text_container);
        AppMethodBeat.o(601808);
    }

    /**
     * 设置文字
     */
    public void setStepViewTexts(List<StepStateBean> list) {
        AppMethodBeat.i(601809);
        this.stepStates = list;
        // The list must not be null, because setStepNum reads its size. The list is stored, not
        // copied.
        indicator.setStepNum(list);
        updateTextViews();
        AppMethodBeat.o(601809);
    }

    /**
     * 设置icon size
     */
    public StepView setIconHeight(int height) {
        AppMethodBeat.i(601810);
        // The indicator stores the height and halves it for the icon radius without requesting
        // layout. The new size applies at its next measure and draw.
        this.indicator.setIconHeight(height);
        AppMethodBeat.o(601810);
        return this;
    }

    /**
     * 设置完成step数量
     */
    public StepView setCurrentPos(int pos) {
        // No redraw is requested here. The labels take the new position at the next
        // updateTextViews call.
        AppMethodBeat.i(601811);
        this.currentPosition = pos;
        this.indicator.setmComplectingPosition(pos);
        AppMethodBeat.o(601811);
        return this;
    }

    /**
     * 设置 step中文字颜色 未完成
     */
    public StepView setStepViewUnComplectedTextColor(@ColorInt int color) {
        // The color is only stored and takes effect at the next updateTextViews.
        this.unCompletedTextColor = color;
        return this;
    }

    /**
     * 设置 step中文字颜色 完成
     */
    public StepView setStepViewComplectedTextColor(@ColorInt int color) {
        this.completedTextColor = color;
        return this;
    }

    /**
     * 设置step 指示器 未完成颜色
     */
    public StepView setStepsViewIndicatorUnCompletedLineColor(@ColorInt int color) {
        // The indicator reads this color at its next draw, and no invalidate is requested here.
        AppMethodBeat.i(601812);
        this.indicator.setUnCompletedLineColor(color);
        AppMethodBeat.o(601812);
        return this;
    }

    /**
     * 设置step指示器完成颜色
     */
    public StepView setStepsViewIndicatorCompletedLineColor(@ColorInt int color) {
        AppMethodBeat.i(601813);
        this.indicator.setCompletedLineColor(color);
        AppMethodBeat.o(601813);
        return this;
    }

    /**
     * 设置文字大小
     *
     * @param textSize sp为单位
     */
    public StepView setTextSize(int textSize) {
        // A size of zero or less is ignored, and the previous value stays.
        if (textSize > 0) this.textSize = textSize;
        return this;
    }

    /**
     * 如果你的步骤条 字会变位置,就需要在对应的位置去调用下
     */

    public void updateTextViews() {
        AppMethodBeat.i(601814);
        if (textContainer != null) {
            // Old labels are cleared first so repeated calls don't stack them. A null list leaves
            // the row empty.
            textContainer.removeAllViews();
            if (null == stepStates) {
                AppMethodBeat.o(601814);
                return;
            }
            for (int i = 0; i < stepStates.size(); i++) {
                currentTextView = new TextView(getContext());
                currentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                currentTextView.setText(stepStates.get(i).getName());
                // Width 0 with weight 1 gives each step an equal share of the row. This lines each
                // label up with the indicator's segments, whose centers sit at (i + 0.5) × width /
                // count.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.weight = 1f;
                currentTextView.setGravity(Gravity.CENTER);
                currentTextView.setLayoutParams(params);
                // Example: with three steps and currentPosition 1, labels 0 and 1 are bold in the
                // completed color and label 2 is not. The indicator draws step 1 with its current
                // icon, not the finished one.
                if (i <= currentPosition) {
                    currentTextView.setTypeface(null, Typeface.BOLD); //字体加粗
                    currentTextView.setTextColor(completedTextColor);
                } else {
                    currentTextView.setTextColor(unCompletedTextColor);
                }
                textContainer.addView(currentTextView);
            }
        }
        AppMethodBeat.o(601814);
    }

}
