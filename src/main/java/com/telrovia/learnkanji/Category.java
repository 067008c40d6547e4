/*
 * Holds one vocabulary category's tag, title and optional description, plus a progress value that
 * starts at zero; desc stays empty when no description is given.
 */
package com.telrovia.learnkanji;

public class Category {
    public String title;
    public String desc = "";
    public String tag;
    public int progress = 0;


    public Category(String _tag, String _title) {
        tag = _tag;
        title = _title;
    }

    public Category(String _tag, String _title, String _description) {
        tag = _tag;
        title = _title;
        desc = _description;
    }
}
