/*
 * Builds the profile's studied-category data when constructed. It loads the full category list
 * from VocabStructure, asks DBHelper which of those categories have been studied, and turns each
 * result into a one-item child list keyed by its title. listDataHeader is created empty and
 * nothing here fills it.
 */
package com.telrovia.learnkanji.userprofile;

import android.content.Context;

import com.telrovia.learnkanji.VocabStructure;
import com.telrovia.learnkanji.Category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserExData {
    VocabStructure vocab;
    Context context;
    public List<CatHeader> listDataHeader;
    HashMap<String, List<CatDetails>> listDataChild;

    public int studiedCount = 0;

    public List<Category> catList;
    public List<CatDetails> studiedCatsData;

    public UserExData(Context ctx) {
        context = ctx;
        listDataHeader = new ArrayList<CatHeader>();
        listDataChild = new HashMap<String, List<CatDetails>>();
        // catList points at the vocabulary's own list, and the database lookup receives that same
        // list.
        vocab = new VocabStructure(context);
        catList = vocab.allCatsList;
        DBHelper dbHelper = new DBHelper(context);
        studiedCatsData = dbHelper.getStudiedCatsData(catList);
        // studiedCount matches the size of the returned list at construction and is not updated
        // later.
        studiedCount = studiedCatsData.size();

        for (int i = 0; i < studiedCount; i++) {
            // Adding child data
            List<CatDetails> childData = new ArrayList<CatDetails>();
            childData.add(studiedCatsData.get(i));

            // header, child data
            listDataChild.put(studiedCatsData.get(i).title, childData);
        }
    }
}
