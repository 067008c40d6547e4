package com.telrovia.kanjipro.userprofile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.telrovia.learnkanji.adapters.HomeFragPagerAdapter;

/**
 * Pager adapter for this package's profile tabs, exercises (0) and studied words (1): its pages
 * read their host as this package's UserProfile. It keeps them as HomeFragPagerAdapter does.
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
