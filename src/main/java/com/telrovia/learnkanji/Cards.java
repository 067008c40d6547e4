/*
 * Shows flash cards for one topic in a ViewPager. The theme is applied before setContentView, then
 * the words come either from the user's list or from the topic's JSON data, chosen by the
 * "topic_tag" extra. CardsPagerAdapter receives the words and the tag. onCreate sets only
 * fShowTranscript and fPhraseLayout; the other static flags keep whatever value they last had in
 * the process.
 */
package com.telrovia.learnkanji;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.telrovia.learnkanji.adapters.CardsPagerAdapter;
import com.telrovia.learnkanji.adapters.ThemeAdapter;
import com.telrovia.learnkanji.data.UserWordList;

import java.util.ArrayList;

/**
 * Flash cards: one card a word of the topic named by the "topic_tag" extra. The static flags are
 * read by CardsPagerAdapter for every card it builds.
 */
public class Cards extends AppCompatActivity {
    /**
     * Static, so one value is shared by every Cards instance and survives past the activity.
     */
    public static Boolean fShowTranslate = false;
    public static Boolean fMixWords = false;
    public static Boolean fShowTranscript = true;
    public static Boolean fRevertData = false;
    public static Boolean fPhraseLayout = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences appSettings = PreferenceManager.getDefaultSharedPreferences(this);
        ThemeAdapter themeAdapter = new ThemeAdapter(this, appSettings.getString("theme", "classic"));
        // Must run before setContentView so the inflated views pick up the chosen theme.
        themeAdapter.applyTheme();
        setContentView(R.layout.activity_cards);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.voc_ex_link_card_title));

        // The extra is required, because the contains calls below would fail on a null tag.
        String topicTag = getIntent().getStringExtra("topic_tag");
        fShowTranscript = appSettings.getBoolean("transcript_show", true);
        // Any tag containing "ph_" switches the cards to the phrase layout, e.g. "ph_travel" gives
        // true.
        fPhraseLayout = topicTag.contains("ph_");

        ArrayList<Word> wordList;
        // Any tag containing "user" reads the user's list; every other tag loads its JSON data.
        if (topicTag.contains("user")) {
            wordList = new UserWordList(this, true).wordArr;
        } else {
            wordList = new DataFromJson(this, topicTag).wordArr;
        }

        ViewPager viewPager = findViewById(R.id.cardsPager);
        viewPager.setAdapter(new CardsPagerAdapter(this, wordList, topicTag));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow simply closes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
