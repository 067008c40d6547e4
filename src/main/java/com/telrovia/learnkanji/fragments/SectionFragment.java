/*
 * Shows one vocabulary section as a list of its categories with the user's progress, and opens a
 * category when its row is tapped. onCreateView looks the section up by the "tag" argument, using
 * the kana structure when the tag contains "kana_". It takes parallel title, tag and category
 * lists from the section, merges database progress into the categories and hands them to
 * SectionAdapter. RecyclerTouchListener turns row taps into ClickListener calls, and
 * onListItemClick maps the position back to a tag and title for MainActivity.openCategory.
 * onResume reloads progress and asks the adapter to rebind.
 */
package com.telrovia.learnkanji.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrovia.learnkanji.Category;
import com.telrovia.learnkanji.presentation.home.MainActivity;
import com.telrovia.learnkanji.R;
import com.telrovia.learnkanji.Section;
import com.telrovia.learnkanji.VocabStructure;
import com.telrovia.learnkanji.adapters.DividerItemDecoration;
import com.telrovia.learnkanji.adapters.KanaListSettingDialog;
import com.telrovia.learnkanji.adapters.SectionAdapter;
import com.telrovia.learnkanji.userprofile.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class SectionFragment extends Fragment {
    private SectionAdapter mAdapter;
    /**
     * Filled from the section in parallel: index i of topicNameList and topicTagList names the
     * same category, and onListItemClick reads both with the tapped row position.
     */
    private List<String> topicNameList = new ArrayList<>();
    private List<String> topicTagList = new ArrayList<>();
    private List<Category> catList = new ArrayList<>();
    VocabStructure vocab;
    /**
     * Set from the tag in onCreateView and passed to SectionAdapter.
     */
    Boolean kana = false;
    String topicTag;
    TextView levelListLink, levelTestLink;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle b) {
        View view = inflater.inflate(R.layout.fragment_section, parent, false);
        // The "tag" argument must be set; any tag containing "kana_" counts as a kana section here
        // and below.
        topicTag = getArguments().getString("tag");

        if( topicTag.contains("kana_") ) {
            vocab = new VocabStructure(getActivity(),"kana");
            kana = true;

        } else {
            vocab = new VocabStructure(getActivity());
            kana = false;
        }

        Section sect = vocab.getSectionByTag(topicTag);
        getActivity().setTitle(sect.title);

        topicNameList = sect.vocCategoryTitles;
        topicTagList = sect.vocCategoryTags;
        catList   = sect.vocCategoriesList;

        levelListLink = (TextView) view.findViewById(R.id.levelListLink);
        levelTestLink = (TextView) view.findViewById(R.id.levelTestLink);

        if( topicTag.contains("kana_") ) {
            levelListLink.setText( R.string.section_level_list_kana );

            TextView kanaInfo = (TextView) view.findViewById(R.id.kanaInfo);
            kanaInfo.setVisibility(View.VISIBLE);

            // "kana_2" also contains "kana_", so this check only runs inside the kana branch;
            // other kana sections keep the layout's own info text.
            if( topicTag.contains("kana_2") ) {
                kanaInfo.setText( R.string.kana_info_2 );
            }

            // Only kana sections get the options menu with the kana list setting.
            setHasOptionsMenu(true);
        } else {
            setHasOptionsMenu(false);
        }

        // Both links hold the same one-element list, containing only this section's tag, as their
        // view tag.
        List<String> link = new ArrayList<>();
        link.add(topicTag);
        levelListLink.setTag(link);
        levelTestLink.setTag(link);

        // Runs before the adapter is built so the first bind already shows database progress.
        checkCatsProgress(); // ---> catList

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mAdapter = new SectionAdapter(getActivity(), catList, kana);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity() );
        // Nested scrolling is turned off so this list does not dispatch nested scroll events to a
        // scrolling parent.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator( new DefaultItemAnimator() );
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        recyclerView.setSelected(true);
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                onListItemClick(position);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_kana_section, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.kanaLevelList) {
            showKanaListSetting();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showKanaListSetting() {

        new KanaListSettingDialog(getActivity() ).showDialog();
    }


    /**
     * Waits 70 ms on the handler of the calling thread, then reads the tag and title at pos; the
     * activity must be a MainActivity for the cast to succeed.
     */
    public void onListItemClick(final int pos)
    {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                String intentTitle = topicNameList.get(pos);
                String intentTag = topicTagList.get(pos);
                ((MainActivity) getActivity()).openCategory(intentTag, intentTitle);
            }
        }, 70);
    }

    /**
     * Replaces catList with the list DBHelper returns, so anything that needs the progress must
     * read catList after this call.
     */
    private void checkCatsProgress() {
        catList = new DBHelper(getActivity()).getCatListProgress( catList );
        // ----> categories[] which include max and user progresses from database
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also follows the first onCreateView, so progress is read twice on first
        // display; later calls refresh it when the fragment comes back.
        checkCatsProgress(); // ---> catList

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reports a single tap on a row as onClick and a long press as onLongClick, with the row's
     * adapter position.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent return true on the up
                    // event of a single tap, which is what triggers onClick below.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Because of the evaluation order, the detector is fed an event only when a child lies
            // under it. A tap on a row whose position is unknown while the adapter changes opens
            // nothing.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e) && rv.getChildAdapterPosition(child) != RecyclerView.NO_POSITION) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false leaves every event to the RecyclerView, so scrolling still works and
            // the listener only observes.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * Row callbacks; pos is the adapter position of the touched row.
     */
    public interface ClickListener {

        void onClick( View view, int pos );

        void onLongClick( View view, int pos );
    }
}
