/*
 * Activity for one topic. It reads topic_tag and topic_name from the launching intent, records the
 * topic in a history string, and sets up a TabLayout and a ViewPager that listeners on both keep
 * in step. The compact-layout choice is kept in the default shared preferences and shown as a
 * checkable menu item. Toggling it saves the flag and relaunches the activity with the same
 * intent, so onCreate reads the flag again. Public methods open word details, start exercises or
 * revisions for this topic, and restart the page.
 */
package com.telrovia.learnkanji.catpage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.telrovia.learnkanji.Cards;
import com.telrovia.learnkanji.CatInfoDetailActivity;
import com.telrovia.learnkanji.ExerciseNew;
import com.telrovia.learnkanji.R;
import com.telrovia.learnkanji.SavePages;
import com.telrovia.learnkanji.Word;

/**
 * Topic page with two tabs in a ViewPager. Also records the topic in history and keeps the
 * compact-layout and starred settings.
 */
public class WordList extends AppCompatActivity {
    TabsPagerAdapter adapter;
    ViewPager viewPager;
    String topicTag;
    private boolean compactLayout;
    private MenuItem vChangeLayoutCheck;
    private SharedPreferences mSettings, mHistory;
    /**
     * Name of the private preferences file that holds the vocabulary layout number.
     */
    public static final String APP_PREF = "mysettings";
    public static final String APP_PREF_VLAYOUT = "voc_layout";
    /**
     * APP_STARRED names the preferences file and is also the same string as the key for starred
     * topics; APP_HISTORY is a second key in that file. So saveCurrentPage(APP_STARRED, ...)
     * writes the value that is read back under APP_STARRED_TOPICS.
     */
    public static final String APP_STARRED_TOPICS = "starred";
    public static final String APP_STARRED = "starred";
    public static final String APP_HISTORY = "history";
    private int listLayoutType = 0;
    SharedPreferences appSettings;
    /**
     * Both strings are read once in onCreate and passed to SavePages, which returns the new value
     * to store.
     */
    private String starredTopics, pagesInHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_list);

        // Set ActionBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // topic_tag is forwarded to every exercise this activity starts, and it is the entry added
        // to history.
        topicTag = getIntent().getStringExtra("topic_tag");
        setTitle(getIntent().getStringExtra("topic_name"));

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // SETTINGS
        // Vlues for kind of view
        mSettings = getSharedPreferences(APP_PREF, MODE_PRIVATE);
        listLayoutType = mSettings.getInt(APP_PREF_VLAYOUT, 1);
        appSettings = PreferenceManager.getDefaultSharedPreferences(this);
        compactLayout = appSettings.getBoolean("vocab_compact", false);

        // Values for starred topics and history
        mHistory = getSharedPreferences(APP_STARRED, MODE_PRIVATE);
        starredTopics = mHistory.getString(APP_STARRED_TOPICS, "");
        // History is read and then updated on every onCreate, including each relaunch from
        // restartWordList.
        pagesInHistory = mHistory.getString(APP_HISTORY, "");
        // Add current page to history
        addToHistory(pagesInHistory, topicTag);


        // WHEN LOAD NEW LAYOUT
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.wordlist_tab1_title));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.wordlist_tab2_title));

        // Viewpager settings
        viewPager = (ViewPager) findViewById(R.id.container);
        // TabsPagerAdapter receives the tab count, here two, so the pages match the tabs added
        // above.
        adapter = new TabsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // With a limit of 2 and two tabs, both pages stay alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(2);
        // The page listener moves the tab indicator on swipes, and the tab listener below moves
        // the pager on taps, so the two stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_word_list, menu);
        // vChangeLayoutCheck is set only here, so applyLayoutStatus and vChangeLayout work only
        // after the options menu has been created.
        vChangeLayoutCheck = menu.findItem(R.id.vChangeLayout);
        applyLayoutStatus(compactLayout);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Narrow screens get a slide-out animation on leaving, while wide screens keep the
                // default.
                if (!getResources().getBoolean(R.bool.wide_width)) {
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                return true;
            case R.id.vChangeLayout:
                // The current flag is passed in and flipped inside; the relaunch then rebuilds the
                // pages so they read the new setting.
                vChangeLayout(compactLayout);
                restartWordList();
                return super.onOptionsItemSelected(item);
            case R.id.addToStarred:
                addToStarred();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        if (!getResources().getBoolean(R.bool.wide_width)) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Flips the passed value, so true becomes false and false becomes true, and stores the result
     * under "vocab_compact". apply updates the in-memory preferences at once and writes to disk in
     * the background, so the relaunch that follows already sees the new value.
     */
    public void vChangeLayout(Boolean compact) {
        compactLayout = compact;
        if (!compactLayout) {
            compactLayout = true;
        } else {
            compactLayout = false;
        }
        // put to settings
        SharedPreferences.Editor editor = appSettings.edit();
        editor.putBoolean("vocab_compact", compactLayout);
        editor.apply();
        applyLayoutStatus(compactLayout);
    }

    public void applyLayoutStatus(Boolean compact) {
        if (compact) {
            vChangeLayoutCheck.setChecked(true);
        } else {
            vChangeLayoutCheck.setChecked(false);
        }
    }

    public void restartWordList() {
        // getIntent keeps the original extras, so the relaunched page has the same topic_tag,
        // topic_name and section_tag.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Maps the compact flag to a layout number: compact gives 1, which VocItemAdapter treats as
     * its voclist_item layout, and anything else gives 0.
     */
    public int getVocListView() {
        int layoutType = 0;
        if (compactLayout) {
            layoutType = 1;
        }
        return layoutType;
    }

    public void showAlertDialog(View view, int position) {
        Intent intent = new Intent(this, CatInfoDetailActivity.class);
        // The clicked view must carry a Word as its tag; the word's tag and text, together with
        // the list position, are passed to the detail activity.
        Word info = (Word) view.getTag();
        intent.putExtra("tag", info.tag);
        intent.putExtra("text", info.text);
        intent.putExtra("position", position);

        // On API levels above 19, and only on non-tablet devices, the view is shared with the
        // detail screen under the transition name "profile". overridePendingTransition(0, 0) in
        // both branches turns off the default window animation.
        if (Build.VERSION.SDK_INT > 19  && !getResources().getBoolean(R.bool.tablet)) {
            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(this, view, "profile");
            startActivity(intent, options.toBundle());
            overridePendingTransition(0, 0);
        } else {
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Called by KanaListSettingDialog when the kana list type changes. DataFromJson picks the
     * kana file only when it is built, so the page restarts to reload the list.
     */
    public void updateForKana() {
        restartWordList();
    }

    public void startExercise (int pos) {
        Intent intent = new Intent(this, ExerciseNew.class);
        // Select type of exercise by position
        if (pos==0) {
            intent = new Intent(this, Cards.class);
        } else if (pos==2) {
            intent.putExtra("ex_type", 2);
        } else if (pos==3) {
            intent.putExtra("ex_type", 3);
        } else {
            intent.putExtra("ex_type", 1);
        }
        intent.putExtra("revision", 0);
        intent.putExtra("topic_tag", topicTag);
        startActivity(intent);
        if (!getResources().getBoolean(R.bool.wide_width)) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Revision positions are shifted by one compared with startExercise: 1 gives ex_type 2, 2
     * gives 3 and anything else gives 1. revision is set to 1, and section_tag is forwarded from
     * the intent that opened this page.
     */
    public void startRevExercise(int pos) {
        Intent intent = new Intent(this, ExerciseNew.class);
        // Select type of exercise by position
        if (pos==1) {
            intent.putExtra("ex_type", 2);
        } else if (pos==2) {
            intent.putExtra("ex_type", 3);
        } else {
            intent.putExtra("ex_type", 1);
        }
        intent.putExtra("revision", 1);
        intent.putExtra("section_tag", getIntent().getStringExtra("section_tag"));
        intent.putExtra("topic_tag", topicTag);
        startActivity(intent);
        if (!getResources().getBoolean(R.bool.wide_width)) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Uses starredTopics as read in onCreate. SavePages builds the new starred string from it and
     * the current topic, and the result is stored under the starred key.
     */
    public void addToStarred() {
        SavePages starred = new SavePages();
        String data = starred.saveToStarred(starredTopics, topicTag);

        saveCurrentPage(APP_STARRED, data);
    }

    public void addToHistory(String topics, String currentPage) {
        SavePages history = new SavePages();
        String data = history.saveToHistory(topics, currentPage);

        saveCurrentPage(APP_HISTORY, data);
    }

    /**
     * Every write here goes to the starred/history preferences file, whatever key is passed.
     */
    public void saveCurrentPage(String dataKey, String dataValue) {
        SharedPreferences.Editor editor = mHistory.edit();
        editor.putString(dataKey, dataValue);
        editor.apply();
    }

    @Override
    protected void onResume()
    {
        // When user returns to activity
        super.onResume();
    }


}
