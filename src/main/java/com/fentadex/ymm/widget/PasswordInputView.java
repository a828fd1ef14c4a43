/*
 * An edit text drawn as a row of equal boxes, one per allowed character, with a filled circle in
 * each box that holds a typed character instead of the text itself. init reads length, border and
 * dot style from XML attributes, caps input at the box count and hides the cursor. onTextChanged
 * records the text length for onDraw and passes the whole current text to the listener on every
 * change. The focus and selection hooks keep the selection at the end of the text.
 */
package com.fentadex.ymm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 密码输入框
 */

public class PasswordInputView extends AppCompatEditText {

    /**
     * Number of boxes and maximum number of characters; onDraw divides the width by it, so it must
     * be above zero.
     */
    private int mPasswordLength = 6;
    /**
     * Last full text passed to the listener; null until the first text change.
     */
    private String originText;
    private int borderRadius = 6;

    private int borderColor = 0xFFCECECE;
    private int borderLineWidth = 1;
    /**
     * Per-box width in pixels, used only when the width spec is not EXACTLY.
     */
    private int mPinBoxWith = 144;
    private int mPinBoxHeight = 144;
    /**
     * Used as the dot radius and as the stroke width of passwordPaint.
     */
    private int passwordWidth = 28;
    private int passwordColor = 0xFF333333;

    /**
     * Character count from the last text change; onDraw draws this many dots.
     */
    private int textLength;
    private Paint mPaint;
    private Paint passwordPaint;
    private OnFinishListener onFinishListener;
    /**
     * Empty filter array used when the maximum length is negative.
     */
    private final InputFilter[] NO_FILTERS = new InputFilter[0];

    public PasswordInputView(Context context) {
        super(context);
        AppMethodBeat.i(601197);
        init(context, null);
        AppMethodBeat.o(601197);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(601198);
        init(context, attrs);
        AppMethodBeat.o(601198);
    }

    private void init(Context context, AttributeSet attrs) {
        AppMethodBeat.i(601199);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PasswordInputView);

        mPasswordLength = typedArray.getInt(R.styleable.PasswordInputView_passwordLength, mPasswordLength);
        // Field values serve as the defaults, in pixels, when an attribute is absent.
        borderRadius = typedArray.getDimensionPixelSize(R.styleable.PasswordInputView_borderRadius, borderRadius);
        borderColor = typedArray.getColor(R.styleable.PasswordInputView_borderColor, borderColor);
        borderLineWidth = typedArray.getDimensionPixelSize(R.styleable.PasswordInputView_borderLineWidth, borderLineWidth);
        mPinBoxWith = typedArray.getDimensionPixelSize(R.styleable.PasswordInputView_pinBoxWith, mPinBoxWith);
        mPinBoxHeight = typedArray.getDimensionPixelSize(R.styleable.PasswordInputView_pinBoxHeight, mPinBoxHeight);
        passwordWidth = typedArray.getDimensionPixelSize(R.styleable.PasswordInputView_passwordWidth, passwordWidth);
        passwordColor = typedArray.getColor(R.styleable.PasswordInputView_passwordColor, passwordColor);

        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(borderColor);
        // FILL makes the round rects solid; the dividers drawn with drawLine use the stroke width
        // set in onDraw.
        mPaint.setStyle(Paint.Style.FILL);

        passwordPaint = new Paint();
        passwordPaint.setAntiAlias(true);
        passwordPaint.setColor(passwordColor);
        passwordPaint.setStrokeWidth(passwordWidth);

        // Runs after the attributes are read so the filter uses the configured length; it replaces
        // any filters set in XML.
        setMaxLength(mPasswordLength);
        setCursorVisible(false);
        setLongClickable(false);
        AppMethodBeat.o(601199);
    }

    private void setMaxLength(int maxLength) {
        AppMethodBeat.i(601200);
        // A negative length removes every filter, including any length cap.
        if (maxLength >= 0) {
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(maxLength);
            setFilters(FilterArray);
        } else {
            setFilters(NO_FILTERS);
        }
        AppMethodBeat.o(601200);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(601201);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode != MeasureSpec.EXACTLY) {
            // When the width is not exact, it is boxes times count plus padding, capped by an
            // AT_MOST spec size; for example, 6 × 144 = 864 px.
            widthSize = resolveSize(mPinBoxWith * mPasswordLength + getPaddingRight() + getPaddingLeft(), widthMeasureSpec);
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            // For AT_MOST and UNSPECIFIED, the height is one box plus vertical padding, for
            // example 144 px with no padding.
            heightSize = mPinBoxHeight + getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(widthSize, heightSize);
        AppMethodBeat.o(601201);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(601202);
        super.onDraw(canvas);
        //画外容器
        int width = getWidth();
        int height = getHeight();

        // The outer rect covers the whole view; padding is not applied to the drawing.
        RectF borderRectF = new RectF(0, 0, width, height);
        mPaint.setColor(borderColor);
        canvas.drawRoundRect(borderRectF, borderRadius, borderRadius, mPaint);

        //画内容器
        RectF innerRectF = new RectF(borderRectF.left + borderLineWidth, borderRectF.top + borderLineWidth,
                borderRectF.right - borderLineWidth, borderRectF.bottom - borderLineWidth);
        // The white rect inset by the border width covers all but a rim of borderColor, and that
        // rim forms the border.
        mPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(innerRectF, borderRadius, borderRadius, mPaint);

        //画分割线
        mPaint.setColor(borderColor);
        mPaint.setStrokeWidth(borderLineWidth);
        for (int i = 1; i < mPasswordLength; i++) {
            // Integer math multiplies before dividing: width 864 with 6 boxes puts the first
            // divider at 864 * 1 / 6 = 144.
            float dividerX = width * i / mPasswordLength;
            canvas.drawLine(dividerX, 0, dividerX, height, mPaint);
        }

        // 画密码，这里我们用圆点
        float cy = height / 2;
        // Integer division happens before conversion to float, for example 864 / 6 / 2 = 72, the
        // offset to a box's center.
        float halfWidth = width / mPasswordLength / 2;
        // Draws one dot at the center of each box from the left, up to the typed length.
        for (int i = 0; i < textLength; i++) {
            canvas.drawCircle(
                    width * i / mPasswordLength + halfWidth,
                    cy,
                    passwordWidth,
                    passwordPaint
            );
        }
        AppMethodBeat.o(601202);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        AppMethodBeat.i(601203);
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Stored for onDraw, which runs after invalidate below.
        this.textLength = text.length();
        // A change not at the end of the text moves the caret back to the end.
        if (start != text.length())
            moveCursorToEnd();
        invalidate();
        // Called on every change, not only when all boxes are filled, so the listener also
        // receives partial and empty text.
        this.onInputFinished(text);
        AppMethodBeat.o(601203);
    }

    public void onInputFinished(CharSequence text) {
        AppMethodBeat.i(601204);
        if (text != null) {
            originText = text.toString();
            if (onFinishListener != null)
                this.onFinishListener.setOnPasswordFinished(originText);
        }
        AppMethodBeat.o(601204);
    }

    public int getMaxPasswordLength() {
        return mPasswordLength;
    }

    public String getOriginText() {
        return originText;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        AppMethodBeat.i(601205);
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            moveCursorToEnd();
        }
        AppMethodBeat.o(601205);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        AppMethodBeat.i(601206);
        super.onSelectionChanged(selStart, selEnd);
        // Any selection that does not end at the end of the text, such as a tap placing the caret,
        // is reset to the end.
        if (selEnd != getText().length()) {
            moveCursorToEnd();
        }
        AppMethodBeat.o(601206);
    }

    private void moveCursorToEnd() {
        AppMethodBeat.i(601207);
        // setSelection fires onSelectionChanged again, but selEnd then equals the length, so it
        // does not loop.
        setSelection(getText().length());
        AppMethodBeat.o(601207);
    }

    /**
     * Receives the full current text after each change.
     */
    public interface OnFinishListener {
        void setOnPasswordFinished(String password);
    }

}
