/*
 * Reads the app's structure file to collect vocabulary category tags and titles, loads all words
 * through VocabDataFromJSON, and holds the topic list and studied-word total that the fragment
 * reads. The constructor fixes the order of steps: it takes the structure file name from a string
 * resource, parses the categories, then builds the word data and starts listDataHeader as an empty
 * list. getStudiedWords and findJsonCatByTag match JSON data against database rows and against
 * category tags.
 */
package com.telrovia.kanjipro.userprofile;

import android.content.Context;

import com.telrovia.kanjipro.R;
import com.telrovia.kanjipro.Word;
import com.telrovia.learnkanji.userprofile.DBHelper;
import com.telrovia.learnkanji.userprofile.WordDataFromJSON;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserWordsData {

    VocabDataFromJSON vocab;
    /**
     * Parallel lists: the tag at index i belongs to the title at index i in allVocabCatTitles.
     */
    ArrayList<String> allVocabCatTags;
    ArrayList<String> allVocabCatTitles;
    Context context;

    String structureFile;

    public List<VocabCatDetails> listDataHeader;
    public int studiedWordsCount;

    public UserWordsData(Context _context) {

        allVocabCatTags = new ArrayList<>();
        allVocabCatTitles = new ArrayList<>();

        context = _context;
        structureFile = context.getResources().getString(R.string.app_structure_file);

        getVocabCategoriesNames();

        vocab = new VocabDataFromJSON(context);
        listDataHeader = new ArrayList<>();
        DBHelper dbHelper = new DBHelper(context);

    }

    /**
     * Returns a Word for each pair in which a JSON word's tag equals a database row's text, in
     * JSON order. JSON words [A, B] and rows [B, B] give [B, B]; no match gives an empty list.
     */
    public List<Word> getStudiedWords(List<WordDataFromJSON> words, List<WordDataFromDB> studiedWords) {

        List<Word> studiedData = new ArrayList<>();

        for (WordDataFromJSON word : words) {
            for (WordDataFromDB studiedWord : studiedWords) {
                if (word.tag.equals(studiedWord.text))
                    studiedData.add(new Word(word.tag, word.translation));
            }
        }

        return studiedData;
    }

    /**
     * Scans every category and keeps the last one whose tag matches; with no match it returns a
     * new CatDataFromJSON from the no-arg constructor.
     */
    public CatDataFromJSON findJsonCatByTag(String tag) {

        CatDataFromJSON catDataFromJSON = new CatDataFromJSON();

        for (int i = 0; i < vocab.catsData.size(); i++) {
            if (vocab.catsData.get(i).tag.equals(tag))
                catDataFromJSON = vocab.catsData.get(i);
        }

        return catDataFromJSON;
    }

    //------------------------------------------
    // getting vocabulary categories - start
    //------------------------------------------

    private void getVocabCategoriesNames() {
        // Expects an array of sections, each with a "categories" array of objects holding "tag"
        // and "text". Tags that contain "ph_" anywhere are left out. A JSONException stops parsing
        // and keeps the entries added so far.
        try {
            JSONArray sections = new JSONArray(loadJSONFromAsset());

            for (int i = 0; i < sections.length(); i++) {
                JSONArray categories = sections.getJSONObject(i).getJSONArray("categories");

                for (int v = 0; v < categories.length(); v++) {
                    JSONObject eachCategory = categories.getJSONObject(v);
                    String tCategoryTag = eachCategory.getString("tag");
                    String tCategoryTitle = eachCategory.getString("text");

                    if (!tCategoryTag.contains("ph_")) {
                        allVocabCatTags.add(tCategoryTag);
                        allVocabCatTitles.add(tCategoryTitle);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //Reading file with all application data
    private String loadJSONFromAsset() {
        // Takes available() as the asset length, reads the asset in one call and decodes it as
        // UTF-8; on IOException it returns null.
        String s = null;

        try {
            InputStream is = context.getAssets().open(structureFile);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            s = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return s;
    }

    //------------------------------------------
    // getting vocabulary categories - end
    //------------------------------------------
}
