package com.telrovia.learnkanji.repository.data;

import android.content.Context;

import com.telrovia.learnkanji.R;
import com.telrovia.learnkanji.Section;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the kanji of whole sections from the word data file. It never opens the database, since
 * DBHelper calls it while the database is being created.
 */
public class DataManagerJLPT {
    private JSONObject data = new JSONObject();

    public DataManagerJLPT(Context context) {
        try {
            InputStream is = context.getAssets().open(context.getString(R.string.app_data_file));
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            data = new JSONObject(new String(buffer, "UTF-8"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The text of every word of the section's categories, in file order.
     */
    public List<String> getTotalKanjiBySection(Section section) {
        List<String> result = new ArrayList<>();
        for (String catTag : section.categoryTags) {
            JSONArray words = data.optJSONArray(catTag);
            for (int i = 0; words != null && i < words.length(); i++) {
                result.add(words.optJSONObject(i).optString("text"));
            }
        }
        return result;
    }
}
