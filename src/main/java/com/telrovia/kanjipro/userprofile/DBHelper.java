/*
 * Stores a learner's progress in an SQLite database with two tables: cat_data holds a row per
 * category tag with an overall progress value and six result columns, and words_data holds
 * per-word counters, a score kept between 0 and MAX_SCORE, a starred flag and timestamps. Writers
 * follow a read-then-write pattern: they query the row by tag or word text, derive new values from
 * what is stored, then update that row or insert one when none exists. Readers copy stored values
 * into Word, Category or CatData objects, falling back to zeros or leaving fields untouched when a
 * row is missing. Most methods open the writable database per call and close it before returning.
 * Schema changes go through onUpgrade, which can rebuild words_data while keeping the columns
 * shared by the old and new layouts.
 */
package com.telrovia.kanjipro.userprofile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telrovia.kanjipro.Category;
import com.telrovia.kanjipro.Word;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

    private static final String KEY_ID = "id";
    private static final String KEY_CAT_TAG = "tag";
    private static final String KEY_CAT_PROGRESS = "progress";
    public static final String KEY_WORD_TXT = "word_text";
    public static final String KEY_WORD_INFO = "word_info";
    public static final String KEY_WORD_PROGRESS = "word_progress";
    public static final String KEY_WORD_ERRORS = "word_errors";
    public static final String KEY_WORD_SCORE = "word_score";
    public static final String KEY_WORD_STATUS = "word_status";
    public static final String KEY_WORD_STARRED = "word_starred";
    public static final String KEY_WORD_TIME = "word_time";
    public static final String KEY_WORD_TIME_STARRED = "word_time_starred";
    public static final String KEY_WORD_TIME_ERROR = "word_time_error";
    public static final String KEY_EX_TXT_TR = "ex_txt_tr";
    public static final String KEY_EX_TR_TXT = "ex_tr_txt";
    public static final String KEY_EX_TXT_TRSB = "ex_txt_trsb";
    public static final String KEY_REV_TXT_TR = "rev_txt_tr";
    public static final String KEY_REV_TR_TXT = "rev_tr_txt";
    public static final String KEY_REV_TXT_TRSB = "rev_txt_trsb";
    private static final String DATABASE_NAME = "userProgress";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version on the
     * next open; at 10 the rebuild path in onUpgrade covers stored versions 2 through 9.
     */
    private static final int DATABASE_VERSION = 10;
    private static final String TABLE_CAT_DATA = "cat_data";
    private static final String TABLE_WORDS_DATA = "words_data";
    /**
     * Column layout shared by both words_data CREATE statements, so a table rebuilt during an
     * upgrade has exactly the layout of a freshly created one. Errors, score, status and starred
     * default to 0, which is what a row gets when an insert does not supply them.
     */
    private static final String TABLE_WORD_STRUCTURE = TABLE_WORDS_DATA + "("
            + KEY_ID + " INTEGER PRIMARY KEY," + KEY_WORD_TXT + " TEXT,"
            + KEY_WORD_INFO + " TEXT,"
            + KEY_WORD_PROGRESS + " INTEGER,"
            + KEY_WORD_ERRORS + " INTEGER DEFAULT 0,"
            + KEY_WORD_SCORE + " INTEGER DEFAULT 0,"
            + KEY_WORD_STATUS + " INTEGER DEFAULT 0,"
            + KEY_WORD_STARRED + " INTEGER DEFAULT 0,"
            + KEY_WORD_TIME + " INTEGER,"
            + KEY_WORD_TIME_STARRED + " INTEGER,"
            + KEY_WORD_TIME_ERROR + " INTEGER" + ")";
    /**
     * Used before a rebuild so that the column read and rename that follow have a table to act on
     * even if words_data is absent.
     */
    public static final String CREATE_WORDS_TABLE_IF_EXISTS = "CREATE TABLE IF NOT EXISTS " + TABLE_WORD_STRUCTURE;
    public static final String CREATE_WORDS_TABLE = "CREATE TABLE " + TABLE_WORD_STRUCTURE;
    private static final String DATABASE_ALTER_WORD_3 = "ALTER TABLE " + TABLE_WORDS_DATA + " ADD COLUMN " + KEY_WORD_TIME_ERROR + " INTEGER";
    private Context cntx;
    /**
     * Upper bound of a word's score; countScore clamps to it, and setWordResult clears the error
     * count once a word reaches it.
     */
    private int MAX_SCORE = 6;

    public DBHelper(Context context) {
        // SQLiteOpenHelper opens the database lazily; onCreate runs when the file does not exist
        // yet, and onUpgrade runs when its stored version is below DATABASE_VERSION.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.cntx = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The tag column has no unique constraint; the readers below use only the first row that
        // matches a tag.
        String CREATE_CATDATA_TABLE = "CREATE TABLE " + TABLE_CAT_DATA + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_CAT_TAG + " TEXT,"
                + KEY_CAT_PROGRESS + " INTEGER,"
                + KEY_EX_TXT_TR + " INTEGER,"
                + KEY_EX_TR_TXT + " INTEGER,"
                + KEY_EX_TXT_TRSB + " INTEGER,"
                + KEY_REV_TXT_TR + " INTEGER,"
                + KEY_REV_TR_TXT + " INTEGER,"
                + KEY_REV_TXT_TRSB + " INTEGER" + ")";
        db.execSQL(CREATE_CATDATA_TABLE);
        db.execSQL(CREATE_WORDS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Stores older than version 2 lose their word rows: the table is dropped and recreated
        // empty. cat_data is not touched on either upgrade path.
        if (oldVersion < 2) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORDS_DATA);
            db.execSQL(CREATE_WORDS_TABLE);
        } else if (oldVersion < 10) {
            // Versions 2 through 9 keep their word data by rebuilding the table in place; a store
            // already at version 10 takes neither branch.
            getUpdatedTabel(db);
        }
    }

    /**
     * Rebuilds words_data to the current layout inside one transaction: the old table is renamed
     * to a temporary name, a fresh table is created, and rows are copied over through the columns
     * both layouts share. If any statement throws, setTransactionSuccessful is skipped and
     * endTransaction rolls every step back, leaving the original table as it was.
     */
    public void getUpdatedTabel(SQLiteDatabase db) {

        String destTable = TABLE_WORDS_DATA;
        String tempTable = "temp_" + destTable;
        db.beginTransaction();

        try {
            // Makes sure words_data exists so the column read and the rename below have a table to
            // work on.
            db.execSQL(CREATE_WORDS_TABLE_IF_EXISTS);
            // Remove old temporary table in case of previous failure
            db.execSQL("DROP TABLE IF EXISTS " + tempTable);

            // Get all columns from existing/old table
            List<String> columns = GetColumns(db, destTable);

            // Backup existing table
            db.execSQL("ALTER TABLE " + destTable + " RENAME TO " + tempTable);

            // Both table structure are different,
            // so now create a newer table as per requirement
            db.execSQL(CREATE_WORDS_TABLE);

            // Get intersecting columns out those are saved
            // to backup table and present in newer table
            // this will avoid unwanted/new column issue
            columns.retainAll(GetColumns(db, destTable));

            // Now copy everything from backup to main table
            String cols = dbJoin(columns, ",");
            // Example: if the old table has id, word_text and word_progress and the new one also
            // has word_time_error, cols is id,word_text,word_progress; in copied rows the added
            // column gets its declared default, or NULL when it has none.
            db.execSQL(String.format("INSERT INTO %s (%s) SELECT %s from %s", destTable, cols, cols, tempTable));

            // Remove backup table, as it's no longer needed
            db.execSQL("DROP TABLE " + tempTable);

            // Transaction Successful
            db.setTransactionSuccessful();
        } finally {

            // End transaction
            db.endTransaction();
        }
    }

    /**
     * Reads a table's column names from the cursor of a one-row query; the names come back even
     * when the table has no rows. Returns null if the query throws, after logging the exception
     * with the table name as the log tag.
     */
    public static List<String> GetColumns(SQLiteDatabase db, String tableName) {
        List<String> ar = null;
        Cursor c = null;
        try {
            c = db.rawQuery("select * from " + tableName + " limit 1", null);
            if (c != null) {
                // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and
                // the rebuild removes entries from it with retainAll.
                ar = new ArrayList<String>(Arrays.asList(c.getColumnNames()));
            }
        } catch (Exception e) {
            Log.v(tableName, e.getMessage(), e);
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return ar;
    }

    /**
     * Puts the delimiter between items and never before the first: for the list id, word_text and
     * the delimiter "," it returns "id,word_text".
     */
    public static String dbJoin(List<String> list, String delim) {
        StringBuilder buf = new StringBuilder();
        int num = list.size();
        for (int i = 0; i < num; i++) {
            if (i != 0)
                buf.append(delim);
            buf.append(list.get(i));
        }
        return buf.toString();
    }

    /**
     * Records a result for one exercise column of a category. ex_type is used directly as a column
     * name, so it must be one of the KEY_EX_ or KEY_REV_ constants. A missing category row is
     * inserted; an existing one is rewritten only when the new result beats the stored value for
     * that column or forceSave is set, otherwise nothing is written.
     */
    public void setExResult(String cat_tag, String ex_type, int result, Boolean forceSave) {

        SQLiteDatabase db = this.getWritableDatabase();
        String action = "nothing";

        // Results are capped at 100 before any comparison, so 130 is compared and stored as 100.
        if (result > 100)
            result = 100;

        CatData catData = new CatData(cat_tag, ex_type, result);

        Cursor cursor = db.query(TABLE_CAT_DATA, null, KEY_CAT_TAG + " = ?",
                new String[]{cat_tag}, null, null, null);

        if (cursor.moveToFirst()) {
            cursor.moveToFirst();
            int exSavedData = cursor.getInt(cursor
                    .getColumnIndex(ex_type));

            // Example: stored 70, new 65 and forceSave false leave action as nothing; a new 80, or
            // forceSave true, goes on to update.
            if ((result > exSavedData) || forceSave) {

                action = "update";
                // The stored values of every result column are copied into catData first, so the
                // update, which writes all of them, carries them forward before updateData applies
                // the new result.
                catData.ex_tr_txt = cursor.getInt(cursor
                        .getColumnIndex(KEY_EX_TR_TXT));
                catData.ex_txt_tr = cursor.getInt(cursor
                        .getColumnIndex(KEY_EX_TXT_TR));
                catData.ex_txt_trsb = cursor.getInt(cursor
                        .getColumnIndex(KEY_EX_TXT_TRSB));
                catData.rev_tr_txt = cursor.getInt(cursor
                        .getColumnIndex(KEY_REV_TR_TXT));
                catData.rev_txt_tr = cursor.getInt(cursor
                        .getColumnIndex(KEY_REV_TXT_TR));
                catData.rev_txt_trsb = cursor.getInt(cursor
                        .getColumnIndex(KEY_REV_TXT_TRSB));
                catData.updateData(ex_type, result);
            }
        } else {
            action = "insert";
        }

        // One full set of values serves both insert and update; when action is nothing they are
        // built but never written.
        ContentValues values = new ContentValues();
        values.put(KEY_CAT_TAG, catData.tag);
        values.put(KEY_CAT_PROGRESS, catData.progress);
        values.put(KEY_EX_TXT_TR, catData.ex_txt_tr);
        values.put(KEY_EX_TR_TXT, catData.ex_tr_txt);
        values.put(KEY_EX_TXT_TRSB, catData.ex_txt_trsb);
        values.put(KEY_REV_TXT_TR, catData.rev_txt_tr);
        values.put(KEY_REV_TR_TXT, catData.rev_tr_txt);
        values.put(KEY_REV_TXT_TRSB, catData.rev_txt_trsb);

        if (action.equals("update"))
            db.update(TABLE_CAT_DATA, values, KEY_CAT_TAG + " = ?",
                    new String[]{cat_tag});
        else if (action.equals("insert"))
            db.insert(TABLE_CAT_DATA, null, values);

        cursor.close();
        db.close();
    }

    /**
     * Counts a correct answer for a word. An unseen word is inserted with progress 1 and score 1;
     * a known word gets progress plus one and score plus one, clamped by countScore to MAX_SCORE.
     * Either way word_time is set to now, while the starred and error timestamps are left as they
     * are.
     */
    public void setWordResult(String w_text) {

        SQLiteDatabase db = this.getWritableDatabase();
        int w_progress = 1;
        int w_score = 1;
        String action;

        long time = System.currentTimeMillis();

        Cursor cursor = db
                .query(TABLE_WORDS_DATA, null, KEY_WORD_TXT + " = ?",
                        new String[]{w_text}, null, null, null);

        if (cursor.moveToFirst()) {
            cursor.moveToFirst();
            w_progress = cursor.getInt(cursor
                    .getColumnIndex(KEY_WORD_PROGRESS));
            w_score = cursor.getInt(cursor
                    .getColumnIndex(KEY_WORD_SCORE));
            w_score = countScore(w_score, 1);
            w_progress++;
            action = "update";
        } else {
            action = "insert";
        }

        ContentValues values = new ContentValues();
        values.put(KEY_WORD_TXT, w_text);
        values.put(KEY_WORD_PROGRESS, w_progress);
        values.put(KEY_WORD_SCORE, w_score);
        values.put(KEY_WORD_TIME, time);

        // Reaching the top score clears the error count: score 5 becomes 6 and errors go to 0.
        // Below that, errors are not written, so an update keeps the stored count and an insert
        // gets the column default 0.
        if (w_score >= MAX_SCORE) values.put(KEY_WORD_ERRORS, 0);

        if (action.equals("update"))
            db.update(TABLE_WORDS_DATA, values, KEY_WORD_TXT + " = ?",
                    new String[]{w_text});
        else if (action.equals("insert"))
            db.insert(TABLE_WORDS_DATA, null, values);

        cursor.close();
        db.close();
    }

    /**
     * Counts a wrong answer for a word. An unseen word is inserted with one error, progress 0 and
     * score 0; a known word keeps its progress, gains one error and loses one score point, never
     * going below 0. word_time and word_time_error both receive the same current time.
     */
    public void setError(String w_text) {

        SQLiteDatabase db = this.getWritableDatabase();
        int w_error = 1;
        int w_progress = 0;
        int w_score = 0;
        String action;

        long time = System.currentTimeMillis();

        Cursor cursor = db
                .query(TABLE_WORDS_DATA, null, KEY_WORD_TXT + " = ?",
                        new String[]{w_text}, null, null, null);

        if (cursor.moveToFirst()) {

            cursor.moveToFirst();
            w_error = cursor.getInt(cursor
                    .getColumnIndex(KEY_WORD_ERRORS));
            w_progress = cursor.getInt(cursor
                    .getColumnIndex(KEY_WORD_PROGRESS));
            w_error++;

            action = "update";

            w_score = cursor.getInt(cursor
                    .getColumnIndex(KEY_WORD_SCORE));
            w_score = countScore(w_score, -1);
        } else
            action = "insert";

        ContentValues values = new ContentValues();
        values.put(KEY_WORD_TXT, w_text);
        values.put(KEY_WORD_PROGRESS, w_progress);
        values.put(KEY_WORD_ERRORS, w_error);
        values.put(KEY_WORD_SCORE, w_score);
        values.put(KEY_WORD_TIME, time);
        values.put(KEY_WORD_TIME_ERROR, time);

        if (action.equals("update"))
            db.update(TABLE_WORDS_DATA, values, KEY_WORD_TXT + " = ? ",
                    new String[]{w_text});
        else if (action.equals("insert"))
            db.insert(TABLE_WORDS_DATA, null, values);

        cursor.close();
        db.close();
    }

    /**
     * Sets or clears a word's starred flag and stamps word_time_starred with now, creating the
     * word row with progress 0 if needed. Returns 0 without writing when starring is asked for
     * while 30 or more rows are already starred, and 1 otherwise; clearing a star is never
     * refused.
     */
    public int setStarred(String w_text, Boolean star) {

        SQLiteDatabase db = this.getWritableDatabase();

        int status = 1;
        int starred;
        long time;
        String action;

        Cursor checkCursor = db.query(TABLE_WORDS_DATA, null, KEY_WORD_STARRED + " = ?",
                new String[]{"1"}, null, null, null);
        int starredCount = checkCursor.getCount();
        checkCursor.close();

        // The count includes the word itself, so starring a word that is already starred is also
        // refused once 30 rows are starred.
        if ((starredCount >= 30) && star) {
            status = 0;
        } else {

            Cursor cursor = db
                    .query(TABLE_WORDS_DATA, null, KEY_WORD_TXT + " = ?",
                            new String[]{w_text}, null, null, null);
            int w_progress = 0;
            starred = 0;

            time = System.currentTimeMillis();
            if (star) starred = 1;

            if (cursor.moveToFirst()) {

                cursor.moveToFirst();
                w_progress = cursor.getInt(cursor
                        .getColumnIndex(KEY_WORD_PROGRESS));
                action = "update";
            } else
                action = "insert";

            ContentValues values = new ContentValues();
            values.put(KEY_WORD_TXT, w_text);
            // Progress is written back unchanged for an existing row and as 0 for a new one, so on
            // update only the starred columns change.
            values.put(KEY_WORD_PROGRESS, w_progress);
            values.put(KEY_WORD_STARRED, starred);
            values.put(KEY_WORD_TIME_STARRED, time);

            if (action.equals("update"))
                db.update(TABLE_WORDS_DATA, values, KEY_WORD_TXT + " = ? ",
                        new String[]{w_text});
            else if (action.equals("insert"))
                db.insert(TABLE_WORDS_DATA, null, values);

            cursor.close();
        }

        db.close();
        return status;
    }

    /**
     * Counts rows whose starred value is exactly 1, the same measure setStarred uses for its limit
     * of 30.
     */
    public int checkStarredSize() {

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor checkCursor = db.query(TABLE_WORDS_DATA, null, KEY_WORD_STARRED + " = ?",
                new String[]{"1"}, null, null, null);
        int starredSize = checkCursor.getCount();
        checkCursor.close();

        db.close();
        return starredSize;
    }

    /**
     * Returns true only when the word has a row and its starred value is above 0; an unknown word
     * reads as not starred.
     */
    public Boolean checkStarred(String text) {

        Boolean status = false;
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.query(TABLE_WORDS_DATA, null, KEY_WORD_TXT + " = ? ",
                new String[]{text}, null, null, null);

        if (cursor.moveToFirst()) {

            cursor.moveToFirst();
            int current = cursor.getInt(cursor
                    .getColumnIndex(KEY_WORD_STARRED));
            if (current > 0) status = true;

        }

        cursor.close();
        db.close();

        return status;
    }

    /**
     * Copies the starred flag, starred time, score (as rate) and error count from each word's row
     * into the given Word, one query per word. Words with no row keep their current fields. The
     * passed list itself is changed and then returned.
     */
    public ArrayList<Word> checkStarredList(ArrayList<Word> words) {

        SQLiteDatabase db = this.getWritableDatabase();

        for (Word word : words) {

            Cursor cursor = db.query(TABLE_WORDS_DATA, null, KEY_WORD_TXT + " = ? ",
                    new String[]{word.text}, null, null, null);

            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                word.starred = cursor.getInt(cursor
                        .getColumnIndex(KEY_WORD_STARRED));
                word.starred_time = cursor.getLong(cursor
                        .getColumnIndex(KEY_WORD_TIME_STARRED));
                word.rate = cursor.getInt(cursor.getColumnIndex(KEY_WORD_SCORE));
                word.errors = cursor.getInt(cursor.getColumnIndex(KEY_WORD_ERRORS));
            }
            cursor.close();
        }

        db.close();
        return words;
    }

    /**
     * Builds a Word for every row whose starred value is above 0, ordered newest star first by
     * word_time_starred, carrying only the text and the starred time.
     */
    public ArrayList<Word> getStarredFromDB() {

        ArrayList<Word> words = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor;
        String orderBy = KEY_WORD_TIME_STARRED + " DESC";

        cursor = db.query(TABLE_WORDS_DATA, null, KEY_WORD_STARRED + " > ?",
                new String[]{"0"}, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                String txt = cursor.getString(cursor.getColumnIndex(KEY_WORD_TXT));
                long starred_time = cursor.getLong(cursor.getColumnIndex(KEY_WORD_TIME_STARRED));
                Word word = new Word(txt);
                word.starred_time = starred_time;
                words.add(word);
            }
        } finally {
            cursor.close();
        }

        return words;
    }

    /**
     * Deletes the category rows for each given tag and returns the total number removed. The
     * column is written TAG here; SQLite matches column names without regard to case, so this is
     * the tag column.
     */
    public int deleteCatData(String[] cat_tag) {
        int deletedRows;
        int count = 0;
        SQLiteDatabase db = this.getWritableDatabase();

        for (String aCat_tag : cat_tag) {
            deletedRows = db.delete(TABLE_CAT_DATA, "TAG = ?",
                    new String[]{aCat_tag});
            count = count + deletedRows;
        }
        db.close();
        return count;
    }

    /**
     * Returns the stored overall progress of a category, or 0 when the category has no row.
     */
    public int getCatProgress(String cat_tag) {
        int catResult = 0;
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.query(TABLE_CAT_DATA, new String[]{KEY_CAT_PROGRESS},
                KEY_CAT_TAG + " = ?", new String[]{cat_tag}, null, null, null);

        if (cursor.moveToFirst()) {
            catResult = cursor.getInt(cursor
                    .getColumnIndex(KEY_CAT_PROGRESS));
        }

        cursor.close();
        db.close();

        return catResult;

    }

    /**
     * Loads a category's progress and six result columns into a CatData; a category with no row
     * yields one with every value 0, so callers receive an object either way.
     */
    public CatData getCatData(String cat_tag) {
        SQLiteDatabase db = this.getWritableDatabase();
        CatData catData;

        Cursor cursor = db.query(TABLE_CAT_DATA, null,
                KEY_CAT_TAG + " = ?", new String[]{cat_tag}, null, null, null);

        if (cursor.moveToFirst()) {
            int progress = cursor.getInt(cursor.getColumnIndex(KEY_CAT_PROGRESS));
            int ex1 = cursor.getInt(cursor.getColumnIndex(KEY_EX_TXT_TR));
            int ex2 = cursor.getInt(cursor.getColumnIndex(KEY_EX_TR_TXT));
            int ex3 = cursor.getInt(cursor.getColumnIndex(KEY_EX_TXT_TRSB));
            int rev1 = cursor.getInt(cursor.getColumnIndex(KEY_REV_TXT_TR));
            int rev2 = cursor.getInt(cursor.getColumnIndex(KEY_REV_TR_TXT));
            int rev3 = cursor.getInt(cursor.getColumnIndex(KEY_REV_TXT_TRSB));
            catData = new CatData(cat_tag, progress, ex1, ex2, ex3, rev1, rev2, rev3);
        } else {
            catData = new CatData(cat_tag, 0, 0, 0, 0, 0, 0, 0);
        }
        cursor.close();
        db.close();

        return catData;
    }

    /**
     * Selects the same rows as getStarredFromDB, those with starred above 0, but with no requested
     * order, and closes the database afterwards.
     */
    public ArrayList<Word> getWordsLIst() {
        ArrayList<Word> arr = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor;

        int starred = 0;

        cursor = db.query(TABLE_WORDS_DATA, null, KEY_WORD_STARRED + " > ?",
                new String[]{String.valueOf(starred)}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String txt = cursor.getString(cursor.getColumnIndex(KEY_WORD_TXT));
                long starred_time = cursor.getLong(cursor.getColumnIndex(KEY_WORD_TIME_STARRED));
                Word word = new Word(txt);
                word.starred_time = starred_time;
                arr.add(word);
            }
        } finally {
            cursor.close();
        }

        db.close();

        return arr;
    }

    /**
     * Writes the stored progress into each Category of the given list, one query per tag, and
     * returns that same list. Categories without a row keep whatever progress they already had.
     */
    public List getCatListProgress(List<Category> catList) {

        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < catList.size(); i++) {

            String tag = catList.get(i).tag;
            Cursor cursor = db.query(TABLE_CAT_DATA, new String[]{KEY_CAT_TAG,
                            KEY_CAT_PROGRESS}, KEY_CAT_TAG + " = ?",
                    new String[]{tag}, null, null, null);

            if (cursor.moveToFirst()) {
                catList.get(i).progress = cursor.getInt(cursor
                        .getColumnIndex(KEY_CAT_PROGRESS));
            }
            cursor.close();
        }

        db.close();

        return catList;

    }

    /**
     * Adds result to the score and clamps the sum to the range 0 to MAX_SCORE: 6 plus 1 gives 6, 0
     * minus 1 gives 0, and 3 plus 1 gives 4.
     */
    private int countScore(int currentScore, int result) {

        int score = currentScore + result;
        if (score < 0) score = 0;
        if (score > MAX_SCORE) score = MAX_SCORE;

        return score;
    }

    /**
     * Collects a CatDetails for each listed category whose stored progress is above 0, holding the
     * tag, the category's title, progress and two of the result columns. The output follows the
     * input order.
     */
    public List getStudiedCatsData(List<Category> catList) {
        List<CatDetails> studiedCatsData = new ArrayList<>();
        ArrayList<String> storeTags = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < catList.size(); i++) {

            String tag = catList.get(i).tag;

            Cursor cursor = db.query(TABLE_CAT_DATA, null, KEY_CAT_TAG + " = ?",
                    new String[]{tag}, null, null, null);

            if (cursor.moveToFirst()) {

                int progress = cursor.getInt(cursor.getColumnIndex(KEY_CAT_PROGRESS));

                if (progress > 0) {
                    CatDetails studiedCat = new CatDetails();
                    studiedCat.tag = tag;
                    studiedCat.title = catList.get(i).title;
                    studiedCat.progress = progress;

                    studiedCat.ex_txt_tr = cursor.getInt(cursor.
                            getColumnIndex(KEY_EX_TXT_TR));

                    studiedCat.ex_tr_tx = cursor.getInt(cursor.
                            getColumnIndex(KEY_EX_TR_TXT));

                    // storeTags skips tags that appear more than once in the input list, so the
                    // first studied entry for a tag supplies the title and later ones are dropped.
                    if (!storeTags.contains(studiedCat.tag)) {
                        storeTags.add(studiedCat.tag);
                        studiedCatsData.add(studiedCat);
                    }
                }
            }
            cursor.close();
        }
        db.close();
        return studiedCatsData;
    }
}
