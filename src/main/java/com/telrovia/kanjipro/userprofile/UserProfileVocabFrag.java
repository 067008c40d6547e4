/*
 * Shows the user's studied vocabulary as an expandable list of topics under a summary header, and
 * offers dialogs to view a topic's words, pick the sort order and choose topics to delete.
 * onCreateView reads the saved sort choice. prepareData then loads the topics and the studied-word
 * total from UserWordsData, sorts them by title when asked, and maps each title to a one-item
 * child list; the header and VocabExpFragListAdapter are built from that state. updateExpList
 * repeats these steps after sorting or deleting, and onResume compares the topic tag order with
 * the activity's vocabListOrder to decide whether to rebuild the adapter. Row views carry a tag
 * list whose third item is the group position, which showWordsDialog uses to index listDataHeader,
 * so the adapter and listDataHeader must share one order.
 */
package com.telrovia.kanjipro.userprofile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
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

import com.telrovia.kanjipro.R;
import com.telrovia.kanjipro.Word;
import com.telrovia.learnkanji.userprofile.DBHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class UserProfileVocabFrag extends Fragment {

    /**
     * SharedPreferences key, in the "mysettings" preferences, under which the sortType value is
     * stored.
     */
    final static public String APP_PREF_TOPICS_UV_SORT = "uv_topic_sort";

    /**
     * Maps each topic title to a one-item list holding that same topic, so every group has a
     * single child row; prepareData rebuilds it.
     */
    HashMap<String, List<VocabCatDetails>> listDataChild;
    /**
     * Topics in display order; group positions and the indices used by showWordsDialog and
     * showDeleteDialog all refer to this list.
     */
    List<VocabCatDetails> listDataHeader;

    View listHeader;
    Context context;
    /**
     * Total studied words across all topics, copied from UserWordsData in prepareData and shown in
     * the header.
     */
    public int studiedWordsCount = 0;

    private SharedPreferences mSettings;

    /**
     * Also serves as the checked row and the array index in showSortDialog, so the sort-options
     * array must list the alphabetical choice at index 0.
     */
    public int sortType = 1; // 1- not alphabetical, 0 - alphabetical

    VocabExpFragListAdapter listAdapter;
    ExpandableListView expListView;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.user_voc_fragment, container, false);

        context = getActivity().getApplicationContext();
        mSettings = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // Defaults to 1, the unsorted order, when no choice has been saved yet.
        sortType = mSettings.getInt(APP_PREF_TOPICS_UV_SORT, 1);

        // Must run before createHeader and the adapter, because both read listDataHeader,
        // listDataChild and studiedWordsCount.
        prepareData();

        expListView = (ExpandableListView) rootView.findViewById(R.id.userVocabList);

        listHeader = createHeader(studiedWordsCount);

        listAdapter = new VocabExpFragListAdapter(getActivity(), listDataHeader, listDataChild);

        // The header is marked not selectable and is added before setAdapter; older Android
        // versions accept addHeaderView only before an adapter is set.
        expListView.addHeaderView(listHeader, null, false);
        expListView.setAdapter(listAdapter);

        return rootView;
    }

    /**
     * Inflates the summary header: a plural phrase with the topic count, the studied-word number,
     * and the form of "word" chosen by count. Above 1000 words the number box gets 26sp text and a
     * height of 38dp, converted to pixels for the screen density (76px at density 2.0). It reads
     * listDataHeader, so prepareData must have run first.
     */
    private View createHeader(int count) {

        View v = getActivity().getLayoutInflater().inflate(R.layout.user_voc_header, null);

        String studiedTopics = getResources().getQuantityString(R.plurals.studied_words_in_topics, listDataHeader.size(), listDataHeader.size());
        ((TextView)v.findViewById(R.id.vocHeaderDesc)).setText(studiedTopics);

        TextView headerCountBox = (TextView) v.findViewById(R.id.userVocHeaderWordCount);
        TextView headerCountTxt = (TextView) v.findViewById(R.id.userVocHeaderWordTxt);
        // Only selects the singular or plural form; no number is formatted into this string.
        headerCountTxt.setText(getResources().getQuantityString(R.plurals.plurals_word_noun, count));
        headerCountBox.setText(String.valueOf(studiedWordsCount));

        if(studiedWordsCount > 1000) {
            headerCountBox.setTextSize(26);
            int headerVocHeight = 38;
            headerCountBox.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    headerVocHeight, getResources().getDisplayMetrics());
        }

        return v;
    }

    /**
     * Rebuilds listDataHeader, studiedWordsCount and listDataChild from a new UserWordsData.
     * Sorting happens before the map is filled. Because titles are the keys, two topics with the
     * same title share one child list, which holds the later topic.
     */
    private void prepareData() {

        UserWordsData userWordsData = new UserWordsData(context);

        listDataChild = new HashMap<>();

        listDataHeader = userWordsData.listDataHeader;
        studiedWordsCount = userWordsData.studiedWordsCount;

        if(sortType == 0) {
            // Sorts in place with String.compareTo, which is case-sensitive, so "Zoo" comes before
            // "apple".
            Collections.sort(listDataHeader, new CustomComparator());
        }

        for (int i = 0; i < listDataHeader.size(); i++) {

            List<VocabCatDetails> sectionCatsData = new ArrayList<>();
            sectionCatsData.add(listDataHeader.get(i));

            listDataChild.put(listDataHeader.get(i).title, sectionCatsData);
        }
    }

    public class CustomComparator implements Comparator<VocabCatDetails> {
        @Override
        public int compare(VocabCatDetails o1, VocabCatDetails o2) {
            return o1.title.compareTo(o2.title);
        }
    }

    /**
     * Opens a dialog that lists one topic's words as "text - translate" rows. The clicked view
     * must carry the list set in VocabExpFragListAdapter.getChildView, [tag, title, group
     * position]; item 2, parsed as an int, indexes listDataHeader.
     */
    public void showWordsDialog(View view) {

        List<String> data = (List<String>) view.getTag();
        int topic_index = Integer.parseInt(data.get(2));

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        View content = getActivity().getLayoutInflater().inflate(R.layout.user_words_dialog, null);

        List<Word> topicWords = listDataHeader.get(topic_index).wordsList;
        String[] wList = new String[topicWords.size()];

        for (int i = 0; i < topicWords.size(); i++) {
            wList[i] = topicWords.get(i).text + " - " + topicWords.get(i).translate;
        }

        ListView lvMain = content.findViewById(R.id.dialogWordsList);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.user_words_dialog_list_item, R.id.wordInfo, wList);

        lvMain.setAdapter(adapter);

        String words_dialog_title = getResources().getString(R.string.user_voc_dialog_title);

        // The resource string is joined directly to the topic title, with no separator added here.
        dialog.setTitle(words_dialog_title +listDataHeader.get(topic_index).title);
        dialog.setView(content);
        dialog.setNegativeButton(R.string.dialog_close_txt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * Reloads the data and replaces both the header and the adapter. The old header is removed
     * first so headers do not pile up, and the new one is added before setAdapter, in the same
     * order as onCreateView.
     */
    public void updateExpList() {
        prepareData();
        expListView.removeHeaderView(listHeader);

        listHeader = createHeader(studiedWordsCount);

        listAdapter = new VocabExpFragListAdapter(getActivity(), listDataHeader, listDataChild);
        expListView.addHeaderView(listHeader, null, false);

        expListView.setAdapter(listAdapter);
    }

    /**
     * Shows the bottom menu anchored at v. The sort and delete items open their dialogs; any other
     * item returns false, so the click is not consumed.
     */
    public void editWordsList(View v) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), v);
        popupMenu.inflate(R.menu.menu_pr_exp_list_bottom);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean handled = true;

                switch (item.getItemId()) {
                    case R.id.topicListSort: {
                        showSortDialog();
                        break;
                    }
                    case R.id.topicsDataDelete: {
                        showDeleteDialog();
                        break;
                    }
                    default: {
                        handled = false;
                        break;
                    }
                }

                return handled;
            }
        });

        popupMenu.show();
    }

    /**
     * Offers the sort options with the current sortType checked. Tapping a choice updates sortType
     * and saves it at once. Apply then shows a toast naming mChooseSortType[sortType] and calls
     * updateExpList, whose prepareData sorts only when sortType is 0. Cancel only closes the
     * dialog.
     */
    public void showSortDialog() {

        final String[] mChooseSortType = getResources().getStringArray(R.array.user_voc_list_sort);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);

        builder.setTitle(R.string.user_voc_sort_dialog_title)
                .setCancelable(true).setPositiveButton(R.string.user_voc_sort_dialog_apply, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                String sorting_msg = getResources().getString(R.string.user_voc_sorting_msg);
                Toast.makeText(context, sorting_msg + mChooseSortType[sortType], Toast.LENGTH_SHORT).show();

                updateExpList();
            }
        }).setNegativeButton(R.string.user_voc_sort_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).setSingleChoiceItems(mChooseSortType, sortType, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        sortType = item;
                        saveIntToSettings(APP_PREF_TOPICS_UV_SORT, sortType);
                    }
                });


        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Lets the user tick topics to delete. Each row reads like "Food (12)": the title and its
     * studied-word count, joined by a non-breaking space so the count stays on the title's line.
     * Ticks are kept in items, which the click listener and the Apply handler share; Apply turns
     * the ticked positions into topic tags for deleteTopicWords.
     */
    public void showDeleteDialog() {
        // Reloads the data and the list that shows it, so the checkbox indices and the rows'
        // positions match listDataHeader.
        updateExpList();

        final String[] catTitles = new String[listDataHeader.size()];
        final boolean[] items = new boolean[listDataHeader.size()];

        for (int i = 0; i < listDataHeader.size(); i++) {
            catTitles[i] = listDataHeader.get(i).title + "\u00a0(" + listDataHeader.get(i).studiedWords + ")";
            items[i] = false;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);

        builder.setTitle(R.string.user_voc_delete_dialog_title)
                .setCancelable(true).setPositiveButton(R.string.user_voc_delete_dialog_apply, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                ArrayList<String> deleteTopics = new ArrayList<>();

                for (int i = 0; i < items.length; i++) {
                    if (items[i])
                        deleteTopics.add(listDataHeader.get(i).tag);
                }

                deleteTopicWords(deleteTopics);

            }
        }).setNegativeButton(R.string.user_voc_delete_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).setMultiChoiceItems(catTitles, items, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                items[which] = isChecked;
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void deleteTopicWords(ArrayList<String> topicsToDelete) {

        String[] tagsToDelete = new String[topicsToDelete.size()];
        tagsToDelete = topicsToDelete.toArray(tagsToDelete);

        DBHelper dbHelper = new DBHelper(getActivity());

        // Rebuilds the list from a fresh UserWordsData so the counts shown follow the stored data.
        updateExpList();
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * the next getInt already sees the value.
     */
    public void saveIntToSettings(String dataKey, int dataValue) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putInt(dataKey, dataValue);
        editor.apply();
    }

    /**
     * Animates container's text counting up from 0 toward count on a background thread. The delay
     * per step falls as count grows: 30 ms up to 50, 25 ms for 51–99, 15 ms for 100–199, 8 ms for
     * 200–399 and 4 ms from 400; above 600 each step adds 4 instead of 1. For count 1000 that is
     * 250 steps of 4 ms, about one second; for 80 it is 80 steps of 25 ms, about two seconds. A
     * count of 0 or less posts nothing.
     */
    public void countUpEffect(final TextView container, final int count) {
        Thread thread = new Thread(new Runnable() {
            int helpCounter = 0;

            public void run() {

                int inter = 30;

                if (count > 50 && count < 100)
                    inter = 25;
                else if (count > 99 && count < 200)
                    inter = 15;
                else if (count > 199 && count < 400)
                    inter = 8;
                else if (count > 399)
                    inter = 4;

                while (helpCounter < count) {
                    try {
                        Thread.sleep(inter);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged, and counting continues.
                        e.printStackTrace();
                    }
                    /* The update of our UI must run on the UI thread */
                    container.post(new Runnable() {
                        public void run() {
                            // Reads helpCounter when this runnable runs on the UI thread, which
                            // can be after the worker has already advanced it.
                            container.setText(String.valueOf(helpCounter));
                        }
                    });

                    if (count > 600)
                        helpCounter += 4;
                    else
                        helpCounter++;
                }
            }
        });

        // Start the thread
        thread.start();
    }

    /**
     * Joins the topic tags in list order, each followed by a colon, so tags "a" and "b" give
     * "a:b:". onResume builds the same format to compare against the activity's saved order.
     */
    public String getVocListOrder() {
        String wListOrder = "";

        for (VocabCatDetails dataHeader : listDataHeader) {
            wListOrder += dataHeader.tag + ":";
        }

        return wListOrder;
    }


    @Override
    public void onResume() {
        super.onResume();

        String savedVocListOrder = ((UserProfile) getActivity()).vocabListOrder;
        String currentVocListOrder = "";

        for (VocabCatDetails dataHeader : listDataHeader) {
            currentVocListOrder += dataHeader.tag + ":";
        }

        // Refreshes only when the activity's saved order is non-empty and differs from the current
        // tag order; an empty saved string skips the refresh.
        if (!currentVocListOrder.equals(savedVocListOrder) && !savedVocListOrder.equals(""))
            refreshList();
    }

    /**
     * Swaps in a new adapter over the current listDataHeader and listDataChild without reloading
     * the data or replacing the header.
     */
    private void refreshList() {
        listAdapter = new VocabExpFragListAdapter(getActivity(), listDataHeader, listDataChild);

        expListView.setAdapter(listAdapter);
    }

}
