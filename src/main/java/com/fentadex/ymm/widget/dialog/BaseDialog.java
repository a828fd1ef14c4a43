/*
 * A Dialog whose three setContentView overloads each wrap the given content in a container
 * ViewGroup before handing it to the platform Dialog. The container comes from a static
 * ContentProvider that can be replaced. The default provider tries to build a named class by
 * reflection with a Context and uses it if it is a ViewGroup; otherwise it uses a plain
 * FrameLayout. The provider is shared by all instances, so setContentProvider affects every dialog
 * whose content is set afterwards.
 */
package com.fentadex.ymm.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class BaseDialog extends Dialog {
    public static final String TAG = "BaseDialog";
    private Context context;
    private ViewGroup content;
    private static final ContentProvider DEF_PROVIDER = new ContentProvider() {
        @Override
        public ViewGroup createContentView(Context context) {
            AppMethodBeat.i(601260);
            // The caught reflective failures fall through to the FrameLayout after the catch: a
            // missing class, no Context constructor, an access problem or an exception thrown by
            // the constructor.
            try {
                Class<?> clazz = Class.forName("com.lorvonix.lib.autolog.implement.TouchHack");
                Constructor<?> constructor = clazz.getConstructor(Context.class);
                Object obj = constructor.newInstance(context);
                if (obj == null) {
                    AppMethodBeat.o(601260);
                    return new FrameLayout(context);
                }
                if (!(obj instanceof ViewGroup)) {
                    AppMethodBeat.o(601260);
                    return new FrameLayout(context);
                }
                AppMethodBeat.o(601260);
                return (ViewGroup) obj;
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | java.lang.InstantiationException | InvocationTargetException ignore) {

            }
            AppMethodBeat.o(601260);
            return new FrameLayout(context);
        }
    };

    private static ContentProvider sContentProvider = DEF_PROVIDER;

    public static void setContentProvider(ContentProvider provider) {
        // Passing null restores the default instead of storing a null provider that setContentView
        // would dereference.
        sContentProvider = provider != null ? provider : DEF_PROVIDER;
    }

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Ignores its argument and only returns this for chaining.
     */
    @Deprecated
    public BaseDialog setDialogName(String dialogName) {
        return this;
    }

    @Override
    public void setContentView(int layoutResID) {
        AppMethodBeat.i(601261);
        // Each call builds a fresh container and replaces the previous one. The layout is inflated
        // with attachToRoot true, so its root becomes a child of the container.
        content = sContentProvider.createContentView(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(layoutResID, content, true);
        super.setContentView(content);
        AppMethodBeat.o(601261);
    }

    @Override
    public void setContentView(View view) {
        AppMethodBeat.i(601262);
        content = sContentProvider.createContentView(context);
        content.addView(view);
        super.setContentView(content);
        AppMethodBeat.o(601262);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        AppMethodBeat.i(601263);
        content = sContentProvider.createContentView(context);
        content.addView(view);
        super.setContentView(content, params);
        AppMethodBeat.o(601263);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        AppMethodBeat.i(601264);
        super.addContentView(view, params);
        AppMethodBeat.o(601264);
    }
}
