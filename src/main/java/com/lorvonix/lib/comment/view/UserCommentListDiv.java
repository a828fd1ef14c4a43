/*
 * Shows a paged list of user comments in a RecyclerView whose adapter is wrapped by a load-more
 * decorator, inside a pull-to-refresh layout, and acts as the view callback for a
 * UserCommentPageRetriever. loadComments creates and attaches the retriever, and until it has been
 * called, refresh does nothing and selecting a comment only clears the list. An optional header
 * comment is kept at adapter position 0, and topComment tells setData and the remove calls to skip
 * it. A progress dialog covers loading, and a back-to-top button appears while the list is
 * scrolled and hides two seconds after the last scroll.
 */
package com.lorvonix.lib.comment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvonix.lib.comment.CommentResources;
import com.lorvonix.lib.comment.model.NewCommentInfo;
import com.lorvonix.lib.comment.model.UserCommentItem;
import com.lorvonix.lib.comment.ui.adapter.UserCommentListAdapter;
import com.lorvonix.lib.comment.ui.presenter.UserCommentPageRetriever;
import com.lorvonix.lib.comment.ui.view.UserCommentListCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.AutoMoreAdapterDecorator;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.ptr.CommonPtrHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.ptr.CommonSwipeRefreshLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class UserCommentListDiv extends LinearLayout implements UserCommentListCallback {

    private UserCommentListAdapter adapter;
    private RecyclerView recyclerView;
    private CommonSwipeRefreshLayout refreshLayout;
    private YmmProgressDialog progressDialog;
    private UserCommentPageRetriever pageRetriever;
    private AutoMoreAdapterDecorator autoMoreDecorator;
    private Context context;
    private ImageView moveToTopButton;
    /**
     * When non-null, adapter position 0 holds the header item, and removals start at 1 so it
     * survives.
     */
    private NewCommentInfo topComment;

    /**
     * Every constructor ends here.
     */
    public UserCommentListDiv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public UserCommentListDiv(Context context) {
        this(context, null);
    }

    public UserCommentListDiv(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, CommentResources.layout.div_user_comment_list, this);
        initRecyclerAndViews(context);
    }

    private void initRecyclerAndViews(Context context) {
        recyclerView = findViewById(CommentResources.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UserCommentListAdapter();
        adapter.setCommentSelectListener(new UserCommentListAdapter.CommentSelectListener() {
            @Override
            public void onCommentSelect(int selectId, int selectPosition) {

                //将除了头部正文以外的其他item都remove掉
                adapter.remove(topComment != null ? 1 : 0, adapter.getItemCount());
                if (pageRetriever != null) {
                    pageRetriever.selectComment(selectPosition, selectId);
                }
            }
        });

        // The RecyclerView gets the decorator rather than the raw adapter, and the decorator only
        // learns its retriever in loadComments.
        autoMoreDecorator = new AutoMoreAdapterDecorator(adapter);
        recyclerView.setAdapter(autoMoreDecorator);
        refreshLayout = findViewById(CommentResources.id.refreshLayout);
        refreshLayout.setPtrHandler(new CommonPtrHandler(refreshLayout) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (pageRetriever != null) {
                    pageRetriever.refresh();
                }
            }
        });
        setScrollListener(recyclerView);
        moveToTopButton = (ImageView) findViewById(CommentResources.id.iv_move_to_top);
        moveToTopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView != null) {
                    // The tap is logged before the list scrolls back to position 0.
                    YmmLogger.commonLog()
                            .page("user_comments")
                            .elementId("top_button")
                            .tap()
                            .enqueue();
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        });
    }

    public void loadComments(String cmtType) {
        // A new retriever replaces any earlier one. It is attached before load so its callbacks
        // already reach this view, and it is handed to the decorator for load-more paging.
        pageRetriever = new UserCommentPageRetriever(cmtType);
        pageRetriever.attach(this);
        autoMoreDecorator.setPageRetriever(pageRetriever);
        pageRetriever.load();
        //上报曝光日志
        YmmLogger.commonLog()
                .page("user_comments")
                .elementPageView()
                .view()
                .enqueue();
    }

    @Override
    public void showCommentInfo(NewCommentInfo newCommentInfo) {
        // topComment is recorded so that later setData and showEmptyView calls keep this item at
        // position 0.
        UserCommentItem topItem = new UserCommentItem();
        topComment = newCommentInfo;
        topItem.setCommentInfoResp(newCommentInfo);
        adapter.insert(0, topItem);
    }

    @Override
    public void setData(List<UserCommentItem> data) {
        if (topComment != null) {
            // The current header item is prepended to the incoming page, so replacing the data
            // keeps it. The caller's list is changed and has to accept add.
            data.add(0, (UserCommentItem) adapter.getItem(0));
        }
        adapter.setData(data);
    }

    @Override
    public void addData(List<UserCommentItem> data) {
        adapter.addData(data);
    }

    @Override
    public void onLoadFailed() {
        // On failure the refresh indicator stops, the dialog closes, and the decorator enters its
        // failed state.
        refreshLayout.refreshComplete();
        dismissProgress();
        autoMoreDecorator.loadFailed();
    }

    @Override
    public void showEmptyView() {
        refreshLayout.refreshComplete();
        autoMoreDecorator.loadFinish();
        dismissProgress();
        // This is skipped when the list is already just the header plus the type-2 empty item.
        // Otherwise, with a header and five comments, the five comments are removed and one type-2
        // item is appended, leaving two items. Without a header the single empty item is rebuilt
        // each time.
        if (adapter.getItemCount() != 2
                || ((UserCommentItem) adapter.getItem(1)).itemType != 2) {
            adapter.remove(topComment == null ? 0 : 1, adapter.getItemCount());
            UserCommentItem footItem = new UserCommentItem();
            footItem.setItemType(2);
            adapter.insert(adapter.getItemCount(), footItem);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFinished() {
        dismissProgress();
        refreshLayout.refreshComplete();
        autoMoreDecorator.loadFinish();
    }

    @Override
    public void onLoadStart() {
        // Starting a load shows a cancelable progress dialog.
        loadFirstPage();
    }

    public void dismissProgress() {
        // The dialog is dismissed only while LifecycleUtils reports the context active, and
        // exceptions from dismiss are ignored.
        if (progressDialog != null && LifecycleUtils.isActive(context)) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    private void setScrollListener(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The button shows only during real scrolling away from both ends, so it never
                // appears at the very top or bottom.
                if (recyclerView.canScrollVertically(-1) //是否可向上滑动
                        && recyclerView.canScrollVertically(1) //是否可向下滑动
                        && dy != 0) { //是否是滚动事件
                    //显示回到顶部按钮，2秒后隐藏
                    if (moveToTopButton != null) {
                        moveToTopButton.setVisibility(VISIBLE);
                        // The pending hide is removed and posted again, so the button hides two
                        // seconds after the last scroll event and stays up during continuous
                        // scrolling.
                        moveToTopButton.removeCallbacks(hideTopButtonTask);
                        moveToTopButton.postDelayed(hideTopButtonTask, 2000);
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Field initializers run before the constructor body calls initView, so this task exists
     * before the scroll listener can use it.
     */
    private Runnable hideTopButtonTask = new Runnable() {
        @Override
        public void run() {
            if (moveToTopButton != null) {
                moveToTopButton.setVisibility(GONE);
            }
        }
    };

    public void loadFirstPage() {
        showLoading(true);
    }

    public void showLoading(boolean cancelable) {
        showLoadingWithMessage("", cancelable);
    }

    public void showLoadingWithMessage(String message, boolean cancelable) {
        // Nothing is shown when LifecycleUtils reports the context inactive.
        if (!LifecycleUtils.isActive(context)) {
            return;
        }

        // The dialog is created once and reused, so the message only takes effect on the first
        // call.
        if (progressDialog == null) {
            if (TextUtils.isEmpty(message)) {
                progressDialog = new YmmProgressDialog(context);
            } else {
                progressDialog = new YmmProgressDialog(context, message);
            }
        }
        progressDialog.setCancelable(cancelable);
        // This check stops a second show on a dialog that is already visible.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

}
