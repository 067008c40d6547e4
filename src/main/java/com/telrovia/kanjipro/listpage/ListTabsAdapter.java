package com.telrovia.kanjipro.listpage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.telrovia.learnkanji.adapters.HomeFragPagerAdapter;

/**
 * Pages of the starred words page: 0 the starred words, 1 their exercises. It keeps them as
 * HomeFragPagerAdapter does, so ListPage can reach them.
 */
public class ListTabsAdapter extends HomeFragPagerAdapter {

    public ListTabsAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm, NumOfTabs);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ListTabOneFragment();
            default:
                return new ListTabTwoFragment();
        }
    }
}
