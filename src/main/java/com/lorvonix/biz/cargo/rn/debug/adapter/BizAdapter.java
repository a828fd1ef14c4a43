/*
 * Renders a debug list of XRayBiz entries, each row showing the biz name, a dev-mode switch, an
 * ip/port editor visible only while dev mode is on, and a background colour reflecting an
 * engine-closed flag. Both flags live in the "rndebug" preference store, keyed by biz name: dev
 * mode under the bare name, the engine flag under name + "closeengine". Because of that, every
 * bind reads them fresh instead of using XRayBiz fields. Host text is loaded from and saved back
 * through DebugHostHelper. Toggling the switch persists dev mode, and tapping a row flips the
 * engine flag and rebinds every row.
 */
package com.lorvonix.biz.cargo.rn.debug.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.cargo.rn.R;
import com.lorvonix.biz.cargo.rn.debug.floatbutton.DebugHostHelper;
import com.lorvonix.biz.cargo.rn.debug.floatbutton.IpSettingDialogHelper;
import com.lorvonix.lib.log.statistics.Ymmlog;
import com.lorvonix.lib.rn_minisdk.util.SharePreferenceManager;
import com.lorvonix.xray.model.XRayBiz;

import java.util.List;

public class BizAdapter extends RecyclerView.Adapter<BizAdapter.VH> {

    private static final String TAG = BizAdapter.class.getSimpleName();
    List<XRayBiz> bizList;
    private Context context;

    /**
     * One store is shared by every row, so values written by the switch and row-click listeners
     * are what the next onBindViewHolder reads back.
     */
    private SharePreferenceManager mPreferenceManager = new SharePreferenceManager().getSystemSp("rndebug");

    public BizAdapter(Context context, List<XRayBiz> bizList) {
        AppMethodBeat.i(602116);
        this.context = context;
        this.bizList = bizList;
        AppMethodBeat.o(602116);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(602117);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rn_item_rnbiz, parent, false);
        VH retValue = new VH(itemView);
        AppMethodBeat.o(602117);
        return retValue;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        AppMethodBeat.i(602118);
        final XRayBiz biz = bizList.get(position);
        holder.tvBizName.setText(biz.getBizName());
        Ymmlog.d(TAG, "Biz name = " + biz.isDevMode());
        // The stored preference decides the switch, defaulting to false for a biz whose key was
        // never written; biz.isDevMode() is not consulted here.
        boolean isDevMode = mPreferenceManager.getBoolean(biz.getBizName(), false);
        // a recycled holder still carries the listener bound to its previous biz
        holder.mSwitchDevMode.setOnCheckedChangeListener(null);
        // This must come after the listener is cleared, or the programmatic change would fire the
        // previous row's listener and write this state under another biz's key.
        holder.mSwitchDevMode.setChecked(isDevMode);
        holder.ipLl.setVisibility(isDevMode ? View.VISIBLE : View.GONE);
        String host = DebugHostHelper.getHost(biz.getBizName());
        // A stored value such as "h:8081" splits into exactly two parts and fills both fields. Any
        // other part count, such as no colon or several colons, falls back to the connect ip and
        // port 8081.
        String[] hostParts = host.split(":");
        if (hostParts.length == 2) {
            holder.ipEt.setText(hostParts[0]);
            holder.portEt.setText(hostParts[1]);
        } else {
            holder.ipEt.setText(IpSettingDialogHelper.getConnectIp());
            holder.portEt.setText(String.valueOf(8081));
        }
        // The listener captures this bind's holder and biz. The fields are read at click time, so
        // the text currently typed is saved as is, without any format check.
        holder.tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(602112);
                String ip = holder.ipEt.getText().toString();
                String port = holder.portEt.getText().toString();
                DebugHostHelper.saveHost(biz.getBizName(), ip, port);
                Toast.makeText(context, "设置已生效", Toast.LENGTH_SHORT).show();
                AppMethodBeat.o(602112);
            }
        });

        // This is attached only after setChecked, so restoring the saved state never persists
        // anything. It updates the ip row's visibility directly, without a rebind.
        holder.mSwitchDevMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppMethodBeat.i(602113);
                mPreferenceManager.putBoolean(biz.getBizName(), isChecked);
                Ymmlog.d(TAG, "Biz onCheckedChanged isChecked=" + isChecked);
                holder.ipLl.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (isChecked) {
                    Toast.makeText(context, "dev模式打开", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "dev模式关闭", Toast.LENGTH_SHORT).show();
                }

                AppMethodBeat.o(602113);
            }
        });


        // Both branches set a colour because a recycled row would otherwise keep the background of
        // the biz it showed before.
        boolean isClosed = mPreferenceManager.getBoolean(biz.getBizName() + "closeengine", false);
        if (isClosed) {
            holder.itemView.setBackgroundColor(Color.GRAY);
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(602114);
                // The flag is re-read at click time rather than taken from the bound value, so
                // successive taps alternate. The toast text is chosen from the old value: a flag
                // that was true yields the "restriction lifted" message.
                boolean isClosed = mPreferenceManager.getBoolean(biz.getBizName() + "closeengine", false);
                mPreferenceManager.putBoolean(biz.getBizName() + "closeengine", !isClosed);
                String msg = isClosed ? "引擎已放开创建限制" : "引擎已禁用";
                Toast.makeText(context, biz.getBizName() + msg, Toast.LENGTH_SHORT).show();
                // This rebinds every row so the gray or white background reflects the new flag.
                notifyDataSetChanged();
                AppMethodBeat.o(602114);
            }
        });
        AppMethodBeat.o(602118);
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(602119);
        // A null list is treated as empty, so the RecyclerView shows no rows instead of failing.
        int size = bizList == null ? 0 : bizList.size();
        AppMethodBeat.o(602119);
        return size;
    }

    /**
     * All child views are looked up once when the holder is created, so binding reuses them
     * without further findViewById calls.
     */
    public class VH extends RecyclerView.ViewHolder {

        private TextView tvBizName;
        private TextView tvSave;
        private Switch mSwitchDevMode;
        private LinearLayout ipLl;
        private EditText ipEt;
        private EditText portEt;

        public VH(View itemView) {
            super(itemView);
            AppMethodBeat.i(602115);
            tvBizName = itemView.findViewById(R.id.tvBizName);
            tvSave = itemView.findViewById(R.id.tv_save);
            mSwitchDevMode = itemView.findViewById(R.id.switch_dev_mode);
            ipLl = itemView.findViewById(R.id.ll_ip);
            ipEt = itemView.findViewById(R.id.et_ip);
            portEt = itemView.findViewById(R.id.et_port);
            AppMethodBeat.o(602115);
        }
    }

}
