/*
 * Shows every symbol of one section as a five-column grid. onCreate applies the theme, locks
 * portrait when the resources ask for it, and takes the title from the section found in a
 * VocabStructure. A tag containing "kana_" selects the kana structure; other tags select the
 * default one. updateList chooses the data type, runs the words through DBHelper.checkStarredList
 * and installs a new adapter. It runs from onCreate and again from KanaListSettingDialog. A tap is
 * caught by a touch listener that never consumes events, and Back and Up both slide out on narrow
 * screens.
 */
package com.telrovia.learnkanji;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.telrovia.learnkanji.adapters.InfoDialog;
import com.telrovia.learnkanji.adapters.KanaListSettingDialog;
import com.telrovia.learnkanji.adapters.LevelKanaAdapter;
import com.telrovia.learnkanji.adapters.ThemeAdapter;
import com.telrovia.learnkanji.userprofile.DBHelper;

import java.util.ArrayList;

/**
 * All symbols of the section named by the "section_tag" extra, as a grid. A kana section shows
 * the base or extended grid list as "kana_level_list_type" says; a tap on a cell opens its info.
 */
public class LevelListKanaActivity extends AppCompatActivity {

    /**
     * Kept as a field because updateList reads the list type again on every call.
     */
    SharedPreferences appSettings;
    RecyclerView recyclerView;
    LevelKanaAdapter adapter;
    /**
     * Set once in onCreate; updateList and onCreateOptionsMenu both depend on it.
     */
    String sectionTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ******* set active theme user choice
        appSettings = PreferenceManager.getDefaultSharedPreferences(this);
        ThemeAdapter themeAdapter = new ThemeAdapter(this, appSettings.getString("theme", "classic"));
        themeAdapter.applyTheme();

        setContentView(R.layout.activity_level_list_kana);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getResources().getBoolean(R.bool.portrait_only)) {
            // Applied only when the portrait_only resource is true for the current configuration.
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        sectionTag = getIntent().getStringExtra("section_tag");
        VocabStructure vocab = sectionTag.contains("kana_")
                ? new VocabStructure(this, "kana") : new VocabStructure(this);
        setTitle(vocab.getSectionByTag(sectionTag).title);

        recyclerView = (RecyclerView) findViewById(R.id.kana_grid);
        // Five cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        // Called after the layout manager is set, so the first adapter has a layout to fill.
        updateList();

        // onSingleTapUp returns true, so onTouchEvent reports true only for the up event of a
        // single tap and not for scrolls or long presses.
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                // The cell under the finger is looked up first; a tap on empty grid space opens
                // nothing.
                if (child != null && gestureDetector.onTouchEvent(e)) {
                    new InfoDialog(LevelListKanaActivity.this, child).showDialog();
                }
                // Returning false leaves scrolling and row handling to the RecyclerView; this
                // listener only watches.
                return false;
            }
        });
    }

    /**
     * Reloads the grid; KanaListSettingDialog calls it after saving the list type.
     */
    public void updateList() {
        DataFromJson data;
        if (sectionTag.contains("kana_")) {
            // The default "extended" gives type 201; any other stored value gives 200.
            int exType = appSettings.getString("kana_level_list_type", "extended").equals("extended") ? 201 : 200;
            data = new DataFromJson(this, sectionTag, exType);
        } else {
            // Non-kana sections always load type 100, whatever the list setting says.
            data = new DataFromJson(this, sectionTag, 100);
        }
        // points and errors of each symbol come from the database
        ArrayList<Word> words = new DBHelper(this).checkStarredList(data.wordArr);

        // Each call builds a new adapter and replaces the old one rather than updating it.
        adapter = new LevelKanaAdapter(this, words);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The list setting concerns kana sections only.
        if (sectionTag.contains("kana_")) {
            getMenuInflater().inflate(R.menu.menu_kana_section, menu);
        }
        // Returning true keeps the options menu, which holds no items for non-kana sections.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.kanaLevelList) {
            new KanaListSettingDialog(this, this).showDialog();
            return true;
        } else if (id == android.R.id.home) {
            finish();
            // The slide is skipped on wide layouts, the same rule onBackPressed follows.
            if (!getResources().getBoolean(R.bool.wide_width)) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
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
}
