/*
 * Shows the words of one topic in a RecyclerView and lets the user open a word dialog with a tap
 * or toggle a word's star with a long press. Words come from a JSON source and then get their
 * starred state from the database. Display flags come from shared preferences, and topics whose
 * tag contains "kana_" hide transcription, block starring and always allow the dialog. Taps reach
 * the fragment through an item touch listener that forwards clicks to a ClickListener. onResume
 * re-reads starred states and the dialog setting so changes made elsewhere appear when the user
 * returns.
 */
package com.telrovia.learnkanji.catpage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.telrovia.learnkanji.DataFromJson;
import com.telrovia.learnkanji.R;
import com.telrovia.learnkanji.Word;
import com.telrovia.learnkanji.adapters.DividerItemDecoration;
import com.telrovia.learnkanji.adapters.VocRecycleAdapter;
import com.telrovia.learnkanji.userprofile.DBHelper;

import java.util.ArrayList;

public class TabCatItemsFragment extends Fragment {

    RecyclerView recyclerView;
    VocRecycleAdapter vAdapter;
    VocItemAdapter vocItemAdapter;
    SharedPreferences appSettings;
    DBHelper dbHelper;

    String dataFile;
    String phraseDataFile;

    /**
     * These flags are read from preferences in onCreateView and passed to the adapter once; later
     * preference changes reach the adapter only when the view is recreated.
     */
    Boolean compactLayout;
    Boolean showTranscript;
    /**
     * Set when the topic tag contains "kana_"; it hides transcription, blocks starring and forces
     * showDialog on.
     */
    Boolean kana = false;
    Boolean showRate;

    String topic_tag;

    private Boolean PRO_VERSION;
    private Boolean showDialog = true;


    /**
     * The list handed to the adapter; checkStarred reassigns it from the database result.
     */
    ArrayList<Word> words = new ArrayList<Word>();

    private int layoutType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        layoutType = ((WordList) getActivity()).getVocListView();

        appSettings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        compactLayout = appSettings.getBoolean("vocab_compact", false);
        // Transcription shows only when both the app-wide and the vocabulary-level preferences
        // allow it; both default to true.
        showTranscript = appSettings.getBoolean("transcript_show", true)
                         && appSettings.getBoolean("transcript_show_voc", true);

        PRO_VERSION = true;
        if (PRO_VERSION) {showRate = appSettings.getBoolean("show_rate_app", true)
                                     && appSettings.getBoolean("show_rate_lesson", true);}
        else {showRate = false;}

        // Requires the launching intent to carry "topic_tag"; a missing extra makes the contains
        // call below throw.
        topic_tag = getActivity().getIntent().getStringExtra("topic_tag");
        if (topic_tag.contains("kana_")) {showTranscript = false; kana = true;}

        // The dialog preference can switch the dialog off, except for kana topics, where it always
        // stays on.
        showDialog = appSettings.getBoolean("dialog_show", true) || kana;

        dbHelper = new DBHelper(getActivity());

        View rootView = inflater.inflate(R.layout.fragment_wordlist_11, container, false);

        // Load data from JSON
        getVocabData(topic_tag);

        // Initialize recycler view
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);

        // The adapter is built after getVocabData so it receives the loaded list.
        vAdapter = new VocRecycleAdapter(getActivity(), words, compactLayout, showTranscript, showRate);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        recyclerView.setAdapter(vAdapter);

        // Nested scrolling is off, so the list scrolls with its parent rather than separately.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                final View animObj = view.findViewById(R.id.animObj);
                openWordDialog(animObj, position);
            }

            @Override
            public void onLongClick(View view, int position) {
                // Starring is blocked for kana topics, so a long press there does nothing.
                if (!kana) {changeStarred(position);}
            }
        }));

        return rootView;
    }

    private void openWordDialog(final View view, final int position) {

        // When dialogs are off a tap does nothing; otherwise the activity's dialog is opened 50 ms
        // later on this thread's looper, not inside the touch dispatch.
        if (showDialog) {
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            ((WordList) getActivity()).showAlertDialog(view, position);
                        }
                    }, 50);
        }
    }

    private void getVocabData(String lesson_tag) {
        words = new DataFromJson(getActivity(), lesson_tag).wordArr;

        // Overlays stored starred states on the freshly parsed words before any row is bound.
        words = dbHelper.checkStarredList(words);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkStarred();
        // Re-reads the dialog preference, which may have changed while the fragment was away.
        showDialog = appSettings.getBoolean("dialog_show", true) || kana;
    }

    private void checkStarred() {
        words = dbHelper.checkStarredList(words);
        vAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a fresh Word from the text so the database supplies current stats, then flips the
     * state: starred above 0 becomes false, anything else becomes true.
     */
    private void changeStarred(int position) {
        Word item = new Word(words.get(position).text);
        item = dbHelper.checkWordStats(item);
        Boolean toState = item.starred > 0 ? false : true;
        int result = dbHelper.setStarred(item.text, toState);
        int v_time = 30;
        // A result of 0 means the star was refused; the user sees the limit toast and a 300 ms
        // vibration instead of the usual 30 ms.
        if (result == 0) {v_time = 300; limitMessage();}
        // Refreshes starred states for all words and rebinds every row, not just the pressed one.
        checkStarred();
        Vibrator v = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(v_time);
    }

    // Показываем сообщение, что лимит закладок превышен
    public void limitMessage(){
        Toast.makeText(getActivity(), R.string.starred_limit,
                Toast.LENGTH_SHORT).show();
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
                    // Returning true makes the detector report true only for the up event of a
                    // single tap, which is when onClick fires.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    // Positions equal to NO_POSITION are skipped, so a row being removed or not
                    // yet laid out cannot be passed on.
                    if (child != null && clicklistener != null && recycleView.getChildAdapterPosition(child) != RecyclerView.NO_POSITION) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Because of short-circuiting, only events over a row are passed to the detector; a
            // gesture that starts or ends between rows is not fully seen.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e) && rv.getChildAdapterPosition(child) != RecyclerView.NO_POSITION) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Never intercepts, so the RecyclerView and its rows still handle every event
            // themselves; for that reason onTouchEvent below is never called.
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
