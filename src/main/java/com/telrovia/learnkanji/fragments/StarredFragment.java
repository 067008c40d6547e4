/*
 * Shows the user's starred words as a short bold summary and the starred lessons as a list that
 * opens a category when tapped. onCreateView reads the saved lesson tags from the "starred"
 * preferences and resolves each one through searchTopicName to a category name and a display
 * title, then lists the titles. An empty saved string shows the empty-lessons view instead.
 * updateTitle reads starred words from DBHelper on creation and on every resume. The options menu
 * offers an info dialog and clearing the lessons, which hides the list and writes an empty string
 * back to the preferences.
 */
package com.telrovia.learnkanji.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telrovia.learnkanji.presentation.home.MainActivity;
import com.telrovia.learnkanji.R;
import com.telrovia.learnkanji.SavePages;
import com.telrovia.learnkanji.VocabStructure;
import com.telrovia.learnkanji.Word;
import com.telrovia.learnkanji.data.SectionTitle;
import com.telrovia.learnkanji.userprofile.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class StarredFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Both constants hold the same string, so the preferences file and the key inside it share one
     * name, and deleteStarredLessons writes to the same key onCreateView reads.
     */
    public static final String APP_STARRED_TOPICS = "starred";
    public static final String APP_STARRED = "starred";

    /**
     * After searchTopicName this holds only the tags that resolved, index-aligned with
     * savedTopicsNamesList (names passed to openCategory) and savedTopicsTitlesList (row text).
     */
    private List<String> savedTopicsList;
    private List<String> savedTopicsNamesList;
    private List<String> savedTopicsTitlesList;
    private VocabStructure vocab;
    private VocabStructure kanaVocab;

    TextView starredHead, starredWordsTitle, starredForPro;
    View starredWordsWrap, no_saved_words, no_saved_lessons;
    RecyclerView recyclerView;
    private SavePages sp;
    ArrayAdapter<String> adapter;
    SharedPreferences mSettings;
    SharedPreferences appSettings;
    /**
     * Set to true in onCreateView; when false, updateTitle and showInfoDialog show the pro notice
     * in place of the starred words.
     */
    Boolean PRO_VERSION;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle b) {
        View view = inflater.inflate(R.layout.fragment_starred, parent, false);
        PRO_VERSION = true;

        mSettings = getActivity().getSharedPreferences(APP_STARRED, Context.MODE_PRIVATE);
        // An empty string means nothing was saved, and it is this value that selects the
        // empty-lessons view below.
        String saved_topics = mSettings.getString( APP_STARRED_TOPICS, "" );

        appSettings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to true, so the lessons area is shown unless the setting was turned off.
        Boolean starred_lessons = appSettings.getBoolean("show_starred_lessons", true);

        sp = new SavePages( );
        savedTopicsList = sp.getTopicsList( saved_topics );

        setHasOptionsMenu(true);

        // Hiding the lessons area does not stop the list below from being built.
        if( !starred_lessons ) {
            view.findViewById(R.id.starredLessonsWrap).setVisibility(View.GONE);
            view.findViewById(R.id.starredDivider).setVisibility(View.GONE);
        }

        starredWordsWrap    = view.findViewById(R.id.starredWordsWrap);
        no_saved_words      = view.findViewById( R.id.no_saved_words );
        starredHead         = (TextView) view.findViewById(R.id.starredWordsHead);
        starredWordsTitle   = (TextView) view.findViewById(R.id.starredWordsTitle);
        no_saved_lessons    = view.findViewById(R.id.no_saved_lessons);
        starredForPro       = (TextView) view.findViewById(R.id.starredForPro);
        // Needs the views bound just above, since it sets their text and visibility.
        updateTitle();

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_saved);
        if( saved_topics.equals("") ) {
            no_saved_lessons.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            // Both structures must exist before searchTopicName, which joins the regular and kana
            // tags and titles.
            vocab = new VocabStructure(getActivity());
            kanaVocab = new VocabStructure(getActivity(), "kana");
            searchTopicName();

            vocab = new VocabStructure(getActivity());
            searchTopicName();

            // Rows show savedTopicsTitlesList, so row position i matches index i of
            // savedTopicsList and savedTopicsNamesList.
            HistoryFragment.ContentAdapter adapter = new HistoryFragment.ContentAdapter( savedTopicsTitlesList );
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity() );
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(adapter);
            ViewCompat.setNestedScrollingEnabled(recyclerView, false);

            recyclerView.setVisibility(View.VISIBLE);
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

        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_starred, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Any item other than the two handled ids returns false, leaving it to other handlers.
        if (itemId == R.id.profile_del_results) {

            clearLessons();
            return true;

        } else if (itemId == R.id.starredInfo) {

            showInfoDialog();
            return true;

        } else {
            return false;
        }
    }

    /**
     * Builds each message as HTML, with a bold title, two line breaks and then the text, and
     * renders it with Html.fromHtml. When PRO_VERSION is false, the words part is hidden and the
     * lessons message loses its title.
     */
    public void showInfoDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View vi = inflater.inflate(R.layout.list_starred_info_dialog, null);
        TextView wordsInfoText = (TextView) vi.findViewById(R.id.starredWordsInfo);
        String message = "<b>" + getString(R.string.starred_words_info_title) + "</b><br><br>" +
                getString(R.string.starred_words_info);
        wordsInfoText.setText( Html.fromHtml( message ) );

        TextView infoText = (TextView) vi.findViewById(R.id.starredLessonsInfo);
        message = "<b>" + getString(R.string.starred_lessons_info_title) + "</b><br><br>" +
                getString(R.string.starred_lessons_info) ;

        if( !PRO_VERSION ) {
            wordsInfoText.setVisibility( View.GONE );
            message = getString(R.string.starred_lessons_info);
        }
        infoText.setText( Html.fromHtml( message ) );

        builder.setTitle(R.string.starred_menu_info);
        builder.setView(vi);
        builder.setNegativeButton(R.string.dialog_close_txt,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        builder.create().show();
    }

    /**
     * Asks for confirmation only while the lesson list is visible; otherwise deletion runs at once
     * without a dialog.
     */
    private void clearLessons(){

        if( recyclerView.getVisibility() == View.VISIBLE )
        {
            deleteWithConfirm();
        } else {
            deleteStarredLessons();
        }
    }

    private void deleteWithConfirm() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);

        // Cancelable, so back or a tap outside dismisses the dialog without deleting.
        alertDialogBuilder.setTitle( R.string.starred_lessons_delete )
                .setCancelable(true)
                .setPositiveButton(R.string.continue_txt, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        deleteStarredLessons();
                    }
                })
                .setNegativeButton(R.string.user_cancel_txt, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).setMessage(R.string.starred_lessons_remove_mess);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * The list is hidden at once while the empty view starts fully transparent and fades in over
     * 600 ms.
     */
    public void deleteStarredLessons(){

        recyclerView.setVisibility(View.GONE);
        no_saved_lessons.setAlpha(0);
        no_saved_lessons.setVisibility(View.VISIBLE);
        no_saved_lessons.animate().alpha(1f).setDuration(600);
        // remove from sharedPreferences:
        saveDataToSaved( APP_STARRED, "" );
    }

    /**
     * apply() writes to disk in the background but updates the in-memory preferences immediately,
     * so later reads already see the new value.
     */
    public void saveDataToSaved(String key, String val) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString(key, val);
        editor.apply();
    }

    /**
     * The break comes after adding index 13, so at most 14 words appear. The ellipsis is added
     * only when more than 14 leave some out. For example, 20 words show 14 plus "...", and 13
     * words show all 13.
     */
    private String getStarredWordsTitle(ArrayList<Word> starred){
        String title = "";
        for(int i = 0; i < starred.size(); i++){
            // Each word is wrapped in bold and followed by a non-breaking space; the result is
            // rendered with Html.fromHtml in updateTitle.
            title += " <b>" + starred.get(i).text + "</b>&nbsp;";
            if( i > 12 )
                break;
        }
        if( starred.size() > 14 ){
            title += "&nbsp;...";
        }
        return title;
    }

    private ArrayList<Word> getStarredWords(){

        // Builds a new DBHelper on each call.
        return new DBHelper(getActivity()).getStarredFromDB();
    }

    /**
     * With PRO_VERSION true, shows either the word summary or the empty-words view; otherwise the
     * words area shows only the pro notice.
     */
    private void updateTitle(){
        ArrayList<Word> starred = getStarredWords();

        if( PRO_VERSION ) {
            if (starred.size() > 0) {

                String title = getStarredWordsTitle(starred);
                int wSize = starred.size();
                // The head shows the full count while the summary stops at 14 words, so 20 starred
                // words read "(20/30)" with 14 listed.
                starredHead.setText(getString(R.string.starred_kanji_head) + " (" + wSize + "/30): ");
                starredWordsTitle.setText(Html.fromHtml(title));
                starredWordsWrap.setVisibility(View.VISIBLE);
                no_saved_words.setVisibility(View.GONE);
            } else {
                starredWordsWrap.setVisibility(View.GONE);
                no_saved_words.setVisibility(View.VISIBLE);
            }
        } else {
            no_saved_words.setVisibility(View.GONE);
            starredWordsWrap.setVisibility( View.VISIBLE );
            starredWordsTitle.setVisibility( View.GONE );
            starredHead.setVisibility( View.GONE );
            starredForPro.setVisibility( View.VISIBLE );
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again on resume so the summary reflects words starred or removed since the fragment
        // was created.
        updateTitle();
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int pos, long id) {

        // The position indexes savedTopicsList and savedTopicsNamesList, which searchTopicName
        // keeps parallel.
        String intentTag = savedTopicsList.get(pos);
        String intentTitle = savedTopicsNamesList.get(pos);
        ((MainActivity) getActivity()).openCategory(intentTag, intentTitle);
    }

    /**
     * Waits 70 ms on the handler of the calling thread; the lists are read when the runnable runs,
     * not at the moment of the tap.
     */
    public void onListItemClick(final int pos) {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // The position maps straight into savedTopicsList, which searchTopicName keeps to
                // the tags it found, so it matches the displayed titles.
                String intentTag = savedTopicsList.get(pos);
                String intentTitle = savedTopicsNamesList.get(pos);
                ((MainActivity) getActivity()).openCategory(intentTag, intentTitle);
            }
        }, 70);

    }

    /**
     * Builds category names and display titles for the saved tags, searching the regular tags and
     * then the kana tags. Saved tags that are not found are dropped from savedTopicsList.
     */
    private void searchTopicName(){

        savedTopicsNamesList = new ArrayList<String>();
        savedTopicsTitlesList = new ArrayList<String>();
        List<String> foundTopicsList = new ArrayList<String>();
        ArrayList<String> allCatsTags = vocab.allCategoryTags;
        // Kana tags are appended after the regular ones, and titles below in the same order, so
        // one index picks a matching tag and title; indexOf returns the first match, so a regular
        // tag wins over an equal kana tag.
        allCatsTags.addAll( kanaVocab.allCategoryTags );

        ArrayList<String> allCatsTitles = vocab.allCategoryTitles;
        allCatsTitles.addAll( kanaVocab.allCategoryTitles );

        int index = 0;
        // For saved tags [a, x] where only a is known, the loop adds a's name and its display
        // title, and savedTopicsList ends as [a].
        for( int i = 0; i < savedTopicsList.size(); i++)
        {
            String item = savedTopicsList.get(i);
            index = allCatsTags.indexOf(item) ;
            if( index >= 0  &&  index < allCatsTags.size() ) {

                item = allCatsTitles.get( index) ;
                savedTopicsNamesList.add( item );

                // The display title is the section title for the tag followed directly by the
                // category name, with no separator added here.
                String sect = new SectionTitle(getActivity()).byTag( savedTopicsList.get(i) );
                savedTopicsTitlesList.add( sect + item );
                foundTopicsList.add( savedTopicsList.get(i) );
            }
        }
        // Replacing the list keeps savedTopicsList index-aligned with the two lists built above.
        savedTopicsList = foundTopicsList;
    }

    /**
     * Reports a single tap on a row to onClick and a long press to onLongClick, each with the
     * row's adapter position.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true is what lets onInterceptTouchEvent see the finished tap
                    // through gestureDetector.onTouchEvent.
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
            // The child check runs first, so the detector only receives events that land on a row.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false leaves every event to the RecyclerView, so scrolling is unaffected.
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
     * pos is the adapter position of the touched row.
     */
    public interface ClickListener {

        void onClick( View view, int pos );

        void onLongClick( View view, int pos );
    }
}
