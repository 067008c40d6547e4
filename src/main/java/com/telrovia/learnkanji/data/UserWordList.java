/*
 * Builds a user's word list in wordArr. Both constructors read the stored words from DBHelper and
 * pass them to WordJsonData.getWordsByList in non-vocab mode, so readings come back in the "ON ;
 * kun" form. The other private helpers each replace wordArr with another source, either
 * DataFromJson for a topic tag or a text match of all JSON words against the stored ones.
 */
package com.telrovia.learnkanji.data;

import android.content.Context;
import android.widget.Toast;

import com.telrovia.learnkanji.DataFromJson;
import com.telrovia.learnkanji.R;
import com.telrovia.learnkanji.Word;
import com.telrovia.learnkanji.userprofile.DBHelper;

import java.util.ArrayList;

public class UserWordList{
    public ArrayList<Word> wordArr = new ArrayList<Word>();
    private Context context;
    private String dataFile;

    public UserWordList(Context _context){
        context = _context;
        dataFile = context.getString(R.string.app_data_file);
        getWordsByList();
    }
    public UserWordList(Context _context, Boolean vocab){
        context = _context;
        dataFile = context.getString(R.string.app_data_file);
        getWordsByList();
    }

    private  void getStarredWords(){
        getVocabData("kanji_1_3");
    }


    private void getVocabData(String topic_tag){
        DataFromJson dataFromJson = new DataFromJson(context, topic_tag);
        wordArr = dataFromJson.wordArr;
    }

    private void getExData(String topic_tag){
        DataFromJson dataFromJson = new DataFromJson(context, topic_tag, 1);
        wordArr = dataFromJson.wordArr;
    }

    private void getWordsByList(){

        wordArr = new ArrayList<Word>();

        DBHelper dbHelper = new DBHelper(context);
        ArrayList<Word> arr = dbHelper.getWordsLIst();

        WordJsonData wordJsonData = new WordJsonData(context);
        // arr goes in directly, so the lookup removes matched entries from it while searching.
        wordArr = wordJsonData.getWordsByList(arr, false);

    }

    private void getListFromDB(){
        wordArr = new ArrayList<Word>();
        DBHelper dbHelper = new DBHelper(context);
        ArrayList<Word> arr = dbHelper.getWordsLIst();
        // Shows how many words the database returned before any matching.
        Toast.makeText(context, "Len: "+arr.size(), Toast.LENGTH_SHORT).show();


        WordJsonData wordJsonData = new WordJsonData(context);
        // Loads every category, kana included, unlike getWordsByList, which skips kana categories.
        ArrayList<Word> words = wordJsonData.getAllWordsData();


        // Keeps JSON words whose text matches a stored word, in JSON file order; matchedText stays
        // null when a word has no match.
        int r = 0;
        for(Word word : words){
            r++;
            String matchedText = null;
            for(Word storedWord : arr){
                r++;
                if(word.text.equals(storedWord.text)){
                    wordArr.add(word);
                    matchedText = word.text;
                   break;
                }
            }
            arr.remove(matchedText);
            // Scanning of the JSON words ends as soon as arr is empty.
            if(arr.size() == 0){
                break;
            }
        }
    }

}
