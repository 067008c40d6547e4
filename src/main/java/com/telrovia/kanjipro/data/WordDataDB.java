/*
 * Mutable holder for one word's text and its integer progress, errors, score, status, starred and
 * timing fields, all starting at zero.
 */
package com.telrovia.kanjipro.data;

public class WordDataDB {
    public String text;
    public int progress = 0;
    public int errors = 0;
    public int score = 0;
    public int status = 0;
    public int starred = 0;
    public int updated = 0;
    public int time_starred = 0;

    public WordDataDB (){

    }

    public WordDataDB (String _text){
        text = _text;
    }
}
