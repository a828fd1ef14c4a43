/*
 * Debug settings screen whose controls read and write the NJRNDebugPage shared preferences: RN
 * page notes, the float button, and the visibility, width, height and top margin of a global RN
 * view. Saved values are loaded in onCreateView before any listener is attached. The listeners are
 * bound in onViewCreated and save each switch change at once, while the three text fields are
 * saved only in onDestroyView. One button clears stored downgrade data and resets DownGradeCenter,
 * and another opens the RN demo page by route.
 */
package com.lorvonix.biz.cargo.rn.debug.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lorvonix.biz.cargo.rn.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.RNContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.SharedPreferenceUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.rn_minisdk.exceptionhandler.DownGradeCenter;
import com.lorvonix.lib.xavier.XRouter;

public class PublicConfigurationFragment extends Fragment  {
    public static final String TAG = PublicConfigurationFragment.class.getSimpleName();
    private Switch mSwitchRnNotes;
    private Switch mSwitchFloatButton;
    private Button mBtnClearRnDowngrade;
    private Switch mGlobalViewVisibleSwitch;
    private EditText mGlobalViewWidthEt;
    private EditText mGlobalViewHeightEt;
    private EditText mGlobalViewMarginTopEt;
    private LinearLayout mViewConfigurationRl;

    public static PublicConfigurationFragment newInstance() {
        return new PublicConfigurationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.cloneInContext(RNContextUtil.get())
                .inflate(R.layout.fragment_public_configuration, container, false);
        initView(view);
        // initData runs before bindView attaches listeners, so setting the saved checked states
        // here causes no writes and no toasts.
        initData();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound here rather than in onCreateView because getView() returns null until onCreateView
        // has returned, and the demo button is looked up through it.
        bindView();
    }

    private void bindView() {
        mSwitchRnNotes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferenceUtil
                            .put(getActivity(), "NJRNDebugPage", "isOpenRNNotes", true);
                    Toast.makeText(getActivity(), "打开页面提示", Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferenceUtil
                            .put(getActivity(), "NJRNDebugPage", "isOpenRNNotes", false);
                    Toast.makeText(getActivity(), "关闭页面提示", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Reads and writes this key through ContextUtil.get() instead of the activity, the same as
        // its read in initData.
        mSwitchFloatButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                SharedPreferenceUtil
                        .put(ContextUtil.get(), "NJRNDebugPage", "isOpenFloatButton", true);
                Toast.makeText(getActivity(), "显示悬浮按钮", Toast.LENGTH_SHORT).show();
            } else {
                SharedPreferenceUtil
                        .put(ContextUtil.get(), "NJRNDebugPage", "isOpenFloatButton", false);
                Toast.makeText(getActivity(), "关闭悬浮按钮", Toast.LENGTH_SHORT).show();
            }
        });
        mGlobalViewVisibleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the other switches, this shows no toast; it shows or hides the size
                // fields together with the saved flag.
                SharedPreferenceUtil.put(getActivity(), "NJRNDebugPage", "showGlobalRN", isChecked);
                mViewConfigurationRl.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        mBtnClearRnDowngrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored downgrade preference file, then resets the DownGradeCenter
                // instance, then confirms with a toast.
                SharedPreferenceUtil.clear(getActivity(), "cargo_rn_downgrade_options_share_pref");
                DownGradeCenter.getInstance().resetAll();
                ToastUtil.showToast(getActivity(), "降级数据已清除");
            }
        });
        getView().findViewById(R.id.btn_api_demo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XRouter.resolve(getActivity(), "ymm://rn.mbrndemo/mbrndemo")
                        .start(getActivity());
            }
        });
    }

    private void initData() {
        // With nothing saved, page notes and the float button default to on and the global view to
        // off.
        mSwitchRnNotes.setChecked(SharedPreferenceUtil
                .get(getActivity(), "NJRNDebugPage", "isOpenRNNotes", true));
        mSwitchFloatButton.setChecked(SharedPreferenceUtil
                .get(ContextUtil.get(), "NJRNDebugPage", "isOpenFloatButton", true));
        boolean showGlobalRN = SharedPreferenceUtil.get(getActivity(), "NJRNDebugPage", "showGlobalRN", false);
        // The size panel's visibility is set from the saved flag here, because the switch listener
        // that keeps it in step is not bound yet.
        mViewConfigurationRl.setVisibility(showGlobalRN ? View.VISIBLE : View.GONE);
        mGlobalViewVisibleSwitch.setChecked(showGlobalRN);
        // Appending "" turns the stored value into a string for the field; fields with nothing
        // saved start empty.
        mGlobalViewWidthEt
                .setText(SharedPreferenceUtil.get(getActivity(), "NJRNDebugPage", "globalViewWidth", "") + "");
        mGlobalViewHeightEt
                .setText(SharedPreferenceUtil.get(getActivity(), "NJRNDebugPage", "globalViewHeight", "") + "");
        mGlobalViewMarginTopEt
                .setText(SharedPreferenceUtil.get(getActivity(), "NJRNDebugPage", "globalViewMarginTop", "") + "");
    }

    private void initView(View rootView) {
        mSwitchRnNotes = rootView.findViewById(R.id.switch_rn_notes);
        mSwitchFloatButton = rootView.findViewById(R.id.switch_float_bttuon);

        mGlobalViewVisibleSwitch = rootView.findViewById(R.id.switch_global_rn_visibility);
        mViewConfigurationRl = rootView.findViewById(R.id.rl_global_view_size);
        mGlobalViewWidthEt = rootView.findViewById(R.id.et_view_width);
        mGlobalViewHeightEt = rootView.findViewById(R.id.et_view_height);
        mGlobalViewMarginTopEt = rootView.findViewById(R.id.et_view_margin_top);
        mBtnClearRnDowngrade = rootView.findViewById(R.id.btn_clear_rn_downgrade);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fields still refer to the widgets of the destroyed view, so their text can be read
        // after super.onDestroyView(). Any text, including an empty one, is stored exactly as
        // typed.
        String viewWidth = mGlobalViewWidthEt.getText().toString();
        String viewHeight = mGlobalViewHeightEt.getText().toString();
        String viewMarginTop = mGlobalViewMarginTopEt.getText().toString();
        SharedPreferenceUtil.put(getActivity(), "NJRNDebugPage", "globalViewWidth", viewWidth);
        SharedPreferenceUtil.put(getActivity(), "NJRNDebugPage", "globalViewHeight", viewHeight);
        SharedPreferenceUtil.put(getActivity(), "NJRNDebugPage", "globalViewMarginTop", viewMarginTop);
    }
}
