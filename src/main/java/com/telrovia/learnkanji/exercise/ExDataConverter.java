package com.telrovia.learnkanji.exercise;

import com.telrovia.learnkanji.Word;

import java.util.ArrayList;

public class ExDataConverter {

    ArrayList<Word> words = new ArrayList<>();

    public ArrayList<ExDataItem> directData = new ArrayList<>();
    public ArrayList<ExDataItem> inverseData = new ArrayList<>();

    public ArrayList<ExDataItem> addData = new ArrayList<>();


    /**
     * The constructor already calls convert(), and each further call appends another full copy of
     * every list.
     */
    public ExDataConverter(ArrayList<Word> words) {
        this.words = words;
        convert();
    }


    public void convert() {

        // use for exams standard format with 3 column
        for (Word d : words) {
            // All three lists get one item per word in the same order, so index i in each list
            // refers to the same word.
            directData.add(new ExDataItem(d.text,d.transcribe,d.translate,d.text));
        }

        // use for exams inverse format with 2 column
        for (Word d : words) {
            inverseData.add(new ExDataItem(d.translate,d.text,d.text));
        }

        // additional not conforming but similar format
        for (Word d : words) {
            addData.add(new ExDataItem(d.text,d.transcribe,d.text));
        }

    }
}
