/*
 * Renders the home tab's title bar from an inflated layout: a title, an optional subtitle, and a
 * left and a right slot that each show either a text or an image button. Setters return this so
 * calls can be chained. Both setBtn overloads hide the slot's current view, repoint leftView or
 * rightView to the chosen view, store the listener, then show it again through showBtn. Image
 * buttons send their clicks through onClick, which calls the stored listener and then the optional
 * monitor.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amh.lib.base.ui.R;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;

/**
 * 首页顶部titlebar
 */
public class MainTabTitleBar extends LinearLayout implements View.OnClickListener, TitleBar {
    private TextView tvTitle;
    private TextView tvSubTitle;
    /**
     * leftView starts as the left image view, but rightView stays null until a setBtn call, so
     * showBtn on the right slot does nothing before then.
     */
    private View leftView;
    private View rightView;
    /**
     * Listeners are kept per slot so onClick can dispatch to them and setBtnText can reuse them
     * when only the text changes.
     */
    private android.view.View.OnClickListener leftOnClick;
    private android.view.View.OnClickListener rightOnClick;
    private TitleBarMonitor monitor;

    public MainTabTitleBar(Context context) {
        super(context);
        AppMethodBeat.i(600383);
        init();
        AppMethodBeat.o(600383);
    }

    public MainTabTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(600385);
        init();
        AppMethodBeat.o(600385);
    }

    /**
     * Both constructors call this, so the cached views exist before any setter runs.
     */
    private void init() {
        AppMethodBeat.i(600384);
        inflate(getContext(), R.layout.layout_main_tab_title_bar, this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSubTitle = (TextView) findViewById(R.id.tv_sub_title);
        leftView = findViewById(R.id.btn_title_left_img);
        AppMethodBeat.o(600384);
    }

    @Override
    public TitleBar setTitle(String title) {
        AppMethodBeat.i(600386);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        AppMethodBeat.o(600386);
        return this;
    }

    @Override
    public TitleBar setSubTitle(String title) {
        AppMethodBeat.i(600387);
        if (!TextUtils.isEmpty(title)) {
            // The subtitle is only ever made visible, never hidden, so it stays shown even if
            // later calls pass empty text.
            if (tvSubTitle.getVisibility() != View.VISIBLE) {
                tvSubTitle.setVisibility(View.VISIBLE);
            }
            tvSubTitle.setText(title);
        }
        AppMethodBeat.o(600387);
        return this;
    }

    @Override
    public TitleBar setBtn(TitleBar.Position position, String title, OnClickListener onClickListener) {
        AppMethodBeat.i(600388);
        // Hiding first matters when switching from image to text: the old view is hidden before
        // the slot is repointed, so it does not stay visible beside the new text. With empty text
        // the slot is left unchanged and simply shown again.
        showBtn(position, false);
        if (!TextUtils.isEmpty(title)) {
            TextView textView;
            if (position == TitleBar.Position.LEFT) {
                textView = (TextView) findViewById(R.id.btn_title_left_text);
                leftView = textView;
                leftOnClick = onClickListener;
            } else {
                textView = (TextView) findViewById(R.id.btn_title_right_text);
                rightView = textView;
                rightOnClick = onClickListener;
            }
            textView.setText(title);
            // The listener goes directly on the text view, so these clicks bypass onClick.
            if (onClickListener != null) {
                textView.setOnClickListener(onClickListener);
            }
        }
        showBtn(position, true);
        AppMethodBeat.o(600388);
        return this;
    }

    /**
     * 设置titleBar的按钮文案
     *
     * @param position 位置
     * @param title    文案
     */
    public TitleBar setBtnText(Position position, String title) {
        // Keeps the slot's stored listener and goes through setBtn, so the slot also switches to
        // its text view.
        AppMethodBeat.i(600389);
        if (position == Position.LEFT) {
            setBtn(Position.LEFT, title, leftOnClick);
        } else {
            setBtn(Position.RIGHT, title, rightOnClick);
        }
        AppMethodBeat.o(600389);
        return this;
    }

    @Override
    public TitleBar setBtn(TitleBar.Position position, int drawableId, OnClickListener onLeftClickListener) {
        AppMethodBeat.i(600390);
        showBtn(position, false);
        // Zero or negative ids leave the slot as it was.
        if (drawableId > 0) {
            ImageView imageView;
            if (position == TitleBar.Position.LEFT) {
                imageView = (ImageView) findViewById(R.id.btn_title_left_img);
                leftView = imageView;
                leftOnClick = onLeftClickListener;
            } else {
                imageView = (ImageView) findViewById(R.id.btn_title_right_img);
                rightView = imageView;
                rightOnClick = onLeftClickListener;
            }
            // Registering this lets onClick forward the click to the stored listener and then the
            // monitor.
            imageView.setOnClickListener(this);
            imageView.setImageResource(drawableId);
        }
        showBtn(position, true);
        AppMethodBeat.o(600390);
        return this;
    }

    @Override
    public TitleBar showBtn(TitleBar.Position position, boolean show) {
        AppMethodBeat.i(600391);
        if (position == TitleBar.Position.LEFT) {
            // The trace exit call is repeated before the early return so the i/o pair stays
            // balanced.
            if (leftView == null) {
                AppMethodBeat.o(600391);
                return this;
            }
            // Buttons become INVISIBLE and keep their layout space; other views become GONE and
            // release it.
            if (leftView instanceof Button) {
                leftView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            } else {
                leftView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        } else {
            if (rightView == null) {
                AppMethodBeat.o(600391);
                return this;
            }
            if (rightView instanceof Button) {
                rightView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            } else {
                rightView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
        AppMethodBeat.o(600391);
        return this;
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(600392);
        // Image and text ids of each side are both matched; other ids are ignored.
        if (v.getId() == R.id.btn_title_left_img || v.getId() == R.id.btn_title_left_text) {
            if (leftOnClick != null) {
                leftOnClick.onClick(v);
            }
            if (monitor != null) {
                monitor.onLeftClick();
            }
        } else if (v.getId() == R.id.btn_title_right_img || v.getId() == R.id.btn_title_right_text) {
            if (rightOnClick != null) {
                rightOnClick.onClick(v);
            }
            if (monitor != null) {
                monitor.onRightClick();
            }
        }
        AppMethodBeat.o(600392);
    }

    @Override
    public TitleBar setTitleBarMonitor(TitleBarMonitor monitor) {
        this.monitor = monitor;
        return this;
    }
}
