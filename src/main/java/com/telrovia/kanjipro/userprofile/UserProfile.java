/*
 * Hosts the profile screen: a toolbar with an up button, two tabs kept in step with a ViewPager,
 * and public handlers taking a View that forward to the page fragments. Opening a category
 * launches WordList and sets updAdapter. On each later resume the activity records each fragment's
 * current list order into exListOrder and vocabListOrder. It then detaches and reattaches those
 * fragments so their views are created again.
 */
package com.telrovia.kanjipro.userprofile;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.telrovia.kanjipro.R;
import com.telrovia.learnkanji.catpage.WordList;

import java.util.List;

public class UserProfile extends AppCompatActivity {
    UserPagerAdapter adapter;
    ViewPager viewPager;
    public int updAdapter = 0;
    public String exListOrder = "";
    public String vocabListOrder = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_profile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.user_profile_title);

        // The flag is a boolean resource, so it can differ with the device configuration.
        boolean orientationPortrait = getResources().getBoolean(R.bool.portrait_only); // lock screen orientation to PORTRAIT
        if (orientationPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Create custom tabs
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.user_tab_ex));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.user_tab_voc));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.container);
        // The adapter is given the tab count, two here.
        adapter = new UserPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        // Remember to attach adapter to viewPager
        viewPager.setAdapter(adapter);

        // Swipes move the tab indicator, and the tab listener below moves the pager, so either
        // control keeps the other in step.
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
        int id = item.getItemId();
        switch (id) {
            // The up arrow simply finishes this activity and returns to whatever is below it.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * openTopicPage and myClickHandler both just forward to goToCatPage.
     */
    public void openTopicPage(View view){
        goToCatPage(view);
    }

    public void myClickHandler(View view){
        goToCatPage(view);
    }

    public void goToCatPage(View view){
        // The tag must be the list set in ProfileExpandableListAdapter.getChildView: index 0 the
        // tag, index 1 the title.
        List<String> data = (List<String>) view.getTag();
        Intent i = new Intent(this, WordList.class);
        i.putExtra("topic_name", data.get(1));
        i.putExtra("topic_tag", data.get(0));
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // Set after launching so that coming back triggers the refresh in onResume; this class
        // never sets it back to 0, so every later resume refreshes again.
        updAdapter = 1;
    }

    public void showWordsDialog(View view){
        // The vocabulary fragment owns the words dialog and list editing, so these clicks are
        // passed on to it.
        UserProfileVocabFrag fragment = (UserProfileVocabFrag)adapter.getFragmentTwo(0);
        fragment.showWordsDialog(view);
    }

    public void editWordsList(View view){
        UserProfileVocabFrag fragment = (UserProfileVocabFrag)adapter.getFragmentTwo(0);
        fragment.editWordsList(view);
    }

    public void editExpList(View view){
        UserProfileExFrag fragment = (UserProfileExFrag)adapter.getFragmentOne(1);
        fragment.editExpList(view);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume after onCreate skips this, because updAdapter is still 0 until a
        // category has been opened.
        if(updAdapter == 1) {
            Fragment exFrag = adapter.getFragmentOne(0);
            Fragment vocabFrag = adapter.getFragmentTwo(1);
            FragmentTransaction exTransaction, ft;

            if (exFrag != null) {
                UserProfileExFrag fragment = (UserProfileExFrag)adapter.getFragmentOne(0);
                // The order is captured before the detach and attach, so the fragment can compare
                // it with its rebuilt list in its own onResume.
                exListOrder = fragment.getExListOrder();
                exTransaction = getSupportFragmentManager().beginTransaction();
                // Detaching and attaching in one transaction destroys and recreates the fragment's
                // view, so onCreateView runs again and reloads the data.
                exTransaction.detach(exFrag);
                exTransaction.attach(exFrag);
                exTransaction.commit();
            }
            if (vocabFrag != null) {
                UserProfileVocabFrag fragment = (UserProfileVocabFrag)adapter.getFragmentTwo(1);
                vocabListOrder = fragment.getVocListOrder();
                ft = getSupportFragmentManager().beginTransaction();
                ft.detach(vocabFrag);
                ft.attach(vocabFrag);
                ft.commit();
            }
        }
    }
}
