/*
 * Wraps a RecyclerView adapter and appends one footer row that shows loading, failure and no-more
 * states and triggers paging. Types, binding and lifecycle callbacks for content rows pass
 * straight to the wrapped adapter, and its change notifications are relayed through an observer so
 * the wrapper stays in step. A page is requested in two cases: a scroll leaves the last item fully
 * visible while the footer reports its finished state, or the footer's load-more text is tapped.
 * loadMore then asks the PageRetriever for the next page after a short delay, and callers report
 * the outcome through loadFinish or loadFailed.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.list;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.adapter.RecyclerAdapterWrapper;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

/**
 * Description: 封装需要统一的UI及功能,使用方法如下:<br/>
 * 1.当前仅支持RecyclerView,适配器继承RecyclerView.Adapter<br/>
 * 2.onCreateViewHolder()及onBindViewHolder()替换成onCreateAdapterViewHolder()和onBindAdapterViewHolder()<br/>
 * 3.使用时,需要对Recycler使用本Adapter替换<br/>
 */
public class AutoMoreAdapterDecorator extends RecyclerView.Adapter implements RecyclerAdapterWrapper {

    /**
     * Set on attach and cleared on detach; isListScrollable treats null as not scrollable.
     */
    private RecyclerView recyclerView;
    /**
     * The most recently created footer holder. It stays null until the footer row is first
     * created, so the state methods do nothing before that.
     */
    private AutoMoreFooterHolder footerHolder;

    /**
     * The wrapped adapter must not use this view type, because onCreateViewHolder builds a footer
     * for any row of this type.
     */
    private static final int FOOTER_TYPE = -20000;
    private String mLogoutMsg;
    /**
     * Footer height in pixels, converted from dp in setFooterHeight and applied again each time
     * the footer is bound.
     */
    private int customHeight;

    public AutoMoreAdapterDecorator(RecyclerView.Adapter adapter) {
        setContentAdapter(adapter);
    }

    private RecyclerView.Adapter orgAdapter;
    /**
     * Milliseconds between showing the footer's loading state and requesting the next page.
     */
    private long delay = 300L;

    /**
     * The footer comes last, so content positions equal wrapper positions and every range is
     * forwarded unchanged.
     */
    private RecyclerView.AdapterDataObserver internalAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            AutoMoreAdapterDecorator.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            AutoMoreAdapterDecorator.this.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            AutoMoreAdapterDecorator.this.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            AutoMoreAdapterDecorator.this.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Only single-item moves map to notifyItemMoved; moves of several items fall back to a
            // full refresh.
            if (itemCount == 1) {
                AutoMoreAdapterDecorator.this.notifyItemMoved(fromPosition, toPosition);
            } else {
                AutoMoreAdapterDecorator.this.notifyDataSetChanged();
            }
        }
    };

    /**
     * 在此方法里，整理内容适配器的销毁及注册
     */
    private void setContentAdapter(RecyclerView.Adapter adapter) {
        // Unregister from the previous adapter first so it can no longer send notifications to
        // this wrapper.
        if (this.orgAdapter != null) {
            this.orgAdapter.unregisterAdapterDataObserver(internalAdapterDataObserver);
        }
        this.orgAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(internalAdapterDataObserver);
        }
    }

    /**
     * 注意， 该方法返回的是原始Adapter
     */
    public RecyclerView.Adapter getAdapter() {
        return orgAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_TYPE) {
            footerHolder = new AutoMoreFooterHolder(parent);
            footerHolder.setOnTxtLoadMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
            return footerHolder;
        }
        return onCreateAdapterViewHolder(parent, viewType);
    }

    /**
     * 具体需要重写此方法
     */
    public RecyclerView.ViewHolder onCreateAdapterViewHolder(ViewGroup parent, int viewType) {
        // By default this delegates to the wrapped adapter; subclasses may override it.
        return orgAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // The row type is recomputed from the position. Binding the footer only applies its
        // height; its state is driven separately by the load methods.
        int itemType = getItemViewType(position);
        if (itemType == FOOTER_TYPE) {
            if (footerHolder == null) {
                return;
            }
            footerHolder.setFooterHeight(customHeight);
        } else {
            onBindAdapterViewHolder(holder, position);
        }

    }

    /**
     * 具体需要重写此方法
     */
    public void onBindAdapterViewHolder(RecyclerView.ViewHolder holder, int position) {
        orgAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer always takes the last position: with 10 content items, positions 0 to 9 come
        // from the wrapped adapter and position 10 is the footer.
        if (position == getItemCount() - 1) {
            return FOOTER_TYPE;
        }
        return orgAdapter.getItemViewType(position);
    }

    public int getRealItemCount() {
        return orgAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        // One more than the content count, so an empty content adapter still shows the footer.
        return orgAdapter.getItemCount() + 1;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The wrapped adapter did not create footer holders, so its lifecycle callbacks skip them.
        if (!isFooter(holder)) {
            orgAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (!isFooter(holder)) {
            orgAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!isFooter(holder)) {
            orgAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        orgAdapter.onAttachedToRecyclerView(recyclerView);
        // The scroll listener that drives automatic paging exists only while the adapter is
        // attached; detaching removes it and drops the view reference.
        recyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        orgAdapter.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(onScrollListener);
        this.recyclerView = null;
    }

    private static boolean isFooter(RecyclerView.ViewHolder holder) {
        return holder instanceof AutoMoreFooterHolder;
    }

    /**
     * True when the last fully visible position is the final one, which is the footer; with 11
     * items that is position 10. Subclasses can override this to change the trigger.
     */
    protected boolean shouldLoadMore(int lastCompletelyVisibleItemPosition, int totalItemCount) {
        return lastCompletelyVisibleItemPosition == totalItemCount - 1;
    }


    private PageRetriever pageRetriever;

    /**
     * 设置Retriever
     *
     * @param pageRetriever 页面retriever
     */
    public void setPageRetriever(PageRetriever pageRetriever) {
        this.pageRetriever = pageRetriever;
    }


    /**
     * 加载更多
     */
    private void loadMore() {
        // Requires a created footer and a retriever that reports more pages; otherwise nothing
        // happens.
        if (footerHolder == null) {
            return;
        }
        if (pageRetriever == null || !pageRetriever.hasMore()) {
            return;
        }
        footerHolder.showLoading();

        // 延迟请求,留着Loading效果
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                pageRetriever.requestMore();
            }
        }, delay);
    }

    /**
     * 使用者主动发起loading效果
     */
    public void showLoading() {
        if (null != footerHolder) {
            footerHolder.showLoading();
        }
    }

    /**
     * 显示加载结束
     */
    public void loadFinish() {
        if (null != footerHolder) {
            // While pages remain, the footer returns to its finished state so that a later scroll
            // can trigger again. With no pages left, the no-more text appears only when the list
            // can still scroll upward; otherwise the finished state is shown.
            if (pageRetriever.hasMore()) {
                footerHolder.loadFinish();
            } else {
                if (isListScrollable()) {
                    footerHolder.showNoMore(mLogoutMsg);
                } else {
                    footerHolder.loadFinish();
                }
            }
        }
    }

    /**
     * 显示加载失败
     */
    public void loadFailed() {
        if (null != footerHolder) {
            footerHolder.showFailed();
        }
    }

    public void showNoMore(String finishedText) {
        if (footerHolder == null) {
            return;
        }
        footerHolder.showNoMore(finishedText);
    }

    /**
     * 设置Footer高度
     *
     * @param height 高度dp
     */
    public void setFooterHeight(int height) {
        // Converts dp to pixels with rounding: 48 dp at density 2.0 gives (int)(96 + 0.5) = 96 px.
        // The value is stored even when no footer exists yet, so the next bind applies it.
        customHeight = (int) (height * ContextUtil.get().getResources().getDisplayMetrics().density + 0.5f);
        if (footerHolder == null) {
            return;
        }
        footerHolder.setFooterHeight(customHeight);
    }

    public boolean isLoading() {
        if (footerHolder != null) {
            return footerHolder.isStateLoading();
        }
        return false;
    }

    public boolean isFinished() {
        if (footerHolder != null) {
            return footerHolder.isStateFinish();
        }
        return false;
    }

    private boolean isListScrollable() {
        // A negative direction checks upward scrolling, meaning the list is not at its top.
        return recyclerView != null && ViewCompat.canScrollVertically(recyclerView, -1);
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (footerHolder == null) {
                return;
            }
            // Starts at 0 so the loop below can take the maximum across spans. Layout managers
            // other than these two stop the check.
            int lastCompletelyVisibleItemPosition = 0;
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                // Staggered grids report one position per span, and the largest one is used.
                int[] lastCompletelyVisibleItemPositions
                        = layoutManager.findLastCompletelyVisibleItemPositions(null);
                for (int visibleItemPosition : lastCompletelyVisibleItemPositions) {
                    if (visibleItemPosition > lastCompletelyVisibleItemPosition) {
                        lastCompletelyVisibleItemPosition = visibleItemPosition;
                    }
                }
            } else {
                return;
            }

            int totalItemCount = recyclerView.getLayoutManager().getItemCount();

            if (shouldLoadMore(lastCompletelyVisibleItemPosition, totalItemCount)) {
                // A load starts from scrolling only when the footer reports its finished state.
                if (footerHolder != null && footerHolder.isStateFinish()) {
                    loadMore();
                }
            }
        }
    };


    @Override
    public RecyclerView.Adapter getWrappedAdapter() {
        return orgAdapter;
    }

    @Override
    public Object getExtraItem(int position) {
        // Only the footer position has an extra item, a marker string; content positions return
        // null.
        if (position == getItemCount() - 1) {
            return "Auto-more Footer";
        }
        return null;
    }

    /**
     * Text that loadFinish shows once no more pages remain and the list can scroll upward.
     */
    public void setLogoutStatusMsg(String msg) {
        mLogoutMsg = msg;
    }

    @Override
    public int getWrappedPosition(int position) {
        // Identity mapping, because the footer is appended after the content and leaves content
        // positions unshifted.
        return position;
    }
}
