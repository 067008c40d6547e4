/*
 * Holds one vocabulary topic's tag, title, total and studied word counts, and its word list, as
 * shown by the profile screen and its adapter.
 */
package com.telrovia.kanjipro.userprofile;

import com.telrovia.kanjipro.Word;

import java.util.ArrayList;
import java.util.List;

public class VocabCatDetails {

    public String title;
    public String tag;
    public int wordsCount = 0;
    public int studiedWords = 0;
    public List<Word> wordsList = new ArrayList<>();

    public  VocabCatDetails() {

    }

    public VocabCatDetails(String _tag, String _title) {
        tag = _tag;
        title = _title;
    }

}
