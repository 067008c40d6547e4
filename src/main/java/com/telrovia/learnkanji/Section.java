/*
 * Holds one section of the course structure: its tag, its title and its categories. The
 * three-argument constructor also sorts the categories into phrase and vocabulary lists, each with
 * parallel tag and title lists. VocabStructure sets categoryTags and categoryTitles after
 * construction.
 */
package com.telrovia.learnkanji;

import java.util.ArrayList;

public class Section {

    public String tag;
    public String title;
    public int progress;

    public ArrayList<Category> categoriesList = new ArrayList<>();
    public ArrayList<String> categoryTags = new ArrayList<>();
    public ArrayList<String> categoryTitles = new ArrayList<>();

    public ArrayList<Category> vocCategoriesList = new ArrayList<>();
    public ArrayList<Category> phCategoriesList = new ArrayList<>();
    public ArrayList<String> vocCategoryTags = new ArrayList<>();
    public ArrayList<String> vocCategoryTitles = new ArrayList<>();
    public ArrayList<String> phCategoryTags = new ArrayList<>();
    public ArrayList<String> phCategoryTitles = new ArrayList<>();

    public Section() {
    }

    public Section(String sectionTag, String sectionTitle) {
        this.title = sectionTitle;
        this.tag = sectionTag;
    }
    public Section(String sectionTag, String sectionTitle, ArrayList<Category> categories) {
        this.title = sectionTitle;
        this.tag = sectionTag;
        // The given list is stored by reference, not copied, so later changes to it appear here
        // but not in the phrase and vocabulary lists built below.
        categoriesList = categories;

        // phrase categories carry "ph_" in their tag, the rest are vocabulary
        for (int i = 0; i < categoriesList.size(); i++) {
            Category tCategory = categoriesList.get(i);
            String tTag = tCategory.tag;
            String tTitle = tCategory.title;
            // The match can be anywhere in the tag, not only at the start. Each list keeps the
            // input order, so index i of phCategoryTags and phCategoryTitles describes
            // phCategoriesList.get(i), and the same holds for the vocabulary lists.
            if (tTag.contains("ph_")) {
                phCategoriesList.add(tCategory);
                phCategoryTags.add(tTag);
                phCategoryTitles.add(tTitle);
            }
            else {
                vocCategoriesList.add(tCategory);
                vocCategoryTags.add(tTag);
                vocCategoryTitles.add(tTitle);
            }
        }
    }


}
