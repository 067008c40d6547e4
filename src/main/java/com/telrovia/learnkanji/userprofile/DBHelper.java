/*
 * Keeps the learner's progress in one SQLite database: per-word scores, errors and stars in
 * words_data, per-topic exercise results in cat_data, a word-to-section map in sections_data, and
 * example sentences in three per-language tables. The SQLiteOpenHelper callbacks build the schema
 * and then refill the section map and examples from bundled data through populateDB, and upgrades
 * also prune stored words that are no longer in the bundled word list. Most public methods open
 * the writable database themselves and close it before returning, while those that take a
 * SQLiteDatabase argument work on the caller's handle and leave it open. Word scores run from 0 to
 * MAX_SCORE and are grouped into seen (1–2), familiar (3–4) and known (5–6) bands that the count,
 * list and progress queries share.
 */
package com.telrovia.learnkanji.userprofile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.telrovia.learnkanji.Constants;
import com.telrovia.learnkanji.R;
import com.telrovia.learnkanji.files.DBImport;
import com.telrovia.learnkanji.presentation.home.MainActivity;
import com.telrovia.learnkanji.VocabStructure;
import com.telrovia.learnkanji.Category;
import com.telrovia.learnkanji.DataFromJson;
import com.telrovia.learnkanji.repository.data.DataManagerJLPT;
import com.telrovia.learnkanji.repository.data.ExampleData;
import com.telrovia.learnkanji.Section;
import com.telrovia.learnkanji.data.SectionCustomData;
import com.telrovia.learnkanji.repository.data.UserStatsData;
import com.telrovia.learnkanji.Word;
import com.telrovia.learnkanji.data.WordJsonData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SQLiteOpenHelper for the on-device database; onCreate and onUpgrade receive the handle being
 * opened and must use it, while the other methods obtain one through getWritableDatabase.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes the framework call onUpgrade on the next open, which re-sanitizes
     * words_data and rebuilds the section map and examples, so new bundled data reaches existing
     * installs through a version bump.
     */
    private static final int DATABASE_VERSION = 106;
    private static final String DATABASE_NAME = "userProgress";
    /**
     * Current words_data schema; every counter and timestamp defaults to 0, so a row inserted with
     * only some columns, as setWordResult does for a new word, reads back zeros for the rest. Both
     * CREATE_WORDS_TABLE and the rebuild in getUpdatedTabel derive from this string.
     */
    private static final String TABLE_WORD_STRUCTURE = "words_data(id INTEGER PRIMARY KEY,word_text TEXT,word_info TEXT,word_progress INTEGER DEFAULT 0,word_errors INTEGER DEFAULT 0,word_score INTEGER DEFAULT 0,word_status INTEGER DEFAULT 0,word_starred INTEGER DEFAULT 0,word_time INTEGER DEFAULT 0,word_time_starred INTEGER DEFAULT 0,word_time_error INTEGER DEFAULT 0)";
    private static final String DATABASE_ALTER_WORD_3 = "ALTER TABLE words_data ADD COLUMN word_time_error INTEGER";
    /**
     * One row per (section tag, word) pair; populateDB rebuilds it from scratch, so it holds no
     * user data.
     */
    private static final String TABLE_SECTIONS_STRUCTURE = "sections_data(id INTEGER PRIMARY KEY,section_id TEXT,word_txt TEXT)";
    private static final String CREATE_EXAMPLES_TABLE = "CREATE TABLE IF NOT EXISTS examples_en(example_orig TEXT,example_txt TEXT,example_trans TEXT,example_tr_jp TEXT,example_tr_en TEXT,example_tr_ru TEXT)";
    private static final String CREATE_EXAMPLES_TABLE_FR = "CREATE TABLE IF NOT EXISTS examples_fr(example_orig TEXT,example_txt TEXT,example_trans TEXT,example_tr_jp TEXT,example_tr_en TEXT,example_tr_ru TEXT)";
    private static final String CREATE_EXAMPLES_TABLE_RU = "CREATE TABLE IF NOT EXISTS examples_ru(example_orig TEXT,example_txt TEXT,example_trans TEXT,example_tr_jp TEXT,example_tr_en TEXT,example_tr_ru TEXT)";
    private static final String TABLE_EXAMPLES_ITEM = "(example_orig TEXT,example_txt TEXT,example_trans TEXT,example_tr_jp TEXT,example_tr_en TEXT,example_tr_ru TEXT)";
    private static final String TABLE_EXAMPLES_STRUCTURE = "examples_en"+TABLE_EXAMPLES_ITEM;
    private static final String TABLE_EXAMPLES_STRUCTURE_FR = "examples_fr"+TABLE_EXAMPLES_ITEM;
    private static final String TABLE_EXAMPLES_STRUCTURE_RU = "examples_ru"+TABLE_EXAMPLES_ITEM;
    public static final String CREATE_SECTIONS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_SECTIONS_STRUCTURE;
    /**
     * Fails if words_data already exists, so callers drop or rename the table first; the IF NOT
     * EXISTS variant below is used where an existing table must be kept.
     */
    public static final String CREATE_WORDS_TABLE = "CREATE TABLE " + TABLE_WORD_STRUCTURE;
    public static final String CREATE_WORDS_TABLE_IF_EXISTS = "CREATE TABLE IF NOT EXISTS " + TABLE_WORD_STRUCTURE;
    public static final String TABLE_CAT_DATA = "cat_data";
    public static final String TABLE_SECTIONS_DATA = "sections_data";
    public static final String TABLE_WORDS_DATA = "words_data";
    public static final String TABLE_EXAMPLES_EN = "examples_en";
    public static final String TABLE_EXAMPLES_FR = "examples_fr";
    public static final String TABLE_EXAMPLES_RU = "examples_ru";

    private static final String KEY_PRIMARY_ID = "id";
    private static final String KEY_ID = "id";

    private static final String KEY_CAT_TAG = "tag";
    private static final String KEY_CAT_PROGRESS = "progress";
    private static final String KEY_SECTION_ID = "section_id";
    private static final String KEY_SECTION_WORD = "word_txt";

    public static final String KEY_EXAMPLE_ORIGIN = "example_orig";
    public static final String KEY_EXAMPLE_TXT = "example_txt";
    public static final String KEY_EXAMPLE_TRANSLATE = "example_trans";
    public static final String KEY_EXAMPLE_TR_JP = "example_tr_jp";
    public static final String KEY_EXAMPLE_TR_EN = "example_tr_en";
    public static final String KEY_EXAMPLE_TR_RU = "example_tr_ru";

    public static final String KEY_EX_TXT_TR = "ex_txt_tr";
    public static final String KEY_EX_TR_TXT = "ex_tr_txt";
    public static final String KEY_EX_TXT_TRSB = "ex_txt_trsb";
    public static final String KEY_REV_TXT_TR = "rev_txt_tr";
    public static final String KEY_REV_TR_TXT = "rev_tr_txt";
    public static final String KEY_REV_TXT_TRSB = "rev_txt_trsb";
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

    /**
     * Upper bound of a word's score; countScore clamps to 0..MAX_SCORE, and reaching it in
     * setWordResult clears the error count.
     */
    private int MAX_SCORE = 6;

    /**
     * One row per topic tag holding an overall progress value and six per-exercise results;
     * setExResult looks up an exercise column by the name passed as ex_type, so these column names
     * double as exercise-type identifiers.
     */
    private String CREATE_CATDATA_TABLE = "CREATE TABLE " + TABLE_CAT_DATA + "("
            + KEY_PRIMARY_ID + " INTEGER PRIMARY KEY," + KEY_CAT_TAG + " TEXT,"
            + KEY_CAT_PROGRESS + " INTEGER," + KEY_EX_TXT_TR + " INTEGER,"
            + KEY_EX_TR_TXT + " INTEGER," + KEY_EX_TXT_TRSB + " INTEGER,"
            + KEY_REV_TXT_TR + " INTEGER," + KEY_REV_TR_TXT + " INTEGER,"
            + KEY_REV_TXT_TRSB + " INTEGER"
            +")";

    int counter = MainActivity.counter;
    /**
     * Used to read string resources and preferences and to construct the JSON data loaders; it is
     * kept for the helper's lifetime.
     */
    private Context cntx;

    /**
     * Stores the context for later lookups; the database file is opened lazily by the first
     * getWritableDatabase call, and that is when onCreate or onUpgrade run.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        cntx = context;
    }

    /**
     * Runs once for a new database file: creates the user tables empty, then populateDB builds
     * sections_data and fills the example tables. CREATE_WORDS_TABLE without IF NOT EXISTS is fine
     * here because the file is new.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_CATDATA_TABLE);
        db.execSQL(CREATE_WORDS_TABLE);
        db.execSQL(CREATE_EXAMPLES_TABLE);
        db.execSQL(CREATE_EXAMPLES_TABLE_FR);
        db.execSQL(CREATE_EXAMPLES_TABLE_RU);
        populateDB(db);

    }
    /**
     * Versions below 2 lose all word progress because words_data is dropped; versions 2 to 9 keep
     * it by rebuilding the table to the current schema through getUpdatedTabel; from version 10
     * on, the word table is left as it is. Every upgrade then deletes stored words that are not in
     * the bundled word list and rebuilds sections and examples.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (oldVersion < 2) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORDS_DATA);
            db.execSQL(CREATE_WORDS_TABLE);
        }
        else if (oldVersion < 10) {
            getUpdatedTabel(db);
        }


        // Sanitizing uses the upgrade's own db handle; calling getWritableDatabase here would
        // recurse into the open that triggered this upgrade.
        sanitizeDB(db);
        populateDB(db);
    }

    /** Update exist table
    * */
    public void getUpdatedTabel(SQLiteDatabase db){
        // Wrapping the rename, copy and drop in one transaction means a failure at any step rolls
        // back to the original table with its data intact.
        db.beginTransaction();
        try {
            db.execSQL(CREATE_WORDS_TABLE_IF_EXISTS); // creates table if new one

        /* create a backup table */
            db.execSQL("DROP TABLE IF EXISTS temp_" + TABLE_WORDS_DATA);
            // The temp table is dropped first so a leftover from an interrupted run cannot make
            // the RENAME fail; the column list is captured here, while words_data still has its
            // old layout.
            List<String> columns = GetColumns(db, TABLE_WORDS_DATA);
            db.execSQL("ALTER TABLE " + TABLE_WORDS_DATA + " RENAME TO temp_" + TABLE_WORDS_DATA);

        /* re-create original table */
            db.execSQL(CREATE_WORDS_TABLE);

        /* copy data from backup to new table */
            columns.retainAll(GetColumns(db, TABLE_WORDS_DATA));

            // Only columns present in both the old and the new layout are copied. For example, an
            // old table without word_time_error copies every other column and the new rows take
            // that column's default 0, while an old column missing from the schema stays behind in
            // the temp table and is dropped with it.
            String cols = dbJoin(columns, ",");
            // Listing the same columns on both sides aligns the values by name rather than by
            // position, so the column order of the two layouts doesn't matter.
            String q = String.format("INSERT INTO %s (%s) SELECT %s from temp_%s",
                    TABLE_WORDS_DATA, cols, cols, TABLE_WORDS_DATA);
            db.execSQL(q);

        /* remove backup table */
            db.execSQL("DROP TABLE temp_" + TABLE_WORDS_DATA);
            // Without this call, endTransaction rolls back every step above.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Get a list of columns of a table
     */
    public static List<String> GetColumns(SQLiteDatabase db, String tableName) {
        // Stays null if the query throws, for example when the table doesn't exist, so callers get
        // null rather than an empty list.
        List<String> ar = null;
        Cursor c = null;
        try {
            // LIMIT 1 keeps the read cheap; the column names come from the shape of the result, so
            // they are returned even when the table has no rows.
            c = db.rawQuery("select * from " + tableName + " limit 1", null);
            if (c != null) {
                // Copied into an ArrayList because Arrays.asList is fixed-size, and
                // getUpdatedTabel removes entries with retainAll.
                ar = new ArrayList<String>(Arrays.asList(c.getColumnNames()));
            }
        } catch (Exception e) {
            Log.v(tableName, e.getMessage(), e);
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return ar;
    }

    /**
     * Joins the items with delim and no trailing separator: ["id","word_text"] with "," gives
     * "id,word_text", and an empty list gives an empty result.
     */
    public static String dbJoin(List<String> collection, String delim) {
        StringBuilder sb = new StringBuilder();
        int len = collection.size();
        for(int i=0;i<len;i++) {
            if(i != 0)
                sb.append(delim);
            sb.append(collection.get(i));
        }
        return sb.toString();
    }

    //catData Запись в таблицу
    public void setExResult(String cat_tag, String ex_type, int result, Boolean forceSave) {
        // Stores one exercise result for a topic, but only if it beats the stored value for that
        // exercise or forceSave is true. A result that doesn't improve leaves action as "nothing",
        // and nothing is written. Values above 100 are capped first, so 130 is handled as 100.
        SQLiteDatabase db_insert = this.getWritableDatabase();
        CatData catData;
        if(result > 100) result = 100;
        catData = new CatData(cat_tag, ex_type, result);
        String action = "nothing";
        // The tag column has no unique constraint; only the first matching row is read, while the
        // update below rewrites every row with this tag.
        Cursor cursor_check = db_insert.query( TABLE_CAT_DATA, null, KEY_CAT_TAG + " = ?", new String[] {cat_tag}, null, null, null);
        if (cursor_check.moveToFirst()) {
            cursor_check.moveToFirst();
            // ex_type is used as a column name, so it has to be one of the six exercise columns of
            // cat_data.
            int old_result = cursor_check.getInt(cursor_check.getColumnIndex(ex_type));
            if ((result > old_result) || forceSave == true) {
                // The stored per-exercise values are copied in before updateData applies the new
                // result, so the rewritten row carries the stored values of the other exercises
                // forward instead of those the new CatData started with.
                catData.ex_tr_txt = cursor_check.getInt(cursor_check.getColumnIndex(KEY_EX_TR_TXT));
                catData.ex_txt_tr = cursor_check.getInt(cursor_check.getColumnIndex(KEY_EX_TXT_TR));
                catData.ex_txt_trsb = cursor_check.getInt(cursor_check.getColumnIndex(KEY_EX_TXT_TRSB));
                catData.rev_tr_txt = cursor_check.getInt(cursor_check.getColumnIndex(KEY_REV_TR_TXT));
                catData.rev_txt_tr = cursor_check.getInt(cursor_check.getColumnIndex(KEY_REV_TXT_TR));
                catData.rev_txt_trsb = cursor_check.getInt(cursor_check.getColumnIndex(KEY_REV_TXT_TRSB));

                catData.updateData(ex_type, result);
                action = "update";
            }
        }else{
            // A topic with no row gets one built from the constructor values alone, with no
            // comparison, since there is nothing to beat.
            action = "insert";
        }

        ContentValues cv = new ContentValues();
            cv.put(KEY_CAT_TAG, catData.tag);
            cv.put(KEY_CAT_PROGRESS, catData.progress);
            cv.put(KEY_EX_TXT_TR, catData.ex_txt_tr);
            cv.put(KEY_EX_TR_TXT, catData.ex_tr_txt);
            cv.put(KEY_EX_TXT_TRSB, catData.ex_txt_trsb);
            cv.put(KEY_REV_TXT_TR, catData.rev_txt_tr);
            cv.put(KEY_REV_TR_TXT, catData.rev_tr_txt);
            cv.put(KEY_REV_TXT_TRSB, catData.rev_txt_trsb);

        if ( action.equals("update") ) {
            int updCount = db_insert.update(TABLE_CAT_DATA, cv, KEY_CAT_TAG + " = ?", new String[] {cat_tag});
        } else if (action.equals("insert")) {
            long rowID = db_insert.insert(TABLE_CAT_DATA, null, cv);
        }
        cursor_check.close();
        db_insert.close();
    }

    /**
     * Shorthand for a normal correct answer, which raises the score by one up to MAX_SCORE.
     */
    public void setWordResult(String w_text){
        setWordResult(w_text, false);
    }

    public void setWordResult(String w_text, boolean forse_to_1){
        // Records a correct answer. A new word is inserted with progress 1 and score 1; an
        // existing one gets progress + 1 and a score raised by one through countScore, so 3
        // becomes 4 and 6 stays 6. With forse_to_1, the score is raised only when it is below 1,
        // so 0 becomes 1 but 3 stays 3, while progress still rises.
        SQLiteDatabase db_insert = this.getWritableDatabase();

        String action = "nothing";
        Cursor cursor_check = db_insert.query( TABLE_WORDS_DATA, null, KEY_WORD_TXT + " = ?", new String[] {w_text}, null, null, null);
        long time = System.currentTimeMillis();
        int progress = 1;
        int score = 1;

        if (cursor_check.moveToFirst()) {
            cursor_check.moveToFirst();
            progress = cursor_check.getInt(cursor_check.getColumnIndex(KEY_WORD_PROGRESS));
            progress += 1;
            score = cursor_check.getInt(cursor_check.getColumnIndex(KEY_WORD_SCORE));
            if(forse_to_1 == true) {
                Log.i("Res", "Tres: " + score);
                if (score < 1) {
                    score = countScore(score, 1);
                }
            }else{
                score = countScore(score, 1);
            }

            action = "update";
        }else{
            action = "insert";
        }

        ContentValues cv = new ContentValues();
        cv.put(KEY_WORD_TXT, w_text);
        cv.put(KEY_WORD_PROGRESS, progress);
        cv.put(KEY_WORD_SCORE, score);
        // word_time is refreshed on every answer; getUserStatsFromDB orders its recent list by it.
        cv.put(KEY_WORD_TIME, time);
        // Reaching the top score wipes the error count. Below it, the errors column is left out of
        // the values, so an update keeps the stored count and an insert gets the default 0.
        if(score >= MAX_SCORE){
            cv.put(KEY_WORD_ERRORS, 0);
        }

        if ( action.equals("update") ) {
            int updCount = db_insert.update(TABLE_WORDS_DATA, cv, KEY_WORD_TXT + " = ?", new String[] {w_text});
        } else if (action.equals("insert")) {
            long rowID = db_insert.insert(TABLE_WORDS_DATA, null, cv);
        }
        cursor_check.close();
        db_insert.close();
    }

    public void setError(String w_text){
        // Records a wrong answer: errors + 1 and score − 1 clamped at 0 (2 becomes 1, 0 stays 0),
        // with progress written back unchanged. A word seen for the first time is inserted with
        // one error, score 0 and progress 0.
        SQLiteDatabase db_insert = this.getWritableDatabase();

        int errors=0;
        int score=0;
        int progress=0;
        String action = "nothing";
        Cursor cursor_check = db_insert.query( TABLE_WORDS_DATA, null, KEY_WORD_TXT + " = ?", new String[] {w_text}, null, null, null);

        long time = System.currentTimeMillis();

        if (cursor_check.moveToFirst()) {
            cursor_check.moveToFirst();
            errors = cursor_check.getInt(cursor_check.getColumnIndex(KEY_WORD_ERRORS));
            progress = cursor_check.getInt(cursor_check.getColumnIndex(KEY_WORD_PROGRESS));
            errors = errors + 1;

            score = cursor_check.getInt(cursor_check.getColumnIndex(KEY_WORD_SCORE));
            score = countScore(score, -1);
            action = "update";
        }else{
            action = "insert";
            errors = 1;
        }

        ContentValues cv = new ContentValues();
            cv.put(KEY_WORD_TXT, w_text);
            cv.put(KEY_WORD_PROGRESS, progress);
            cv.put(KEY_WORD_ERRORS, errors);
            cv.put(KEY_WORD_SCORE, score);
            // Both timestamps take the same instant: word_time drives the recent list, and
            // word_time_error drives the order of the error lists in getUserStatsFromDB.
            cv.put(KEY_WORD_TIME, time);
            cv.put(KEY_WORD_TIME_ERROR, time);

        if ( action.equals("update") ) {
            int updCount = db_insert.update(TABLE_WORDS_DATA, cv, KEY_WORD_TXT + " = ? ", new String[] {w_text});
        } else if (action.equals("insert")) {
            long rowID = db_insert.insert(TABLE_WORDS_DATA, null, cv);
        }
        cursor_check.close();
        db_insert.close();
    }

    public int setStarred(String w_text, Boolean addToStars){
        // Returns 1 when the star state was written and 0 when adding was refused because the
        // number of rows with word_starred = 1 has reached Constants.getStarredLimit(); removing a
        // star is never refused.
        SQLiteDatabase db_insert = this.getWritableDatabase();
        Boolean allowToSave = true;
        Cursor cursor_check_all = db_insert.query( TABLE_WORDS_DATA, null, KEY_WORD_STARRED + " = ?", new String[] {"1"}, null, null, null);
        int starredCount = cursor_check_all.getCount();
        cursor_check_all.close();

        // Only additions are capped: with a limit of N and N words already starred, starring
        // another returns 0 and changes nothing, while unstarring still goes through.
        if(starredCount>= Constants.getStarredLimit() && addToStars == true) allowToSave = false;
        int result = 0;
        if(allowToSave) {
            result = 1;
        String action = "nothing";
        Cursor cursor_check = db_insert.query( TABLE_WORDS_DATA, null, KEY_WORD_TXT + " = ?", new String[] {w_text}, null, null, null);
        long time = System.currentTimeMillis();
        int starred = 0;
        int progress = 0;
        // starred is 1 or 0 according to addToStars, and word_time_starred is refreshed in both
        // cases, so unstarring also updates it.
        if(addToStars)starred=1;
        if (cursor_check.moveToFirst()) {
            cursor_check.moveToFirst();
            // Progress is carried over so the rewrite keeps it; score, errors and the other
            // columns are left out of the values, so an update keeps them and an insert gets their
            // defaults of 0.
            progress = cursor_check.getInt(cursor_check.getColumnIndex(KEY_WORD_PROGRESS));
            action = "update";
        }else{
            action = "insert";
        }

        ContentValues cv = new ContentValues();
            cv.put(KEY_WORD_TXT, w_text);
            cv.put(KEY_WORD_PROGRESS, progress);
            cv.put(KEY_WORD_STARRED, starred);
            cv.put(KEY_WORD_TIME_STARRED, time);

        if ( action.equals("update") ) {
            int updCount = db_insert.update(TABLE_WORDS_DATA, cv, KEY_WORD_TXT + " = ? ", new String[] {w_text});
        } else if (action.equals("insert")) {
            long rowID = db_insert.insert(TABLE_WORDS_DATA, null, cv);
        }
        cursor_check.close();
        }
        db_insert.close();
        return result;
    }

    //checkStarredSize
    public int checkStarredSize(){
        // Counts rows whose word_starred equals exactly 1, the same test setStarred uses for its
        // limit.
        SQLiteDatabase db_insert = this.getWritableDatabase();
        Cursor cursor_check_all = db_insert.query( TABLE_WORDS_DATA, null, KEY_WORD_STARRED + " = ?", new String[] {"1"}, null, null, null);
        int starredCount = cursor_check_all.getCount();
        cursor_check_all.close();
        db_insert.close();
        return starredCount;
    }

    //checkStarred
    public Boolean checkStarred(String text){
        // True only when a row exists for text and its word_starred is above 0; a word never
        // recorded is reported as not starred.
        Boolean result = false;
        SQLiteDatabase db_insert = this.getWritableDatabase();
            Cursor cursor_check = db_insert.query( TABLE_WORDS_DATA, null, KEY_WORD_TXT + " = ? ", new String[] {text}, null, null, null);
            if (cursor_check.moveToFirst()) {
                cursor_check.moveToFirst();
                int starred = cursor_check.getInt(cursor_check.getColumnIndex(KEY_WORD_STARRED));
                if(starred>0){
                    result = true;
                }
            }
        cursor_check.close();
        db_insert.close();
        return result;
    }

    //checkStarredList
    public ArrayList<Word> checkStarredList(ArrayList<Word> itemsList){
        // Fills starred, starred_time, rate and errors on each passed word from its stored row,
        // with one query per word. Words with no row keep the values they already had, and the
        // same list instance is returned, changed in place.
        SQLiteDatabase db_read = this.getWritableDatabase();

        for (Word item : itemsList) {
            Cursor cursor_check = db_read.query( TABLE_WORDS_DATA, null, KEY_WORD_TXT + " = ? ", new String[] {item.text}, null, null, null);
            if (cursor_check.moveToFirst()) {
                cursor_check.moveToFirst();
                item.starred = cursor_check.getInt(cursor_check.getColumnIndex(KEY_WORD_STARRED));
                item.starred_time = cursor_check.getLong(cursor_check.getColumnIndex(KEY_WORD_TIME_STARRED));
                item.rate = cursor_check.getInt(cursor_check.getColumnIndex(KEY_WORD_SCORE));
                item.errors = cursor_check.getInt(cursor_check.getColumnIndex(KEY_WORD_ERRORS));
            }
            cursor_check.close();
        }
        db_read.close();
        return itemsList;
    }

    //checkWordStats
    public Word checkWordStats(Word item){
        // Single-word form of checkStarredList: it sets the same four fields and leaves them
        // untouched when no row exists.
        SQLiteDatabase db_read = this.getWritableDatabase();
            Cursor cursor_check = db_read.query( TABLE_WORDS_DATA, null, KEY_WORD_TXT + " = ? ", new String[] {item.text}, null, null, null);
            if (cursor_check.moveToFirst()) {
                cursor_check.moveToFirst();
                item.starred = cursor_check.getInt(cursor_check.getColumnIndex(KEY_WORD_STARRED));
                item.starred_time = cursor_check.getLong(cursor_check.getColumnIndex(KEY_WORD_TIME_STARRED));
                item.rate = cursor_check.getInt(cursor_check.getColumnIndex(KEY_WORD_SCORE));
                item.errors = cursor_check.getInt(cursor_check.getColumnIndex(KEY_WORD_ERRORS));
            }
        cursor_check.close();
        db_read.close();
        return item;
    }

    //checkSections
    public ArrayList<SectionCustomData> checkSections(ArrayList<SectionCustomData>sectionData, ArrayList<Word> itemsList, String list_type){
        // After loading each word's stats as checkStarredList does, appends the word to its
        // section when its score falls in the band named by list_type: studied is above 0, known
        // 5–6, familiar 3–4, seen 1–2. A word with no stored row is never added, and an
        // unrecognised list_type adds nothing.
        SQLiteDatabase db_read = this.getWritableDatabase();
        for (Word item : itemsList) {
            Cursor cursor_check = db_read.query( TABLE_WORDS_DATA, null, KEY_WORD_TXT + " = ? ", new String[] {item.text}, null, null, null);
            if (cursor_check.moveToFirst()) {
                cursor_check.moveToFirst();
                item.starred = cursor_check.getInt(cursor_check.getColumnIndex(KEY_WORD_STARRED));
                item.starred_time = cursor_check.getLong(cursor_check.getColumnIndex(KEY_WORD_TIME_STARRED));
                item.rate = cursor_check.getInt(cursor_check.getColumnIndex(KEY_WORD_SCORE));
                item.errors = cursor_check.getInt(cursor_check.getColumnIndex(KEY_WORD_ERRORS));

                if(list_type.equals("studied") && item.rate > 0 ) {
                    addWordToSection(item, sectionData);
                }
                if(list_type.equals("known") && item.rate > 4 && item.rate < 7 ) {
                    addWordToSection(item, sectionData);
                }
                if(list_type.equals("familiar") && item.rate > 2 && item.rate < 5 ) {
                    addWordToSection(item, sectionData);
                }
                if(list_type.equals("seen") && item.rate > 0 && item.rate < 3 ) {
                    addWordToSection(item, sectionData);
                }

            }
            cursor_check.close();
        }
        db_read.close();
        return sectionData;
    }

    private void addWordToSection(Word item, ArrayList<SectionCustomData> sectionData){
        // Matches item.section against each section's tag, so the word goes into every section
        // with that tag, and a word whose section matches none is dropped.
        for (SectionCustomData section : sectionData) {
            if (item.section.equals(section.tag)) {
                section.words.add(item);
            }
        }
    }

    public ArrayList<Word>getStarredFromDB(){
        // Returns Word objects that carry only text and starred_time, newest star first because of
        // the DESC ordering on word_time_starred.
        ArrayList<Word> result = new ArrayList<>();
        SQLiteDatabase db_read = this.getWritableDatabase();
        Cursor cursor_read = db_read.query( TABLE_WORDS_DATA, null, KEY_WORD_STARRED + " > ?", new String[] {"0"}, null, null, KEY_WORD_TIME_STARRED + " DESC");
        try {
            String text;
            long time;
            while (cursor_read.moveToNext()) {

                text = cursor_read.getString(cursor_read.getColumnIndex(KEY_WORD_TXT));
                time = cursor_read.getLong(cursor_read.getColumnIndex( KEY_WORD_TIME_STARRED ));
                Word word = new Word(text);
                word.starred_time = time;
                result.add(word);
            }
        } finally {
            cursor_read.close();
        }
        db_read.close();
        return result;
    }

    //UserItems
    public UserStatsData getUserStatsFromDB(){
        // Caps each of the three word lists at 30 rows; the counts above them are not capped.
        final int limit = 30;
        UserStatsData userStatsData = new UserStatsData();
        SQLiteDatabase db_read = this.getWritableDatabase();
        // Studied means a score above 0; seen is 1–2, familiar 3–4 and known above 4. With scores
        // kept within 0..MAX_SCORE, known covers 5–6 and the three bands add up to the studied
        // count.
        Cursor studiedWords = db_read.query( TABLE_WORDS_DATA, new String[]{KEY_WORD_SCORE}, KEY_WORD_SCORE + " > ? ", new String[] {"0"}, null, null, null);
        userStatsData.studiedWords = String.valueOf(studiedWords.getCount());
        userStatsData.studiedWordsSize = studiedWords.getCount();
        studiedWords.close();
        Cursor seenWords = db_read.query( TABLE_WORDS_DATA, new String[] {KEY_WORD_SCORE}, KEY_WORD_SCORE + " > ? AND " + KEY_WORD_SCORE + " < ?", new String[] {"0", "3"}, null, null, null);
        userStatsData.seenWords = String.valueOf(seenWords.getCount());
        seenWords.close();
        // Here the upper bound 5 is written into the SQL and only the lower bound is a bound
        // argument; the range is the same 3–4 used elsewhere.
        Cursor familiarWords = db_read.query( TABLE_WORDS_DATA, new String[] {KEY_WORD_SCORE}, KEY_WORD_SCORE + " > ? AND " + KEY_WORD_SCORE + " < 5", new String[] {"2"}, null, null, null);
        userStatsData.familiarWords = String.valueOf(familiarWords.getCount());
        familiarWords.close();
        Cursor knownWords = db_read.query( TABLE_WORDS_DATA, new String[] {KEY_WORD_SCORE}, KEY_WORD_SCORE + " > ? ", new String[] {"4"}, null, null, null);
        userStatsData.knownWords = String.valueOf(knownWords.getCount());

        //recent items
        Cursor cursor_read = db_read.query( TABLE_WORDS_DATA, null,
                null, null,
                null, null, KEY_WORD_TIME + " DESC", String.valueOf(limit));
        // Fills the 30 most recently answered words of any score, newest first by word_time.
        try {
            while (cursor_read.moveToNext()) {
                Word word = getWordFromCursor(cursor_read);
                userStatsData.recentWords.add(word);
            }
        } finally {
            cursor_read.close();
        }

        //errors by last errors
        cursor_read = db_read.query( TABLE_WORDS_DATA, null,
                KEY_WORD_ERRORS + " > ? ", new String[] {"0"},
                null, null, KEY_WORD_TIME_ERROR + " DESC", String.valueOf(limit));
        // Only words with at least one error, ordered by the time of their last error, newest
        // first.
        try {
            while (cursor_read.moveToNext()) {
                Word word = getWordFromCursor(cursor_read);
                userStatsData.errorsWords.add(word);
            }
        } finally {
            cursor_read.close();
        }

        //errors by counts
        cursor_read = db_read.query( TABLE_WORDS_DATA, null,
                KEY_WORD_ERRORS + " > ? ", new String[] {"0"},
                null, null, KEY_WORD_ERRORS + " DESC" + ", " + KEY_WORD_TIME_ERROR + " DESC", String.valueOf(limit));
        // Most errors first; words tied on the count are ordered by their latest error time.
        try {
            while (cursor_read.moveToNext()) {
                Word word = getWordFromCursor(cursor_read);
                userStatsData.mostErrorsWords.add(word);
            }
        } finally {
            cursor_read.close();
        }
        knownWords.close();
        db_read.close();
        return userStatsData;
    }

    public ArrayList<Word> getWordsByStatus(String type){

        // The score filter is built from type: studied gives score > 0, known score > 4, familiar
        // score > 2 AND score < 5, and any other value, such as seen, score > 0 AND score < 3.
        ArrayList<Word> result = new ArrayList<>();
        SQLiteDatabase db_read = this.getWritableDatabase();
        String where = KEY_WORD_SCORE + " > ?";
        // Default arguments for the two-bound filter, used by every type not named in the switch.
        String[] whereArgs = new String[] {"0", "3"};

        switch (type){
            case "studied" :
                whereArgs = new String[] {"0"}; break;
            case "known" :
                whereArgs = new String[] {"4"}; break;
            case "familiar" :
                // There is no break here: familiar falls through to default, which appends the
                // upper bound, and the query call passes {2, 5} for familiar explicitly.
                whereArgs = new String[] {"2", "5"};
            default:
                where = where + " AND " + KEY_WORD_SCORE + " < ?"; break;
        }

        Cursor cursor_read =  db_read.query( TABLE_WORDS_DATA, null, where,
                (type.equals("familiar") ? new String[] {"2", "5"} : whereArgs), null, null, null);
        try {
            while (cursor_read.moveToNext()) {
                Word word = getWordFromCursor(cursor_read);
                result.add(word);
            }
        } finally {
            cursor_read.close();
        }

        db_read.close();
        return result;
    }


    private Word getWordFromCursor(Cursor cursor)
    {
        // Reads six columns by name, so the cursor has to come from a query that selects them all,
        // as the null-projection queries in this class do; word_info and progress are not copied.
        Word result = new Word();
        result.text = cursor.getString(cursor.getColumnIndex(KEY_WORD_TXT));
        result.starred = cursor.getInt(cursor.getColumnIndex(KEY_WORD_STARRED));
        result.rate = cursor.getInt(cursor.getColumnIndex(KEY_WORD_SCORE));
        result.errors = cursor.getInt(cursor.getColumnIndex(KEY_WORD_ERRORS));
        result.time = cursor.getLong(cursor.getColumnIndex(KEY_WORD_TIME));
        result.time_errors = cursor.getLong(cursor.getColumnIndex(KEY_WORD_TIME_ERROR));
        return result;
    }

    //удаление записей категорий
    public int deleteCatData(String[] types) {
        // Deletes the cat_data rows of each listed tag and returns the total removed; SQLite
        // matches the column name TAG to the tag column regardless of case, and an unknown tag
        // adds 0.
        int total = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        for (String item:types){
            int count_delete = db.delete(TABLE_CAT_DATA, "TAG = ?", new String[] {item});
            total = total + count_delete;
        }
        db.close();
        return total;
    }

    //Чтение из таблицы
    public int getCatProgress(String cat_tag) {
        // Returns the stored progress of the topic, or 0 when it has no row yet.
        int result = 0;
        SQLiteDatabase db_read = this.getWritableDatabase();
        Cursor cursor_read = db_read.query( TABLE_CAT_DATA, new String[] {KEY_CAT_PROGRESS}, KEY_CAT_TAG + " = ?", new String[] {cat_tag}, null, null, null);
        if (cursor_read.moveToFirst()) {
            result = cursor_read.getInt(cursor_read.getColumnIndex(KEY_CAT_PROGRESS));
        }
        cursor_read.close();
        db_read.close();
        return result;
    }


    public CatData getCatData(String tag) {
        // A topic with no row yields a CatData with every value 0 rather than null, so callers
        // always get an object.
        CatData result;
        SQLiteDatabase db_read = this.getWritableDatabase();
        Cursor cursor_read = db_read.query( TABLE_CAT_DATA, null, KEY_CAT_TAG + " = ?", new String[] {tag}, null, null, null);
        if (cursor_read.moveToFirst()) {
            int progress = cursor_read.getInt(cursor_read.getColumnIndex(KEY_CAT_PROGRESS));
            int ex_txt_tr = cursor_read.getInt(cursor_read.getColumnIndex(KEY_EX_TXT_TR));
            int ex_tr_txt = cursor_read.getInt(cursor_read.getColumnIndex(KEY_EX_TR_TXT));
            int ex_txt_trsb = cursor_read.getInt(cursor_read.getColumnIndex(KEY_EX_TXT_TRSB));
            int rev_txt_tr = cursor_read.getInt(cursor_read.getColumnIndex(KEY_REV_TXT_TR));
            int rev_tr_txt = cursor_read.getInt(cursor_read.getColumnIndex(KEY_REV_TR_TXT));
            int rev_txt_trsb = cursor_read.getInt(cursor_read.getColumnIndex(KEY_REV_TXT_TRSB));
            result = new CatData(tag, progress, ex_txt_tr, ex_tr_txt, ex_txt_trsb, rev_txt_tr, rev_tr_txt, rev_txt_trsb);
        }else{
            result = new CatData(tag, 0, 0, 0, 0, 0, 0, 0);
        }

            cursor_read.close();
            db_read.close();

        return result;
    }

    public ArrayList<Word> getWordsLIst(){

        // Runs the same starred query as getStarredFromDB but without an ORDER BY, so the rows
        // come back in whatever order SQLite returns them.
        ArrayList<Word> wordsList = new ArrayList<>();
        SQLiteDatabase db_read = this.getWritableDatabase();

            Cursor cursor_read = db_read.query( TABLE_WORDS_DATA, null, KEY_WORD_STARRED + " > ?", new String[] {String.valueOf(0)}, null, null, null);
        try {
            String text;
            long time;
            while (cursor_read.moveToNext()) {

                text = cursor_read.getString(cursor_read.getColumnIndex(KEY_WORD_TXT));
                time = cursor_read.getLong(cursor_read.getColumnIndex( KEY_WORD_TIME_STARRED ));
                Word word = new Word(text);
                word.starred_time = time;
                wordsList.add(word);
            }
        } finally {
            cursor_read.close();
        }
        db_read.close();

        return wordsList;
    }

    public ArrayList<ExampleData> getExamples(String kanji){

        ArrayList<ExampleData> exampleList = new ArrayList<>();
        SQLiteDatabase db_read = this.getWritableDatabase();

        // The transcription preference picks which stored transcription becomes item.transcribe
        // below; the string resource supplies the default when the key is unset.
        String transcribe_option = PreferenceManager.getDefaultSharedPreferences(cntx).getString("transcript_type", cntx.getString(R.string.default_transcribe));

    // The language resource selects the table: fr and ru map to their own tables, and any other
    // value maps to examples_en.
    String locale = cntx.getString(R.string.lang); //language code
    String tableExampleName = locale.equals("fr") ? TABLE_EXAMPLES_FR : TABLE_EXAMPLES_EN;
    if(locale.equals("ru")) tableExampleName = TABLE_EXAMPLES_RU;
        String selection = "SELECT * FROM " + tableExampleName + " WHERE "
        + KEY_EXAMPLE_TXT  +" LIKE ? ";

        // Substring match: the kanji is wrapped in % wildcards, so any example whose text contains
        // it matches.
        Cursor cursor_read = db_read.rawQuery(selection, new String[] {"%" + kanji + "%"});

        try {

            while (cursor_read.moveToNext()) {
                ExampleData item = new ExampleData();
                String tr_origin = cursor_read.getString(cursor_read.getColumnIndex(KEY_EXAMPLE_ORIGIN));
                String tr_txt = cursor_read.getString(cursor_read.getColumnIndex(KEY_EXAMPLE_TXT));
                String tr_tr = cursor_read.getString(cursor_read.getColumnIndex(KEY_EXAMPLE_TRANSLATE));
                String tr_trsb_en = cursor_read.getString(cursor_read.getColumnIndex(KEY_EXAMPLE_TR_EN));
                String tr_trsb_jp = cursor_read.getString(cursor_read.getColumnIndex(KEY_EXAMPLE_TR_JP));
                String tr_trsb_ru = cursor_read.getString(cursor_read.getColumnIndex(KEY_EXAMPLE_TR_RU));

                item.origin = tr_origin;
                item.text = tr_txt;
                item.translate = tr_tr;
                item.tr_jp = tr_trsb_jp;
                item.tr_en = tr_trsb_en;
                item.tr_ru = tr_trsb_ru;
                // The English transcription is the fallback; only the preference values ru and jp
                // replace it.
                item.transcribe = tr_trsb_en;

                //transversion
                if(transcribe_option.equals("ru")){
                    item.transcribe = tr_trsb_ru;
                }
                if(transcribe_option.equals("jp")){
                    item.transcribe = tr_trsb_jp;
                }

                exampleList.add(item);
            }
        } finally {
            cursor_read.close();
        }

        db_read.close();

        return exampleList;
    }

    public List<Category> getCatListProgress(List<Category> catList){

        SQLiteDatabase db_read = this.getWritableDatabase();
        int progress = 0;
        // Sets progress on each category that has a cat_data row. Categories without one keep the
        // progress they came in with, since the shared variable is only applied on a hit. The list
        // is changed in place and returned.
        for (int i=0; i<catList.size(); i++){
            String category = catList.get(i).tag;

            Cursor cursor_read = db_read.query( TABLE_CAT_DATA, new String[] {KEY_CAT_TAG, KEY_CAT_PROGRESS}, KEY_CAT_TAG + " = ?", new String[] {category}, null, null, null);
            if (cursor_read.moveToFirst()) {
                progress = cursor_read.getInt(cursor_read.getColumnIndex(KEY_CAT_PROGRESS));
                catList.get(i).progress = progress;
            }
            cursor_read.close();
        }
        db_read.close();

        return catList;
    }

    /**
     * Adds delta to score and clamps the result to 0..MAX_SCORE. For example, 6 + 1 stays 6 and 0 -
     * 1 stays 0.
     */
    private int countScore(int score, int delta){
        int result = score + delta;

        //limit
        if(result < 0){
            result = 0;
        }else if (result > MAX_SCORE){
            result = MAX_SCORE;
        }
        return result;
    }

    //from userProfile to MyVocabAct
    public List getStudiedCatsData(List<Category> cat_tags){

        // Collects details only for topics whose stored progress is above 0, copying the title
        // from the passed category and two exercise results from the row. Each tag is added once:
        // when the input names a tag twice, the first occurrence's title wins.
        List<CatDetails> catList = new ArrayList<>();
        ArrayList<String> added_tags = new ArrayList<>();
        SQLiteDatabase db_read = this.getWritableDatabase();
        int progress = 0;
        for (int i=0; i<cat_tags.size(); i++){
            String tag_current = cat_tags.get(i).tag; //tag

            Cursor cursor_read = db_read.query( TABLE_CAT_DATA, null, KEY_CAT_TAG + " = ?", new String[] {tag_current}, null, null, null);

            if (cursor_read.moveToFirst()) {
                progress = cursor_read.getInt(cursor_read.getColumnIndex(KEY_CAT_PROGRESS));

                if(progress>0) {

                    CatDetails catDetails = new CatDetails();
                    catDetails.tag = tag_current;
                    catDetails.title = cat_tags.get(i).title;
                    catDetails.progress = progress;
                    catDetails.ex_txt_tr = cursor_read.getInt(cursor_read.getColumnIndex(KEY_EX_TXT_TR));
                    catDetails.ex_tr_tx = cursor_read.getInt(cursor_read.getColumnIndex(KEY_EX_TR_TXT));
                    if(!added_tags.contains(catDetails.tag)) {
                        added_tags.add(catDetails.tag);
                        catList.add(catDetails);
                    }
                }
            }

            cursor_read.close();
        }

        db_read.close();
        return catList;
    }


    /**
     * Deletes every words_data row whose text is not among the words from getAllWordsData, using
     * the caller's handle, which it does not close. Each matched word is removed from the working
     * list, so a second row with the same text finds no match and is deleted, unless the list held
     * that text twice.
     */
    public void sanitizeDB(SQLiteDatabase db_insert){

        ArrayList<Word> fullWordsArray = new WordJsonData(cntx).getAllWordsData();

        Cursor cursor_check_all = db_insert.query( TABLE_WORDS_DATA, new String[] {KEY_WORD_TXT}, null, null, null, null, null);

        try {
            while (cursor_check_all.moveToNext()) {
                String word = cursor_check_all.getString(cursor_check_all.getColumnIndex(KEY_WORD_TXT));
                Boolean isFinded = false;
                Word usedWord = new Word();

                // Linear search per row, so the cost grows with the number of rows times the list
                // size.
                for (Word currentWord : fullWordsArray) {
                    if (currentWord.text.equals(word)) {
                        isFinded = true;
                        usedWord = currentWord;
                        break;
                    }
                }
                if(isFinded){
                    fullWordsArray.remove(usedWord);
                }else{
                    //delete unused
                    db_insert.delete(TABLE_WORDS_DATA, KEY_WORD_TXT + " = ?", new String[] {word});

                }

            }
        } finally {
            cursor_check_all.close();
        }
        cursor_check_all.close();
        //finish sanitize

    }

    /**
     * Returns the bundled Word objects from getAllKanjiExData for every stored word with a score
     * above 0, in the order the rows come back; the stored stats are not copied onto them. Rows
     * whose text is absent from that data are skipped, and removing each match keeps a text from
     * being returned twice.
     */
    public ArrayList<Word> getAllStudiedItems(){
        ArrayList<Word> result = new ArrayList<>();

        ArrayList<Word> fullWordsArray = new WordJsonData(cntx).getAllKanjiExData();
        SQLiteDatabase db_read = this.getWritableDatabase();
        Cursor cursor_check_all = db_read.query( TABLE_WORDS_DATA, new String[] {KEY_WORD_TXT, KEY_WORD_SCORE}, KEY_WORD_SCORE + " > ? ", new String[] {"0"}, null, null, null);
        try {

            while (cursor_check_all.moveToNext()) {
                String word = cursor_check_all.getString(cursor_check_all.getColumnIndex(KEY_WORD_TXT));
                Boolean isFinded = false;
                Word usedWord = new Word();

                for (Word currentWord : fullWordsArray) {
                    if (currentWord.text.equals(word)) {
                        isFinded = true;
                        usedWord = currentWord;
                        break;
                    }
                }
                if(isFinded){
                    fullWordsArray.remove(usedWord);
                    result.add(usedWord);
                }
            }
        } finally {
            cursor_check_all.close();
        }

        cursor_check_all.close();
        db_read.close();

        return result;
    }

    /**
     * Replaces all word progress with the imported items. The drop and create run before the
     * transaction begins, so a rollback of the inserts does not bring back the previous rows;
     * every item is then inserted within one transaction.
     */
    public void importUserData(SQLiteDatabase db_insert, List<DBImport.UserItemData> userDataList){
        String toastTxt = cntx.getString(R.string.updated_items_txt);
        db_insert.execSQL("DROP TABLE IF EXISTS " + TABLE_WORDS_DATA);
        db_insert.execSQL(CREATE_WORDS_TABLE_IF_EXISTS);
        db_insert.beginTransaction();
        try {
            for (DBImport.UserItemData fileItem : userDataList) {
                insertImportedUserItem(db_insert, fileItem);
            }
            db_insert.setTransactionSuccessful();
            // The count shown is the size of the input list, not the number of rows actually
            // inserted.
            Toast.makeText(cntx, toastTxt + userDataList.size(), Toast.LENGTH_SHORT).show();
        } finally {
            db_insert.endTransaction();
        }
    }

    private void insertImportedUserItem(SQLiteDatabase db_insert, DBImport.UserItemData fileItem) {

        // Blank timestamps become "0" so the integer time columns receive a number; the values are
        // put as strings, and SQLite's INTEGER affinity stores numeric text as integers.
        if(fileItem.itemTime.equals("") ) fileItem.itemTime = "0";
        if(fileItem.itemTimeStarred.equals("")) fileItem.itemTimeStarred = "0";
        if(fileItem.itemTimeError.equals("")) fileItem.itemTimeError = "0";
        ContentValues cv = new ContentValues();

        // The imported id is kept as the primary key, so an item whose id repeats an earlier one
        // is not stored; SQLiteDatabase.insert reports this by returning -1 rather than throwing.
        cv.put(KEY_ID, fileItem.id);
        cv.put(KEY_WORD_TXT, fileItem.itemTxt);
        cv.put(KEY_WORD_INFO, fileItem.itemInfo);
        cv.put(KEY_WORD_PROGRESS, fileItem.itemProgress);
        cv.put(KEY_WORD_ERRORS, fileItem.itemErrors);
        cv.put(KEY_WORD_SCORE, fileItem.itemScore);
        cv.put(KEY_WORD_STATUS, fileItem.itemStatus);
        cv.put(KEY_WORD_STARRED, fileItem.itemStarred);
        cv.put(KEY_WORD_TIME, fileItem.itemTime);
        cv.put(KEY_WORD_TIME_STARRED, fileItem.itemTimeStarred);
        cv.put(KEY_WORD_TIME_ERROR, fileItem.itemTimeError);

        long rowID = db_insert.insert(TABLE_WORDS_DATA, null, cv);
    }

    /**
     * Follows the same replace-all pattern as importUserData, applied to cat_data: drop and
     * recreate outside the transaction, then insert every line, keeping each line's catId as the
     * row id.
     */
    public void importCatData(SQLiteDatabase db_catdata, List<DBImport.CatDataLine> catDataList){
        db_catdata.execSQL("DROP TABLE IF EXISTS " + TABLE_CAT_DATA);
        db_catdata.execSQL(CREATE_CATDATA_TABLE);

        db_catdata.beginTransaction();
        try {
            for (DBImport.CatDataLine fileItem : catDataList) {
                insertImportedCatData(db_catdata, fileItem);
            }
            db_catdata.setTransactionSuccessful();
        } finally {
            db_catdata.endTransaction();
        }
    }

    private void insertImportedCatData(SQLiteDatabase db_insert, DBImport.CatDataLine fileItem) {

        ContentValues cv = new ContentValues();
            cv.put(KEY_PRIMARY_ID, fileItem.catId);
            cv.put(KEY_CAT_PROGRESS, fileItem.catProgress);
            cv.put(KEY_CAT_TAG, fileItem.catTag);
            cv.put(KEY_EX_TXT_TR, fileItem.exTxtTr);
            cv.put(KEY_EX_TR_TXT, fileItem.exTrTxt);
            cv.put(KEY_EX_TXT_TRSB, fileItem.exTxtTrsb);
            cv.put(KEY_REV_TXT_TR, fileItem.revTxtTr);
            cv.put(KEY_REV_TR_TXT, fileItem.revTrTxt);
            cv.put(KEY_REV_TXT_TRSB, fileItem.revTxtTrsb);

        long rowID = db_insert.insert(TABLE_CAT_DATA, null, cv);
    }

    /**
     * Deletes the studied rows (score above 0) of every word of the given topics from words_data
     * and returns how many rows went.
     */
    public int deleteCatWords(String[] catTags) {
        int total = 0;
        // Looks up each topic's words from the JSON vocabulary and matches rows by word.tag
        // against word_text; rows with score 0, such as words that were only starred, survive.
        VocabDataFromJSON vocab = new VocabDataFromJSON(cntx);
        SQLiteDatabase db = this.getWritableDatabase();
        for (String tag : catTags) {
            for (WordDataFromJSON word : vocab.getCatData(tag).words) {
                total += db.delete(TABLE_WORDS_DATA, KEY_WORD_TXT + " = ? AND " + KEY_WORD_SCORE + " > ?", new String[] {word.tag, "0"});
            }
        }
        db.close();
        return total;
    }

    /**
     * Загружает все разделы в базу
     */
    public void populateDB(){
        // Public entry for rebuilding sections and examples outside the open callbacks; it opens
        // its own handle and closes it afterwards.
        SQLiteDatabase db = this.getWritableDatabase();
        populateDB(db);
        db.close();
    }

    public ArrayList<Section> getSectionsProgress(ArrayList<Section> sectionsList){
        // Computes each section's progress with one shared handle and writes it into the section
        // objects in place.
        SQLiteDatabase db_progress = this.getWritableDatabase();
        for(Section section : sectionsList){
            section.progress = getSectionProgress(db_progress, section);
        }
        db_progress.close();
        return sectionsList;
    }

    /**
     * Precondition: the section has at least one row in sections_data, because the weighted sum is
     * divided by that count, and a zero count makes the integer division throw
     * ArithmeticException.
     */
    public int getSectionProgress(SQLiteDatabase db_progress, Section section){

        // Joins the section map to words_data on the word text, so words with no progress row
        // count toward the section total but fall into none of the bands.
        String selection_studied = "SELECT * FROM " + TABLE_SECTIONS_DATA + " a INNER JOIN " + TABLE_WORDS_DATA + " b ON a." + KEY_SECTION_WORD + "=b." + KEY_WORD_TXT + " WHERE (a." + KEY_SECTION_ID + " = ?) AND (b." + KEY_WORD_SCORE  + " > ?)";
        String selection_familiar = "SELECT * FROM " + TABLE_SECTIONS_DATA + " a INNER JOIN " + TABLE_WORDS_DATA + " b ON a." + KEY_SECTION_WORD + "=b." + KEY_WORD_TXT + " WHERE (a." + KEY_SECTION_ID + " = ?) AND (b." + KEY_WORD_SCORE  + " > ? AND b." + KEY_WORD_SCORE  + " < ?)";
        String selection_seen = "SELECT * FROM " + TABLE_SECTIONS_DATA + " a INNER JOIN " + TABLE_WORDS_DATA + " b ON a." + KEY_SECTION_WORD + "=b." + KEY_WORD_TXT + " WHERE (a." + KEY_SECTION_ID + " = ?) AND (b." + KEY_WORD_SCORE  + " > ? AND b." + KEY_WORD_SCORE  + " < ?)";
        String selection_all = "SELECT * FROM " + TABLE_SECTIONS_DATA + " WHERE " + KEY_SECTION_ID+ " = ?";

        // Argument 4 gives scores above 4 (5–6); the next two calls reuse the range query with
        // 2..5 (scores 3–4) and 0..3 (scores 1–2).
        Cursor cursor_read = db_progress.rawQuery(selection_studied, new String[] {section.tag, "4"});
        int lvl4 = cursor_read.getCount(); //level 5 and 6
        cursor_read.close();
        cursor_read = db_progress.rawQuery(selection_familiar, new String[] {section.tag, "2", "5"});
        int lvl3 = cursor_read.getCount(); //level 3 and 4
        cursor_read.close();
        cursor_read = db_progress.rawQuery(selection_seen, new String[]{section.tag, "0", "3"});
        int lvl1 = cursor_read.getCount(); //level 1 and 2
        cursor_read.close();

        // With the weights noted below, a section of 10 words holding 2 known, 3 familiar and 1
        // seen gets (2·100 + 3·70 + 1·40) / 10 = 45, truncated by integer division.
        cursor_read = db_progress.rawQuery(selection_all, new String[]{section.tag});
        int allWordsSize = cursor_read.getCount(); //all size

        // взвешенная сумма (100, 70, 40) / общее кол-во
        int progress = (lvl4 * Constants.POINTS_KNOWN + lvl3 * Constants.POINTS_FAMILIAR + lvl1 * Constants.POINTS_SEEN) / allWordsSize;

        cursor_read.close();
        return progress;
    }

    /**
     * returns word counts from DB by section
     */
    public String[] getSectionWordsCount(String section_tag, String type_name){
        // Returns {total words in the section, words in the chosen band}, both as strings.
        SQLiteDatabase db_words = this.getWritableDatabase();

        String[] result = new String[2];

        String lvl_from;
        String lvl_to;

            // Band bounds by type_name: familiar uses 2..5 (scores 3–4), seen 0..3 (scores 1–2),
            // and every other name starts from 4..7.
            if(type_name.equals("familiar")) {
                lvl_from = "2";
                lvl_to = "5";
            }else{
                lvl_from = "4";
                lvl_to = "7";
            }

        if(type_name.equals("seen")){
            lvl_to = "3";
            lvl_from = "0";
        }

        String lvl_min = "0";
        // all lowers the bound to 0, so it counts scores 1–6 through the range query. Known and
        // studied pass 4 to the open-ended query, so both count scores above 4. Any other name
        // counts 5–6 through the range query.
        if(!type_name.equals("all")) lvl_min = lvl_from;



        //5 and 6
        String selection_studied = "SELECT * FROM " + TABLE_SECTIONS_DATA + " a INNER JOIN " + TABLE_WORDS_DATA + " b ON a." + KEY_SECTION_WORD + "=b." + KEY_WORD_TXT + " WHERE (a." + KEY_SECTION_ID + " = ?) AND (b." + KEY_WORD_SCORE  + " > ?)";
        String selection_seen = "SELECT * FROM " + TABLE_SECTIONS_DATA + " a INNER JOIN " + TABLE_WORDS_DATA + " b ON a." + KEY_SECTION_WORD + "=b." + KEY_WORD_TXT + " WHERE (a." + KEY_SECTION_ID + " = ?) AND (b." + KEY_WORD_SCORE  + " > ? AND b." + KEY_WORD_SCORE  + " < ?)";
        String selection_all = "SELECT * FROM " + TABLE_SECTIONS_DATA + " WHERE " + KEY_SECTION_ID+ " = ?";

        Cursor cursor_read;

        if(type_name.equals("known") || type_name.equals("studied")) {
            cursor_read = db_words.rawQuery(selection_studied, new String[]{section_tag, lvl_min});
        }else{
            cursor_read = db_words.rawQuery(selection_seen, new String[]{section_tag, lvl_min, lvl_to});
        }

        int result_length =  cursor_read.getCount();
        cursor_read.close();

        cursor_read = db_words.rawQuery(selection_all, new String[]{section_tag});
        int allWordsSize = cursor_read.getCount(); //all size
        cursor_read.close();
        result[0] = String.valueOf(allWordsSize);
        result[1] = String.valueOf(result_length);
        db_words.close();
        return result;
    }

    /**
     * Загружает все разделы в базу
     */
    private void populateDB(SQLiteDatabase db_insert){

        // Builds sections_data from both the normal and the JLPT vocabulary, one row per word that
        // jlpt_data lists for each section, then refills the examples. The two rebuilds are
        // separate transactions, so a failure in the examples leaves the new section map in place.
        VocabStructure defaultVocab = new VocabStructure(cntx, "normal");
        VocabStructure jlptVocab = new VocabStructure(cntx, "jlpt");
        DataManagerJLPT jlpt_data = new DataManagerJLPT(cntx);

        /*Collect sections*/
        ArrayList<Section> inputSections = new ArrayList<>();
        inputSections.addAll(defaultVocab.sectionsList);
        inputSections.addAll(jlptVocab.sectionsList);

        /*Write sections.*/
        db_insert.beginTransaction();
        try {
            // Dropping inside the transaction means a failed rebuild rolls back to the previous
            // section map.
            db_insert.execSQL("DROP TABLE IF EXISTS " + TABLE_SECTIONS_DATA);
            db_insert.execSQL(CREATE_SECTIONS_TABLE);

            List<String>sectionData;
            for (Section section : inputSections) {
                sectionData = jlpt_data.getTotalKanjiBySection(section);
                for (String word : sectionData) {
                    ContentValues cv = new ContentValues();
                    cv.put(KEY_SECTION_ID, section.tag);
                    cv.put(KEY_SECTION_WORD, word);
                    long rowID = db_insert.insert(TABLE_SECTIONS_DATA, null, cv);
                }
            }


            db_insert.setTransactionSuccessful();
        } finally {
            db_insert.endTransaction();
        }
            // Runs after the section transaction has ended and opens its own transaction.
            populateExamples(db_insert);
    }

    /**
     * Загружает все примеры в базу */
    private void populateExamples(SQLiteDatabase db_insert){

        // All three example tables are emptied and refilled from the bundled JSON files within one
        // transaction, so if any step throws, all three keep their previous contents.
        DataFromJson dj=new DataFromJson();
        dj.context = cntx;

        /*Write examples.*/
        db_insert.beginTransaction();
        try {
            //EN
            db_insert.execSQL("DROP TABLE IF EXISTS " + TABLE_EXAMPLES_EN);
            db_insert.execSQL(CREATE_EXAMPLES_TABLE);
            //FR
            db_insert.execSQL("DROP TABLE IF EXISTS " + TABLE_EXAMPLES_FR);
            db_insert.execSQL(CREATE_EXAMPLES_TABLE_FR);

            //RU
            db_insert.execSQL("DROP TABLE IF EXISTS " + TABLE_EXAMPLES_RU);
            db_insert.execSQL(CREATE_EXAMPLES_TABLE_RU);

            //EN
            ArrayList<ExampleData> en_txt = dj.getExamples("examples_en.json");
            insertExamplesInTable(db_insert, en_txt, TABLE_EXAMPLES_EN);
            //FR
            ArrayList<ExampleData>fr_txt = dj.getExamples("examples_fr.json");
            insertExamplesInTable(db_insert, fr_txt, TABLE_EXAMPLES_FR);
            //RU
            ArrayList<ExampleData>ru_txt = dj.getExamples("examples_ru.json");
            insertExamplesInTable(db_insert, ru_txt, TABLE_EXAMPLES_RU);

            db_insert.setTransactionSuccessful();
        } finally {
            db_insert.endTransaction();
        }
    }

    /**
     * Пишет данные в таблицу */
    private void insertExamplesInTable(SQLiteDatabase db_insert, ArrayList<ExampleData> examples_txt, String table_name){
        // Writes one row per example into the named table; the caller's transaction lets the
        // inserts commit together instead of one commit per row.
        for (ExampleData currentExample : examples_txt) {

            ContentValues cv = new ContentValues();
                cv.put(KEY_EXAMPLE_ORIGIN, currentExample.origin);
                cv.put(KEY_EXAMPLE_TXT, currentExample.text);
                cv.put(KEY_EXAMPLE_TRANSLATE, currentExample.translate);
                cv.put(KEY_EXAMPLE_TR_JP, currentExample.tr_jp);
                cv.put(KEY_EXAMPLE_TR_EN, currentExample.tr_en);
                cv.put(KEY_EXAMPLE_TR_RU, currentExample.tr_ru);
            long rowID = db_insert.insert(table_name, null, cv);
        }
    }

}
