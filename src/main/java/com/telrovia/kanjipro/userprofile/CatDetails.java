/*
 * Holds a category's tag, title, progress, word count and two exercise scores; the three-argument
 * constructor stores its result argument as progress.
 */
package com.telrovia.kanjipro.userprofile;

public class CatDetails {
    public String tag;
    public String title;
    public int progress = 0;
    public int ex_txt_tr = 0;
    public int ex_tr_tx = 0;
    public int wordsCount = 0;
    public CatDetails(){

    }
    public CatDetails(String _tag, String _title, int _result){
        tag = _tag;
        title = _title;
        progress = _result;
    }
}
