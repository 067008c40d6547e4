/*
 * Shows two lists of links for one topic, practice exercises and reviews, each with stored results
 * from the database. fillData and fillRevData rebuild the title and description lists plus a
 * results array for each list, with one item fewer in each list for topics whose tag contains
 * "kana_". Both fill methods write into the same title and description fields, so each adapter
 * must be built right after its own fill call. Taps are turned into ClickListener calls by an item
 * touch listener and are passed to the activity after a short delay. onResume rebuilds both lists
 * and adapters so results saved during an exercise show up.
 */
package com.telrovia.learnkanji.catpage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telrovia.learnkanji.R;
import com.telrovia.learnkanji.adapters.ExRecycleAdapter;
import com.telrovia.learnkanji.userprofile.CatData;
import com.telrovia.learnkanji.userprofile.DBHelper;

import java.util.ArrayList;

public class TabCatListExFragment extends Fragment implements AdapterView.OnItemClickListener {

    ListView exLinksList;
    ExLinkAdapter adapter;
    ArrayList <String> exLinkTitles;
    ArrayList <String> exLinkDesc;

    RecyclerView recyclerView;
    ExRecycleAdapter exAdapter;
    RecyclerView revRecyclerView;
    ExRecycleAdapter revAdapter;
    /**
     * Results per exercise row; index 0 belongs to the card link and stays 0.
     */
    int[] exResults = {0,0,0,0};
    /**
     * Results per review row at indexes 0 to 2; index 3 is never set.
     */
    int[] revResults = {0,0,0,0};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_wordlist_21, container, false);

        exLinkTitles = new ArrayList<>();
        exLinkDesc = new ArrayList<>();

        fillData();

        // Initialize recycler view

        recyclerView = (RecyclerView) rootView.findViewById(R.id.ex_recycler_list);
        // Built after fillData and before fillRevData, because fillRevData replaces exLinkTitles
        // and exLinkDesc with the review lists.
        exAdapter = new ExRecycleAdapter(getActivity(), exLinkTitles, exLinkDesc, exResults, true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(exAdapter);

        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                openExercise(position);

            }

            // Long presses are ignored in both lists.
            @Override
            public void onLongClick(View view, int position) {
            }
        }));


        View revView = rootView.findViewById(R.id.revExList);
        // The review block is made visible in code before it is filled.
        revView.setVisibility(View.VISIBLE);

        fillRevData();

        revRecyclerView = (RecyclerView) rootView.findViewById(R.id.rev_recycler_list);
        revAdapter = new ExRecycleAdapter(getActivity(), exLinkTitles, exLinkDesc, revResults, false);
        RecyclerView.LayoutManager revLayoutManager = new LinearLayoutManager(getActivity());
        revRecyclerView.setLayoutManager(revLayoutManager);
        revRecyclerView.setAdapter(revAdapter);

        ViewCompat.setNestedScrollingEnabled(revRecyclerView, false);

        revRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                revRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                openRevExercise(position);

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        return rootView;
    }

    private void openExercise(final int position) {
        // Starts the exercise through the activity 100 ms after the tap, on this thread's looper.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        ((WordList) getActivity()).startExercise(position);
                    }
                }, 100);
    }

    private void openRevExercise(final int position) {
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        ((WordList) getActivity()).startRevExercise(position);
                    }
                }, 100);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        ((WordList) getActivity()).startExercise(position);
    }

    private void fillData() {
        // Starts from zeros so the card row, which has no stored result, reads 0.
        exResults = new int[]{0,0,0,0};
        exLinkTitles = new ArrayList<>();
        exLinkDesc = new ArrayList<>();

        CatData results;
        DBHelper dbHelper = new DBHelper(getActivity());
        // Requires the intent to carry "topic_tag"; missing data throws when the fields are read.
        results = dbHelper.getCatData(getActivity().getIntent().getStringExtra("topic_tag"));

        exResults[1] = results.ex_txt_tr;
        exResults[2] = results.ex_tr_txt;
        exResults[3] = results.ex_txt_trsb;

        exLinkTitles.add(getString(R.string.voc_ex_link_card_title));
        exLinkTitles.add(getString(R.string.voc_ex_link_first_title));
        exLinkTitles.add(getString(R.string.voc_ex_link_second_title));


        exLinkDesc.add(getString(R.string.voc_ex_link_card_desc));
        // Kana topics get three exercise rows (card, first, second) with kana descriptions; others
        // get a fourth row, so for example a non-kana topic shows four links.
        if (getActivity().getIntent().getStringExtra("topic_tag").contains("kana_")) {
            exLinkDesc.add(getString(R.string.voc_ex_link_first_desc_kana));
            exLinkDesc.add(getString(R.string.voc_ex_link_second_desc_kana));
        }
        else {
            exLinkDesc.add(getString(R.string.voc_ex_link_first_desc));
            exLinkDesc.add(getString(R.string.voc_ex_link_second_desc));
            exLinkTitles.add(getString(R.string.voc_ex_link_third_title));
            exLinkDesc.add(getString(R.string.voc_ex_link_third_desc));
        }
    }

    private void fillRevData() {
        revResults = new int[]{0,0,0,0};
        exLinkTitles = new ArrayList<>();
        exLinkDesc = new ArrayList<>();

        CatData results;
        DBHelper dbHelper = new DBHelper(getActivity());
        results = dbHelper.getCatData(getActivity().getIntent().getStringExtra("topic_tag"));

        revResults[0] = results.rev_txt_tr;
        revResults[1] = results.rev_tr_txt;
        revResults[2] = results.rev_txt_trsb;

        // Review rows have no card entry, so title index 0 lines up with revResults[0]; kana
        // topics get two rows and others three.
        exLinkTitles.add(getString(R.string.voc_rev_link_first_title));
        exLinkTitles.add(getString(R.string.voc_rev_link_second_title));

        if (getActivity().getIntent().getStringExtra("topic_tag").contains("kana_")) {
            exLinkDesc.add(getString(R.string.voc_ex_link_first_desc_kana));
            exLinkDesc.add(getString(R.string.voc_ex_link_second_desc_kana));
        }
        else {
            exLinkDesc.add(getString(R.string.voc_ex_link_first_desc));
            exLinkDesc.add(getString(R.string.voc_ex_link_second_desc));
            exLinkTitles.add(getString(R.string.voc_rev_link_third_title));
            exLinkDesc.add(getString(R.string.voc_ex_link_third_desc));
        }
    }

    /**
     * Runs after onCreateView on first display too, so the data is loaded twice then; the same
     * order rule applies, with each adapter built right after its own fill call.
     */
    @Override
    public void onResume() {
        super.onResume();
        fillData();
        exAdapter = new ExRecycleAdapter(getActivity(), exLinkTitles, exLinkDesc, exResults, true);
        recyclerView.setAdapter(exAdapter);
        fillRevData();
        revAdapter = new ExRecycleAdapter(getActivity(), exLinkTitles, exLinkDesc, revResults, false);
        revRecyclerView.setAdapter(revAdapter);
    }

    /**
     * Recycler view onClick listener implementation
     **/
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context,
                                     final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        // Passes the position as returned, even NO_POSITION, unlike the tap path;
                        // both lists here ignore long presses.
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e) && rv.getChildAdapterPosition(child) != RecyclerView.NO_POSITION) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Never intercepts, so rows still get every touch; the tap is only observed here.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * End Recycler view onClick listener implementation
     **/

}
