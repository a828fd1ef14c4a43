/*
 * Lists route entries, each with a title and an editable jump URL, and launches that URL when its
 * button is tapped. Binding prefills the editor from RouteItemInfo, but the click reads whatever
 * text is in the editor at that moment, so edits take effect without changing the list. The URL is
 * resolved by XRouter into an Intent, unwrapped when PluginIntentHelper reports it wrapped, and
 * started through the IPluginController implementation obtained from ApiManager.
 */
package com.lorvonix.biz.cargo.rn.debug.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.cargo.rn.R;
import com.lorvonix.biz.cargo.rn.bean.RouteItemInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.intent.PluginIntentHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.plugin.service.IPluginController;
import com.lorvonix.lib.xavier.XRouter;

import java.util.List;

public class RouteRecycleViewAdapter extends RecyclerView.Adapter<RouteRecycleViewAdapter.ViewHolder> {
    private Context context;
    private List<RouteItemInfo> lists;

    public RouteRecycleViewAdapter(Context context, List<RouteItemInfo> list) {
        this.context = context;
        this.lists = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(602128);
        View view = LayoutInflater.from(context).inflate(R.layout.item_route, parent, false);
        ViewHolder holder = new ViewHolder(view);
        AppMethodBeat.o(602128);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        AppMethodBeat.i(602129);
        holder.mTvRouterTitle.setText(lists.get(position).title);
        // The editor is reset on every bind, so text typed into a row is lost once its holder is
        // rebound after scrolling.
        holder.mEtRouter.setText(lists.get(position).jumpUrl);

        holder.mBtnRouter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(602126);
                // Trimming makes a whitespace-only entry such as "   " count as empty, so it gets
                // the empty-URL toast.
                String url = holder.mEtRouter.getText().toString().trim();
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.showToast(context, "请输入或选择跳转URL", Toast.LENGTH_LONG);
                    // Each early return closes the trace section first so the AppMethodBeat i/o
                    // calls stay paired.
                    AppMethodBeat.o(602126);
                    return;
                }
                Uri uri = Uri.parse(url);
                if (null == uri) {
                    ToastUtil.showToast(context, "请输入正确的URL", Toast.LENGTH_LONG);
                    AppMethodBeat.o(602126);
                    return;
                }
                Intent intent = XRouter.resolve(context, uri).route();
                // A wrapped intent is unwrapped before being handed to the plugin controller,
                // which starts the activity with the given context.
                if (PluginIntentHelper.isWrapped(intent)) {
                    intent = PluginIntentHelper.unwrapIntent(intent);
                }
                ApiManager.getImpl(IPluginController.class).startActivity(context, intent);
                AppMethodBeat.o(602126);
            }
        });
        AppMethodBeat.o(602129);
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(602130);
        // Unlike BizAdapter, there is no null check here: the list passed to the constructor must
        // be non-null.
        int retValue = lists.size();
        AppMethodBeat.o(602130);
        return retValue;
    }

    /**
     * This holder is a static class holding only the view references, looked up once per holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mTvRouterTitle;
        private final Button mBtnRouter;
        private final EditText mEtRouter;

        public ViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(602127);
            mTvRouterTitle = itemView.findViewById(R.id.tv_router_title);
            mBtnRouter = itemView.findViewById(R.id.btn_router);
            mEtRouter = itemView.findViewById(R.id.et_rn_router);
            AppMethodBeat.o(602127);
        }
    }
}
