package com.telrovia.learnkanji.userprofile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.telrovia.learnkanji.adapters.HomeFragPagerAdapter;

/**
 * Pager adapter for the profile tabs, exercises (0) and studied words (1). It keeps the
 * instantiated pages as HomeFragPagerAdapter does.
 */
public class UserPagerAdapter extends HomeFragPagerAdapter {

    public UserPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm, NumOfTabs);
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
}
