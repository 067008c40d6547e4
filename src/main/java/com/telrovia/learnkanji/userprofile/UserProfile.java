/*
 * Hosts the profile screen: two tabs, exercises and vocabulary, backed by a ViewPager and
 * UserPagerAdapter. Tab taps move the pager, and pager swipes move the tab highlight through the
 * page-change listener. Clicks from list rows arrive through public handlers that either open a
 * category's word list or forward to the fragments held by the adapter. Opening a category sets
 * updAdapter, and when the activity resumes while it is set, both fragments are detached and
 * reattached so their views rebuild.
 */
package com.telrovia.learnkanji.userprofile;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import android.support.design.widget.TabLayout;
import com.telrovia.learnkanji.R;
import com.telrovia.learnkanji.catpage.WordList;

import java.util.List;

public class UserProfile extends AppCompatActivity {

    UserPagerAdapter adapter;
    ViewPager viewPager;
    /**
     * Set to 1 when a category page is opened; onResume checks it to decide whether to rebuild the
     * fragments.
     */
    public int updAdapter = 0;
    public String exListOrder = "";
    public String vocabListOrder = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.user_profile_title);

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Tabs
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.user_tab_ex));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.user_tab_voc));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // ViewPager
        viewPager = findViewById(R.id.container);
        // The page count comes from the tabs just added, so the adapter has one page per tab.
        adapter = new UserPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(adapter);
        // Keeps the selected tab in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this activity; any other item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * openTopicPage and myClickHandler both go to goToCatPage, so each needs a view tagged with a
     * list of category tag and title.
     */
    public void openTopicPage(View w) {
        goToCatPage(w);
    }

    public void myClickHandler(View w) {
        goToCatPage(w);
    }

    // go to cat page
    public void goToCatPage(View w) {
        // The tag list is the one the adapter builds for child rows: index 0 is the category tag
        // and index 1 its title.
        List<String> curDet = (List<String>) w.getTag();

        Intent intent = new Intent(UserProfile.this, WordList.class);
        intent.putExtra("topic_name", curDet.get(1));
        intent.putExtra("topic_tag", curDet.get(0));
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        // Flags onResume to rebuild the fragments when the user returns from WordList.
        updAdapter = 1;
    }

    public void showWordsDialog(View w) {
        // The vocabulary fragment is fetched from the pager adapter, and the click view is passed
        // through unchanged.
        UserProfileVocabFrag vocabFrag = (UserProfileVocabFrag) this.adapter.getFragmentTwo(0);
        vocabFrag.showWordsDialog(w);
    }

    public void editWordsList(View w) {
        UserProfileVocabFrag vocabFrag = (UserProfileVocabFrag) this.adapter.getFragmentTwo(0);
        vocabFrag.editWordsList(w);
    }

    public void editExpList(View w) {
        // The exercise fragment is fetched from the adapter and handles the edit itself.
        UserProfileExFrag exFrag = (UserProfileExFrag) this.adapter.getFragmentOne(1);
        exFrag.editExpList(w);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Does nothing on a normal resume; the rebuild runs only after goToCatPage has set the
        // flag.
        if (updAdapter == 1) {
        	Fragment exFrag = adapter.getFragmentOne(0);
        	Fragment vocabFrag = adapter.getFragmentTwo(1);
        	
        	if (exFrag != null) {
                // Each list's current order is read into an activity field before its fragment is
                // rebuilt.
                exListOrder = ((UserProfileExFrag) adapter.getFragmentOne(0)).getExListOrder();

        		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // Detaching and then reattaching in one transaction makes the fragment recreate
                // its view, which reloads the list.
                ft.detach(exFrag);
                ft.attach(exFrag);
                ft.commit();
        	}
        	
        	if (vocabFrag != null) {
                // Same pattern as the exercise tab: the order is read, then a separate transaction
                // detaches and reattaches.
                vocabListOrder = ((UserProfileVocabFrag) adapter.getFragmentTwo(1)).getVocListOrder();

        		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.detach(vocabFrag);
                ft.attach(vocabFrag);
                ft.commit();
        	}
        }
    }
}
