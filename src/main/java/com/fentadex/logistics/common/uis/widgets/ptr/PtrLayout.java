/*
 * Puts an XListView inside the swipe-refresh frame inherited from XwSwipeRefreshLayout and
 * forwards list configuration calls to it. Refresh comes from the frame, not the list: the list's
 * own pull refresh is turned off, and the frame calls onRefresh, which checks minRefreshInterval
 * before calling PtrListener.onRefresh. The list's load-more callback, onXLoadMore, goes on to
 * PtrListener.onLoadMore. Callers end each cycle with stopRefresh or stopLoadMore.
 */
package com.fentadex.logistics.common.uis.widgets.ptr;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amh.lib.base.ui.R;
import com.fentadex.logistics.common.uis.widgets.ptr.view.XListView;

public class PtrLayout extends XwSwipeRefreshLayout
        implements SwipeRefreshLayout.OnRefreshListener, XListView.IXListViewListener {

    public interface PtrListener {
        void onRefresh(View view);

        void onLoadMore(View view);
    }

    private XListView mListView;
    private PtrListener mListener;

    private long minRefreshInterval = 0;
    private long lastRefreshTime = 0;

    private View headerLayout;
    private int dividerHeight = 8;

    /**
     * Order matters here. onInflateView must place a view with id list_ptr before getXListView
     * looks it up, and mListView must be set before setDivider and processHeaderLayout use it. The
     * divider height defaults to 8 pixels, a missing divider drawable becomes the transparent
     * color, and the refresh listener is registered last.
     */
    public PtrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);


        onInflateView(context);
        mListView = getXListView();
        mListView.setPullRefreshEnable(false);//使用swipefresh代理ptr
        mListView.setXListViewListener(this);

        TypedArray ta = context.getResources().obtainAttributes(attrs, R.styleable.PtrLayout);
        int dividerSize = ta.getDimensionPixelSize(R.styleable.PtrLayout_ptrDividerHeight, 8);
        Drawable divider = ta.getDrawable(R.styleable.PtrLayout_ptrDivider);
        if (divider != null) {
            setDivider(divider);
        } else {
            setDivider(context.getDrawable(R.color.transparent));
        }
        mListView.setDividerHeight(dividerSize);
        int headerLayoutId = ta.getResourceId(R.styleable.PtrLayout_ptrHeaderLayout, 0);
        if (headerLayoutId != 0) {
            processHeaderLayout(headerLayoutId);
        }
        ta.recycle();

        setOnRefreshListener(this);
    }

    private void processHeaderLayout(int layoutId) {
        //可以把对应的Id传进去作为PtrLayout的一个属性
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the parent without attaching gives the header layout params, and adding
        // it as a list header makes it scroll with the items and count in getHeaderCount.
        headerLayout = inflater.inflate(layoutId, this, false);
        addHeaderView(headerLayout);
    }

    /**
     * 设置刷新间隔，防止短时间内多次刷新
     * 若当前刷新事件与上次刷新时间差小于时间间隔，则认为刷新失败，避免短时间内多次刷新
     *
     * @param minRefreshInterval 最小刷新时间间隔，单位 ms
     */
    public void setMinRefreshInterval(long minRefreshInterval) {
        this.minRefreshInterval = minRefreshInterval;
    }

    public View getHeaderLayout() {
        return headerLayout;
    }

    /**
     * A subclass may override this to inflate another layout, which must still contain a view with
     * id list_ptr.
     */
    protected void onInflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_ptr, this);
    }

    public XListView getXListView() {
        return findViewById(R.id.list_ptr);
    }

    public void setSelector(Drawable selector) {
        mListView.setSelector(selector);
    }

    public void addHeaderView(View headerView) {
        mListView.addHeaderView(headerView);
    }

    public void addFooterView(View footerView) {
        mListView.addFooterView(footerView);
    }

    public void setDivider(Drawable divider) {
        mListView.setDivider(divider);
    }

    public void setDividerHeight(int height) {
        mListView.setDividerHeight(height);
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    /**
     * Disabling calls stopLoadMoreWithMsg rather than setPullLoadEnable(false), so the two
     * directions go through different list methods.
     */
    public void setPullLoadEnable(boolean enable) {
        if (!enable) {
            mListView.stopLoadMoreWithMsg();
        } else {
            mListView.setPullLoadEnable(enable);
        }
    }

    public boolean isPullLoadEnable(){
        return mListView.isPullLoadEnable();
    }

    public void setPullRefreshEnable(boolean enable) {
        // XwSwipeRefreshLayout maps setEnabled to setRefreshable on the frame.
        setEnabled(enable);
    }

    public boolean isPullRefreshEnable() {
        return isEnabled();
    }

    public void setPtrListener(PtrListener listener) {
        this.mListener = listener;
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    public void startRefresh() {
        setRefreshing(true);
    }

    public void stopLoadMore() {
        mListView.stopLoadMore();
    }

    public void setEmptyView(View emptyView) {
        mListView.setEmptyView(emptyView);
    }

    public ListAdapter getAdapter() {
        return mListView.getAdapter();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mListView.setOnItemLongClickListener(listener);
    }

    public int getFirstVisiblePosition(){
        return mListView.getFirstVisiblePosition();
    }

    /**
     * A list with no child views counts as at top. Otherwise the first child must start exactly at
     * the top edge and be position 0, and header views count as positions.
     */
    public boolean isAtTop() {
        View view = mListView.getChildAt(0);
        if (view != null) {
            return view.getTop() == 0 && getFirstVisiblePosition() == 0;
        } else {
            return true;
        }
    }

    public void setOnListViewTouchListener(OnTouchListener listener) {
        mListView.setOnTouchListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mListView.setOnScrollListener(listener);
    }

    public int getHeaderCount() {
        return mListView.getHeaderViewsCount();
    }

    public void smoothScrollToTop() {
        mListView.smoothScrollToPosition(0);
    }

    public void setVerticalScrollBarEnabled(boolean enable) {
        mListView.setVerticalScrollBarEnabled(enable);
    }

    public void setHeaderDividersEnabled(boolean enable) {
        mListView.setHeaderDividersEnabled(enable);
    }

    public void jumpToTop() {
        mListView.setSelection(0);
    }

    public void onXLoadMore() {
        if (null != mListener) {
            mListener.onLoadMore(this);
        }
    }

    /**
     * Left empty because the list's own pull refresh is disabled in the constructor.
     */
    @Override
    public void onXRefresh() {
    }

    /**
     * With minRefreshInterval 2000 and the last accepted refresh at 10000, a pull at 11500 gives
     * 1500 < 2000. The spinner is then stopped, and neither the listener nor lastRefreshTime
     * changes. A pull at 12000 passes. With the default 0, any non-negative gap passes.
     */
    @Override
    public void onRefresh() {
        if (System.currentTimeMillis() - lastRefreshTime >= minRefreshInterval) {
            if (null != mListener) {
                mListener.onRefresh(this);
            }
            lastRefreshTime = System.currentTimeMillis();
        } else {
            setRefreshing(false);
        }
    }
}
