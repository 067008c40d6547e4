/*
 * Header-level summary of a category: tag, title, progress and word count, with the third
 * constructor argument stored as progress.
 */
package com.telrovia.learnkanji.userprofile;

public class CatHeader {
    public String tag;
    public String title;
    public int progress = 0;
    public int wordsCount = 0;

    public CatHeader() {
    }

    public CatHeader(String _tag, String _title, int _result) {
        tag = _tag;
        title = _title;
        progress = _result;
    }
}
