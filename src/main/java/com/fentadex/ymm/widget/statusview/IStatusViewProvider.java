/*
 * getTag keys the provider, getView makes its view inside a parent, and bindData fills a view with
 * IStatusData.
 */
package com.fentadex.ymm.widget.statusview;

import android.view.View;
import android.view.ViewGroup;

/** One kind of status view (loading, empty...) that StatusView shows under the provider's tag. */
public interface IStatusViewProvider {
    String getTag();

    View getView(ViewGroup parent);

    void bindData(View view, IStatusData data);
}
