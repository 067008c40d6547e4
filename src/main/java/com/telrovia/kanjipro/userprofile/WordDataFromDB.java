/*
 * Carries one database row for a studied word: its text, category tag and study count; the
 * two-argument constructor leaves cat_tag null. getStudiedWords matches text against JSON word
 * tags.
 */
package com.telrovia.kanjipro.userprofile;

public class WordDataFromDB {

    public String text;
    public String cat_tag;
    public int studiedCount;

    public WordDataFromDB() {

    }

    public WordDataFromDB(String _text, String _tag, int _count) {
        text = _text;
        cat_tag = _tag;
        studiedCount = _count;
    }

    public WordDataFromDB(String _text, int _count) {
        text = _text;
        studiedCount = _count;
    }

}
