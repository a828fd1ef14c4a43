/*
 * Debug screen that lists RN business modules in a vertical RecyclerView backed by BizAdapter.
 * onCreateView inflates the layout and finds the list view. initData then merges the businesses
 * that XRay.getRNProject() reports with a hard-coded list, drops two named entries and hands the
 * result to the adapter.
 */
package com.lorvonix.biz.cargo.rn.debug.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvonix.biz.cargo.rn.R;
import com.lorvonix.biz.cargo.rn.debug.adapter.BizAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.util.RNContextUtil;
import com.lorvonix.xray.XRay;
import com.lorvonix.xray.model.XRayBiz;
import com.lorvonix.xray.model.XRayProject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * rn debug工具 模拟服务
 */
public class MockServiceFragment extends Fragment {

    public static final String TAG = MockServiceFragment.class.getSimpleName();

    private RecyclerView mRvBiz;
    private LinearLayoutManager mLinearLayoutManager;
    private BizAdapter mBizAdapter;

    public static MockServiceFragment newInstance() {
        return new MockServiceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cloning the inflater onto the RN context makes the layout resolve its theme and
        // resources from that context, not from the host's.
        View view = inflater.cloneInContext(RNContextUtil.get())
                .inflate(R.layout.fragment_mock_service, container, false);
        initView(view);
        bindView();
        initData();
        return view;
    }

    private void bindView() {

    }

    private void initView(View rootView) {
        mRvBiz = rootView.findViewById(R.id.biz_rv);
    }

    private void initData() {
        // A set merges entries that appear in both the reported and the manual lists, provided
        // XRayBiz compares by value.
        Set<XRayBiz> bizSet = new HashSet<>();
        List<XRayBiz> list = XRay.getRNProject().listAllBizs();
        // When the reported list is null or empty, the removals below are skipped and only the
        // manual entries end up shown.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                bizSet.add(list.get(i));
            }
            bizSet.addAll(getManualList());
            // Removing freshly built instances matches only if XRayBiz equality is by project and
            // name; these two stay out because getManualList never adds them back.
            bizSet.remove(new XRayBiz(new XRayProject("rn"), "sdcargo-shipper"));
            bizSet.remove(new XRayBiz(new XRayProject("rn"), "sdcargo-driver"));
        }

        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvBiz.setLayoutManager(mLinearLayoutManager);
        // Runs in both branches, which is how the manual entries appear when nothing is reported;
        // otherwise it repeats the earlier addAll and the set absorbs it.
        bizSet.addAll(getManualList());
        // HashSet iteration order is unspecified, so the row order need not follow either source
        // list.
        mBizAdapter = new BizAdapter(getContext(), new ArrayList<>(bizSet));
        mRvBiz.setAdapter(mBizAdapter);
        mRvBiz.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    /**
     * Builds a new list on each call, with every entry under the project named rn.
     */
    private List<XRayBiz> getManualList() {
        List<XRayBiz> bizList = new ArrayList<>();
        bizList.add(new XRayBiz(new XRayProject("rn"), "sdcargo"));
        bizList.add(new XRayBiz(new XRayProject("rn"), "projectcargo"));
        bizList.add(new XRayBiz(new XRayProject("rn"), "mycargo"));
        bizList.add(new XRayBiz(new XRayProject("rn"), "blackboard"));
        bizList.add(new XRayBiz(new XRayProject("rn"), "user"));
        bizList.add(new XRayBiz(new XRayProject("rn"), "cargomatch"));
        bizList.add(new XRayBiz(new XRayProject("rn"), "carsticker"));
        bizList.add(new XRayBiz(new XRayProject("rn"), "coldtruck"));
        bizList.add(new XRayBiz(new XRayProject("rn"), "ymmverify"));
        bizList.add(new XRayBiz(new XRayProject("rn"), "transaction"));
        bizList.add(new XRayBiz(new XRayProject("rn"), "mbrndemo"));
        bizList.add(new XRayBiz(new XRayProject("rn"), "cargodetail"));
        return bizList;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
