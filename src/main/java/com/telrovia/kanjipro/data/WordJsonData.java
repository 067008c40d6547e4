/*
 * Reads word data from a JSON asset whose top-level keys are category tags, each mapping to an
 * array of word objects, and turns matching entries into Word objects. Every public method parses
 * the whole file again through loadJSONFromAsset. The transcription setting and the on/kun labels
 * are read once in the constructor and decide how readings are chosen and formatted. Both list
 * methods collect into the shared wordArr and return it.
 */
package com.telrovia.kanjipro.data;

import android.content.Context;
import android.preference.PreferenceManager;

import com.telrovia.kanjipro.R;
import com.telrovia.kanjipro.Word;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordJsonData{

    private Context context;
    private String dataFile;
    public ArrayList<Word> wordArr = new ArrayList<Word>();
    String transcribeType = "en";
    private String on_txt;
    private String kun_txt;

    public WordJsonData(Context _context){
        context = _context;
        dataFile = context.getString(R.string.app_data_file);
        String defaultTranscribe = context.getString(R.string.default_transcribe);
        // The stored transcript_type preference, or the default_transcribe resource when unset,
        // replaces "en"; later branches react only to "ru" and "jp".
        transcribeType = PreferenceManager.getDefaultSharedPreferences(context).getString("transcript_type", defaultTranscribe);

        on_txt = context.getString(R.string.on_txt);
        kun_txt = context.getString(R.string.kun_txt);
    }

    /**
     * extract all words from the json data file
     * @return ArrayList<Word>
     * */

    public ArrayList<Word> getAllWordsData(){

        try {
            // Each word object needs "text" and "translate"; if either is missing, JSONException
            // ends parsing and the words gathered so far are returned.
            JSONObject categories = new JSONObject(loadJSONFromAsset(dataFile));
            Iterator<String> iter = categories.keys();

            while (iter.hasNext()) {
                String tag = iter.next();

                JSONArray catWords = categories.getJSONArray(tag);

                for(int i = 0; i < catWords.length(); i++){
                    JSONObject tWord = catWords.getJSONObject(i);

                    String textData = tWord.getString("text");
                    String translateData = tWord.getString("translate");
                    String transcribeData = "";
                    String formData = "";
                    String tagData = "";
                    if(tWord.has("tag")) tagData = tWord.getString("tag");

                    Word w = new Word(textData, translateData, transcribeData, formData, 0, tagData);
                    w.lesson = tag;
                    // Entries are added to the instance's own wordArr, which is the list returned,
                    // so words from earlier calls on the same instance stay in it.
                    wordArr.add(w);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wordArr;
    }
    /**
     * extract json data for the words of the given list, skipping kana categories
     * @param list - words to look up by text
     * @param vocab - format the readings as html for vocabulary view
     * @return ArrayList<Word>
     * */

    public ArrayList<Word> getWordsByList(ArrayList<Word> list, Boolean vocab){

        try {
            // Results follow the JSON file order, not the order of list, and entries of list whose
            // text never appears are absent from the result.
            JSONObject categories = new JSONObject(loadJSONFromAsset(dataFile));
            Iterator<String> iter = categories.keys();

            int matchCount = 0;
            while (iter.hasNext()) {
                String tag = iter.next();
                JSONArray catWords = categories.getJSONArray(tag);
                // Categories whose key contains "kana" are skipped entirely, so kana entries in
                // list are never matched.
                if(!tag.contains("kana")) {

                    for (int i = 0; i < catWords.length(); i++) {

                        JSONObject tWord = catWords.getJSONObject(i);
                        String textData = tWord.getString("text");

                        Word found = new Word();
                        //Find starred at data list
                        for (Word word : list) {
                            if (word.text.equals(textData)) {
                                matchCount++;
                                found = word;

                                String translateData = tWord.getString("translate");
                                String formData = "";
                                String tagData = "";
                                // Missing readings stay "--"; the on_ru/kun_ru or on_jp/kun_jp
                                // fields override "on"/"kun" only when transcribeType is "ru" or
                                // "jp", while the kana pair below always comes from the _jp
                                // fields.
                                String onReading = "--";
                                String kunReading = "--";
                                if (tWord.has("on"))
                                    onReading = tWord.getString("on");
                                if (tWord.has("kun"))
                                    kunReading = tWord.getString("kun");

                                String kana1 = "--";
                                String kana2 = "--";
                                if (tWord.has("on_jp"))
                                    kana1 = tWord.getString("on_jp");
                                if (tWord.has("kun_jp"))
                                    kana2 = tWord.getString("kun_jp");

                                if (transcribeType.equals("ru")) {
                                    if (tWord.has("on_ru"))
                                        onReading = tWord.getString("on_ru");
                                    if (tWord.has("kun_ru"))
                                        kunReading = tWord.getString("kun_ru");
                                }
                                if (transcribeType.equals("jp")) {
                                    if (tWord.has("on_jp"))
                                        onReading = tWord.getString("on_jp");
                                    if (tWord.has("kun_jp"))
                                        kunReading = tWord.getString("kun_jp");
                                }

                                String transcribeData;
                                // Vocab mode builds HTML with the localized labels and a <br>;
                                // otherwise on "ka" and kun "hana" give "KA ; hana", the same form
                                // always stored in readings.
                                if (vocab) {
                                    transcribeData = "<i>" + on_txt + ":</i> " + onReading + "\n<br><i>" + kun_txt + ":</i> " + kunReading;
                                } else {
                                    transcribeData = onReading.toUpperCase() + " ; " + kunReading;
                                }
                                if (tWord.has("tag"))
                                    tagData = tWord.getString("tag");

                                Word wordToAdd = new Word(textData, translateData, transcribeData, formData, 0, tagData);
                                wordToAdd.starred_time = word.starred_time;
                                wordToAdd.lesson = tag;
                                wordToAdd.readings = onReading.toUpperCase() + " ; " + kunReading;
                                String kanaString = kana1 + "、" + kana2;
                                // With on_jp "カ" and kun_jp "はな" kana is "カ、はな"; without kun_jp,
                                // kana2 stays "--" and kana is just "カ".
                                if(kana2.equals("--")) kanaString = kana1;
                                wordToAdd.kana = kanaString;

                                wordArr.add(wordToAdd);
                                break;
                            }
                        }
                        // Removing the matched entry changes the caller's list and shortens later
                        // scans; once it is empty both loops stop without reading the rest of the
                        // file.
                        list.remove(found);
                        if (list.size() == 0) {
                            break;
                        }
                    }
                }
                if(list.size() == 0){
                        break;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wordArr;
    }


    /**
     * correct one word data by text
     * @param data - Japanese String representing a word
     * @return word - fetched word data with correct translation
     * */

    public Word getWordDataByText(String data){

        Word word;
        Boolean kana = false;
        // Returned as is, with empty text and translation, when no category holds a word whose
        // text equals data.
        word = new Word("", "");

        try {
            JSONObject categories = new JSONObject(loadJSONFromAsset(dataFile));
            Iterator<String> iter = categories.keys();

            while (iter.hasNext()) {
                String tag = iter.next();
                JSONArray catWords = categories.getJSONArray(tag);

                for(int i = 0; i < catWords.length(); i++){
                    JSONObject tWord = catWords.getJSONObject(i);

                    String textData = tWord.getString("text");
                    String translateData;
                    String transcribeData = "";
                    String formData = "";
                    String tagData = "";

                    // Categories are searched in key order and the first exact match wins;
                    // transcription and form stay empty.
                    if(textData.equals(data)){

                        translateData = tWord.getString("translate");
                        if(tWord.has("tag")) tagData = tWord.getString("tag");
                        kana = kanaByTag(tagData);
                        // For kana-tagged words under "ru", translate_ru must exist, otherwise
                        // JSONException skips the assignment below and the empty word is returned.
                        if(transcribeType.equals("ru") && kana) translateData = tWord.getString("translate_ru");
                        word = new Word(textData, translateData, transcribeData, formData, 0, tagData);

                        return word;
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return word;
    }

    /**
     * load string from json file
     * @param file_name - string file name from string resource (app_data_file)
     * @return json - whole json file in String
     * */
    private String loadJSONFromAsset(String file_name) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(file_name);
            // The buffer is sized from available() and filled by one read call; an IOException is
            // printed and yields null, which callers pass straight to the JSONObject constructor.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    private Boolean kanaByTag(String tag){
        String tFolder;
        Boolean kana = false;
        // Tags of four characters or fewer are never kana; longer ones drop their last four
        // characters, so "h0012" leaves "h" and gives true, while "hk0012" leaves "hk" and gives
        // false.
        if(tag.length() > 4) {
            tFolder = tag.substring(0, tag.length() - 4);
            if (tFolder.equals("k") || tFolder.equals("h")) {
                kana = true;
            }
        }
        return kana;
    }
}
