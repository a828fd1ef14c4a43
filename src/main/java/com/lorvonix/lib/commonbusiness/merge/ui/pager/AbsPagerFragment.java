/*
 * Base page for a pager that runs onFirstLoaded at most once per instance and hands every
 * visibility change to onPresent or onLoseFocus. A page marked as the first page loads in
 * onActivityCreated. Other pages load lazily on the first visible hint that arrives once an
 * activity is attached. The hasLoaded flag keeps either path from loading a second time.
 */
package com.lorvonix.lib.commonbusiness.merge.ui.pager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * @description: 所有用到viewPager必须基类
 */
public abstract class AbsPagerFragment extends Fragment {
    private boolean hasLoaded = false;
    private boolean isFirstPage = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A hint that arrives before the activity exists loads nothing, so the load waits for a
        // later visible hint. First pages are skipped here because onActivityCreated loads them.
        if (isVisibleToUser && this.getActivity() != null && !hasLoaded) {
            if (!isFirstPage()) {
                hasLoaded = true;
                onFirstLoaded();
            }
        }

        // onLoseFocus also runs for a visible hint while no activity is attached.
        if (isVisibleToUser && this.getActivity() != null) {
            onPresent();
        } else {
            onLoseFocus();
        }
    }

    public boolean isFirstPage() {
        return isFirstPage;
    }

    /**
     * 第一个fragment需要主动调用本方法将其值改为true，
     * 以便在onActivityCreated中触发{@link AbsPagerFragment#onFirstLoaded()}
     * 否则默认都是lazy load
     */
    @Deprecated
    public void setFirstPage(boolean isFirstPage) {
        this.isFirstPage = isFirstPage;
    }

    /**
     * setLazyLoad(false) is the same as setFirstPage(true). It must be called before
     * onActivityCreated to take effect.
     */
    public void setLazyLoad(boolean lazyLoad) {
        setFirstPage(!lazyLoad);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFirstPage()) {
            hasLoaded = true;
            onFirstLoaded();
        }
    }

    protected String getPageName() {
        return this.toString();
    }

    /**
     * 页面第一次打开
     * 供data走loading
     */
    public void onFirstLoaded() {
    }

    public abstract void onPresent();

    public void onLoseFocus() {
    }
}
