package com.telrovia.learnkanji.userprofile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Pager adapter for the profile tabs, exercises (0) and studied words (1), that keeps references
 * to the instantiated fragments.
 */
public class UserPagerAdapter extends FragmentStatePagerAdapter {
    private int mNumOfTabs;
    private SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public UserPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new UserProfileExFrag();
            case 1:
                return new UserProfileVocabFrag();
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
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Always returns the exercises page, whatever the argument; null while it is not instantiated.
     */
    public Fragment getFragmentOne(int position) {
        return registeredFragments.get(0);
    }

    /**
     * Always returns the studied words page, whatever the argument.
     */
    public Fragment getFragmentTwo(int position) {
        return registeredFragments.get(1);
    }
}
