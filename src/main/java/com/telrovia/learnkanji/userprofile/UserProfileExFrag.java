/*
 * Shows the user's studied topics as an expandable list under a header with the total count, and
 * lets the user re-sort the list or delete progress for chosen topics. prepareData loads a fresh
 * UserExData snapshot, sorts it by the stored sort type and keys one single-item child list per
 * topic title; onCreateView, updateExpList and the delete flow all rebuild the adapter from that
 * result. The sort choice is persisted in the "mysettings" preferences and read back when the view
 * is created. onResume compares a tag-order string from the hosting UserProfile activity with the
 * fragment's own list and re-binds the adapter when they differ.
 */
package com.telrovia.learnkanji.userprofile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v4.app.Fragment;

import com.telrovia.learnkanji.R;
import com.telrovia.learnkanji.VocabStructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class UserProfileExFrag extends Fragment {
    /**
     * Preferences key for sortType: 0 sorts by title, 1 sorts by progress descending, and any
     * other value keeps the order UserExData returned.
     */
    public static final String APP_PREF_TOPICS_SORT = "pr_topic_sort";
    private SharedPreferences mSettings;
    ExpandableListView expListView;
    ProfileExpandableListAdapter listAdapter;
    VocabStructure vocab;
    List<CatDetails> listDataHeader;
    /**
     * Child data keyed by topic title; each value holds only that topic's own CatDetails, so
     * expanding a group shows its details row. A later topic with the same title replaces the
     * earlier entry.
     */
    HashMap<String, List<CatDetails>> listDataChild;
    private View listHeader;
    /**
     * Total studied topics from the last prepareData call, shown in the list header.
     */
    int studiedCount = 0;
    public int sortType = 2;
    /**
     * The loaded list itself; after prepareData, listDataHeader refers to this same list object.
     */
    List<CatDetails> studiedCatsData;

    /**
     * Order matters here: sortType must be read before prepareData so the first load is already
     * sorted, and the header must be added before setAdapter is called on the ExpandableListView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_ex_fragment, container, false);
        mSettings = getActivity().getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        sortType = mSettings.getInt(APP_PREF_TOPICS_SORT, 2);
        vocab = new VocabStructure(getActivity());
        prepareData();
        listHeader = createExpHeader(studiedCount);
        expListView = view.findViewById(R.id.userExList);
        listAdapter = new ProfileExpandableListAdapter(getActivity(), listDataHeader, listDataChild);
        expListView.addHeaderView(listHeader, null, false);
        expListView.setAdapter(listAdapter);
        return view;
    }

    private void prepareData(){
        UserExData data = new UserExData(getActivity());
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        studiedCount = data.studiedCount;
        studiedCatsData = data.studiedCatsData;
        // Sorting items by topic titles or by progress (descending)
        if (sortType == 0){
            // Title order uses String.compareTo, so it is by character code and case-sensitive.
            Collections.sort(studiedCatsData, new CustomComparator());
        } else if (sortType == 1) {
            // Sorting ascending and then reversing gives descending progress; because
            // Collections.sort is stable, topics with equal progress end up in the reverse of
            // their loaded order.
            Collections.sort(studiedCatsData, new ProgressComparator());
            // Example: progress values 40, 90, 40 sort to 40, 40, 90 and reverse to 90, 40, 40.
            Collections.reverse(studiedCatsData);
        }
        // The header list and the sorted data list are the same object, so group positions in the
        // adapter match indices into studiedCatsData.
        listDataHeader = studiedCatsData;
        for (int i=0; i < studiedCatsData.size(); i++){
            List<CatDetails> childItem = new ArrayList<>();
            childItem.add(studiedCatsData.get(i));
            // Each topic gets a one-element child list containing itself.
            listDataChild.put(studiedCatsData.get(i).title, childItem);
        }
    }


    // Creating list header with total progress
    private View createExpHeader(int studiedCount){
        // Inflated without a parent because the ListView attaches it as a header view; the header
        // is not selectable.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View headerView = inflater.inflate(R.layout.user_ex_header, null);

        // The denominator text counts every unique category tag in VocabStructure, while the large
        // number shows only the studied topics.
        int displayTopicsCount = vocab.allCategoryTagsUnique.size();
        String progressDescText = getResources().getQuantityString(R.plurals.studied_from_all, displayTopicsCount, displayTopicsCount);
        String studiedTopicsText = getResources().getQuantityString(R.plurals.plurals_topic_noun, studiedCount, studiedCount);


        TextView exHeaderDesc = headerView.findViewById(R.id.exHeaderDesc);
        exHeaderDesc.setText(progressDescText);
        TextView headerProgressTxt = headerView.findViewById(R.id.exHeaderProgressTxt);
        headerProgressTxt.setText(studiedTopicsText);
        TextView headerProgressNum = headerView.findViewById(R.id.exHeaderProgressNum);
        headerProgressNum.setText("0");
        headerProgressNum.setText(String.valueOf(studiedCount));

        return headerView;
    }


    /** User Functions **/

    /** Show popup with different menu options */
    public void editExpList(View imgView){
        //Creating the instance of PopupMenu
        final PopupMenu popup = new PopupMenu(getActivity(), imgView);
        //Inflating the Popup using xml file
        popup.inflate(R.menu.menu_pr_exp_list_bottom);

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.topicListSort:
                        showSortDialog();
                        return true;
                    case R.id.topicsDataDelete:
                        showDeleteDialog();
                        return true;

                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    /** Options bottom dialogs functions **/

    //Show dialog with sort options to choose.
    public void showSortDialog() {
        // The array is indexed by sortType, so its entries must line up with 0 = title, 1 =
        // progress and 2 = loaded order.
        final String[] mChooseSortType = getResources().getStringArray(R.array.user_voc_list_sort);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.user_sort_list_txt)
                .setCancelable(true)
                .setPositiveButton(R.string.user_sort_apply_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Message in toast about selected sort type
                        String sortingTxt = getResources().getString(R.string.user_ex_sorting_msg);
                        // Uses the sortType chosen in the dialog; updateExpList then reloads the
                        // data and sorts it with that value.
                        Toast.makeText(getActivity(), sortingTxt + mChooseSortType[sortType], Toast.LENGTH_SHORT).show();
                        updateExpList(); // Refreshing expanding list data.
                    }
                })
                .setNegativeButton(R.string.user_cancel_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setSingleChoiceItems(mChooseSortType, sortType, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // The choice is saved as soon as an item is tapped, before Apply, so
                        // pressing Cancel does not restore the previous stored value.
                        sortType = item; // starts with 0
                        saveIntToSettings(APP_PREF_TOPICS_SORT, sortType);
                    }
                });
        AlertDialog sortDialog = builder.create();
        sortDialog.show();
    }

    // Show dialog for choosing topics from list and delete them
    public void showDeleteDialog() {
        // Reloads so each checkbox index matches a position in the fresh studiedCatsData.
        prepareData(); // Refresh studied categories data
        // All choices start unchecked
        final String[] choiceLabels = new String[studiedCatsData.size()];
        // Java initializes boolean arrays to false, and the loop sets each entry to false again;
        // the dialog writes into this array as items are toggled.
        final boolean[] categoriesSelected = new boolean[studiedCatsData.size()];
        for(int i=0; i < studiedCatsData.size(); i++) {
            // Label example: title "Food" with progress 35 becomes "Food (35%)", joined by a
            // non-breaking space so the percentage stays on the title's line.
            choiceLabels[i] = studiedCatsData.get(i).title + "\u00A0" + "(" + studiedCatsData.get(i).progress + "%)";
            categoriesSelected[i] = false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.user_delete_topic_txt)
                .setCancelable(true)
                .setPositiveButton(R.string.user_delete_selected_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        ArrayList<String> savedListDelete = new ArrayList<>(); // Tags of the topics to delete.
                        for (int i = 0; i < categoriesSelected.length; i++) {
                            if (categoriesSelected[i] == true) {
                                // Index i points into studiedCatsData at the time of the click,
                                // which is the list loaded when the dialog opened.
                                savedListDelete.add(studiedCatsData.get(i).tag);
                            }
                        }
                        deleteTopicResult(savedListDelete);
                    }
                })
                .setNegativeButton(R.string.user_cancel_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setMultiChoiceItems(choiceLabels, categoriesSelected, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        categoriesSelected[which] = isChecked;
                    }
                });
        AlertDialog cleanDialog = builder.create();
        cleanDialog.show();
    }

    // Delete user data from db and update screen lists with new data.
    private void deleteTopicResult(ArrayList<String> savedList) {
        // Convert to String Array
        String[] tagsToDelete = savedList.toArray(new String[savedList.size()]);
        // Access the Database
        DBHelper dbHelper = new DBHelper(getActivity());
        // deleteCatData returns the number of deleted topics, which selects the plural form and
        // fills the toast; zero selected topics still shows a toast.
        int counterDeleted = dbHelper.deleteCatData(tagsToDelete);
        String deletedTopicsTxt = getResources().getQuantityString(R.plurals.plurals_deleted_topics, counterDeleted, counterDeleted);
        Toast.makeText(getActivity(), deletedTopicsTxt, Toast.LENGTH_SHORT).show();

        // The header depends on studiedCount, so the data is reloaded first, then the old header
        // is removed before the new one is added to keep a single header.
        prepareData();
        expListView.removeHeaderView(listHeader);
        listHeader = createExpHeader(studiedCount);
        expListView.addHeaderView(listHeader, null, false);
        updateExpList();
    }

    // Update expandable list with new data after removing from user progress
    public void updateExpList(){
        // Reloads from the database and re-sorts rather than reusing the current lists, so new
        // sort choices and deletions both take effect.
        prepareData();
        listAdapter = new ProfileExpandableListAdapter(getActivity(), listDataHeader, listDataChild);
        expListView.setAdapter(listAdapter);
    }

    // Sorting functions
    public class CustomComparator implements Comparator<CatDetails> {
        @Override
        public int compare(CatDetails o1, CatDetails o2) {
            return o1.title.compareTo(o2.title);
        }
    }

    public class ProgressComparator implements Comparator<CatDetails> {
        @Override
        public int compare(CatDetails o1, CatDetails o2) {
            // A positive result means o1 has more progress, so the sort is ascending by progress.
            return o1.progress - o2.progress;
        }
    }

    // Save integer value in settings
    public void saveIntToSettings(String prKey, int prValue){
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putInt(prKey, prValue);
        // apply() writes asynchronously; the in-memory preferences reflect the new value at once.
        editor.apply();
    }

    // Find out if user data changed outside this fragment
    public String getExListOrder(){
        // Builds a signature of the current order by joining tags with ':', for example tags "a"
        // and "b" give "a:b:".
        String exListOrder = "";
        for (CatDetails item : listDataHeader){
            exListOrder += item.tag + ":";
        }
        return exListOrder;
    }

    /**
     * Rebinds a new adapter to the existing lists without reloading from the database.
     */
    public void refreshList(){
        listAdapter = new ProfileExpandableListAdapter(getActivity(), listDataHeader, listDataChild);
        expListView.setAdapter(listAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The host must be a UserProfile, or the cast throws ClassCastException.
        UserProfile profile = (UserProfile) getActivity();
        String activityOrder = profile.exListOrder;

        String currentFragmentOrder = "";
        for (CatDetails item : listDataHeader){
            currentFragmentOrder += item.tag + ":";
        }

        // An empty activity string means no order was recorded, so the list is kept. Otherwise any
        // difference in the "tag:" signature causes the adapter to be rebound to the fragment's
        // current lists, which are not reloaded.
        if (!currentFragmentOrder.equals(activityOrder) && !activityOrder.equals("")){
            refreshList();
        }
    }
}
