/*
 * Builds the levels tab from two RecyclerViews. The three-column grid lists the kanji section
 * titles and maps a tapped position straight to vocab.sectionTags. The list is rebuilt in each
 * onResume from levels, which holds kanji sections with their stored progress followed by kana
 * sections at 0. A tapped list row p opens levels entry p + 6. Both views report taps through
 * RecyclerTouchListener, and every tap ends in MainActivity.openSection, so the host must be a
 * MainActivity.
 */
package com.telrovia.learnkanji.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telrovia.learnkanji.R;
import com.telrovia.learnkanji.Section;
import com.telrovia.learnkanji.VocabStructure;
import com.telrovia.learnkanji.adapters.DividerItemDecoration;
import com.telrovia.learnkanji.adapters.HomeJoyoAdapter;
import com.telrovia.learnkanji.adapters.HomeRecycleAdapter;
import com.telrovia.learnkanji.data.LevelData;
import com.telrovia.learnkanji.presentation.home.MainActivity;
import com.telrovia.learnkanji.userprofile.DBHelper;

import java.util.ArrayList;

/**
 * The levels tab: the first six kanji sections as a grid, the other sections (kana included) as a
 * list with their progress. A tap opens the section page.
 */
public class HomeOneFragment extends Fragment {

    private VocabStructure vocab;
    private VocabStructure kanaVocab;
    private RecyclerView list;
    /**
     * Filled in onResume and read by the list's click handler; until the first onResume it is
     * empty.
     */
    private ArrayList<LevelData> levels = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle b) {
        View view = inflater.inflate(R.layout.fragment_home_one, parent, false);

        vocab = new VocabStructure(getActivity());
        // A separate structure for kana, whose sections are added after the kanji ones.
        kanaVocab = new VocabStructure(getActivity(), "kana");

        // The grid maps a position to vocab.sectionTags, the list to levels after the first six.
        RecyclerView grid = (RecyclerView) view.findViewById(R.id.home_grid);
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        grid.setAdapter(new HomeRecycleAdapter(vocab.sectionTitles));
        ViewCompat.setNestedScrollingEnabled(grid, false);
        // Grid position p opens vocab.sectionTags entry p, so the grid must show sectionTitles in
        // the same order.
        grid.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), new ClickListener() {
            @Override
            public void onClick(int position) {
                ((MainActivity) getActivity()).openSection(vocab.sectionTags.get(position));
            }
        }));

        list = (RecyclerView) view.findViewById(R.id.home_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.addItemDecoration(new DividerItemDecoration(getActivity()));
        ViewCompat.setNestedScrollingEnabled(list, false);
        // Row p opens levels entry p + 6, e.g. row 0 opens the seventh entry; levels must hold at
        // least p + 7 entries for a tap on row p.
        list.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), new ClickListener() {
            @Override
            public void onClick(int position) {
                ((MainActivity) getActivity()).openSection(levels.get(position + 6).tag);
            }
        }));

        return view;
    }

    /**
     * Progress is re-read whenever the tab comes back into view, as in SectionFragment. It comes
     * from sections_data, which holds the kanji sections only; kana sections are listed with 0%.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Clearing first stops each return to the tab from appending a second copy of every level.
        levels.clear();
        DBHelper db = new DBHelper(getActivity());
        // Kanji sections come first and kana after them; the + 6 offset in the list handler
        // depends on this order.
        for (Section section : db.getSectionsProgress(vocab.sectionsList)) {
            addLevel(section, section.progress);
        }
        for (Section section : kanaVocab.sectionsList) {
            addLevel(section, 0);
        }
        // A new adapter on every resume shows the progress just read.
        list.setAdapter(new HomeJoyoAdapter(getActivity(), levels, true));
    }

    /**
     * A level copies the section's title, progress and tag; the tag is what openSection receives.
     */
    private void addLevel(Section section, int progress) {
        LevelData level = new LevelData(section.title, progress);
        level.tag = section.tag;
        levels.add(level);
    }

    /**
     * Turns a single tap on a child into onClick(position) without consuming the touch stream, as
     * in SectionFragment.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final ClickListener clicklistener) {
            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Only a completed single tap counts as a click.
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // A child being removed or not yet bound has no adapter position, so the check keeps
            // -1 from reaching onClick.
            if (child != null && gestureDetector.onTouchEvent(e) && rv.getChildAdapterPosition(child) != RecyclerView.NO_POSITION) {
                clicklistener.onClick(rv.getChildAdapterPosition(child));
            }
            // Always false, so scrolling and other gestures still reach the RecyclerView.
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

        void onClick(int pos);
    }
}
