package com.telrovia.learnkanji.repository.data;

/**
 * One usage example of a kanji, as stored in the examples tables.
 */
public class ExampleData {
    public String origin;
    public String text;
    public String translate;
    public String tr_jp;
    public String tr_en;
    public String tr_ru;
    public String transcribe;
}
