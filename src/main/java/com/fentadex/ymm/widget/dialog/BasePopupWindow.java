/*
 * A PopupWindow that wraps any non-null content view passed to setContentView in a container from
 * a static, replaceable ContentProvider. The default provider reflectively builds the same named
 * ViewGroup class as the dialog one and falls back to a FrameLayout. The container is created from
 * the content view's own Context. The provider is shared by every instance, and changes apply to
 * content set afterwards.
 */
package com.fentadex.ymm.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class BasePopupWindow extends PopupWindow {
    public static final String TAG = "BasePopupWindow";
    private ViewGroup content;

    private static final ContentProvider defaultProvider = new ContentProvider() {
        @Override
        public ViewGroup createContentView(Context context) {
            AppMethodBeat.i(601266);
            try {
                Class<?> clazz = Class.forName("com.lorvonix.lib.autolog.implement.TouchHack");
                Constructor<?> constructor = clazz.getConstructor(Context.class);
                Object obj = constructor.newInstance(context);
                if (obj == null) {
                    AppMethodBeat.o(601266);
                    return new FrameLayout(context);
                }
                if (!(obj instanceof ViewGroup)) {
                    AppMethodBeat.o(601266);
                    return new FrameLayout(context);
                }
                AppMethodBeat.o(601266);
                return (ViewGroup) obj;
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException ignore) {

            }
            AppMethodBeat.o(601266);
            return new FrameLayout(context);
        }
    };

    /**
     * Public, unlike the dialog counterpart. setContentProvider is the path that maps null back to
     * the default.
     */
    public static ContentProvider sContentProvider = defaultProvider;

    public static void setContentProvider(ContentProvider provider) {
        sContentProvider = provider != null ? provider : defaultProvider;
    }

    /**
     * The constructors pass their arguments straight to PopupWindow.
     */
    public BasePopupWindow(Context context) {
        super(context);
    }

    public BasePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BasePopupWindow() {
        super();
    }

    public BasePopupWindow(View contentView) {
        super(contentView);
    }

    public BasePopupWindow(int width, int height) {
        super(width, height);
    }

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public BasePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Deprecated
    public void setPopupWindowName(String popupWindowName) {

    }

    @Deprecated
    public void setContentView(View contentView, String popupWindowName) {
        AppMethodBeat.i(601267);
        setContentView(contentView);
        AppMethodBeat.o(601267);
    }

    @Override
    public void setContentView(View contentView) {
        AppMethodBeat.i(601268);
        // A null view is ignored: the popup keeps its previous content, and no container is
        // created.
        if (contentView == null) {
            AppMethodBeat.o(601268);
            return;
        }
        // The content view's Context is used because this class stores no Context of its own.
        content = sContentProvider.createContentView(contentView.getContext());
        content.addView(contentView);
        super.setContentView(content);
        AppMethodBeat.o(601268);
    }
}
