package com.telrovia.learnkanji.files;

/**
 * Rows of an imported progress file, as DBHelper.importUserData and importCatData write them.
 */
public class DBImport {

    /**
     * One row of words_data.
     */
    public static class UserItemData {
        public int id;
        public String itemTxt;
        public String itemInfo;
        public int itemProgress;
        public int itemErrors;
        public int itemScore;
        public int itemStatus;
        public int itemStarred;
        public String itemTime;
        public String itemTimeStarred;
        public String itemTimeError;
    }

    /**
     * One row of cat_data.
     */
    public static class CatDataLine {
        public int catId;
        public int catProgress;
        public String catTag;
        public int exTxtTr;
        public int exTrTxt;
        public int exTxtTrsb;
        public int revTxtTr;
        public int revTrTxt;
        public int revTxtTrsb;
    }
}
