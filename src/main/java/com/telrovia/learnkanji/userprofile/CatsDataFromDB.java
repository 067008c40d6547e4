/*
 * Groups a category tag and index with its word records; the no-argument constructor leaves words
 * null.
 */
package com.telrovia.learnkanji.userprofile;

import java.util.List;

public class CatsDataFromDB {
    public String tag;
    public int dataIndex = 0;
    public List<WordDataFromDB> words;

    CatsDataFromDB() {
    }

    public CatsDataFromDB(String _tag, int _dataIndex, List<WordDataFromDB> _words) {
        tag = _tag;
        dataIndex = _dataIndex;
        words = _words;
    }
}
