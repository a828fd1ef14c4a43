/*
 * Keeps pager fragments in a list in the order they were added, so each pager position maps to a
 * list index.
 */
package com.lorvonix.lib.commonbusiness.merge.ui.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: viewPager + fragment时，用于提供viewPager数据源的适配器
 */
public class SimplePagerFragAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private List<T> frags = new ArrayList<>();

    public SimplePagerFragAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * A null fragment is ignored, so the list never holds nulls.
     */
    public void add(T frag) {
        if (frag == null) {
            return;
        }
        this.frags.add(frag);
    }

    /**
     * Null entries in the array are skipped; the remaining entries keep their order.
     */
    public void addFrags(T... addedTs) {
        if (addedTs == null || addedTs.length <= 0) {
            return;
        }
        for (T ft : addedTs) {
            if (ft == null) {
                continue;
            }
            this.frags.add(ft);
        }
    }

    /**
     * Only empties the list, so getCount returns zero on the next query.
     */
    public void clearAll() {
        this.frags.clear();
    }

    @Override
    public T getItem(int position) {
        // A position outside 0..getCount()-1 throws IndexOutOfBoundsException.
        return frags.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets an empty title.
        return "";
    }

    @Override
    public int getCount() {
        return frags.size();
    }
}
