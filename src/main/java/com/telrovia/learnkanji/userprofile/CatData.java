/*
 * Holds one category's exercise and review scores and derives a progress value from them. Any
 * constructor that sets a score through updateData, or that takes only the two exercise scores,
 * recomputes progress, while the constructors that take progress directly store it as given. The
 * tag must be set before progress is computed, because the averaging rule depends on it.
 */
package com.telrovia.learnkanji.userprofile;

public class CatData {
    String tag;
    int progress = 0;
    public int ex_txt_tr = 0;
    public int ex_tr_txt = 0;
    public int ex_txt_trsb = 0;
    public int rev_txt_tr = 0;
    public int rev_tr_txt = 0;
    public int rev_txt_trsb = 0;

    public CatData() {
    }

    /**
     * Scores not passed here stay 0 and still count in the average, so 80 and 60 on a non-kana tag
     * give (80+60)/6 = 23.
     */
    CatData(String _tag, int _ex1, int _ex2) {
        tag = _tag;
        ex_txt_tr = _ex1;
        ex_tr_txt = _ex2;
        // Runs after ex_txt_tr and ex_tr_txt are assigned, so it averages the given scores.
        progress = countProgress();
    }

    CatData(String _tag, int _progress, int _ex1, int _ex2) {
        tag = _tag;
        progress = _progress;
        ex_txt_tr = _ex1;
        ex_tr_txt = _ex2;
    }

    CatData(String _tag, int _progress, int _ex1, int _ex2, int _ex3, int _rev1, int _rev2, int _rev3) {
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
     * tag is assigned first because updateData ends in countProgress, which calls tag.contains.
     */
    CatData(String _tag, String _ex, int _result) {
        tag = _tag;
        updateData(_ex, _result);
    }

    /**
     * Averages all six scores with integer division, or only the four non-"trsb" scores when the
     * tag contains "kana_". For example, a kana tag with 80, 60, 0, 0 gives 140/4 = 35.
     */
    private int countProgress() {
        int pr = (ex_txt_tr + ex_tr_txt + ex_txt_trsb + rev_tr_txt + rev_txt_tr + rev_txt_trsb) / 6;
        if (tag.contains("kana_")) {
            pr = (ex_txt_tr + ex_tr_txt + rev_tr_txt + rev_txt_tr) / 4;
        }

        // Caps the result at 100 in case scores above 100 were stored; negative averages pass
        // through unchanged.
        return (pr > 100) ? 100 : pr;
    }

    /**
     * Sets the one field named by _ex. An unknown name changes no score, but progress is still
     * recomputed.
     */
    public void updateData(String _ex, int _result) {
        switch (_ex) {
            case "ex_txt_tr":
                ex_txt_tr = _result;
                break;
            case "ex_tr_txt":
                ex_tr_txt = _result;
                break;
            case "ex_txt_trsb":
                ex_txt_trsb = _result;
                break;
            case "rev_txt_tr":
                rev_txt_tr = _result;
                break;
            case "rev_tr_txt":
                rev_tr_txt = _result;
                break;
            case "rev_txt_trsb":
                rev_txt_trsb = _result;
                break;
        }

        progress = countProgress();
    }
}
