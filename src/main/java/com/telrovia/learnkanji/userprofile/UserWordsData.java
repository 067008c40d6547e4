/*
 * Builds the per-topic summary of studied words. Category tags and titles come from the structure
 * asset, and word lists come from VocabDataFromJSON. The database words with status "studied" are
 * matched against each category's words by tag. The constructor does all the work in order: read
 * names, load vocab, query the database, group by category, then fill listDataHeader and sum
 * studiedWordsCount. Only categories with at least one matched word appear, in structure-file
 * order.
 */
package com.telrovia.learnkanji.userprofile;

import android.content.Context;

import com.telrovia.learnkanji.R;
import com.telrovia.learnkanji.Word;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the tags and titles of all categories from the structure asset and loads the vocab JSON,
 * then fills listDataHeader with one entry per topic that has studied words.
 */
public class UserWordsData {
    /**
     * The two lists are filled together and share indices, so dataIndex from getStudiedCats finds
     * the matching title.
     */
    ArrayList<String> allVocabCatTags = new ArrayList<>();
    ArrayList<String> allVocabCatTitles = new ArrayList<>();
    VocabDataFromJSON vocab;
    public List<VocabCatDetails> listDataHeader;
    public int studiedWordsCount;
    Context context;

    String structureFile;

    public UserWordsData(Context _context){
        context = _context;
        structureFile = context.getResources().getString(R.string.app_structure_file);
        getVocabCategoriesNames();
        vocab = new VocabDataFromJSON(context);
        listDataHeader = new ArrayList<>();
        DBHelper dbProfileAll = new DBHelper(context);
        // Each VocabCatDetails gets its studied words, the total word count of the topic and the
        // matched count. Example: 5 of 20 words matched gives wordsCount 20 and studiedWords 5,
        // and adds 5 to studiedWordsCount.
        for (CatsDataFromDB cat : getStudiedCats(dbProfileAll.getWordsByStatus("studied"))) {
            CatDataFromJSON jsonCat = findJsonCatByTag(cat.tag);
            VocabCatDetails catDetails = new VocabCatDetails(cat.tag, allVocabCatTitles.get(cat.dataIndex));
            catDetails.wordsList = getStudiedWords(jsonCat.words, cat.words);
            catDetails.wordsCount = jsonCat.words.size();
            catDetails.studiedWords = catDetails.wordsList.size();
            studiedWordsCount += catDetails.studiedWords;
            listDataHeader.add(catDetails);
        }
    }

    // Group the studied words from the database by the topics that hold them, in topic order
    private List<CatsDataFromDB> getStudiedCats(List<Word> wordsFromDB){
        // Every category tag is checked against every word in the database, so a word appearing in
        // several categories is counted in each.
        List<CatsDataFromDB> studiedCats = new ArrayList<>();
        for (int i = 0; i < allVocabCatTags.size(); i++) {
            List<WordDataFromDB> catWords = new ArrayList<>();
            for (WordDataFromJSON itemFromJSON : findJsonCatByTag(allVocabCatTags.get(i)).words) {
                for (Word itemFromDB : wordsFromDB) {
                    // A JSON word's tag is matched to the database word's text field; the rate is
                    // copied along.
                    if (itemFromJSON.tag.equals(itemFromDB.text)) {
                        catWords.add(new WordDataFromDB(itemFromDB.text, allVocabCatTags.get(i), itemFromDB.rate));
                    }
                }
            }
            // Index i is stored so that the caller can look up the category title in
            // allVocabCatTitles.
            if (!catWords.isEmpty()) studiedCats.add(new CatsDataFromDB(allVocabCatTags.get(i), i, catWords));
        }
        return studiedCats;
    }

    // Compare user data with all word from the topic and return words which was studied
    public List<Word> getStudiedWords(List<WordDataFromJSON> wordsFromTopic, List<WordDataFromDB> catMarkers){
        // Output follows the topic's JSON word order, and each match produces a Word built from
        // the tag and translation.
        List<Word> studiedWords = new ArrayList<>();
        for (WordDataFromJSON itemFromJSON : wordsFromTopic) {
            for (WordDataFromDB itemFromDB : catMarkers) {
                if (itemFromJSON.tag.equals(itemFromDB.text)) {
                    studiedWords.add(new Word(itemFromJSON.tag, itemFromJSON.translation));
                }
            }
        }
        return studiedWords;
    }

    /**
     * If several categories share the tag, the last one wins. If none match, an empty
     * CatDataFromJSON is returned.
     */
    public CatDataFromJSON findJsonCatByTag(String tag){
        CatDataFromJSON jsonCat = new CatDataFromJSON();
        for (int i = 0; i < vocab.catsData.size(); i++){
            if(vocab.catsData.get(i).tag.equals(tag)) jsonCat = vocab.catsData.get(i);
        }
        return jsonCat;
    }

    // Collect tags and titles of all available categories, skipping "ph_" ones
    private void getVocabCategoriesNames(){
        // A JSONException stops the parse, and the categories collected up to that point are kept.
        try {
            JSONArray m_jArry = new JSONArray(loadJSONFromAsset());

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                JSONArray subCatInside = jo_inside.getJSONArray("categories");
                for(int j =0; j < subCatInside.length(); j++){
                    JSONObject jObjTag = subCatInside.getJSONObject(j);
                    String tag = jObjTag.getString( "tag" );
                    String title = jObjTag.getString( "text" );

                    // Any tag containing "ph_" anywhere is skipped, not only tags that start with
                    // it.
                    if (!tag.contains("ph_")){
                        allVocabCatTags.add(tag);
                        allVocabCatTitles.add(title);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Load JSON from file
    private String loadJSONFromAsset() {
        String json;
        try {
            InputStream is = context.getAssets().open(structureFile);
            // The buffer is sized from available() and filled by a single read, then decoded as
            // UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            // Returns null on a read failure, and that null is passed to the JSONArray
            // constructor.
            return null;
        }
        return json;
    }
}
