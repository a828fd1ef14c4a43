/*
 * Wraps a target view in a FrameLayout that stacks the target under a container of status views,
 * one per provider. Each status view starts hidden and carries its provider's tag. The Builder
 * collects providers, and build puts the StatusView in the target's place in its parent, reusing
 * the target's index and layout params. show and hide find a status view by tag and toggle its
 * visibility, and show can first rebind it through the matching provider.
 */
package com.fentadex.ymm.widget.statusview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class StatusView extends FrameLayout {

    /**
     * Only buildStatusView sets this. It stays null for StatusViews returned by the fallback
     * paths, which makes show and hide do nothing.
     */
    private ViewGroup container;
    /**
     * This is the same list object as the Builder's, not a copy.
     */
    private List<IStatusViewProvider> providers;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static Builder make() {
        AppMethodBeat.i(601803);
        Builder builder = new Builder();
        AppMethodBeat.o(601803);
        return builder;
    }

    public void show(String tag) {
        AppMethodBeat.i(601804);
        this.show(tag, null);
        AppMethodBeat.o(601804);
    }

    public void show(String tag, IStatusData data) {
        AppMethodBeat.i(601805);
        // With no container, or a null or empty tag, there is nothing to show.
        if (container == null || TextUtils.isEmpty(tag)) {
            AppMethodBeat.o(601805);
            return;
        }

        // findViewWithTag compares tags with equals and checks this container as well as its
        // descendants.
        View view = container.findViewWithTag(tag);
        if (view != null) {

            // Rebinding happens only when data is given. The first provider with a matching tag
            // wins, so duplicate tags bind through the earliest one. Other status views that are
            // already visible are not hidden.
            if (providers != null && data != null) {
                for (int i = 0; i < providers.size(); i++) {
                    IStatusViewProvider provider = providers.get(i);
                    if (tag.equals(provider.getTag())) {
                        provider.bindData(view, data);
                        break;
                    }
                }
            }

            // The view becomes visible even when no provider matched or no data was given.
            view.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(601805);
    }

    public void hide(String tag) {
        AppMethodBeat.i(601806);
        if (container == null || TextUtils.isEmpty(tag)) {
            AppMethodBeat.o(601806);
            return;
        }

        View view = container.findViewWithTag(tag);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        AppMethodBeat.o(601806);
    }

    public static class Builder {
        List<IStatusViewProvider> providers;

        public Builder() {
            AppMethodBeat.i(601798);
            providers = new ArrayList<>();
            AppMethodBeat.o(601798);
        }

        /**
         * Null providers are skipped. The order of adding sets the order of the views in the
         * container, and later ones are drawn on top.
         */
        public Builder addProvider(IStatusViewProvider provider) {
            AppMethodBeat.i(601799);
            if (provider != null) {
                this.providers.add(provider);
            }
            AppMethodBeat.o(601799);
            return this;
        }

        public StatusView build(Activity act) {
            AppMethodBeat.i(601800);
            // This is the activity's content frame. Its first child, the activity's own layout,
            // becomes the target.
            ViewGroup decoration = act.findViewById(android.R.id.content);
            // Without a content view, the result is an empty StatusView that is not attached
            // anywhere.
            if (null == decoration) {
                StatusView statusView = new StatusView(act);
                AppMethodBeat.o(601800);
                return statusView;
            }
            StatusView statusView = buildStatusView(decoration, decoration.getChildAt(0));
            AppMethodBeat.o(601800);
            return statusView;
        }

        public StatusView build(View view) {
            AppMethodBeat.i(601801);
            if (null == view) {
                IllegalArgumentException e = new IllegalArgumentException("view must not be null");
                AppMethodBeat.o(601801);
                throw e;
            }
            // The view's parent must be a ViewGroup or null. With null, the StatusView wraps the
            // target but is not inserted anywhere.
            StatusView statusView = buildStatusView((ViewGroup) view.getParent(), view);
            AppMethodBeat.o(601801);
            return statusView;
        }

        private StatusView buildStatusView(ViewGroup parent, View target) {
            AppMethodBeat.i(601802);
            // With no target, or with a ViewPager parent, the result is a bare StatusView with no
            // container that is not inserted anywhere.
            if (null == target || parent instanceof ViewPager) {
                // without a target the parent is the activity's content view, which is never null here
                StatusView statusView = new StatusView(null == target ? parent.getContext() : target.getContext());
                AppMethodBeat.o(601802);
                return statusView;
            }

            StatusView statusView = new StatusView(target.getContext());

            FrameLayout statusContainer = new FrameLayout(target.getContext());
            statusContainer.setClickable(false);
            for (int i = 0; i < providers.size(); i++) {
                // Each view is inflated against the container, so its layout params come from its
                // layout's root.
                View view = providers.get(i).getView(statusContainer);
                view.setVisibility(View.GONE);
                view.setTag(providers.get(i).getTag());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // The size declared in the layout is kept, and wrap_content is used when it has
                // none. Gravity always centers the view.
                if (view.getLayoutParams() != null) {
                    params.width = view.getLayoutParams().width;
                    params.height = view.getLayoutParams().height;
                }
                params.gravity = Gravity.CENTER;
                statusContainer.addView(view, params);
            }
            statusView.container = statusContainer;
            statusView.providers = providers;

            if (parent != null) {
                // The target must leave its parent before the StatusView can adopt it. The
                // StatusView takes over the target's index and layout params, so the surrounding
                // layout stays the same.
                int index = parent.indexOfChild(target);
                parent.removeView(target);
                parent.addView(statusView, index, target.getLayoutParams());
            }

            // The target is added first and the status container second, so status views draw
            // above the target and fill the whole StatusView.
            statusView.addView(target);
            LayoutParams lpFlow = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lpFlow.gravity = Gravity.CENTER;
            statusView.addView(statusContainer, lpFlow);
            AppMethodBeat.o(601802);
            return statusView;
        }
    }
}
