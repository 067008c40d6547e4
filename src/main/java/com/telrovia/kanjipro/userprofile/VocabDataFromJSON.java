/*
 * Parses the app's word data file into a flat word list and per-category groups. The file is a
 * JSON object whose keys are category tags and whose values are arrays of objects with "text" and
 * "translate". Each word goes into both allWordList and its category's words list. getCatData
 * looks up a parsed category by its tag.
 */
package com.telrovia.kanjipro.userprofile;

import android.content.Context;

import com.telrovia.kanjipro.R;
import com.telrovia.learnkanji.userprofile.WordDataFromJSON;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VocabDataFromJSON {

    public Context context;
    String dataFile;

    public ArrayList<WordDataFromJSON> allWordList = new ArrayList<>();
    public ArrayList<CatDataFromJSON> catsData = new ArrayList<>();


    public VocabDataFromJSON(Context _context) {
        context = _context;
        dataFile = context.getResources().getString(R.string.app_data_file);

        fillData();
    }

    private void fillData() {

        ArrayList<WordDataFromJSON> wordArr = new ArrayList<>();
        ArrayList<CatDataFromJSON> hCatsData = new ArrayList<>();

        try {
            JSONObject categories = new JSONObject(loadJSONFromAsset());
            Iterator iter = categories.keys();

            while (iter.hasNext()) {
                String tag = (String) iter.next();

                JSONArray catWords = categories.getJSONArray(tag);
                CatDataFromJSON catData = new CatDataFromJSON(tag);

                for (int i = 0; i < catWords.length(); i++) {
                    JSONObject tWord = catWords.getJSONObject(i);

                    String textData = tWord.getString("text");
                    String translateData = tWord.getString("translate");

                    WordDataFromJSON wordData = new WordDataFromJSON(textData, translateData, tag);
                    wordArr.add(wordData);
                    catData.words.add(wordData);
                }

                hCatsData.add(catData);
            }

            // Reached only when parsing finishes, so a JSONException leaves allWordList empty,
            // while catsData below still receives the categories read before the error.
            allWordList = wordArr;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        catsData = removeDuplicates(hCatsData);
    }

    /**
     * Returns the last category whose tag matches, or a new CatDataFromJSON from the no-arg
     * constructor when none does.
     */
    public CatDataFromJSON getCatData(String tag) {

        CatDataFromJSON tCat = new CatDataFromJSON();

        for (CatDataFromJSON tCatData : catsData) {
            if (tCatData.tag.equals(tag))
                tCat = tCatData;
        }

        return tCat;
    }

    //Reading file with all words
    private String loadJSONFromAsset() {
        // Loads the asset the same way as UserWordsData: available() as the length, one read,
        // UTF-8 decoding, and null on IOException.
        String s = null;

        try {
            InputStream is = context.getAssets().open(dataFile);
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

    // A method for removing duplicate elements of a list
    static ArrayList<CatDataFromJSON> removeDuplicates(ArrayList<CatDataFromJSON> list) {

        // Store unique items in result.
        ArrayList<CatDataFromJSON> result = new ArrayList<>();

        // Record encountered items in HashSet.
        HashSet<CatDataFromJSON> set = new HashSet<>();

        // Loop over argument list.
        for (CatDataFromJSON item : list) {

            // If item is not in set, add it to the list and the set.
            if (!set.contains(item)) {
                result.add(item);
                set.add(item);
            }
        }
        // First occurrences are kept in their original order; what counts as equal is defined by
        // CatDataFromJSON's equals and hashCode.
        return result;
    }
}
