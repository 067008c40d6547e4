/*
 * Pairs a category tag with a list of WordDataFromJSON records. The list starts empty unless one
 * is passed in, and then that passed list object itself is held.
 */
package com.telrovia.kanjipro.userprofile;

import com.telrovia.learnkanji.userprofile.WordDataFromJSON;

import java.util.ArrayList;
import java.util.List;

public class CatDataFromJSON {
    public String tag;
    public List<WordDataFromJSON> words = new ArrayList<>();
    public CatDataFromJSON(){

    }
    public CatDataFromJSON(String _tag){
        tag = _tag;
    }
    public CatDataFromJSON(String _tag, List<WordDataFromJSON> _words){
        tag = _tag;
        words = _words;
    }
}
