/*
 * Loads every category from VocabStructure, asks DBHelper which of them have study data, and keeps
 * that list together with its size. It also builds a map from each studied category's title to a
 * one-item list holding that category; listDataHeader is created empty and is not filled here.
 */
package com.telrovia.kanjipro.userprofile;

import android.content.Context;

import com.telrovia.kanjipro.VocabStructure;
import com.telrovia.learnkanji.Category;
import com.telrovia.learnkanji.userprofile.CatDetails;
import com.telrovia.learnkanji.userprofile.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserExData {
    public int studiedCount = 0;
    Context context;
    public List<CatDetails> studiedCatsData;
    public List<CatHeader> listDataHeader;
    HashMap<String, List<CatDetails>> listDataChild;
    public List<Category> catList;
    VocabStructure vocab;

    public UserExData(Context _context) {
        context = _context;
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        vocab = new VocabStructure(context);
        catList = vocab.allCatsList;

        DBHelper dbHelper = new DBHelper(context);
        studiedCatsData = dbHelper.getStudiedCatsData(catList);

        studiedCount = studiedCatsData.size();

        for (int i=0; i<studiedCount; i++) {
            List<CatDetails> sectionCatsData = new ArrayList<>();
            sectionCatsData.add(studiedCatsData.get(i));
            // A repeated title replaces the earlier entry, so the map can hold fewer keys than
            // studiedCount.
            listDataChild.put(studiedCatsData.get(i).title, sectionCatsData);
        }

    }
}
