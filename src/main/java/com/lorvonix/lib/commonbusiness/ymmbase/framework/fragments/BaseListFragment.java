/*
 * List fragment base that inflates either a subclass layout or a default list layout, then
 * attaches an internal adapter whose rows are built by getViews. Item clicks are turned into data
 * items and passed to onListItemClick. Data goes in through updateDatas and comes back out through
 * getDatas, which returns the adapter's getDataCopy result. notifyDataSetChanged refreshes the
 * rows after items change.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.fragment.app.ListFragment;

import com.amh.lib.base.ui.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.adapter.CommonAdapter;

import java.util.List;

/**
 * Description: 通用ListView Fragment构建基类
 */
public abstract class BaseListFragment<T> extends ListFragment {
    private final String TAG = "BLF";
    private MyAdapter mAdapter = new MyAdapter();

    /**
     * Zero, the default, or any non-positive id selects the built-in list layout and its
     * empty-view handling.
     */
    protected int getMainLayoutResId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getMainLayoutResId();
        boolean isDefaultLayout = false;
        if (layoutId <= 0) {
            layoutId = R.layout.fragment_common_list;
            isDefaultLayout = true;
        }
        // Inflated with no parent, so the root's layout params from the XML are not resolved
        // against the container.
        View rootView = inflater.inflate(layoutId, null);
        // Only the default layout gets an empty view: the subclass's getEmptyView stretched to
        // fill the container, or a default text view when that returns null. Custom layouts must
        // supply their own.
        if (isDefaultLayout) {
            ViewGroup emptyViewContainer = (ViewGroup) rootView.findViewById(android.R.id.empty);
            if (emptyViewContainer != null) {
                View view = getEmptyView();
                if (view != null) {
                    view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    emptyViewContainer.addView(view);
                } else {
                    View defaultEmptyView = inflater.inflate(R.layout.layout_empty_text_view, null);
                    emptyViewContainer.addView(defaultEmptyView);
                }
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getListView works only once the fragment's view exists, which holds by
        // onActivityCreated.
        getListView().setAdapter(mAdapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions count list header views, so subtracting the header count gives
                // the adapter index. With 1 header, a click at position 3 is item 2. Header clicks
                // (negative index) and clicks past the data are ignored.
                int headerCount = getListView().getHeaderViewsCount();
                position -= headerCount;
                if (position >= mAdapter.getCount() || position < 0) {
                    return;
                }
                T item = (T) mAdapter.getItem(position);
                onListItemClick(item, view);
            }
        });
    }

    /**
     * 获取主View内容
     */
    protected abstract View getViews(T item, View containerView);

    /**
     * 列表点击事件
     *
     * @param item     item点击数据对象
     * @param selected 选择项
     */
    protected abstract void onListItemClick(T item, View selected);

    /**
     * 获取空数据View
     */
    public abstract View getEmptyView();

    /**
     * 更新列表数据
     */
    protected void updateDatas(List<T> list) {
        mAdapter.loadData(list);
    }

    /**
     * 刷新列表
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 获取当前列表数据对象
     */
    public List<T> getDatas() {
        return mAdapter.getDataCopy();
    }

    private class MyAdapter extends CommonAdapter<T> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row comes from the subclass's getViews, given the item and the recycled view,
            // which may be null.
            return BaseListFragment.this.getViews(getItem(position), convertView);
        }
    }

}
