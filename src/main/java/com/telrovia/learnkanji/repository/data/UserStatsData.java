package com.telrovia.learnkanji.repository.data;

import com.telrovia.learnkanji.Word;

import java.util.ArrayList;

/**
 * The user's word counts by score band, with the recent and the most mistaken words.
 */
public class UserStatsData {
    public String studiedWords;
    public String seenWords;
    public String familiarWords;
    public String knownWords;
    public int studiedWordsSize;
    public ArrayList<Word> recentWords = new ArrayList<>();
    public ArrayList<Word> errorsWords = new ArrayList<>();
    public ArrayList<Word> mostErrorsWords = new ArrayList<>();
}
