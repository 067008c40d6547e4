/*
 * Shows the words of the user's list in a RecyclerView inside ListPage and reloads them when
 * asked. onCreateView reads the layout mode from ListPage and two pairs of display switches from
 * the default preferences. It then loads the user word list into the shared words list, passes
 * that list to dbHelper.checkStarredList, and gives the same list to VocRecycleAdapter.
 * checkStarred refills that list in place and notifies the adapter, so it may run only after
 * onCreateView has set dbHelper and vAdapter. A tap on a row hands the row's animObj view to
 * ListPage.showAlertDialog.
 */
package com.telrovia.kanjipro.listpage;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrovia.kanjipro.R;
import com.telrovia.learnkanji.Word;
import com.telrovia.learnkanji.adapters.VocRecycleAdapter;
import com.telrovia.learnkanji.data.UserWordList;
import com.telrovia.learnkanji.userprofile.DBHelper;

import java.util.ArrayList;

/**
 * Tab one of ListPage: the starred words. A tap on a row opens the word's card.
 */
public class ListTabOneFragment extends Fragment {

    RecyclerView recyclerView;
    VocRecycleAdapter vAdapter;
    DBHelper dbHelper;
    /**
     * The one list instance held by the adapter: it is cleared and refilled, never replaced, so
     * the adapter always reads the current contents.
     */
    ArrayList<Word> words = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wordlist_11, container, false);

        final ListPage listPage = (ListPage) getActivity();
        // Only list view mode 1 gives the compact rows; any other value gives the full layout.
        Boolean compactLayout = listPage.getVocListView() == 1;
        SharedPreferences appSettings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Each switch defaults to true, and both must be on for the value to be true, so turning
        // off either the general or the vocabulary switch hides transcripts here.
        Boolean showTranscript = appSettings.getBoolean("transcript_show", true)
                && appSettings.getBoolean("transcript_show_voc", true);
        Boolean showRate = appSettings.getBoolean("show_rate_app", true)
                && appSettings.getBoolean("show_rate_lesson", true);

        dbHelper = new DBHelper(getActivity());
        words.addAll(new UserWordList(getActivity()).wordArr);
        dbHelper.checkStarredList(words);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        vAdapter = new VocRecycleAdapter(getActivity(), words, compactLayout, showTranscript, showRate);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(vAdapter);

        // Rows get their click listener when they are attached, so a recycled row receives a fresh
        // listener each time it comes back on screen.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View row) {
                        // The dialog receives the row's animObj child, not the row itself.
                        listPage.showAlertDialog(row.findViewById(R.id.animObj));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {}
        });

        return rootView;
    }

    /**
     * Reloads the starred words, e.g. after a word's card was closed.
     */
    public void checkStarred() {
        // Clearing first keeps addAll from appending a second copy of every word.
        words.clear();
        words.addAll(new UserWordList(getActivity()).wordArr);
        dbHelper.checkStarredList(words);
        vAdapter.notifyDataSetChanged();
    }
}
