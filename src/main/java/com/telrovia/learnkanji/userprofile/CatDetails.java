/*
 * Carries one category row for display: tag, title, progress, two exercise scores and a word
 * count, all plain public fields.
 */
package com.telrovia.learnkanji.userprofile;

public class CatDetails {
    public String tag;
    public String title;
    public int progress = 0;
    public int ex_txt_tr = 0;
    public int ex_tr_tx = 0;
    public int wordsCount = 0;

    public CatDetails() {
    }

    public CatDetails(String _tag, String _title, int _result) {
        tag = _tag;
        title = _title;
        // The third argument becomes progress; the exercise scores keep their default of 0.
        progress = _result;
    }
}
