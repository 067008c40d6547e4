/*
 * Loads vocabulary and kana entries from JSON assets into Word objects, and example sentences into
 * ExampleData. Each populating constructor reads settings from the default SharedPreferences,
 * picks the asset file, then fills wordArr with one of three readers: one category array
 * (getVocabData or getExerciseData) or every category of a section resolved through VocabStructure
 * (getSectionData). All readers parse the asset through loadJSONFromAsset and turn each entry into
 * a Word with collectWordData. That method reads the fields the constructor sets, so those fields
 * must be assigned before a reader runs.
 */
package com.telrovia.learnkanji;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telrovia.learnkanji.repository.data.ExampleData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataFromJson {
    /**
     * Chooses which reading keys collectWordData prefers: "ru" takes on_ru and kun_ru, "jp" takes
     * on_jp and kun_jp, and any other value keeps on and kun.
     */
    String transcribeType = "en";
    public Context context;
    /**
     * One Word per JSON entry, in asset order; an entry missing text or translate still adds a
     * blank Word (see collectWordData).
     */
    public ArrayList<Word> wordArr;
    /**
     * Only getExerciseData fills this list, with each entry's text at the same index as its Word;
     * the other readers leave it empty.
     */
    public ArrayList<String> catWordsTxt;
    String topic_tag, dataFile, phraseDataFile;
    /**
     * In the three-argument constructor, 100, 200, 201, 300 and 301 read a whole section, and any
     * other value reads the single category named by the topic.
     */
    int exType = 1;
    private String on_txt, kun_txt;
    /**
     * Set when the topic tag contains "kana"; it switches the data file and lets collectWordData
     * replace the translation with translate_ru.
     */
    Boolean kana = false;
    private String kana_reading = "";
    private String lang = "en";
    /**
     * The first two constructors set this to true; the third leaves it false, and there lang also
     * stays "en" and kana_reading stays empty.
     */
    private Boolean proVersion = false;


    /**
     * Constructor for the example loader: the caller sets context before calling getExamples.
     */
    public DataFromJson() {
    }

    /**
     * Reads the single category named by newTopic. For a kana topic, kana_level_list_type
     * "extended" (the default) selects kana_data_plus.json, and any other value selects
     * kana_data_base.json.
     */
    public DataFromJson(Context newContext, String newTopic) {
        wordArr = new ArrayList<>();
        catWordsTxt = new ArrayList<>();
        context = newContext;
        topic_tag = newTopic;

        dataFile = context.getString(R.string.app_data_file);
        phraseDataFile = context.getString(R.string.app_phrase_file);
        String default_trpt = context.getString(R.string.default_transcribe);
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(context);

        String kana_level_list_type = SP.getString("kana_level_list_type", "extended");
        if (topic_tag.contains("kana")) {
            kana = true;
            dataFile = "kana_data_base.json";
            if (kana_level_list_type.equals("extended")) {
                dataFile = "kana_data_plus.json";
            }
        }

        lang = context.getString(R.string.lang);
        proVersion = true;

        transcribeType = SP.getString("transcript_type", default_trpt);

        kana_reading = SP.getString("kana_type", "en");

        on_txt = context.getString(R.string.on_txt);
        kun_txt = context.getString(R.string.kun_txt);

        // Runs last because collectWordData reads transcribeType, kana_reading, lang and
        // proVersion, which are set above.
        getVocabData(false);
    }

    public DataFromJson(Context newContext, String newTopic, int newExType) {
        wordArr = new ArrayList<>();
        catWordsTxt = new ArrayList<>();
        context = newContext;
        topic_tag = newTopic;

        dataFile = context.getString(R.string.app_data_file);
        phraseDataFile = context.getString(R.string.app_phrase_file);

        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(context);

        String kana_level_list_type = SP.getString("kana_level_list_type", "extended");
        if (topic_tag.contains("kana")) {
            kana = true;
            dataFile = "kana_data_base.json";
            if (kana_level_list_type.equals("extended")) {
                dataFile = "kana_data_plus.json";
            }
        }

        String default_trpt = context.getString(R.string.default_transcribe);
        lang = context.getString(R.string.lang);
        transcribeType = SP.getString("transcript_type", default_trpt);

        kana_reading = SP.getString("kana_type", "en");

        proVersion = true;
        on_txt = context.getString(R.string.on_txt);
        kun_txt = context.getString(R.string.kun_txt);

        exType = newExType;
        // Codes 200 to 301 replace the data file chosen above, so for them kana_level_list_type
        // has no effect; 100 keeps that choice. For example, 201 reads the section from
        // kana_data_grid_plus.json, while 1 reads one category from the file chosen above.
        if (exType == 100) {
            this.getSectionData(topic_tag);
        }else if (exType == 200) {
            this.dataFile = "kana_data_grid_base.json";
            this.getSectionData(topic_tag);
        }else if (exType == 201) {
            this.dataFile = "kana_data_grid_plus.json";
            this.getSectionData(topic_tag);
        }else if (exType == 300) {
            this.dataFile = "kana_data_base.json";
            this.getSectionData(topic_tag);
        }else if (exType == 301) {
            this.dataFile = "kana_data_plus.json";
            this.getSectionData(topic_tag);
        }else{
            this.getExerciseData();
        }
    }

    /**
     * Reads one category like the first constructor but takes only transcribeType from settings;
     * for kana topics it keeps the app data file instead of switching to a kana file.
     */
    public DataFromJson(Context newContext, String newTopic, Boolean selectRandomFromAll) {
        wordArr = new ArrayList<>();
        catWordsTxt = new ArrayList<>();
        context = newContext;
        topic_tag = newTopic;

        dataFile = context.getString(R.string.app_data_file);
        phraseDataFile = context.getString(R.string.app_phrase_file);

        if (topic_tag.contains("kana")) {
            kana = true;
        }


        String def_trpt = context.getString(R.string.default_transcribe);
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(context);
        transcribeType = SP.getString("transcript_type", def_trpt);

        getVocabData(selectRandomFromAll);
    }

    /**
     * If the category array is missing, nothing is added. An entry without text throws and ends
     * the loop, so only the entries before it remain.
     */
    private void getExerciseData() {
        String cat = topic_tag;
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset(dataFile));
            JSONArray m_jArry = obj.getJSONArray(cat);

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                String wordTxt = jo_inside.getString("text");
                Word w = collectWordData(jo_inside, cat);
                wordArr.add(w);
                catWordsTxt.add(wordTxt);
                }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills only wordArr; a JSONException stops the loop and keeps the words read so far.
     */
    private void getVocabData(Boolean selectRandomFromAll) {
        String cat = topic_tag;
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset(dataFile));
            JSONArray m_jArry = obj.getJSONArray(cat);
            int arrL = m_jArry.length();

            for (int i = 0; i < arrL; i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                Word w = collectWordData(jo_inside, cat);
                wordArr.add(w);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the section's category tags from VocabStructure, using the kana structure when kana is
     * set, and appends entries only from tags that contain the topic string. For example, with
     * topic "n5", a tag "n5_1" is read and any tag without "n5" is skipped. The array is fetched
     * before that check, so a listed tag that is absent from the file aborts the rest of the
     * section.
     */
    private void getSectionData(String topic) {
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset(dataFile));

            VocabStructure voc = kana ? new VocabStructure(context, "kana") : new VocabStructure(context);
            ArrayList<String> catArr = voc.getSectionByTag(topic).categoryTags;
            for(int n = 0; n < catArr.size(); n++) {
                String cat = catArr.get(n);
                JSONArray m_jArry = obj.getJSONArray(cat);
                if (cat.contains(topic)) {
                    for (int i = 0; i < m_jArry.length(); i++) {
                        JSONObject jo_inside = m_jArry.getJSONObject(i);
                        Word w = collectWordData(jo_inside, cat);
                        wordArr.add(w);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * "--" marks a missing reading. text and translate are required, while on, kun, on_jp, kun_jp
     * and tag are optional.
     */
    private Word collectWordData(JSONObject jo_inside, String cat){
        Word w = new Word();

        try {
            String wordTxt = jo_inside.getString("text");
            String wordTrn = jo_inside.getString("translate");
            String wordOn = "--";
            if (jo_inside.has("on")){
                wordOn = jo_inside.getString("on");
            }
            String wordKun = "--";
            if (jo_inside.has("kun")) {
                wordKun = jo_inside.getString("kun");
            }

            String wordTag = "";
            if (jo_inside.has("tag")){
                wordTag = jo_inside.getString("tag");
            }

            String wordOnJp = "--";
            if (jo_inside.has("on_jp")) {
                wordOnJp = jo_inside.getString("on_jp");
            }
            String wordKunJp = "--";
            if (jo_inside.has("kun_jp")) {
                wordKunJp = jo_inside.getString("kun_jp");
            }

            // The transcription branches run first, and the kana block below can overwrite the
            // translation again. A kana entry without translate_ru throws here and yields the
            // blank Word.
            if (transcribeType.equals("ru")) {
                if (jo_inside.has("on_ru")) {
                    wordOn = jo_inside.getString("on_ru");
                }
                if (jo_inside.has("kun_ru")) {
                    wordKun = jo_inside.getString("kun_ru");
                }
                if (kana) {
                    wordTrn = jo_inside.getString("translate_ru");
                }
            }

            if (transcribeType.equals("jp")) {
                if (jo_inside.has("on_jp")) {
                    wordOn = jo_inside.getString("on_jp");
                }
                if (jo_inside.has("kun_jp")) {
                    wordKun = jo_inside.getString("kun_jp");
                }
                if (kana) {
                    if (lang.equals("ru")) {
                        wordTrn = jo_inside.getString("translate_ru");
                    }
                }
            }

            // For kana with proVersion, the kana_type setting decides the translation: "ru" takes
            // translate_ru, "en" takes translate, and any other value keeps what the branches
            // above chose.
            if (kana && proVersion) {
                if (kana_reading.equals("ru")) {
                    wordTrn = jo_inside.getString("translate_ru");
                } else if (kana_reading.equals("en")) {
                    wordTrn = jo_inside.getString("translate");
                }
            }


            // The on reading is upper-cased, then joined to the kun reading with " ; ". For
            // example, on "shin" and kun "kokoro" give "SHIN ; kokoro", a missing kun gives
            // "SHIN", and a missing on gives "kokoro". With both missing the result is "--".
            String rd = wordOn.toUpperCase() + " ; " + wordKun;
            if (wordKun.equals("--")){
                rd = wordOn.toUpperCase();
            }
            if (wordOn.equals("--")){
                rd = wordKun;
            }
            w = new Word(wordTxt, wordTrn, rd, "", 0, wordTag);


            rd = wordOn.toUpperCase() + " ; " + wordKun;
            if (wordKun.equals("--")){
                rd = wordOn.toUpperCase();
            }
            if (wordOn.equals("--")){
                rd = wordKun;
            }
            w.readings = rd;

            // In section reads each entry records its own category here, not the topic.
            w.lesson = cat;

            // The Japanese readings are joined with 、. If kun_jp is absent only on_jp remains, and
            // with both absent the value is "--".
            String kana = wordOnJp + "、" + wordKunJp;
            if (wordKunJp.equals("--")){
               kana = wordOnJp;
            }
            w.kana = kana;

        } catch (JSONException e) {
            // A missing required key lands here, before the Word is built, so the caller adds the
            // empty Word created at the top.
            e.printStackTrace();
        }

        return w;
    }

    /**
     * Reads an examples asset: an array of objects with origin, text, translate, tr_jp, tr_en,
     * tr_ru and transcribe.
     */
    public ArrayList<ExampleData> getExamples(String asset) {
        // A missing key among origin through tr_ru stops the loop, and the examples collected so
        // far are returned.
        ArrayList<ExampleData> examples = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(loadJSONFromAsset(asset));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                ExampleData item = new ExampleData();
                item.origin = jo.getString("origin");
                item.text = jo.getString("text");
                item.translate = jo.getString("translate");
                item.tr_jp = jo.getString("tr_jp");
                item.tr_en = jo.getString("tr_en");
                item.tr_ru = jo.getString("tr_ru");
                // When the transcribe key is absent, tr_en is used.
                item.transcribe = jo.optString("transcribe", item.tr_en);
                examples.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return examples;
    }

    /**
     * Reads the asset into one buffer sized by available() and decodes it as UTF-8. An IOException
     * makes it return null.
     */
    private String loadJSONFromAsset(String asset) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(asset);
            int fileSize = is.available();
            byte[] buffer = new byte[fileSize];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
