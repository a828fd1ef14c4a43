/*
 * Feeds a ViewPager from two parallel lists, returning fragment i and title i for page i. The same
 * fragment instances are handed back on every request, and the page count comes from the fragment
 * list alone.
 */
package com.lorvonix.biz.cargo.rn.debug.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class DebugViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragList;
    private List<String> titleList;

    public DebugViewPagerAdapter(FragmentManager fm, List<Fragment> fragList, List<String> titleList) {
        super(fm);
        this.fragList = fragList;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        AppMethodBeat.i(602123);
        Fragment retValue = fragList.get(position);
        AppMethodBeat.o(602123);
        return retValue;
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(602124);
        // titleList is not checked against this count, so a title list shorter than fragList makes
        // getPageTitle throw IndexOutOfBoundsException.
        int retValue = fragList.size();
        AppMethodBeat.o(602124);
        return retValue;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        AppMethodBeat.i(602125);
        CharSequence retValue = titleList.get(position);
        AppMethodBeat.o(602125);
        return retValue;
    }
}
