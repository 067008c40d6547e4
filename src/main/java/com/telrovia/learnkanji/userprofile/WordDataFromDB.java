/*
 * Holds a word's text, its category tag and its studied count; the two-argument constructor leaves
 * cat_tag null.
 */
package com.telrovia.learnkanji.userprofile;

public class WordDataFromDB {
    public String text;
    public String cat_tag;
    public int studiedCount;

    public WordDataFromDB() {
    }

    public WordDataFromDB(String _text, String _cat_tag, int _studiedCount){
        this.text = _text;
        this.cat_tag = _cat_tag;
        this.studiedCount = _studiedCount;
    }

    public WordDataFromDB(String _text, int _studiedCount){
        this.text = _text;
        this.studiedCount = _studiedCount;
    }
}
