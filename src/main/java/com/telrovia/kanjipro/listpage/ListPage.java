/*
 * Activity that lists starred kanji in two tabs inside a ViewPager and reaches into the first and
 * second tab fragments through the adapter's getFragmentOne and getFragmentTwo. It calls them
 * after tab changes, after returning from a detail page and after deleting results. On creation it
 * reads the sort type and layout type from "mysettings", the compact flag from default
 * preferences, the starred count from DBHelper, and stored strings from the "starred" file.
 * Toggling the compact flag saves it and restarts the activity, and getVocListView reports the
 * flag as 0 or 1. It also opens the detail page for a tapped word and starts exercises for the
 * topic tag.
 */
package com.telrovia.kanjipro.listpage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.telrovia.learnkanji.Cards;
import com.telrovia.kanjipro.CatInfoDetailActivity;
import com.telrovia.learnkanji.ExerciseNew;
import com.telrovia.kanjipro.R;
import com.telrovia.learnkanji.Word;
import com.telrovia.learnkanji.userprofile.DBHelper;

public class ListPage extends AppCompatActivity {

    //Number of starred items
    public static int starredSize = 0;
    /////TABS
    ListTabsAdapter adapter;
    ViewPager viewPager;
    /////////////////////////////
    public static final String APP_STARRED = "starred";
    /**
     * Same string as APP_STARRED, which is used as the preferences file name, while this constant
     * is used as a key inside that file.
     */
    public static final String APP_STARRED_TOPICS = "starred";
    /**
     * Preferences file holding the sort type (starred_sort) and layout type (voc_layout).
     */
    public static final String APP_PREF = "mysettings";
    public static final String APP_PREF_STARRED_SORT = "starred_sort";
    private SharedPreferences mHistory;
    private SharedPreferences mSettings;
    String topicTag;

    public static final String APP_PREF_VLAYOUT = "voc_layout";

    //Topic history
    public static final String APP_HISTORY = "history";
    private String pagesInHistory;
    private String starredTopics;

    private boolean compactLayout; //Layout type

    /**
     * Loaded in onCreate from starred_sort, defaulting to 0 when nothing is stored.
     */
    public int sortType = 0; //List sort type
    /**
     * Loaded from voc_layout, defaulting to 1.
     */
    private int listLayoutType = 0;
    private MenuItem vChangeLayoutCheck;

    /**
     * Default shared preferences, which hold the "vocab_compact" flag read and written by
     * vChangeLayout.
     */
    SharedPreferences appSettings;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.word_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        topicTag = intent.getStringExtra("topic_tag");
        String topicName = intent.getStringExtra("topic_name");

        setTitle(topicName);
        setTitle(R.string.starred_title_txt);

        ///////////////////
        //Init and set sort type
        mSettings = getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
        sortType = mSettings.getInt(APP_PREF_STARRED_SORT, 0);
        ///////////////////////////////////////////////////////////////////
        ///////////////////////////////////////

        //Force portarait mode for small devices
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        //Count starred items
        DBHelper dbHelper = new DBHelper(this);

        // Kept in a static field, so the count is shared by every instance of the class in the
        // process and drives both the page title and checkEx.
        starredSize = dbHelper.checkStarredSize();

        //Set page title
        setPageTitle(starredSize);
        ///////////////
        //////

        //Get Shared Data
        mSettings = getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
        listLayoutType = mSettings.getInt(APP_PREF_VLAYOUT, 1);

        appSettings = PreferenceManager.getDefaultSharedPreferences(this);
        // compactLayout drives the menu checkbox, getVocListView and the next toggle.
        compactLayout = appSettings.getBoolean("vocab_compact", false);

        mHistory = getSharedPreferences(APP_STARRED, Context.MODE_PRIVATE);
        starredTopics = mHistory.getString(APP_STARRED_TOPICS, "");
        pagesInHistory = mHistory.getString(APP_HISTORY, "");

        //PLACING FRAGMENTS
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        tabLayout.addTab(tabLayout.newTab().setText(R.string.wordlist_tab1_title));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.wordlist_tab2_title));

        //Set Viewpager
        viewPager = (ViewPager) findViewById(R.id.container);

        // The adapter is built with the tab count, which is 2 after the two addTab calls.
        adapter = new ListTabsAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        //prevent refresh list on active tabs
        viewPager.setOffscreenPageLimit(2);
        // Swiping the pager updates the selected tab; the tab listener below does the reverse, so
        // both stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // After every tab selection, checkEx re-checks whether there are enough starred
                // words for an exercise.
                checkEx();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

    }

    /**
     * Only when fewer than 5 words are starred does it tell the fragment at position 1 the count;
     * with 5 or more nothing is called. For example, starredSize 3 leads to checkStarred(3). A
     * null fragment, one not yet created, is skipped.
     */
    public void checkEx() {
        //Check if there were enough words to a start an exercise
        if (starredSize < 5) {
            ListTabTwoFragment fragmentTwo = (ListTabTwoFragment) adapter.getFragmentTwo(1);
            if (fragmentTwo != null) {
                fragmentTwo.checkStarred(starredSize);
            }
        }
    }

    /**
     * For a count of 12 this gives the starred title followed by " (12)", replacing the titles set
     * earlier in onCreate.
     */
    public void setPageTitle(int wordCount) {
        String title = getString(R.string.starred_kanji_title) + " (" +wordCount+")";
        setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.menu_user_list, menu);

        // applyLayoutStatus dereferences this item, so it must only run after the menu has been
        // created.
        vChangeLayoutCheck = menu.findItem(R.id.vChangeLayout);
        applyLayoutStatus(compactLayout);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up button closes the page, and on screens that are not wide it slides the page out
        // to the right.
        if (id == android.R.id.home) {
            finish();
            if (!getResources().getBoolean(R.bool.wide_width)) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            return true;

        } else if (id == R.id.vChangeLayout) {
            // The flag is saved before the restart, and apply() updates the in-memory preferences
            // at once, so the new instance reads the new value.
            vChangeLayout(compactLayout);
            restartWordList();
            return true;

        } else if (id == R.id.menuListDeleteResults) {
            // Clears stored results for this topic tag, then refreshes the second tab if it
            // exists.
            deleteStarredExResults();
            return true;
        } else if (id == R.id.menuListInfo) {

            showInfoDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!getResources().getBoolean(R.bool.wide_width)) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    private void deleteStarredExResults() {
        DBHelper dbHelper = new DBHelper(this);
        String[] clear = new String[] {topicTag};
        dbHelper.deleteCatData(clear);
        ListTabTwoFragment fragTwo = (ListTabTwoFragment) adapter.getFragmentTwo(1);
        if (fragTwo != null) {
            fragTwo.updateResults();
        }
    }

    /**
     * The argument is negated and stored, whatever compactLayout held before: passing false stores
     * true, and passing true stores false.
     */
    public void vChangeLayout(Boolean vLayout) {

        compactLayout = vLayout;
        if (!compactLayout) {
            compactLayout = true;
        } else {
            compactLayout = false;
        }

        SharedPreferences.Editor ed = appSettings.edit();
        ed.putBoolean("vocab_compact", compactLayout);
        ed.apply();

        applyLayoutStatus(compactLayout);

    }

    /**
     * Mirrors the given flag onto the menu checkbox.
     */
    public void applyLayoutStatus(Boolean vLayout) {

        if (vLayout) {
            vChangeLayoutCheck.setChecked(true);
        } else {
            vChangeLayoutCheck.setChecked(false);
        }
    }

    /**
     * Reuses the current intent, so the topic_tag and topic_name extras carry over to the new
     * instance.
     */
    public void restartWordList() {
        //Restart ListPage to activate chosen layout

        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Returns 1 for the compact layout and 0 otherwise.
     */
    public int getVocListView() {

        int layoutSelected = 0;
        if (compactLayout) {
            layoutSelected = 1;
            return layoutSelected;
        } else {
            return layoutSelected;
        }
    }
    //Open detail page for the tapped item
    public void showAlertDialog(View w) {

        Intent intent = new Intent(ListPage.this, CatInfoDetailActivity.class);
        Word word = (Word)w.getTag();
        intent.putExtra("tag", word.tag);
        intent.putExtra("text", word.text);
        ViewGroup lessonItem = (ViewGroup) w.getParent();
        lessonItem.findViewById(R.id.itemText);
        // The tapped view is the shared element, under the transition name "profile".
        Pair<View, String> p1 = Pair.create(w, "profile");

        // Scene transitions run only on API levels above KitKat and on devices that are not
        // tablets; both branches use request code 1, which onActivityResult expects.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT
                && !getResources().getBoolean(R.bool.tablet)) {
            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(this, p1);
            startActivityForResult(intent, 1, options.toBundle());
            // Passing zero for both animations suppresses the default window animation.
            overridePendingTransition(0, 0);

        } else {
            startActivityForResult(intent, 1);
            overridePendingTransition(0, 0);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        //Refresh starred status after returning from the detail page

        if((requestCode == 1)){
            if((resultCode == RESULT_OK)){

                ListTabOneFragment fragmentOne = (ListTabOneFragment) adapter.getFragmentOne(0);
                if (fragmentOne != null) {
                    fragmentOne.checkStarred();
                }
            }
        }
    }

    /**
     * Type 0 opens Cards with no ex_type; types 2 and 3 open ExerciseNew with that type; any other
     * value, including 1 or a negative number, opens ExerciseNew with ex_type 1. Every case adds
     * revision 0 and the topic tag.
     */
    public void startExercise(int type) {
        Intent intent = new Intent(ListPage.this, ExerciseNew.class);

        if (type == 0) {
            intent = new Intent(ListPage.this, Cards.class);
        } else if (type == 2) {
            intent.putExtra("ex_type", 2);
        } else if (type == 3) {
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

    public void showInfoDialog() {

        // The shared info layout is reused with its starredLessonsInfo section hidden, and the
        // dialog only has a close button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        View dialog = getLayoutInflater().inflate(R.layout.list_starred_info_dialog, null);
        dialog.findViewById(R.id.starredLessonsInfo).setVisibility(View.GONE);
        builder.setTitle(getString(R.string.starred_words_info_title));
        builder.setView(dialog);
        builder.setNegativeButton(R.string.dialog_close_txt,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Writes a string into the "starred" preferences file, the same file read into starredTopics
     * and pagesInHistory in onCreate.
     */
    public void saveCurrentPage(String key, String value) {
        SharedPreferences.Editor ed = mHistory.edit();
        ed.putString(key, value);
        ed.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Writes an int into "mysettings", the file from which onCreate reads starred_sort and
     * voc_layout.
     */
    public void saveIntToSettings(String key, int value) {
        SharedPreferences.Editor e = mSettings.edit();
        e.putInt(key, value);
        e.apply();
    }
}
