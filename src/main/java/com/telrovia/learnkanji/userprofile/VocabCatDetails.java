package com.telrovia.learnkanji.userprofile;

import com.telrovia.learnkanji.Word;

import java.util.ArrayList;
import java.util.List;

// Class of data items for showing them into header and child list
public class VocabCatDetails {
    public String tag;
    public String title;
    public int wordsCount = 0;
    /**
     * studiedWords is shown in the delete dialog. wordsList feeds the words dialog and starts out
     * as an empty list.
     */
    public int studiedWords = 0;
    public List<Word> wordsList = new ArrayList<>();

    public VocabCatDetails(){ }

    public VocabCatDetails(String _tag, String _title){
        tag = _tag;
        title = _title;
    }
}
