/*
 * Reads the app's section and category layout from a JSON asset and keeps it in memory as Section
 * objects plus flat lists for lookups. Both constructors choose the asset name from a string
 * resource and then call fillData once, so every list is complete when construction returns.
 * fillData walks the JSON array of sections and builds a Category for each entry in a section's
 * "categories" array. Each Category is recorded both in its own section and in the lists that span
 * all sections. Lookups by tag then go through getSectionByTag and getCatTitleByTag.
 */
package com.telrovia.kanjipro;

import android.content.Context;

import com.telrovia.learnkanji.Category;
import com.telrovia.learnkanji.Section;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VocabStructure {

    Context context;
    String structureFile;

    /**
     * sectionsList, sectionTags and sectionTitles are filled together in JSON order, so index i in
     * each refers to the same section.
     */
    ArrayList<Section> sectionsList = new ArrayList<>();

    public ArrayList<String> sectionTags = new ArrayList<>();
    public ArrayList<String> sectionTitles = new ArrayList<>();

    /**
     * allCategoryTags, allCategoryTitles and allCatsList grow together in fillData, so index i in
     * each refers to the same category; a tag used in two sections appears twice here.
     */
    public ArrayList<String> allCategoryTags = new ArrayList<>();
    public ArrayList<String> allCategoryTitles = new ArrayList<>();
    public ArrayList<Category> allCatsList = new ArrayList<>();
    /**
     * Same tags as allCategoryTags with later repeats dropped, assigned at the end of fillData.
     */
    public ArrayList<String> allCategoryTagsUnique = new ArrayList<>();


    public VocabStructure (Context cntx) {
        context = cntx;
        structureFile = context.getResources().getString(R.string.app_structure_file);
        fillData();
    }

    public VocabStructure (Context cntx, String fileName) {
        context = cntx;
        // Only the exact name "kana" selects the kana asset, and any other value falls back to the
        // normal structure file; fileName must not be null, since equals is called on it.
        if (fileName.equals("kana")) {
            structureFile = context.getResources().getString(R.string.app_kana_file);
        }
        else {
            structureFile = context.getResources().getString(R.string.app_structure_file);
        }
        fillData();
    }

    /**
     * Returns the first section whose tag equals the argument. If none matches, requiredSectionNum
     * stays 0 and the first section is returned; with no sections at all, get(0) throws.
     */
    public Section getSectionByTag (String tag) {
        int requiredSectionNum = 0;
        for (int i = 0; i < sectionsList.size(); i++) {
            if (sectionsList.get(i).tag.equals(tag)) {
                requiredSectionNum = i;
                break;
            }
        }

        return sectionsList.get(requiredSectionNum);
    }

    /**
     * Uses the first index of the tag in the flat list, so when two sections share a category tag
     * the earlier section's title wins. The tag must be present, because indexOf gives -1 for an
     * unknown tag and get(-1) throws IndexOutOfBoundsException.
     */
    public String getCatTitleByTag (String tag) {
        int catNum = allCategoryTags.indexOf(tag);
        return allCategoryTitles.get(catNum);
    }

    private void fillData() {
        try {
            // Expects a top-level array of objects with "tag", "text" and "categories"; each
            // category needs "tag" and "text", and "desc" is optional.
            JSONArray sections = new JSONArray(loadJSONFromAsset());

            for (int i = 0; i < sections.length(); i++) {

                JSONObject eachSection = sections.getJSONObject(i);
                String tSectionTag = eachSection.getString("tag");
                String tSectionTitle = eachSection.getString("text");

                sectionTags.add(tSectionTag);
                sectionTitles.add(tSectionTitle);

                ArrayList<Category> tSectionCategories = new ArrayList<>();
                ArrayList<String> tSectionCategoryTags = new ArrayList<>();
                ArrayList<String> tSectionCategoryTitles = new ArrayList<>();

                JSONArray categories = eachSection.getJSONArray("categories");
                for (int v = 0; v < categories.length(); v++) {
                    JSONObject eachCategory = categories.getJSONObject(v);
                    String tCategoryTag = eachCategory.getString("tag");
                    String tCategoryTitle = eachCategory.getString("text");
                    // A missing "desc" leaves an empty description instead of throwing, unlike the
                    // required keys, which throw JSONException when absent.
                    String tCategoryDesc = "";
                    if (eachCategory.has("desc")) {
                        tCategoryDesc = eachCategory.getString("desc");
                    }

                    Category tCategory = new Category(tCategoryTag, tCategoryTitle, tCategoryDesc);
                    tSectionCategories.add(tCategory);
                    tSectionCategoryTags.add(tCategoryTag);
                    tSectionCategoryTitles.add(tCategoryTitle);

                    allCategoryTags.add(tCategoryTag);
                    allCategoryTitles.add(tCategoryTitle);
                    allCatsList.add(tCategory);
                }

                // The Section constructor splits the categories into phrase and vocabulary lists;
                // the combined tag and title lists are then set on it directly.
                Section tSection = new Section(tSectionTag, tSectionTitle, tSectionCategories);
                tSection.categoryTags = tSectionCategoryTags;
                tSection.categoryTitles = tSectionCategoryTitles;
                sectionsList.add(tSection);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        allCategoryTagsUnique = removeDuplicates(allCategoryTags);
    }


    private String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = context.getAssets().open(structureFile);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    /**
     * Keeps the first occurrence of each string in its original order, using the set only for
     * membership: ["a","b","a","c"] gives ["a","b","c"].
     */
    private static ArrayList<String> removeDuplicates(ArrayList<String> list) {
        ArrayList<String> result = new ArrayList<>();
        HashSet<String> set = new HashSet<>();
        for (String item : list) {
            if (!set.contains(item)) {
                result.add(item);
                set.add(item);
            }
        }

        return result;
    }

}
