/*
 * Serves the topic page's two tabs and creates a new fragment each time the pager asks for one.
 * Position 0 returns TabCatItemsFragment and every other position returns TabCatListExFragment.
 * The page count comes from the constructor.
 */
package com.telrovia.learnkanji.catpage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pages of the topic page: 0 is the word list, 1 the exercises.
 */
public class TabsPagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public TabsPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new TabCatItemsFragment();
            default:
                // The default covers position 1 and any higher one, so no position ever yields
                // null.
                return new TabCatListExFragment();
        }
    }

    @Override
    public int getCount() {
        // The pager asks only for positions below this count.
        return mNumOfTabs;
    }
}
