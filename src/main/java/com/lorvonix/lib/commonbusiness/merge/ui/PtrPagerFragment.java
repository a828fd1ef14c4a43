/*
 * Provides an abstract pull-to-refresh paged list fragment: subclasses supply an adapter and a
 * blocking onRequest that fetches a page, given the current list's first and last items. Refresh
 * and load-more requests run on a network executor through two reusable PageRequestTask instances.
 * Each task turns its response into Messages posted to a main-looper Handler. The handler
 * replaces, appends or clears adapter data, shows the empty view or reports the error, and uses
 * arg1 to switch pull-to-load-more on or off. onCreateView returns a StatusView wrapping the
 * inflated layout, and startRefreshing and stopRefreshing drive its loading overlay.
 */
package com.lorvonix.lib.commonbusiness.merge.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amh.lib.base.ui.R;
import com.fentadex.logistics.common.uis.widgets.SimpleListAdapter;
import com.fentadex.logistics.common.uis.widgets.ptr.PtrLayout;
import com.fentadex.logistics.common.uis.widgets.ptr.view.XListView;
import com.fentadex.ymm.widget.statusview.LoadingViewProvider;
import com.fentadex.ymm.widget.statusview.StatusView;
import com.lorvonix.lib.commonbusiness.merge.ui.pager.AbsPagerFragment;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.XwEmptyLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;
import com.lorvonix.lib.util.thread.ExecutorUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 下拉刷新分页列表的Fragment
 * 列表内容由{@link #dataAdapter}展示,加载数据由业务自己在回调中实现
 * 1.重写{@link #onRequest(int, Object, Object)} 在线程中实现数据请求
 * 2.返回ListBaseResponse 封装的结果集给{@link #onRequest(int, Object, Object)}
 * 中使用
 * 3.调用{@link #refreshData()}刷新数据
 *
 */
public abstract class PtrPagerFragment<D, RES extends PtrPagerFragment.ListBaseResponse<D>, ADPT extends SimpleListAdapter<D>>
        extends AbsPagerFragment implements PtrLayout.PtrListener {
    /**
     * 刷新请求
     */
    private static final int WHAT_REFRESH = 1;
    /**
     * 加载更多
     */
    private static final int WHAT_LOADMORE = 2;
    /**
     * 没有数据
     */
    private static final int WHAT_EMPTY = 3;
    /**
     * 没有更多
     */
    private static final int WHAT_NO_MORE = 4;
    /**
     * 请求错误
     */
    private static final int WHAT_ERROR = 5;
    /**
     * 停止刷新
     */
    private static final int WHAT_STOP_REFRESH = 6;
    /**
     * 停止加载更多
     */
    private static final int WHAT_STOP_LOADMORE = 7;
    /**
     * Created in onCreateView, or lazily by getDataAdapter if that is called first; it is the list
     * data source that firstElement and lastElement read.
     */
    protected ADPT dataAdapter;
    private PtrLayout ptrLayout;
    private XwEmptyLayout emptyLayout;
    private YmmProgressDialog pd;
    /**
     * Optional context used for inflation, dialogs and toasts; when null, getOutterContext falls
     * back to the host activity.
     */
    protected Context outterContext;

    private StatusView mStatusView;

    // 传入外部上下文对象
    public void setOutterContext(Context outterContext) {
        this.outterContext = outterContext;
    }

    public Context getOutterContext() {
        return outterContext != null ? outterContext : getActivity();
    }

    /**
     * Cloning the inflater into the outer context makes layouts inflate with that context's
     * resources and theme rather than the activity's.
     */
    public LayoutInflater getOutterInflater() {
        return getOutterContext() != null ? LayoutInflater
                .from(getOutterContext()).cloneInContext(getOutterContext())
                : LayoutInflater.from(getActivity());
    }

    /**
     * Bound to the main looper, so the worker-thread tasks can touch views only through these
     * messages.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Results that arrive after the fragment has finished, detached or lost its activity
            // are dropped, so no view or adapter is touched.
            if (!isActive()) {
                return;
            }
            // arg1 carries the has-more flag: -1 leaves load-more unchanged, a positive value
            // enables it, and zero or less disables it. Stop messages sent by sendEmptyMessage
            // carry arg1 0, so each one switches load-more off until the next result message sets
            // it.
            int hasMore = msg.arg1;
            switch (msg.what) {
                case WHAT_REFRESH:
                    // 1.隐藏空页面
                    hideEmpty();
                    // 2.更新列表内容
                    List<D> refresh = (List<D>) msg.obj;
                    getDataAdapter().updateData(refresh);
                    // 3.第一页数据，滑动到顶部
                    if (ptrLayout.getFirstVisiblePosition() < 10) {
                        ptrLayout.smoothScrollToTop();
                    } else {
                        ptrLayout.jumpToTop();
                    }
                    break;
                case WHAT_LOADMORE:
                    hideEmpty();
                    List<D> loadmore = (List<D>) msg.obj;
                    // 增长列表数据
                    getDataAdapter().append(loadmore);
                    getDataAdapter().notifyDataSetChanged();
                    break;
                case WHAT_EMPTY:
                    // 清空列表
                    getDataAdapter().clear();
                    getDataAdapter().notifyDataSetChanged();
                    // 显示空页面
                    showEmpty();
                    break;
                case WHAT_NO_MORE:
                    // 已经没有更多，不用设置更多的text
                    break;
                case WHAT_ERROR:
                    RES error = (RES) msg.obj;
                    // arg2 holds the RequestType that failed, REFRESH or LOAD_MORE.
                    int type = msg.arg2;
                    // 请求结果错误处理
                    onRequestError(type, error);
                    break;
                case WHAT_STOP_REFRESH:
                    stopRefreshing();
                    break;
                case WHAT_STOP_LOADMORE:
                    stopLoadMore();
                    break;
            }
            // loadMoreEnable lets disableLoadMore keep load-more off even when the server reports
            // more pages.
            if (hasMore != -1 && hasMore > 0) {
                ptrLayout.setPullLoadEnable(loadMoreEnable);
            } else if (hasMore != -1 && hasMore <= 0) {
                ptrLayout.setPullLoadEnable(false);
            }
        }

    };

    /**
     * Posted on ptrLayout by startRefreshing; shows the StatusView loading overlay.
     */
    private Runnable loading = new Runnable() {

        @Override
        public void run() {
            mStatusView.show("status_loading");
        }
    };
    /**
     * Posted by stopRefreshing; hides the overlay and also ends the pull-to-refresh header
     * animation.
     */
    private Runnable finishLoading = new Runnable() {

        @Override
        public void run() {
            mStatusView.hide("status_loading");
            ptrLayout.stopRefresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LayoutInflater outterInflater = getOutterInflater();
        // Runs before inflation so subclasses can prepare with the same inflater the page uses.
        beforeViewCreated(outterInflater, container, savedInstanceState);
        View pagerView = outterInflater.inflate(
                R.layout.fragment_ptrlist_page, container, false);
        ptrLayout = pagerView.findViewById(R.id.ptr_order);
        emptyLayout = pagerView
                .findViewById(R.id.empty_order);
        onFindEmptyLayout(emptyLayout);
        ptrLayout.setPullRefreshEnable(true);
        ptrLayout.setPtrListener(this);
        dataAdapter = onCreateDataAdapter();
        ptrLayout.setAdapter(dataAdapter);
        // Called after the adapter is attached but before the StatusView wraps the page.
        afterViewCreated(pagerView, outterInflater, container, savedInstanceState);

        mStatusView = new StatusView.Builder()
                .addProvider(new LoadingViewProvider())
                .build(pagerView);

        // The StatusView, not pagerView, becomes the fragment's root view.
        return mStatusView;
    }

    public interface RequestType {
        /**
         * 刷新
         */
        int REFRESH = 1;
        /**
         * 加载更多
         */
        int LOAD_MORE = 2;
    }

    /**
     * Source-only marker for int parameters that hold RequestType values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReqType {
    }

    /**
     * 创建数据适配器
     */
    protected abstract ADPT onCreateDataAdapter();

    /**
     * 请求服务器数据回调
     *
     * @param requestType  请求类型
     * @param firstElement 第一个元素
     * @param lastElement  最后一个元素
     */
    protected abstract RES onRequest(@ReqType int requestType, D firstElement,
                                     D lastElement);

    public void afterViewCreated(View pagerView, LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {

    }

    public void beforeViewCreated(LayoutInflater inflater,
                                  ViewGroup container, Bundle savedInstanceState) {

    }

    public XwEmptyLayout getEmptyLayout() {
        return emptyLayout;
    }

    public PtrLayout getRefreshView() {
        return ptrLayout;
    }

    public XListView getXListView() {
        return ptrLayout.getXListView();
    }

    protected void onFindEmptyLayout(XwEmptyLayout emptyLayout) {

    }

    /**
     * 隐藏空页面
     */
    public void hideEmpty() {

    }

    public void startRefreshing() {
        startRefreshing(0);
    }

    /**
     * delay is in milliseconds; nothing is posted before the view exists or once the fragment is
     * inactive.
     */
    public void startRefreshing(int delay) {
        if (ptrLayout != null && isActive()) {
            ptrLayout.postDelayed(loading, delay);
        }
    }

    public void stopRefreshing() {
        if (ptrLayout != null && isActive()) {
            ptrLayout.post(finishLoading);
        }
    }

    public void stopLoadMore() {
        if (ptrLayout != null && isActive()) {
            ptrLayout.stopLoadMore();
        }
    }

    /**
     * 加载第一页全部更新
     */
    public void loadFirstPage() {
        // 1.显示加载
        startRefreshing();
        // 2.同刷新加载
        onRefresh(ptrLayout);
    }

    /**
     * 错误处理
     */
    protected void onRequestError(@ReqType int requestType, BaseResponse error) {
        // Fallback text is used when the response is null, for example when onRequest returned
        // nothing, or when it carries no error message.
        String errorMsg = "数据获取失败，请稍后再试";
        if (error != null && !TextUtils.isEmpty(error.getErrorMsg())) {
            errorMsg = error.getErrorMsg();
        }
        UiTools.showToast(getOutterContext(), errorMsg);
    }

    /**
     * Attaches the empty layout as the list's empty view; hideEmpty is a no-op hook that
     * subclasses may override.
     */
    public void showEmpty() {
        ptrLayout.setEmptyView(emptyLayout);
    }

    @Override
    public void onPresent() {

    }

    @Override
    public void onFirstLoaded() {
        // The first load shows the loading overlay and then starts a refresh.
        loadFirstPage();
    }

    @Override
    public void onRefresh(View refreshView) {
        // First and last elements are read from the adapter here on the calling thread, before the
        // task reaches the worker. The single refreshTask instance is reused, so it holds the
        // values captured at the latest call.
        fillPageRequestTask(refreshTask);
        executor.execute(refreshTask);
    }

    public void refreshData() {
        onRefresh(ptrLayout);
    }

    @Override
    public void onLoadMore(View refreshView) {
        fillPageRequestTask(loadMoreTask);
        executor.execute(loadMoreTask);
    }

    /**
     * Creates the adapter on first use if onCreateView has not yet run.
     */
    public ADPT getDataAdapter() {
        dataAdapter = (dataAdapter == null) ? onCreateDataAdapter()
                : dataAdapter;
        return dataAdapter;
    }

    private void fillPageRequestTask(PageRequestTask requestTask) {
        requestTask.setFirstElement(firstElement());
        requestTask.setLastElement(lastElement());
    }

    /**
     * 分页第一个元素和最后一个元素有利于加载分页数据，
     * 默认使用列表数据的首尾元素，如果需要对数据与服务器处理，则应覆盖该方法
     */
    protected D firstElement() {
        // Returns null for an empty list, so onRequest must accept null first and last elements on
        // the first page.
        if (getDataAdapter() != null && getDataAdapter().getCount() > 0) {
            return getDataAdapter().getDatas().get(0);
        }
        return null;
    }

    /**
     * 列表数据的最后一个元素，列表为空时返回 null
     */
    protected D lastElement() {
        if (getDataAdapter() != null && getDataAdapter().getCount() > 0) {
            return getDataAdapter().getDatas().get(getDataAdapter().getDatas().size() - 1);
        }
        return null;
    }

    /**
     * Shared executor that runs both request tasks off the main thread.
     */
    private ExecutorService executor = ExecutorUtils.networkThreadExecutor();
    /**
     * Holds the paging anchors that fillPageRequestTask writes and run reads.
     */
    abstract class PageRequestTask implements Runnable {

        private D firstElement;
        private D lastElement;

        public D getFirstElement() {
            return firstElement;
        }

        public void setFirstElement(D firstElement) {
            this.firstElement = firstElement;
        }

        public D getLastElement() {
            return lastElement;
        }

        public void setLastElement(D lastElement) {
            this.lastElement = lastElement;
        }

    }

    /**
     * Has-more value from the last non-empty refresh; stays -1 until one succeeds, so an earlier
     * refresh error leaves load-more untouched.
     */
    private int lastHasMore = -1;
    private PageRequestTask refreshTask = new PageRequestTask() {

        @Override
        public void run() {
            // Runs on the executor thread; onRequest may block.
            RES response = onRequest(RequestType.REFRESH, getFirstElement(),
                    getLastElement());
            // 停止刷新
            uiHandler.sendEmptyMessage(WHAT_STOP_REFRESH);
            Message msg = Message.obtain();
            // A result code of 1 counts as success; any other code or a null response is treated
            // as an error.
            if (response != null && response.getResult() == 1) {
                List<D> list = response.getListData();
                msg.arg1 = response.hasMore();
                if (list != null && list.size() > 0) {
                    msg.what = WHAT_REFRESH;
                    msg.obj = list;
                    lastHasMore = response.hasMore();
                } else {
                    // arg1 keeps response.hasMore(), which by default is 0 for an empty list and
                    // so disables load-more.
                    msg.what = WHAT_EMPTY;
                    msg.obj = null;
                }
            } else {
                // 请求错误
                msg.what = WHAT_ERROR;
                msg.arg1 = lastHasMore;
                msg.arg2 = RequestType.REFRESH;
                msg.obj = response;
            }
            // 停止加载更多
            uiHandler.sendEmptyMessage(WHAT_STOP_LOADMORE);
            uiHandler.sendMessage(msg);
        }
    };

    private PageRequestTask loadMoreTask = new PageRequestTask() {

        @Override
        public void run() {
            RES response = onRequest(RequestType.LOAD_MORE, getFirstElement(),
                    getLastElement());
            // 停止加载更多
            uiHandler.sendEmptyMessage(WHAT_STOP_LOADMORE);
            Message msg = Message.obtain();
            if (response != null && response.getResult() == 1) {
                List<D> list = response.getListData();
                // For example, a page of 20 items with the default hasMore gives arg1 1, and the
                // list grows by 20.
                msg.arg1 = response.hasMore();
                if (list != null && list.size() > 0) {
                    msg.what = WHAT_LOADMORE;
                    msg.obj = list;
                } else {
                    // An empty list forces arg1 to 0 even if a subclass's hasMore says otherwise.
                    // A null list keeps hasMore's value.
                    if (list != null && list.size() == 0) {
                        msg.arg1 = 0;
                    }
                    // 已经没有更多
                    msg.what = WHAT_NO_MORE;
                    msg.obj = null;
                }
            } else {
                // 请求错误
                msg.what = WHAT_ERROR;
                // 请求错误，仍允许继续加载更多
                msg.arg1 = 1;
                msg.arg2 = RequestType.LOAD_MORE;
                msg.obj = response;
            }
            uiHandler.sendMessage(msg);
        }
    };

    public static abstract class ListBaseResponse<D> extends BaseResponse {

        /**
         * By default more pages are assumed whenever this page returned at least one item;
         * subclasses can override this with a server flag.
         */
        public int hasMore() {
            boolean hasMore = getListData() != null && getListData().size() > 0;
            return hasMore ? 1 : 0;
        }

        public abstract List<D> getListData();
    }

    /**
     * Consulted by the handler each time a result enables load-more.
     */
    private boolean loadMoreEnable = true;

    protected void disableLoadMore() {
        loadMoreEnable = false;
        ptrLayout.setPullLoadEnable(false);
    }

    /**
     * The dialog is created once, with outside touches not dismissing it. Cancelability is updated
     * on every call, and the dialog shows only while the fragment is active.
     */
    public void showLoading(boolean cancelable) {
        if (pd == null) {
            pd = new YmmProgressDialog(getOutterContext());
            pd.setCanceledOnTouchOutside(false);
        }
        pd.setCancelable(cancelable);
        if (isActive()) {
            pd.show();
        }
    }

    public void hideLoading() {
        if (pd != null && isActive()) {
            pd.dismiss();
        }
    }
    /**
     * True only while the fragment is added, not detached, and its activity exists and is not
     * finishing.
     */
    public boolean isActive(){
        return getActivity()!=null && !getActivity().isFinishing()
                && isAdded() && !isDetached();

    }
    /**
     * 设置 listview 的宽高为 WRAPCONTENT
     */
    public void setListViewHightWap() {
        // Requires the list view to be laid out in a parent already, since its existing
        // LayoutParams are modified in place.
        ViewGroup.LayoutParams p = getXListView().getLayoutParams();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getXListView().setLayoutParams(p);
    }

}
