/*
 * A Dialog that wraps every view set through setContentView in a container ViewGroup from a
 * static, replaceable ContentProvider. The default provider tries to build
 * com.lorvonix.lib.autolog.implement.TouchHack by reflection with a Context constructor and uses a
 * plain FrameLayout when that class, constructor or instance is not available. The provider is
 * shared by all instances, so setContentProvider affects every later setContentView call.
 */
package com.lorvonix.biz.cargo.rn.bridge.newbridge;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fentadex.ymm.widget.dialog.ContentProvider;
import com.lorvonix.lib.commonbusiness.ymmbase.util.RNContextUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class BaseDialogV2 extends Dialog {

    /**
     * Kept only for chaining: it ignores the name and returns this.
     */
    @Deprecated
    public BaseDialogV2 setDialogName(String dialogName){
        return this;
    }

    public static final String TAG = "BaseDialog";

    public static void setContentProvider(ContentProvider provider) {
        // Passing null restores the default provider instead of storing null.
        sContentProvider = provider == null ? DEF_PROVIDER : provider;
    }

    private Context context;
    private ViewGroup content;

    public BaseDialogV2(Context context) {
        super(context);
        this.context =context;
    }

    public BaseDialogV2(Context context, int themeResId) {
        super(context, themeResId);
        this.context =context;
    }

    protected BaseDialogV2(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context =context;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each call builds a new container, so the previous content is replaced rather than added
        // to; the inflater comes from RNContextUtil.get() and not from the dialog's own context.
        content = sContentProvider.createContentView(context);
        LayoutInflater inflater = (LayoutInflater) RNContextUtil.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true puts the inflated layout directly inside the container.
        inflater.inflate(layoutResID, content, true);
        super.setContentView(content);
    }

    @Override
    public void setContentView(View view) {
        content = sContentProvider.createContentView(context);
        content.addView(view);
        super.setContentView(content);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        content = sContentProvider.createContentView(context);
        content.addView(view);
        // The layout params are applied to the container, not to the inner view.
        super.setContentView(content, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // Unlike setContentView, views added here are not wrapped in a container.
        super.addContentView(view, params);
    }

    private static final ContentProvider DEF_PROVIDER = new ContentProvider() {
        @Override
        public ViewGroup createContentView(Context context) {
            try {
                Class<?> touchHack = Class.forName("com.lorvonix.lib.autolog.implement.TouchHack");
                Constructor<?> constructor = touchHack.getConstructor(Context.class);
                Object instance= constructor.newInstance(context);
                // Only a ViewGroup instance is returned; any other object, or any of the caught
                // reflection exceptions, falls through to the FrameLayout.
                if (instance != null && (instance instanceof ViewGroup)) {
                    return (ViewGroup) instance;
                }
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
                // TouchHack unavailable, fall back to a plain FrameLayout
            }
            return new FrameLayout(context);
        }
    };

    /**
     * Static fields initialise in textual order, so DEF_PROVIDER is already set when this field
     * reads it.
     */
    private static ContentProvider sContentProvider = DEF_PROVIDER;
}
