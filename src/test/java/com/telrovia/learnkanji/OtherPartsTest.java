/*
 * Robolectric tests that bind the section, phrase, search and test-link adapters directly, with
 * holders created against a plain FrameLayout, and that query DBHelper's word statistics after a
 * known set of results and errors. The adapter test loads real lesson words with DataFromJson and
 * checks bound text, styling and visibility, including rebinding one holder to a second position.
 * The query test records results and errors, then checks how getUserStatsFromDB, getWordsByStatus,
 * getSectionWordsCount, checkSections and sortWordsBySections group the words. The sections passed
 * to checkSections are taken from VocabStructure's first two levels.
 */
package com.telrovia.learnkanji;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrovia.learnkanji.adapters.CustomSectionAdapter;
import com.telrovia.learnkanji.adapters.PhRecycleAdapter;
import com.telrovia.learnkanji.adapters.SearchDataAdapter;
import com.telrovia.learnkanji.adapters.TestLinkAdapter;
import com.telrovia.learnkanji.data.SectionCustomData;
import com.telrovia.learnkanji.data.WordJsonData;
import com.telrovia.learnkanji.repository.data.UserStatsData;
import com.telrovia.learnkanji.userprofile.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The adapters and database queries that no screen of this version uses yet.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherPartsTest {

    @Test
    public void adaptersBindRowsFromRealData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is applied before any adapter inflates a row, so their layouts can resolve
        // theme attributes.
        activity.setTheme(R.style.ClassicTheme);
        FrameLayout parent = new FrameLayout(activity);
        // Words of lesson kanji_1_1; the first one is 一 with the translation "one".
        ArrayList<Word> words = new DataFromJson(activity, "kanji_1_1").wordArr;

        ArrayList<SectionCustomData> sections = new ArrayList<>(Arrays.asList(
                new SectionCustomData("Level 1", 3), new SectionCustomData("Level 2", 0)));
        CustomSectionAdapter sectionAdapter = new CustomSectionAdapter(activity, sections, Color.RED);
        CustomSectionAdapter.MyViewHolder full = sectionAdapter.onCreateViewHolder(parent, 0);
        sectionAdapter.onBindViewHolder(full, 0);
        // A section with a count of 3 shows "3" in bold and in the colour given to the adapter.
        assertEquals("3", full.progressBox.getText().toString());
        assertTrue(bold(full.progressBox));
        assertEquals(Color.RED, full.progressBox.getCurrentTextColor());
        CustomSectionAdapter.MyViewHolder empty = sectionAdapter.onCreateViewHolder(parent, 0);
        // The default colour is read from a fresh holder before binding, so a count of 0 can be
        // shown to leave the colour unchanged.
        int defaultColor = empty.progressBox.getCurrentTextColor();
        sectionAdapter.onBindViewHolder(empty, 1);
        assertFalse(bold(empty.progressBox));
        assertEquals(defaultColor, empty.progressBox.getCurrentTextColor());

        ArrayList<Word> phrase = new ArrayList<>(Arrays.asList(
                new Word("こんにちは", "hello", "konnichiwa", "first"),
                new Word("元気", "fine", "genki", "last"),
                new Word("山", "mountain", "yama")));
        RecyclerView.Adapter phAdapter = new PhRecycleAdapter(phrase, false);
        // The three words are expected to get view types 1, 3 and 0: "first", "last", and no
        // fourth argument, in that order.
        assertEquals(Arrays.asList(1, 3, 0), Arrays.asList(phAdapter.getItemViewType(0),
                phAdapter.getItemViewType(1), phAdapter.getItemViewType(2)));
        RecyclerView.ViewHolder last = phAdapter.onCreateViewHolder(parent, 3);
        // A type-3 row bound to 元気 prefixes the word and the translation with " – ", but not the
        // transcription.
        phAdapter.onBindViewHolder(last, 1);
        assertEquals(" – 元気", text(last.itemView, R.id.wordText));
        assertEquals(" – fine", text(last.itemView, R.id.wordTranslate));
        assertEquals("genki", text(last.itemView, R.id.wordTranscribe));

        // Only the first word is marked starred, so rebinding the same holder to row 1 must hide
        // the star that row 0 showed.
        words.get(0).starred = 1;
        SearchDataAdapter searchAdapter = new SearchDataAdapter(activity, words);
        SearchDataAdapter.MyViewHolder row = searchAdapter.onCreateViewHolder(parent, 0);
        searchAdapter.onBindViewHolder(row, 0);
        assertEquals("一", row.title.getText().toString());
        assertEquals("one", row.desc.getText().toString());
        // The bound Word object itself is stored as the tag of animObj.
        assertSame(words.get(0), row.itemView.findViewById(R.id.animObj).getTag());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.listStarIcon).getVisibility());
        searchAdapter.onBindViewHolder(row, 1);
        assertEquals(View.INVISIBLE, row.itemView.findViewById(R.id.listStarIcon).getVisibility());

        ArrayList<String> titles = new ArrayList<>(Arrays.asList("Exercise 1", "Exercise 2"));
        // With 40 at index 1, row 0 is expected to show its progress as "0%". With an array of
        // zeros, row 1 keeps its progress hidden but still shows its title.
        TestLinkAdapter links = new TestLinkAdapter(activity, titles, titles, new int[]{0, 40, 0, 0});
        View link = links.getView(0, null, parent);
        assertEquals(View.VISIBLE, link.findViewById(R.id.exProgress).getVisibility());
        assertEquals("0%", text(link, R.id.exProgress));
        View none = new TestLinkAdapter(activity, titles, titles, new int[]{0, 0, 0, 0}).getView(1, null, parent);
        assertTrue(none.findViewById(R.id.exProgress).getVisibility() != View.VISIBLE);
        assertEquals("Exercise 2", text(none, R.id.exLinkTitle));
    }

    private static boolean bold(TextView view) {
        // A view with no typeface is treated as not bold.
        return view.getTypeface() != null && (view.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Each call records one result for the word, so times is how many results it gets.
     */
    private static void score(DBHelper db, String kanji, int times) {
        for (int i = 0; i < times; i++) db.setWordResult(kanji);
    }

    @Test
    public void queriesCountWordsByScoreBand() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DBHelper db = new DBHelper(activity);
        score(db, "一", 1);
        // 二 and 四 both get three results, but 四 also gets two errors. The expected counts put only
        // 二 in the familiar band.
        score(db, "二", 3);
        score(db, "三", 5);
        score(db, "四", 3);
        db.setError("四");
        db.setError("四");
        // errorsWords is ordered by the error's time in ms: the second error must come later.
        long errorTime = System.currentTimeMillis();
        while (System.currentTimeMillis() == errorTime) Thread.yield();
        db.setError("五");

        UserStatsData stats = db.getUserStatsFromDB();
        assertEquals("4", stats.studiedWords);
        assertEquals("2", stats.seenWords);
        assertEquals("1", stats.familiarWords);
        assertEquals("1", stats.knownWords);
        // The most recent error, 五, comes first. In mostErrorsWords, 四 leads because it has two
        // errors.
        assertEquals("五", stats.errorsWords.get(0).text);
        assertEquals(2, stats.mostErrorsWords.size());
        assertEquals("四", stats.mostErrorsWords.get(0).text);

        assertEquals(4, db.getWordsByStatus("studied").size());
        assertEquals("二", db.getWordsByStatus("familiar").get(0).text);
        assertEquals("三", db.getWordsByStatus("known").get(0).text);
        assertEquals(2, db.getWordsByStatus("seen").size());

        String[] known = db.getSectionWordsCount("kanji_1", "known");
        // The expected quotients, 10 for known and 5 for seen, differ by the same factor as the
        // band sizes: one known word and two seen words.
        assertEquals(10, Integer.parseInt(known[0]) / Integer.parseInt(known[1]));
        String[] seen = db.getSectionWordsCount("kanji_1", "seen");
        assertEquals(5, Integer.parseInt(seen[0]) / Integer.parseInt(seen[1]));

        VocabStructure vocab = new VocabStructure(activity);
        // Only the first two levels are checked; the familiar word 二 is expected in the first, and
        // the second level is expected to stay empty.
        ArrayList<Section> levels = new ArrayList<>(vocab.sectionsList.subList(0, 2));
        ArrayList<SectionCustomData> custom = new ArrayList<>();
        for (Section level : levels) {
            SectionCustomData data = new SectionCustomData(level.title, 0);
            data.tag = level.tag;
            custom.add(data);
        }
        WordJsonData json = new WordJsonData(activity);
        db.checkSections(custom, json.getWordsDataBySections(levels), "familiar");
        assertEquals("二", custom.get(0).words.get(0).text);
        assertEquals(1, custom.get(0).words.size());
        assertTrue(custom.get(1).words.isEmpty());

        // The words lists are cleared so that the sort below is checked from empty lists.
        for (SectionCustomData data : custom) data.words.clear();
        json.sortWordsBySections(custom, db.getWordsByStatus("studied"), true);
        assertEquals(4, custom.get(0).words.size());
        assertEquals("kanji_1_1", custom.get(0).words.get(0).lesson);

        db.setExResult("kanji_1_1", "ex_txt_tr", 60, false);
        // One 60% exercise result is expected to give the lesson a progress of 10.
        assertEquals(10, db.getCatProgress("kanji_1_1"));
    }
}
