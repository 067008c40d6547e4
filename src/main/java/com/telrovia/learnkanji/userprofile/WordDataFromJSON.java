/*
 * One parsed word: tag gets the JSON "text" value, translation the "translate" value, and category
 * its category key.
 */
package com.telrovia.learnkanji.userprofile;

public class WordDataFromJSON {
    public String tag;
    public String translation;
    public String category;

    WordDataFromJSON() {
    }

    public WordDataFromJSON(String _tag, String _translation, String _category){
        this.tag = _tag;
        this.translation = _translation;
        this.category = _category;
    }

}
