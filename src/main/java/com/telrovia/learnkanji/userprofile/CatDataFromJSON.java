/*
 * Holds a category tag with its word entries, shaped for JSON mapping; it stores data and has no
 * behaviour of its own.
 */
package com.telrovia.learnkanji.userprofile;

import java.util.ArrayList;
import java.util.List;

public class CatDataFromJSON {
    public String tag;
    /**
     * Starts as an empty list so the first two constructors never leave it null; the third stores
     * the caller's list reference instead.
     */
    public List<WordDataFromJSON> words = new ArrayList<>();

    public CatDataFromJSON() {
    }

    public CatDataFromJSON(String _tag) {
        tag = _tag;
    }

    public CatDataFromJSON(String _tag, List<WordDataFromJSON> _words) {
        tag = _tag;
        words = _words;
    }
}
