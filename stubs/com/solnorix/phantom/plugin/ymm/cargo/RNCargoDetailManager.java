// Stand-in for the cargo plug-in's detail content: a list with the RN view as its header, a row of what it was given, and a row per recommended cargo.
package com.solnorix.phantom.plugin.ymm.cargo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvonix.biz.cargo.api.view.IRNCargoDetailManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RNCargoDetailManager implements IRNCargoDetailManager {
    private final Context context;
    private final Map<String, Object> extraInfo = new LinkedHashMap<>();
    private final List<View> rows = new ArrayList<>();
    private final TextView infoRow;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(rows.get(viewType)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    };
    private String cargoId;
    private int headerHeight;

    public RNCargoDetailManager(Context context) {
        this.context = context;
        infoRow = new TextView(context);
        infoRow.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rows.add(infoRow);
        showInfo();
    }

    @Override
    public View addDetailContent(View rnView) {
        rnView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                rnView.getLayoutParams() != null ? rnView.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT));
        rows.add(0, rnView);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        FrameLayout content = new FrameLayout(context);
        content.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return content;
    }

    @Override
    public void initRecommendCargo(String cargoId) {
        this.cargoId = cargoId;
        TextView row = new TextView(context);
        row.setText("recommended after cargo " + cargoId);
        rows.add(row);
        showInfo();
    }

    @Override
    public void setExtraInfo(String key, Object value) {
        if (value == null) {
            extraInfo.remove(key);
        } else {
            extraInfo.put(key, value);
        }
        showInfo();
    }

    @Override
    public void setHeight(int headerHeight) {
        this.headerHeight = headerHeight;
        showInfo();
    }

    private void showInfo() {
        infoRow.setText("cargo " + cargoId + " header " + headerHeight + " " + extraInfo);
        adapter.notifyDataSetChanged();
    }
}
