package com.telrovia.kanjipro.listpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrovia.kanjipro.R;
import com.telrovia.learnkanji.adapters.ExRecycleAdapter;
import com.telrovia.learnkanji.userprofile.CatData;
import com.telrovia.learnkanji.userprofile.DBHelper;

import java.util.ArrayList;

/**
 * Tab two of ListPage: the exercises of the starred list. Row 0 is the cards, rows 1-3 the
 * exercises; a row's index is the type handed to ListPage.startExercise.
 */
public class ListTabTwoFragment extends Fragment {

    RecyclerView recyclerView;
    TextView fewWordsTxt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_tab_two, container, false);

        fewWordsTxt = (TextView) rootView.findViewById(R.id.starredFewWords);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.ex_recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View row) {
                        // Fewer than five starred words start nothing, as checkStarred says.
                        if (ListPage.starredSize < 5) return;
                        ((ListPage) getActivity()).startExercise(recyclerView.getChildAdapterPosition(row));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {}
        });

        return rootView;
    }

    /**
     * Builds the rows here, so results stored by an exercise show on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateResults();
    }

    /**
     * Told by ListPage when fewer than five words are starred.
     */
    public void checkStarred(int count) {
        fewWordsTxt.setText(getString(R.string.starred_few_words, count));
        fewWordsTxt.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the starred list's results again and rebuilds the rows.
     */
    public void updateResults() {
        CatData results = new DBHelper(getActivity())
                .getCatData(getActivity().getIntent().getStringExtra("topic_tag"));
        // Slot 0 belongs to the cards row, which shows no result.
        int[] exResults = {0, results.ex_txt_tr, results.ex_tr_txt, results.ex_txt_trsb};

        ArrayList<String> exLinkTitles = new ArrayList<>();
        exLinkTitles.add(getString(R.string.voc_ex_link_card_title));
        exLinkTitles.add(getString(R.string.voc_ex_link_first_title));
        exLinkTitles.add(getString(R.string.voc_ex_link_second_title));
        exLinkTitles.add(getString(R.string.voc_ex_link_third_title));

        ArrayList<String> exLinkDesc = new ArrayList<>();
        exLinkDesc.add(getString(R.string.voc_ex_link_card_desc));
        exLinkDesc.add(getString(R.string.voc_ex_link_first_desc));
        exLinkDesc.add(getString(R.string.voc_ex_link_second_desc));
        exLinkDesc.add(getString(R.string.voc_ex_link_third_desc));

        recyclerView.setAdapter(new ExRecycleAdapter(getActivity(), exLinkTitles, exLinkDesc, exResults, true));
    }
}
