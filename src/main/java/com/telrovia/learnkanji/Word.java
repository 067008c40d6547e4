/*
 * Holds a single vocabulary word's data in public fields that start as empty strings, zeros, or
 * "single" for the layout. Each constructor fills one subset of the fields and leaves the rest at
 * those defaults.
 */
package com.telrovia.learnkanji;

/**
 * Class for a word data storing with all possible fields.
 * */
public class Word {
    public String text = "";
    public String translate = "";
    public String transcribe = "";
    public String readings = "";
    public String readings_en = "";
    public String onn = "";
    public String kun = "";
    public String form = "";
    public String tag = "";
    /**
     * Counters and times start at 0, so a Word built by a constructor that doesn't set them reads
     * as unstarred, unrated and error-free.
     */
    public int starred = 0;
    public int rate = 0;
    public int errors = 0;
    public long time = 0;
    public long starred_time = 0;
    public long time_errors = 0;
    public String lesson = "";
    public String section = "";
    public String kana = "";
    /**
     * Stays "single" unless the four-argument constructor supplies another value.
     */
    public String ph_layout = "single";

    public Word() {
    }

    public Word(String text) {
        this.text = text;
    }

    public Word(String text, String translate) {
        this.text = text;
        this.translate = translate;
    }

    public Word(String text, String translate, String transcribe) {
        this.text = text;
        this.translate = translate;
        this.transcribe = transcribe;
    }

    public Word(String text, String translate, String transcribe, String ph_layout) {
        this.text = text;
        this.translate = translate;
        this.transcribe = transcribe;
        this.ph_layout = ph_layout;
    }

    /**
     * Sets form and rate but not tag; the six-argument form and rate constructor further down also
     * sets tag.
     */
    public Word(String text, String translate, String transcribe, String form, int rate) {
        this.text = text;
        this.translate = translate;
        this.transcribe = transcribe;
        this.form = form;
        this.rate = rate;
    }

    /**
     * This variant sets tag, starred and time, and leaves form and rate at their defaults.
     */
    public Word(String text, String translate, String transcribe, String tag, int starred, long time) {
        this.text = text;
        this.translate = translate;
        this.transcribe = transcribe;
        this.tag = tag;
        this.starred = starred;
        this.time = time;
    }

    public Word(String text, String translate, String transcribe, String form, int rate, String tag) {
        this.text = text;
        this.translate = translate;
        this.transcribe = transcribe;
        this.form = form;
        this.rate = rate;
        this.tag = tag;
    }

}
