/*
 * Shows the studied-category progress list. When its view is created it reads the saved sort
 * choice, loads data through UserExData and sorts it. It then hands the groups and a title-keyed
 * child map to ProfileExpandableListAdapter, under a summary header that cannot be selected. A
 * popup offers two dialogs. The sort dialog stores the choice in shared preferences and rebuilds
 * the list. The delete dialog removes the chosen categories through DBHelper and rebuilds both the
 * header and the list. prepareData reloads and re-sorts on every call, so it must run before an
 * adapter is built or studiedCatsData is indexed.
 */
package com.telrovia.kanjipro.userprofile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrovia.kanjipro.R;
import com.telrovia.kanjipro.VocabStructure;
import com.telrovia.learnkanji.userprofile.CatDetails;
import com.telrovia.learnkanji.userprofile.DBHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class UserProfileExFrag extends Fragment {

    ProfileExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    List<CatDetails> listDataHeader;
    List<CatDetails> studiedCatsData;
    HashMap<String, List<CatDetails>> listDataChild;
    int studiedCount = 0;
    /**
     * 0 sorts by title, 1 by progress with the highest first, and any other value, including the
     * default 2, keeps the order DBHelper returned.
     */
    public int sortType = 2;
    private SharedPreferences mSettings;
    public static final String APP_PREF_TOPICS_SORT = "pr_topic_sort";
    VocabStructure vocab;
    /**
     * Kept so it can be removed and replaced when the studied count changes after a delete.
     */
    private View listHeader;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.user_ex_fragment, container, false);

        mSettings = getActivity().getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // Read before prepareData so that the first list already uses the saved order.
        sortType = mSettings.getInt(APP_PREF_TOPICS_SORT, 2);
        vocab = new VocabStructure(getActivity());

        prepareData();

        listHeader = createExpHeader(studiedCount);

        expListView = (ExpandableListView) rootView.findViewById(R.id.userExList);

        listAdapter = new ProfileExpandableListAdapter(getActivity(), listDataHeader, listDataChild);
        // The header is added before setAdapter and is passed as not selectable.
        expListView.addHeaderView(listHeader, null, false);
        expListView.setAdapter(listAdapter);

        return rootView;
    }

    private void prepareData() {
        // Each call queries the database afresh through UserExData; the child map built there is
        // ignored and rebuilt below after sorting.
        UserExData userExData = new UserExData(getActivity());
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        studiedCount = userExData.studiedCount;
        studiedCatsData = userExData.studiedCatsData;

        if (sortType == 0) {
            // Sorts in place. ProgressComparator is ascending, so reversing gives highest first,
            // e.g. progresses 40, 90, 65 become 90, 65, 40.
            Collections.sort(studiedCatsData, new UserProfileExFrag.CustomComparator());
        } else if (sortType == 1) {
            Collections.sort(studiedCatsData, new UserProfileExFrag.ProgressComparator());
            Collections.reverse(studiedCatsData);
        }

        // The header list and studiedCatsData are the same object from here on.
        listDataHeader = studiedCatsData;

        for (int i=0; i<studiedCatsData.size(); i++) {
            List<CatDetails> sectionCatsData = new ArrayList<>();
            sectionCatsData.add(studiedCatsData.get(i));
            // Each group gets a one-item child list keyed by its title, which is how the adapter
            // finds it.
            listDataChild.put(studiedCatsData.get(i).title, sectionCatsData);
        }
    }

    private View createExpHeader(int count){
        View v = getActivity().getLayoutInflater().inflate(R.layout.user_ex_header, null);

        // The first line counts all distinct category tags and the second the studied ones, each
        // with the right plural form.
        int allTopicsCount = vocab.allCategoryTagsUnique.size();
        String studiedTopics = getResources().getQuantityString(R.plurals.studied_from_all, allTopicsCount, allTopicsCount);
        String topicNounTxt = getResources().getQuantityString(R.plurals.plurals_topic_noun, count, count);

        TextView desc = (TextView) v.findViewById(R.id.exHeaderDesc);
        desc.setText(studiedTopics);

        TextView descNoun = (TextView) v.findViewById(R.id.exHeaderProgressTxt);
        descNoun.setText(topicNounTxt);

        TextView headerCountBox = (TextView) v.findViewById(R.id.exHeaderProgressNum);
        headerCountBox.setText(("0"));
        headerCountBox.setText(String.valueOf(count));

        return v;
    }

    public void editExpList(View view) {

        // The popup is anchored to the tapped view.
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        popupMenu.inflate(R.menu.menu_pr_exp_list_bottom);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.topicListSort:
                        showSortDialog();
                        return true;
                    case R.id.topicsDataDelete:
                        showDeleteDialog();
                        return true;
                    default: return false;
                }
            }
        });
        popupMenu.show();

    }

    public void showSortDialog() {
        final String[] mChooseSortType = getResources().getStringArray(R.array.user_voc_list_sort);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.user_sort_list_txt)
                .setCancelable(true)
                .setPositiveButton(R.string.user_sort_apply_txt, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        CharSequence msg;
                        String sorting_msg = getResources().getString(R.string.user_ex_sorting_msg);
                        // The toast indexes the sort labels with sortType, so label i must
                        // describe sort type i.
                        msg = sorting_msg+mChooseSortType[sortType];
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        updateExpList();

                    }
                })
                .setNegativeButton(R.string.user_cancel_txt, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setSingleChoiceItems(mChooseSortType, sortType, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // The choice is saved on tap, before Apply; Cancel only closes the dialog,
                        // so the new sortType stays and is used at the next rebuild.
                        sortType =  item;
                        saveIntToSettings(APP_PREF_TOPICS_SORT, sortType);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void showDeleteDialog() {
        // Reloads first so that the dialog positions match studiedCatsData, which the Apply
        // handler indexes.
        prepareData();
        final String[] catTitles = new String[studiedCatsData.size()];
        final boolean[] items = new boolean[studiedCatsData.size()];
        for (int i=0;i<studiedCatsData.size(); i++) {
            // Labels read like "Verbs (75%)", with a non-breaking space so the percentage stays
            // next to the title.
            catTitles[i] = studiedCatsData.get(i).title + "\u00a0(" + studiedCatsData.get(i).progress + "%)";
            items[i] = false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.user_delete_topic_txt)
                .setCancelable(true)
                .setPositiveButton(R.string.user_delete_selected_txt, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        final ArrayList<String> deleteTopics = new ArrayList<String>();

                        for (int i=0; i<items.length; i++) {
                            if (items[i]){
                                deleteTopics.add(studiedCatsData.get(i).tag);
                            }
                        }
                        deleteTopicResult(deleteTopics);
                    }
                })
                .setNegativeButton(R.string.user_cancel_txt, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setMultiChoiceItems(catTitles, items, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // items is shared with the Apply handler and holds the current check state
                        // of each row.
                        items[which] = isChecked;
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void deleteTopicResult(ArrayList<String> topicsToDelete) {
        String[] tagsToDelete = new String[topicsToDelete.size()];
        tagsToDelete = topicsToDelete.toArray(tagsToDelete);

        DBHelper dbHelper = new DBHelper(getActivity());
        // The count DBHelper returns picks the plural form of the toast.
        int count = dbHelper.deleteCatData(tagsToDelete);
        CharSequence msg = getResources().getQuantityString(R.plurals.plurals_deleted_topics, count, count);
        Toast.makeText(getActivity(), msg,
                Toast.LENGTH_SHORT).show();

        prepareData();
        // The header text depends on studiedCount, so after reloading, the old header is swapped
        // for a freshly built one.
        expListView.removeHeaderView(listHeader);
        listHeader = createExpHeader(studiedCount);
        expListView.addHeaderView(listHeader, null, false);

        // updateExpList reloads once more and installs a new adapter.
        updateExpList();
    }

    public void updateExpList(){
        prepareData();
        // A new adapter is built instead of notifying the old one, since prepareData replaces both
        // lists.
        listAdapter = new ProfileExpandableListAdapter(getActivity(), listDataHeader, listDataChild);
        expListView.setAdapter(listAdapter);
    }

    public void saveIntToSettings(String dataKey, int dataValue){
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putInt(dataKey, dataValue);
        editor.apply();
    }

    public String getExListOrder(){
        String exListOrder = "";
        for (CatDetails dataHeader : listDataHeader) {
            // Each group's tag is followed by a colon, e.g. tags a and b give "a:b:"; UserProfile
            // stores this string before recreating the view.
            exListOrder += dataHeader.tag + ":";
        }
        return exListOrder;
    }

    public void refreshList() {
        // Reuses the current lists without reloading from the database.
        listAdapter = new ProfileExpandableListAdapter(getActivity(), listDataHeader, listDataChild);
        expListView.setAdapter(listAdapter);
    }

    public class ProgressComparator implements Comparator<CatDetails>
    {
        @Override
        public int compare(CatDetails left, CatDetails right) {
            // Subtraction suffices for percentages: 40 against 90 gives -50, which puts 40 first.
            return left.progress - right.progress;
        }
    }

    public class CustomComparator implements Comparator<CatDetails> {
        @Override
        public int compare(CatDetails o1, CatDetails o2) {
            // Plain String order, so titles compare by their UTF-16 character values.
            return o1.title.compareTo(o2.title);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Compares the order the activity saved before recreating this fragment with the current
        // one; an empty saved value, meaning nothing was recorded or the list was empty, skips the
        // refresh.
        String savedExListOrder = ((UserProfile)getActivity()).exListOrder;
        String currentExListOrder = "";
        for (CatDetails dataHeader : listDataHeader) {
            currentExListOrder += dataHeader.tag + ":";
        }
        if (!currentExListOrder.equals(savedExListOrder) && !savedExListOrder.equals("")){
            refreshList();
        }
    }
}
