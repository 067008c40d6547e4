/*
 * Turns a word list into three exercise lists at construction: text to translation with the
 * transcription as extra info, translation back to text, and text to transcription. Items keep the
 * order of the words, so one index refers to the same word in every list, and each item saves the
 * word's text.
 */
package com.telrovia.kanjipro.exercise;

import com.telrovia.kanjipro.Word;
import com.telrovia.learnkanji.exercise.ExDataItem;

import java.util.ArrayList;

public class ExDataConverter {
    ArrayList<Word> words = new ArrayList<Word>();
    public ArrayList<ExDataItem> directData = new ArrayList<ExDataItem>();
    public ArrayList<ExDataItem> inverseData = new ArrayList<ExDataItem>();
    public ArrayList<ExDataItem> addData = new ArrayList<ExDataItem>();

    public ExDataConverter (ArrayList<Word> _words){
        words = _words;
        convert();
    }

    /**
     * Appends to the existing lists, so calling it again duplicates every item.
     */
    public void convert(){
        for(Word word : words) {
            String quest = word.text;
            String questInfo = word.transcribe;
            String answer = word.translate;
            String savedInfo = word.text;
            directData.add(new ExDataItem(quest, questInfo, answer, savedInfo));
        }

        for(Word word : words) {
            String quest = word.translate;
            String answer = word.text;
            String savedInfo = word.text;
            inverseData.add(new ExDataItem(quest, answer, savedInfo));
        }
        for(Word word : words) {
            String quest = word.text;
            String answer = word.transcribe;
            String savedInfo = word.text;
            addData.add(new ExDataItem(quest, answer, savedInfo));
        }

    }

}
