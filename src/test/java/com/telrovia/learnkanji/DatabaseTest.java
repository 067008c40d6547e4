/*
 * Checks DBHelper directly: the section and example tables filled when the database is created,
 * how word scores rise, fall and clear errors, the starred limit, best-score keeping for
 * exercises, weighted section progress, and import of user data. Each test creates its helper in
 * setUp. stats() reads a word's stored rate and errors through checkWordStats. count() runs raw
 * SQL and returns the number of rows it matches.
 */
package com.telrovia.learnkanji;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telrovia.learnkanji.files.DBImport;
import com.telrovia.learnkanji.userprofile.CatData;
import com.telrovia.learnkanji.userprofile.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private DBHelper db;

    @Before
    public void setUp() {
        db = new DBHelper(RuntimeEnvironment.getApplication());
    }

    private Word stats(String text) {
        return db.checkWordStats(new Word(text));
    }

    /**
     * Returns the number of matched rows, not a column value, and closes the cursor before
     * returning.
     */
    private int count(String sql, String... args) {
        Cursor c = db.getReadableDatabase().rawQuery(sql, args);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void newDatabaseHoldsSectionWordsAndExamples() {
        // kanji_1 has two categories of five kanji; both vocabularies write it.
        assertEquals(10, count("SELECT DISTINCT word_txt FROM sections_data WHERE section_id = ?", "kanji_1"));
        // Any row in examples_en shows that the example tables were filled when the database was
        // created.
        assertTrue(count("SELECT * FROM examples_en") > 0);

        // The first example stored for 一 is 一つ; a kanji with no examples yields an empty list
        // rather than null.
        assertEquals("一つ", db.getExamples("一").get(0).text);
        assertTrue(db.getExamples("鬱").isEmpty());
    }

    @Test
    public void wordScoreIsClampedAndErrorsResetAtTheTop() {
        // Trace: two errors at rate 0 keep the rate at 0 and count 2 errors; five results raise
        // the rate to 5 and keep the errors; two more results stop at 6, not 7, and clear the
        // errors; a single error then lowers the rate to 5.
        db.setError("一");
        assertEquals(0, stats("一").rate);
        assertEquals(1, stats("一").errors);
        db.setError("一");
        assertEquals(0, stats("一").rate);
        for (int i = 0; i < 5; i++) db.setWordResult("一");
        assertEquals(5, stats("一").rate);
        assertEquals(2, stats("一").errors);
        db.setWordResult("一");
        db.setWordResult("一");
        assertEquals(6, stats("一").rate);
        assertEquals(0, stats("一").errors);
        db.setError("一");
        assertEquals(5, stats("一").rate);
    }

    @Test
    public void starLimitBlocksAddingButNotRemoving() {
        for (int i = 0; i < Constants.getStarredLimit(); i++) {
            // setStarred returns 1 when it changes a star and 0 when the limit refuses it;
            // unstarring w0 frees a slot, so "over" can be starred afterwards.
            assertEquals(1, db.setStarred("w" + i, true));
        }
        assertEquals(0, db.setStarred("over", true));
        assertFalse(db.checkStarred("over"));
        assertEquals(1, db.setStarred("w0", false));
        assertFalse(db.checkStarred("w0"));
        assertEquals(1, db.setStarred("over", true));
    }

    @Test
    public void exerciseResultKeepsTheBestUnlessForced() {
        // 50 does not replace the stored 80, and 120 is cut to 100; each exercise column keeps its
        // own value, and a forced call stores 50 even though it is lower.
        db.setExResult("kanji_1_1", "ex_txt_tr", 80, false);
        db.setExResult("kanji_1_1", "ex_txt_tr", 50, false);
        assertEquals(80, db.getCatData("kanji_1_1").ex_txt_tr);
        db.setExResult("kanji_1_1", "ex_tr_txt", 120, false);
        CatData data = db.getCatData("kanji_1_1");
        assertEquals(100, data.ex_tr_txt);
        assertEquals(80, data.ex_txt_tr);
        db.setExResult("kanji_1_1", "ex_txt_tr", 50, true);
        assertEquals(50, db.getCatData("kanji_1_1").ex_txt_tr);
    }

    @Test
    public void sectionProgressWeighsKnownFamiliarAndSeenWords() {
        // kanji_1: 10 kanji. One known (5), one familiar (3), one seen (1).
        for (int i = 0; i < 5; i++) db.setWordResult("一");
        for (int i = 0; i < 3; i++) db.setWordResult("二");
        db.setWordResult("三");
        Section section = new VocabStructure(RuntimeEnvironment.getApplication()).getSectionByTag("kanji_1");
        ArrayList<Section> list = db.getSectionsProgress(new ArrayList<>(Collections.singletonList(section)));
        // The expected value sums the weights 100, 70 and 40 of the three scored words and divides
        // by all 10 words, giving 21, so the seven untouched words add nothing.
        assertEquals((100 + 70 + 40) / 10, list.get(0).progress);
    }

    @Test
    public void importReplacesWordsAndCategoryRows() {
        db.setWordResult("一");
        db.setExResult("kanji_1_1", "ex_txt_tr", 80, false);

        DBImport.UserItemData item = new DBImport.UserItemData();
        item.id = 7;
        item.itemTxt = "山";
        item.itemScore = 4;
        item.itemErrors = 2;
        item.itemTime = "";
        item.itemTimeStarred = "5";
        item.itemTimeError = "";
        DBImport.CatDataLine line = new DBImport.CatDataLine();
        line.catId = 3;
        line.catTag = "kanji_2_1";
        line.catProgress = 40;
        line.exTxtTr = 90;
        // Both imports run on one writable handle that the caller passes in, rather than each
        // opening its own.
        SQLiteDatabase sql = db.getWritableDatabase();
        db.importUserData(sql, Collections.singletonList(item));
        db.importCatData(sql, Collections.singletonList(line));

        // The import replaces rather than merges: the earlier score of 一 and the progress of
        // kanji_1_1 are gone, words_data holds only 山 with its imported score and errors, and
        // kanji_2_1 takes its exercise value from the line.
        assertEquals(0, stats("一").rate);
        assertEquals(4, stats("山").rate);
        assertEquals(2, stats("山").errors);
        assertEquals(1, count("SELECT * FROM words_data"));
        assertEquals(0, db.getCatProgress("kanji_1_1"));
        assertEquals(90, db.getCatData("kanji_2_1").ex_txt_tr);
    }
}
