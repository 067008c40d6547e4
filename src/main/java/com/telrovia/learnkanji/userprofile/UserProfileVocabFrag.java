/*
 * Shows the topics in which the user has studied words as an expandable list, with a header giving
 * the total studied words. From it the user can open a dialog listing a topic's words, re-sort the
 * topics by title, or delete the studied words of chosen topics. prepareData builds the lists from
 * a fresh UserWordsData. updateExpList reloads that data and rebuilds both the header and the
 * adapter, and the sort and delete dialogs both finish by calling it. The sort choice persists in
 * the "mysettings" preferences under its own key. onResume checks an order string held by the host
 * UserProfile activity against the fragment's list and rebinds when they differ.
 */
package com.telrovia.learnkanji.userprofile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v4.app.Fragment;

import com.telrovia.learnkanji.R;
import com.telrovia.learnkanji.Word;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class UserProfileVocabFrag extends Fragment {
    /**
     * Preferences key for sortType: 0 sorts topics by title, and any other value keeps the order
     * from UserWordsData, which follows the structure file.
     */
    public static final String APP_PREF_TOPICS_UV_SORT = "uv_topic_sort";
    private SharedPreferences mSettings;
    ExpandableListView expListView;
    VocabExpFragListAdapter listAdapter;
    List<VocabCatDetails> listDataHeader;
    HashMap<String, List<VocabCatDetails>> listDataChild;
    private View listHeader;
    /**
     * The application context is kept so that data loading and toasts do not hold on to the
     * activity.
     */
    Context context;
    public int studiedWordsCount = 0;
    /**
     * Defaults to 1, which leaves topics in structure-file order until the user picks another
     * option.
     */
    public int sortType = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_voc_fragment, container, false);
        // Preferences are read through the application context; this gives the same "mysettings"
        // file that saveIntToSettings writes.
        context = getActivity().getApplicationContext();
        mSettings = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // Must run before prepareData so that the first load is sorted.
        sortType = mSettings.getInt(APP_PREF_TOPICS_UV_SORT, 1);
        prepareData();
        expListView = view.findViewById(R.id.userVocabList);
        listHeader = createHeader(studiedWordsCount);
        listAdapter = new VocabExpFragListAdapter(getActivity(), listDataHeader, listDataChild);
        // The header is added before setAdapter on the ExpandableListView, and it is not
        // selectable.
        expListView.addHeaderView(listHeader, null, false);
        expListView.setAdapter(listAdapter);
        return view;
    }

    /** Main Functions **/

    // Creating top header element with information
    private View createHeader(int studiedWordsCount){
        // Inflated with no parent because the ListView owns it as a header.
        LayoutInflater inflater = (getActivity()).getLayoutInflater();
        @SuppressLint("InflateParams") View headerView = inflater.inflate(R.layout.user_voc_header, null);

        // Counts the topics that have studied words; this requires prepareData to have run first.
        int displayTopicsCount = listDataHeader.size();

        String progressDescText = getResources().getQuantityString(R.plurals.studied_words_in_topics, displayTopicsCount, displayTopicsCount);

        TextView vocHeaderDesc = headerView.findViewById(R.id.vocHeaderDesc);
        vocHeaderDesc.setText(progressDescText);
        TextView vocabHeaderProgressTxt = headerView.findViewById(R.id.userVocHeaderWordTxt);
        // The word noun is pluralized from studiedWordsCount, and the number itself goes in a
        // separate view.
        vocabHeaderProgressTxt.setText(getResources().getQuantityString(R.plurals.plurals_word_noun, studiedWordsCount));
        TextView vocabHeaderProgressNum = headerView.findViewById(R.id.userVocHeaderWordCount);
        vocabHeaderProgressNum.setText(String.valueOf(studiedWordsCount));
        // Changing view text size if the number is very large
        if (studiedWordsCount > 1000){
            // Counts above 1000 get a smaller text size in sp and a fixed height of 38dp converted
            // to pixels, for example 76 px at a display density of 2.0.
            vocabHeaderProgressNum.setTextSize(26);
            vocabHeaderProgressNum.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, getResources().getDisplayMetrics());
        }

        return headerView;
    }

    // From source to display list
    private void prepareData(){
        // Each call builds a new UserWordsData, which re-reads the assets and the database.
        UserWordsData data = new UserWordsData(context);

        listDataChild = new HashMap<>();

        // The list from UserWordsData is used directly, so the sort below reorders that same list.
        listDataHeader = data.listDataHeader;
        studiedWordsCount = data.studiedWordsCount;

        // Sorting items
        if (sortType == 0){
            // Title order uses String.compareTo, so it is case-sensitive and by character code.
            Collections.sort(listDataHeader, new CustomComparator());
        }


        for (int i=0; i < listDataHeader.size(); i++){
            List<VocabCatDetails> childItem = new ArrayList<>();
            // Add category object to expanded list
            childItem.add(listDataHeader.get(i));
            // Each topic becomes the only child of its own group, keyed by title; a duplicate
            // title replaces the earlier entry.
            listDataChild.put(listDataHeader.get(i).title, childItem);
        }
    }


    /** User Functions **/

    // Show popup with user words
    public void showWordsDialog(View view) {
        // The tapped view carries a List<String> tag, and its third element holds the topic's
        // position in listDataHeader as text.
        List<String> listPositions = (List<String>) view.getTag(); // Get data from element
        // Integer.parseInt throws NumberFormatException if that element is not a number.
        int catPosition = Integer.parseInt(listPositions.get(2));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        View dialogView = (getActivity()).getLayoutInflater().inflate(R.layout.user_words_dialog, null);
        List<Word> currentWords = listDataHeader.get(catPosition).wordsList;
        // Convert list to string arrays for displaying in list view
        String[] wordsArray = new String[currentWords.size()];
        // Each row is "word - translation"
        for (int i = 0; i < currentWords.size(); i++) {
            // Each row reads "text - translate", for example "word - meaning".
            wordsArray[i] = currentWords.get(i).text + " - " + currentWords.get(i).translate;
        }
        // Load user words into simple list in dialog
        ListView dialogWords = dialogView.findViewById(R.id.dialogWordsList);
        // The ArrayAdapter fills the wordInfo TextView inside each list-item layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.user_words_dialog_list_item, R.id.wordInfo, wordsArray);
        dialogWords.setAdapter(adapter);

        // Dialog title with the topic name
        builder.setTitle(getResources().getString(R.string.user_voc_dialog_title) + listDataHeader.get(catPosition).title);
        builder.setView(dialogView);
        builder.setNegativeButton(R.string.dialog_close_txt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog studiedWordsDialog = builder.create();
        studiedWordsDialog.show();
    }

    // Update expandable list with new data after removing from user progress
    public void updateExpList(){
        // Reloads the data first, because the new header needs the fresh studiedWordsCount and
        // topic count. The old header is removed before the new one is added, so only one header
        // remains.
        prepareData();
        expListView.removeHeaderView(listHeader);
        listHeader = createHeader(studiedWordsCount);
        listAdapter = new VocabExpFragListAdapter(getActivity(), listDataHeader, listDataChild);
        expListView.addHeaderView(listHeader, null, false);
        expListView.setAdapter(listAdapter);
    }

    // Sorting functions
    public class CustomComparator implements Comparator<VocabCatDetails> {
        @Override
        public int compare(VocabCatDetails o1, VocabCatDetails o2) {
            // Lexicographic comparison of topic titles, used only when sortType is 0.
            return o1.title.compareTo(o2.title);
        }
    }

    /** Show popup with user editing menu options */
    public void editWordsList(View imgView){
        //Creating the instance of PopupMenu
        final PopupMenu popup = new PopupMenu(getActivity(), imgView);
        //Inflating the Popup using xml file
        popup.inflate(R.menu.menu_pr_exp_list_bottom);

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            // The popup uses the same menu resource as the exercise fragment, so both screens
            // offer the same sort and delete items.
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
        // The dialog shows its items in array order, and the tapped index becomes sortType.
        final String[] mChooseSortType = getResources().getStringArray(R.array.user_voc_list_sort);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.user_voc_sort_dialog_title)
                .setCancelable(true)
                .setPositiveButton(R.string.user_voc_sort_dialog_apply, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Message in toast about selected sort type
                        String sortingTxt = getResources().getString(R.string.user_voc_sorting_msg);
                        Toast.makeText(context, sortingTxt + mChooseSortType[sortType], Toast.LENGTH_SHORT).show();
                        updateExpList(); // Refreshing expanding list data.
                    }
                })
                .setNegativeButton(R.string.user_voc_sort_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setSingleChoiceItems(mChooseSortType, sortType, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        sortType = item; // starts with 0
                        // The choice is stored as soon as it is tapped; Cancel closes the dialog
                        // without restoring the previous stored value.
                        saveIntToSettings(APP_PREF_TOPICS_UV_SORT, sortType);
                    }
                });
        AlertDialog sortDialog = builder.create();
        sortDialog.show();
    }

    // Show dialog for choosing topics from list
    public void showDeleteDialog() {
        // Reloads the data and redraws the list before building choices, so each checkbox index
        // matches a position in listDataHeader.
        updateExpList(); // Refresh studied categories data and the list that shows them
        // All choices start unchecked
        final String[] choiceLabels = new String[listDataHeader.size()];
        final boolean[] categoriesSelected = new boolean[listDataHeader.size()];
        for(int i=0; i < listDataHeader.size(); i++) {
            // Label example: a topic "Food" with 12 studied words becomes "Food (12)", with a
            // non-breaking space before the bracket.
            choiceLabels[i] =  listDataHeader.get(i).title + "\u00A0" + "(" + listDataHeader.get(i).studiedWords + ")";
            categoriesSelected[i] = false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.user_voc_delete_dialog_title)
                .setCancelable(true)
                .setPositiveButton(R.string.user_voc_delete_dialog_apply, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        ArrayList<String> savedListDelete = new ArrayList<>(); // Tags of the selected topics.
                        for (int i = 0; i < categoriesSelected.length; i++) {
                            if (categoriesSelected[i] == true) {
                                // Only the tags of checked topics are collected; if none are
                                // checked, an empty array is passed on.
                                savedListDelete.add(listDataHeader.get(i).tag);
                            }
                        }
                        deleteTopicWords(savedListDelete);
                    }
                })
                .setNegativeButton(R.string.user_voc_delete_dialog_cancel, new DialogInterface.OnClickListener() {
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
    // Delete the studied words of the chosen topics and update screen lists with new data.
    private void deleteTopicWords(ArrayList<String> savedList) {
        // Convert to String Array
        String[] tagsToDelete = savedList.toArray(new String[savedList.size()]);
        // Access the Database
        DBHelper dbHelper = new DBHelper(getActivity());
        // deleteCatWords receives the topic tags; its return value is not used here.
        dbHelper.deleteCatWords(tagsToDelete);

        // Reloads from the database so the header total and the topic list reflect the deletion.
        updateExpList();
    }

    // Save integer value in settings
    public void saveIntToSettings(String prKey, int prValue){
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putInt(prKey, prValue);
        editor.apply();
    }

    // Count up numbers in certain TextView.
    public void countUpEffect(final TextView outTxtVar, final int word_count){
        // The tick period depends on the count. For example, 30 words gives 30 ms, 150 gives 15 ms
        // and 500 gives 4 ms. Counts of 50, 99, 199 and 399 fall to the next branch at each
        // boundary, and 50 itself gets 30 ms.
        final int viewUpdatePeriod = word_count > 50 && word_count < 100 ? 25 :
                word_count > 99 && word_count < 200 ? 15 :
                        word_count > 199 && word_count < 400 ? 8 :
                                word_count > 399 ? 4 : 30;
        // Runs on a background thread. The counter advances there, and each text update is posted
        // to the view's UI thread.
        new Thread(new Runnable() {
            int helpCounter = 0;

            @Override
            public void run() {
                while (helpCounter < word_count) {
                    try {
                        Thread.sleep(viewUpdatePeriod);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The lambda reads helpCounter when it runs on the UI thread, so the shown
                    // value can be ahead of the value at the time it was posted.
                    outTxtVar.post(() -> outTxtVar.setText(String.valueOf(helpCounter))
                    );
                    // Above 600 the counter steps by 4 to shorten the animation. The loop stops at
                    // or past word_count, and the last value shown is the last one below
                    // word_count.
                    helpCounter = word_count > 600 ? helpCounter + 4 : helpCounter + 1;
                }
            }
        }).start();
    }

    // Find out if user data changed outside this fragment
    public String getVocListOrder(){
        // Produces the same "tag:" signature that onResume builds, for example "a:b:".
        String listOrder = "";
        for (VocabCatDetails item : listDataHeader){
            listOrder += item.tag + ":";
        }
        return listOrder;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The host activity must be a UserProfile, or the cast throws ClassCastException.
        UserProfile profile = (UserProfile) getActivity();
        String activityOrder = profile.vocabListOrder;

        String currentFragmentOrder = "";
        for (VocabCatDetails item : listDataHeader){
            currentFragmentOrder += item.tag + ":";
        }

        // An empty activity string means no order was recorded. When the orders differ,
        // refreshList rebinds an adapter to the current lists without reloading them.
        if (!currentFragmentOrder.equals(activityOrder) && !activityOrder.equals("")){
            refreshList();
        }
    }

    /**
     * Reuses listDataHeader and listDataChild as they are; the header view is left unchanged.
     */
    private void refreshList(){
        listAdapter = new VocabExpFragListAdapter(getActivity(), listDataHeader, listDataChild);
        expListView.setAdapter(listAdapter);
    }

} // End fragment
