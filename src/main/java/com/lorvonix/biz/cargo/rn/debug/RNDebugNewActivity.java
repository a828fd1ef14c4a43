/*
 * Debug screen holding a ViewPager over two fragments. buildIntent targets this class by an
 * explicit package and class name, and onCreate opens the tab the intent asks for, clamped to the
 * pages that exist.
 */
package com.lorvonix.biz.cargo.rn.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lorvonix.biz.cargo.rn.R;
import com.lorvonix.biz.cargo.rn.debug.adapter.DebugViewPagerAdapter;
import com.lorvonix.biz.cargo.rn.debug.fragments.MockServiceFragment;
import com.lorvonix.biz.cargo.rn.debug.fragments.PublicConfigurationFragment;

import java.util.Arrays;
import java.util.List;

/**
 * RN debug panel: public configuration and mock service tabs.
 */
public class RNDebugNewActivity extends FragmentActivity {
    private static final String EXTRA_TAB = "tab";

    /** The panel, opened on the given tab. */
    public static Intent buildIntent(Context context, int tab) {
        // The component is named by a fixed package string plus this class's name, instead of
        // being bound to the caller's context.
        return new Intent().setClassName("com.solnorix.phantom.plugin.ymm.rn", RNDebugNewActivity.class.getName())
                .putExtra(EXTRA_TAB, tab);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rn_debug_new);
        List<Fragment> fragments = Arrays.asList(PublicConfigurationFragment.newInstance(), MockServiceFragment.newInstance());
        // Titles match the fragments by index, so both lists must change together.
        List<String> titles = Arrays.asList("公共配置", "模拟服务");
        ViewPager viewPager = findViewById(R.id.vp_debug);
        viewPager.setAdapter(new DebugViewPagerAdapter(getSupportFragmentManager(), fragments, titles));
        int tab = getIntent().getIntExtra(EXTRA_TAB, 0);
        // Clamped to 0..1: a tab of 5 opens page 1 and -1 opens page 0; a missing extra gives 0.
        viewPager.setCurrentItem(Math.max(0, Math.min(tab, fragments.size() - 1)));
    }
}
