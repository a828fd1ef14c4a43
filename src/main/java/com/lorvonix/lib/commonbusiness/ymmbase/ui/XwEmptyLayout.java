/*
 * An empty-state placeholder inflated from layout_xwempty, made of an image, three text lines and
 * a button. The constructor sets them from XML attributes, and they can be changed later through
 * the setters or through the exposed child views. Each text line is taken from a string-resource
 * attribute when present, otherwise from a plain-text attribute. If all three lines end up empty,
 * the first line shows a fixed default text. setImage loads a URL into the image through
 * ImageLoader.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amh.lib.base.ui.R;
import com.lorvonix.lib.loader.ImageLoader;

public class XwEmptyLayout extends RelativeLayout {

    /**
     * TYPE_INFO and TYPE_TRUCK are the xwemptyType values that select a preset image.
     */
    public static final int TYPE_INFO = 1;

    public static final int TYPE_TRUCK = 2;

    private ImageView iv;

    private TextView tv1;

    private TextView tv2;

    private TextView tv3;

    private Button btn;

    public XwEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_xwempty, this);
        Resources resources = context.getResources();
        TypedArray typedArray = resources.obtainAttributes(attrs, R.styleable.XwEmptyLayout);

        int res = typedArray.getResourceId(R.styleable.XwEmptyLayout_xwemptyImage, R.drawable.ico_empty_image);

        // -1 marks xwemptyType as not set.
        int type = typedArray.getInt(R.styleable.XwEmptyLayout_xwemptyType, -1);

        String s1 = null;

        // A resource id of 0 means the attribute is absent. In that case the literal xwemptyText1
        // value is used, and it may be null.
        int label = typedArray.getResourceId(R.styleable.XwEmptyLayout_empty_label, 0);
        if (label != 0) {
            s1 = getResources().getString(label);
        } else {
            s1 = typedArray.getString(R.styleable.XwEmptyLayout_xwemptyText1);
        }


        String s2 = null;

        int des = typedArray.getResourceId(R.styleable.XwEmptyLayout_description, 0);
        if (des != 0) {
            s2 = getResources().getString(des);
        } else {
            s2 = typedArray.getString(R.styleable.XwEmptyLayout_xwemptyText2);
        }

        String s3 = null;

        int desExtra = typedArray.getResourceId(R.styleable.XwEmptyLayout_description_extra, 0);
        if (desExtra != 0) {
            s3 = getResources().getString(desExtra);
        } else {
            s3 = typedArray.getString(R.styleable.XwEmptyLayout_xwemptyText3);
        }

        // The button text and background are applied only when given. Otherwise the values from
        // the inflated layout stay.
        int btnText = typedArray.getResourceId(R.styleable.XwEmptyLayout_button_text, 0);
        int btnBgRes = typedArray.getResourceId(R.styleable.XwEmptyLayout_button_background, 0);

        iv = (ImageView) findViewById(R.id.iv_empty);
        tv1 = (TextView) findViewById(R.id.tv_empty_line1);
        tv2 = (TextView) findViewById(R.id.tv_empty_line2);
        tv3 = (TextView) findViewById(R.id.tv_empty_line3);
        btn = (Button) findViewById(R.id.btn);

        if (btnText != 0) {
            btn.setText(btnText);
        }
        if (btnBgRes != 0) {
            btn.setBackgroundResource(btnBgRes);
        }

        // The image from xwemptyImage, or ico_empty_image if it is absent, is set first so that a
        // known type can replace it. An unknown type value matches no case and keeps this image.
        iv.setImageResource(res);

        if (type != -1) {
            switch (type) {
                case TYPE_INFO:
                    iv.setImageResource(R.drawable.icon_info_empty);
                    break;
                case TYPE_TRUCK:
                    iv.setImageResource(R.drawable.ico_empty_image);
                    break;
            }
        }

        // A line whose text is empty keeps whatever text the inflated layout gave it.
        if (!TextUtils.isEmpty(s1)) {
            tv1.setText(s1);
        }


        if (!TextUtils.isEmpty(s2)) {
            tv2.setText(s2);
        }


        if (!TextUtils.isEmpty(s3)) {
            tv3.setText(s3);
        }

        if (TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2) && TextUtils.isEmpty(s3)) {
            tv1.setText("暂无数据");
        }

        typedArray.recycle();
    }

    public TextView getTextView1() {
        return tv1;
    }

    public TextView getTextView2() {
        return tv2;
    }

    public TextView getTextView3() {
        return tv3;
    }

    public ImageView getImageView() {
        return iv;
    }

    public Button getButton() {
        return btn;
    }

    public void setLabel(CharSequence msg) {
        tv1.setText(msg);
    }

    public void setDescription(CharSequence msg) {
        tv2.setText(msg);
    }

    public void setDescriptionExtra(CharSequence msg) {
        tv3.setText(msg);
    }

    public void setImageResource(int res) {
        iv.setImageResource(res);
    }

    public void setImage(String url) {
        ImageLoader.with(getContext())
                .load(url)
                .into(iv);
    }

    public void setButtonText(String text) {
        btn.setText(text);
    }

    public void setButtonBackground(int res) {
        btn.setBackgroundResource(res);
    }

}
