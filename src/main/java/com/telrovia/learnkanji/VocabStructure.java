/*
 * Loads a JSON asset describing vocabulary sections, each holding a list of categories, and
 * flattens it into Section and Category objects plus parallel lists of tags and titles. Each
 * constructor first picks the asset name from string resources and then calls fillData, which
 * reads the text through loadJSONFromAsset and fills every list in one pass. The section lists are
 * index-aligned, and so are the flat category lists, which lets lookups turn a tag's position into
 * a title. The unique tag list is derived last, from the flat tags.
 */
package com.telrovia.learnkanji;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for getting vocabulary words structure data: sections and their categories,
 * loaded from a JSON asset file.
 * */
public class VocabStructure {
    /**
     * Sections in file order; sectionTags and sectionTitles hold the same sections' tag and text
     * at the same index.
     */
    public ArrayList<Section> sectionsList = new ArrayList<>();
    public ArrayList<String> sectionTags = new ArrayList<>();
    public ArrayList<String> sectionTitles = new ArrayList<>();
    /**
     * These three lists grow together for every category of every section, so index i names the
     * same category in each; a tag used in two sections appears twice.
     */
    public ArrayList<String> allCategoryTags = new ArrayList<>();
    public ArrayList<String> allCategoryTitles = new ArrayList<>();
    public ArrayList<Category> allCatsList = new ArrayList<>();
    /**
     * Tags from allCategoryTags with repeats dropped, keeping first-seen order; rebuilt at the end
     * of fillData.
     */
    public ArrayList<String> allCategoryTagsUnique = new ArrayList<>();
    Context context;
    String structureFile;

    public VocabStructure(Context context) {
        this.context = context;
        this.structureFile = context.getResources().getString(R.string.app_structure_file);
        fillData();
    }

    public VocabStructure(Context context, String type) {
        this.context = context;
        // Only the exact string "kana" selects the kana asset; any other value falls back to the
        // main structure file.
        if (type.equals("kana")) {
            this.structureFile = context.getResources().getString(R.string.app_kana_file);
        }
        else {
            this.structureFile = context.getResources().getString(R.string.app_structure_file);
        }
        fillData();
    }

    /**
     * Scans for the first section whose tag matches; if none matches, secNum stays 0 and the first
     * section is returned, and an empty list makes get(0) throw.
     */
    public Section getSectionByTag(String tag) {
        ArrayList<Section> secList = sectionsList;
        int secNum = 0;
        for (int i = 0; i < secList.size(); i++) {
            if (secList.get(i).tag.equals(tag)) {
                secNum = i;
                break;
            }
        }
        return secList.get(secNum);
    }

    public String getCatTitleByTag(String tag) {
        // indexOf gives the first matching position, so for a tag repeated across sections the
        // title of its first occurrence is returned; an unknown tag gives -1 and get(-1) throws.
        int catNum = allCategoryTags.indexOf(tag);
        return allCategoryTitles.get(catNum);
    }

    private void fillData() {
        String tag, text, category_tag, category_text, category_desc;
        try {
            // Sections and categories are appended as they parse, so a JSONException partway
            // leaves the lists holding everything read before the failing entry.
            JSONArray jsonArray = new JSONArray(loadJSONFromAsset());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                tag = obj.getString("tag");
                text = obj.getString("text");

                sectionTags.add(tag);
                sectionTitles.add(text);

                ArrayList<Category> categories = new ArrayList<>();
                ArrayList<String> categoryTags = new ArrayList<>();
                ArrayList<String> categoryTitles = new ArrayList<>();

                JSONArray jsonArrayCat = obj.getJSONArray("categories");
                for (int j = 0; j < jsonArrayCat.length(); j++) {
                    JSONObject objCat = jsonArrayCat.getJSONObject(j);
                    category_tag = objCat.getString("tag");
                    category_text = objCat.getString("text");
                    // "desc" is optional and defaults to an empty string, while "tag" and "text"
                    // must exist or getString throws.
                    category_desc = "";
                    if(objCat.has("desc")) {
                        category_desc = objCat.getString("desc");
                    }
                    Category category = new Category(category_tag, category_text, category_desc);
                    categories.add(category);
                    categoryTags.add(category_tag);
                    categoryTitles.add(category_text);

                    allCategoryTags.add(category_tag);
                    allCategoryTitles.add(category_text);
                    allCatsList.add(category);
                }
                Section section = new Section(tag, text, categories);
                // The per-section tag and title lists are attached after construction, in the same
                // order as the Category objects.
                section.categoryTags = categoryTags;
                section.categoryTitles = categoryTitles;
                sectionsList.add(section);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even after a parse failure, deduplicating whatever tags were collected.
        allCategoryTagsUnique = removeDuplicates(allCategoryTags);
    }

    private String loadJSONFromAsset() {
        String json = null;
        try {
            // The buffer is sized from available() and filled with a single read, then decoded as
            // UTF-8; on an IOException null is returned.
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
     * Keeps the first occurrence of each string in order, e.g. ["a", "b", "a", "c"] becomes ["a",
     * "b", "c"].
     */
    private static ArrayList<String> removeDuplicates(ArrayList<String> list) {
        ArrayList<String> newList = new ArrayList<>();
        HashSet seenElements = new HashSet();
        for (String str : list) {
            if (!seenElements.contains(str)) {
                newList.add(str);
                seenElements.add(str);
            }
        }
        return newList;
    }

}
