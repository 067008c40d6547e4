/*
 * Groups a category tag, an index and a list of WordDataFromDB records; words stays null when the
 * package-private no-argument constructor is used.
 */
package com.telrovia.kanjipro.userprofile;

import java.util.List;

public class CatsDataFromDB {
    public String tag;
    public int dataIndex = 0;
    public List<WordDataFromDB> words;
    CatsDataFromDB(){

    }
    public CatsDataFromDB(String _tag, int _dataIndex, List<WordDataFromDB>_words){
        tag = _tag;
        dataIndex = _dataIndex;
        words = _words;
    }
}
