/*
 * Reads a JSON asset, whose file name comes from a string resource, and parses it as soon as the
 * object is built. The top-level object maps each category key to an array of word objects. Each
 * word is added both to the flat allWordList and to the word list of its category. The categories
 * then pass through removeDuplicates into catsData, which getCatData searches by tag.
 */
package com.telrovia.learnkanji.userprofile;

import android.content.Context;

import com.telrovia.learnkanji.R;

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
    public ArrayList < WordDataFromJSON > allWordList = new ArrayList <>();
    public ArrayList< CatDataFromJSON > catsData = new ArrayList<>();


    public VocabDataFromJSON(Context _context){
        this.context = _context;
        this.dataFile = _context.getResources().getString(R.string.app_data_file);
        this.fillData();
    }

    private void fillData(){

        ArrayList< WordDataFromJSON > wordList = new ArrayList<>();
        ArrayList< CatDataFromJSON > catsList = new ArrayList<>();

        try {

            // loadJSONFromAsset returns null when the asset cannot be opened or read.
            JSONObject obj = new JSONObject(this.loadJSONFromAsset());

            Iterator<String> iter = obj.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // Each top-level value must be an array of objects with "text" and "translate"
                // keys; any mismatch throws JSONException and stops parsing for all remaining
                // keys.
                JSONArray catWords = obj.getJSONArray(key);
                CatDataFromJSON tmpCat = new CatDataFromJSON(key);

                for (int i=0; i< catWords.length(); i++){
                    JSONObject wordObj = catWords.getJSONObject(i);
                    String text = wordObj.getString("text");
                    String translation = wordObj.getString("translate");

                    WordDataFromJSON tmpWordFromJSON = new WordDataFromJSON(text, translation, key);

                    wordList.add(tmpWordFromJSON);
                    tmpCat.words.add(tmpWordFromJSON);
                }

                catsList.add(tmpCat);

            }

            // Assigned only after every key has parsed, so a failure part-way leaves allWordList
            // as the empty list set at construction.
            this.allWordList = wordList;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even after a parse failure, so catsData still holds the categories that were
        // completed before the error.
        this.catsData = removeDuplicates(catsList);
    }

    /**
     * Does not stop at the first match, so if several categories share a tag the last one wins;
     * with no match it returns a new empty CatDataFromJSON rather than null.
     */
    public CatDataFromJSON getCatData(String catTag){
        CatDataFromJSON catData = new CatDataFromJSON();

        for (CatDataFromJSON cat: catsData){
            if(cat.tag.equals(catTag))
                catData = cat;
        }

        return catData;
    }


    private String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = context.getAssets().open(this.dataFile);
            // Sizes the buffer from available() and fills it with a single read, then decodes the
            // bytes as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Keeps the first occurrence of each element in its original order; what counts as a duplicate
     * follows CatDataFromJSON's equals and hashCode.
     */
    static ArrayList<CatDataFromJSON> removeDuplicates(ArrayList < CatDataFromJSON > list)
    {
        // Create a new ArrayList
        ArrayList<CatDataFromJSON> newList = new ArrayList<>();

        // Traverse through the first list
        HashSet hash = new HashSet();
        for (CatDataFromJSON element : list) {

            // If this element is not present in hash then add
            // it to newList
            if (!hash.contains(element)) {
                newList.add(element);
                hash.add(element);
            }
        }

        return newList;
    }

}
