/*
 * Supplies the two home tabs to a ViewPager and records which fragment currently occupies each
 * position. instantiateItem adds the fragment to a SparseArray and destroyItem removes it, so the
 * lookups return null for a page that isn't currently created.
 */
package com.telrovia.learnkanji.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.telrovia.learnkanji.fragments.HomeOneFragment;
import com.telrovia.learnkanji.fragments.StarredFragment;

/**
 * Pager adapter for the home tabs that keeps references to the instantiated fragments.
 * */
public class HomeFragPagerAdapter extends FragmentStatePagerAdapter {
    private int mNumOfTabs;
    private SparseArray<Fragment> registeredFragments = new SparseArray<>();

    /**
     * The tab count is taken as given; getItem only knows positions 0 and 1 and returns null for
     * any other.
     */
    public HomeFragPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new HomeOneFragment();
            case 1:
                return new StarredFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Recorded whether the superclass created the fragment or restored it, so lookups see the
        // live instance.
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Ignores its argument and always returns the fragment at position 0, or null if it isn't
     * created; getFragmentTwo does the same for position 1.
     */
    public Fragment getFragmentOne(int position) {
        return registeredFragments.get(0);
    }

    public Fragment getFragmentTwo(int position) {
        return registeredFragments.get(1);
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }


}
