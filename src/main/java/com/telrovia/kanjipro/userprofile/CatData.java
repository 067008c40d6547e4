/*
 * Holds one category's exercise and review scores plus a progress value derived from them. Scores
 * come in through the constructors or through updateData, which writes the one score its label
 * names and then recalculates progress. The constructors that take a progress argument store it as
 * given and do not recalculate it.
 */
package com.telrovia.kanjipro.userprofile;

public class CatData{
    int progress = 0;
    public int ex_txt_tr = 0;
    public int ex_tr_txt = 0;
    public int ex_txt_trsb = 0;
    public int rev_txt_tr = 0;
    public int rev_tr_txt = 0;
    public int rev_txt_trsb = 0;
    String tag;
    public CatData(){

    }
    /**
     * Progress is derived here from the two given scores, with every other score still 0.
     */
    CatData(String _tag, int _ex1, int _ex2){
        tag = _tag;
        ex_txt_tr = _ex1;
        ex_tr_txt = _ex2;
        progress = countProgress();
    }
    /**
     * Progress is taken as given, so it can disagree with the scores until updateData runs.
     */
    CatData(String _tag, int _progress, int _ex1, int _ex2){
        tag = _tag;
        progress = _progress;
        ex_txt_tr = _ex1;
        ex_tr_txt = _ex2;
    }
    CatData(String _tag, int _progress, int _ex1, int _ex2, int _ex3, int _rev1, int _rev2, int _rev3){
        tag = _tag;
        progress = _progress;
        ex_txt_tr = _ex1;
        ex_tr_txt = _ex2;
        ex_txt_trsb = _ex3;
        rev_txt_tr = _rev1;
        rev_tr_txt = _rev2;
        rev_txt_trsb = _rev3;
    }
    /**
     * tag is set before updateData because countProgress reads it.
     */
    CatData(String _tag, String exLabel, int result){
        tag = _tag;
        updateData(exLabel, result);
    }
    // average of all exercise results; kana categories count only four of them, capped at 100
    private int countProgress(){
        // Integer division truncates: scores 90 and 60 with the rest 0 give 150/6 = 25, or 150/4 =
        // 37 under a kana_ tag.
        int progress = (ex_txt_tr + ex_tr_txt + ex_txt_trsb + rev_tr_txt + rev_txt_tr + rev_txt_trsb) / 6;
        if(tag.contains("kana_")) progress = (ex_txt_tr + ex_tr_txt + rev_tr_txt + rev_txt_tr) / 4;
        if(progress > 100) progress = 100;
        return  progress;
    }
    public void updateData(String exLabel, int result){
        // An unrecognised label changes no score, yet progress is still recalculated below.
        switch(exLabel){
            case "ex_txt_tr":
                ex_txt_tr = result;
                break;
            case "ex_tr_txt":
                ex_tr_txt = result;
                break;
            case "ex_txt_trsb":
                ex_txt_trsb = result;
                break;
            case "rev_tr_txt":
                rev_tr_txt = result;
                break;
            case "rev_txt_tr":
                rev_txt_tr = result;
                break;
            case "rev_txt_trsb":
                rev_txt_trsb = result;
                break;
        }
        progress = countProgress();
    }

}
