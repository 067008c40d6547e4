/*
 * Drives the category word page, the word card, the word detail screen and the category list under
 * Robolectric, then checks views, preferences, database stars and the intents each control starts.
 * openPage builds a page from the extras it reads. The touch helpers turn a row index into real
 * touch events at that row's centre and advance the main looper, so click and long-click handlers
 * run as they would on a device. nextStarted reads the intents the screens fire. db() makes a new
 * DBHelper on each call, so assertions read whatever the screens wrote to the database.
 */
package com.telrovia.learnkanji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telrovia.learnkanji.catpage.WordList;
import com.telrovia.learnkanji.userprofile.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryPageTest {

    /**
     * Starts a WordList with the topic_tag and topic_name extras, then drains the main looper so
     * that work posted during setup has run before the caller inspects the views.
     */
    private static WordList openPage(String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordList.class)
                .putExtra("topic_tag", tag).putExtra("topic_name", "Numbers");
        WordList page = Robolectric.buildActivity(WordList.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    private static DBHelper db() {
        return new DBHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Sends one event to the centre of the attached child at index row; getChildAt counts only
     * attached children, so this matches the adapter position only while the list is scrolled to
     * the top.
     */
    private static void touch(RecyclerView list, int row, int action, long downTime) {
        View child = list.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        // The event time is taken now, but the downTime passed in is reused, so the DOWN and UP of
        // one gesture share a down time as the touch handling expects.
        list.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /**
     * An immediate DOWN then UP makes a click; waitMs then runs delayed work, and callers choose
     * it per list (100 ms for word rows, 200 ms for exercise rows).
     */
    private static void tap(RecyclerView list, int row, long waitMs) {
        long down = SystemClock.uptimeMillis();
        touch(list, row, MotionEvent.ACTION_DOWN, down);
        touch(list, row, MotionEvent.ACTION_UP, down);
        ShadowLooper.idleMainLooper(waitMs, TimeUnit.MILLISECONDS);
    }

    /**
     * The finger stays down while the looper advances a full second, so the long-press timeout
     * passes before UP arrives and a long click fires instead of a plain click.
     */
    private static void longPress(RecyclerView list, int row) {
        long down = SystemClock.uptimeMillis();
        touch(list, row, MotionEvent.ACTION_DOWN, down);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        touch(list, row, MotionEvent.ACTION_UP, down);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Each call takes the next intent off the activity's queue, so consecutive calls return the
     * started screens in the order they were started.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pageShowsBothTabsRecordsHistoryAndStarsTheLesson() {
        // Opening kanji_1_2 first and kanji_1_1 second leaves both tags in the history, with the
        // later one listed first in the comma-joined value.
        openPage("kanji_1_2");
        WordList page = openPage("kanji_1_1");

        assertEquals("Numbers", page.getTitle().toString());
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(2, ((ViewPager) page.findViewById(R.id.container)).getAdapter().getCount());
        // kanji_1_1 holds five words, so the word list adapter reports five items; the pager holds
        // one page per tab.
        assertEquals(5, ((RecyclerView) page.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());

        android.content.SharedPreferences saved = page.getSharedPreferences("starred", Context.MODE_PRIVATE);
        assertEquals("kanji_1_1,kanji_1_2", saved.getString("history", ""));

        // The star menu item writes the current tag under a separate "starred" key in the same
        // preferences file as the history.
        shadowOf(page).clickMenuItem(R.id.addToStarred);
        assertEquals("kanji_1_1", saved.getString("starred", ""));
    }

    @Test
    public void compactToggleSavesTheSettingAndRestartsThePage() {
        WordList page = openPage("kanji_1_1");

        // Toggling compact mode stores vocab_compact as true in the default preferences, then
        // finishes the page and starts a new WordList with the same topic_tag, which rebuilds the
        // page.
        shadowOf(page).clickMenuItem(R.id.vChangeLayout);

        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(page)
                .getBoolean("vocab_compact", false));
        assertTrue(page.isFinishing());
        Intent restart = nextStarted(page);
        assertEquals(WordList.class.getName(), restart.getComponent().getClassName());
        assertEquals("kanji_1_1", restart.getStringExtra("topic_tag"));
    }

    @Test
    public void wordRowOpensTheKanjiCard() {
        WordList page = openPage("kanji_1_1");
        RecyclerView words = page.findViewById(R.id.my_recycler_view);

        // Tapping row 1 opens the card for the second word; the intent carries the word's tag
        // 10002, its text 二 and the row position 1, which the card hands back as its result.
        tap(words, 1, 100);

        Intent card = nextStarted(page);
        assertEquals(CatInfoDetailActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("10002", card.getStringExtra("tag"));
        assertEquals("二", card.getStringExtra("text"));
        assertEquals(1, card.getIntExtra("position", -1));
    }

    @Test
    public void longPressStarsAndUnstarsTheWord() {
        WordList page = openPage("kanji_1_1");
        RecyclerView words = page.findViewById(R.id.my_recycler_view);

        // The first long press stars 一 in the database and shows the star icon; the second one
        // clears both, so the gesture toggles the star.
        longPress(words, 0);
        assertTrue(db().checkStarred("一"));
        assertEquals(View.VISIBLE, words.getChildAt(0).findViewById(R.id.voclistStar).getVisibility());

        longPress(words, 0);
        assertFalse(db().checkStarred("一"));
        assertEquals(View.INVISIBLE, words.getChildAt(0).findViewById(R.id.voclistStar).getVisibility());
    }

    @Test
    public void longPressAtTheStarredLimitShowsTheLimitMessage() {
        DBHelper db = db();
        // Filling the star table up to Constants.getStarredLimit() with unrelated words leaves no
        // room for one more.
        for (int i = 0; i < Constants.getStarredLimit(); i++) {
            db.setStarred("w" + i, true);
        }
        WordList page = openPage("kanji_1_1");

        // At the limit the long press stores nothing and shows the starred_limit text as a toast
        // instead.
        longPress((RecyclerView) page.findViewById(R.id.my_recycler_view), 0);

        assertFalse(db().checkStarred("一"));
        assertEquals(page.getString(R.string.starred_limit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exerciseRowsStartTheirScreens() {
        WordList page = openPage("kanji_1_1");
        RecyclerView exercises = page.findViewById(R.id.ex_recycler_list);
        RecyclerView revisions = page.findViewById(R.id.rev_recycler_list);

        // In the exercise list, row 0 opens Cards and row 2 opens ExerciseNew with type 2 and
        // revision 0; in the revision list, row 2 opens type 3 with revision 1, one higher than
        // its row.
        tap(exercises, 0, 200);
        Intent cards = nextStarted(page);
        assertEquals(Cards.class.getName(), cards.getComponent().getClassName());
        assertEquals("kanji_1_1", cards.getStringExtra("topic_tag"));

        tap(exercises, 2, 200);
        Intent ex = nextStarted(page);
        assertEquals(ExerciseNew.class.getName(), ex.getComponent().getClassName());
        assertEquals(2, ex.getIntExtra("ex_type", 0));
        assertEquals(0, ex.getIntExtra("revision", -1));

        tap(revisions, 2, 200);
        Intent rev = nextStarted(page);
        assertEquals(ExerciseNew.class.getName(), rev.getComponent().getClassName());
        assertEquals(3, rev.getIntExtra("ex_type", 0));
        assertEquals(1, rev.getIntExtra("revision", -1));
        assertEquals("kanji_1_1", rev.getStringExtra("topic_tag"));
    }

    @Test
    public void exerciseRowsShowBestResultsAndKanaHasNoThirdExercise() {
        // Stores 80 under DBHelper.KEY_EX_TR_TXT for kana_1_1 before the page opens, so the page
        // has a saved result to show.
        db().setExResult("kana_1_1", DBHelper.KEY_EX_TR_TXT, 80, false);
        WordList page = openPage("kana_1_1");
        RecyclerView exercises = page.findViewById(R.id.ex_recycler_list);
        RecyclerView revisions = page.findViewById(R.id.rev_recycler_list);

        // A kana page lists three exercise rows and two revision rows.
        assertEquals(3, exercises.getAdapter().getItemCount());
        assertEquals(2, revisions.getAdapter().getItemCount());
        // The stored 80 appears as "80%" on exercise row 2, while rows with no stored result hide
        // their progress view.
        TextView ex2 = exercises.getChildAt(2).findViewById(R.id.exProgress);
        assertEquals(View.VISIBLE, ex2.getVisibility());
        assertEquals("80%", ex2.getText().toString());
        assertEquals(View.GONE, exercises.getChildAt(0).findViewById(R.id.exProgress).getVisibility());
        assertEquals(View.GONE, revisions.getChildAt(0).findViewById(R.id.exProgress).getVisibility());
    }

    @Test
    public void cardStarsTheWordAndReturnsItsPosition() {
        // Opens the card directly with the same extras a word row sends, using position 4 so the
        // returned value can be told apart from the row index.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatInfoDetailActivity.class)
                .putExtra("tag", "10001").putExtra("text", "一").putExtra("position", 4);
        CatInfoDetailActivity card = Robolectric.buildActivity(CatInfoDetailActivity.class, intent).setup().get();
        assertTrue(card.getTitle().toString().contains("一"));

        ((CheckBox) card.findViewById(R.id.starCheckBox)).performClick();
        assertTrue(db().checkStarred("一"));

        // A null view is enough for dialogClose; after a second of looper time the card has
        // finished and returned 4 under "result".
        card.dialogClose(null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(card.isFinishing());
        assertEquals(4, shadowOf(card).getResultIntent().getIntExtra("result", -1));
    }

    @Test
    public void detailShowsTheReadingsAndTogglesTheStar() {
        // Opens the detail screen for 一 with position 3 and starrable set, so that the star menu
        // item can be used below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScrollingActivity.class)
                .putExtra("text", "一").putExtra("position", 3).putExtra("starrable", true);
        ScrollingActivity detail = Robolectric.buildActivity(ScrollingActivity.class, intent).setup().get();

        // The screen shows the translation and two reading forms of 一, one in Latin letters and
        // one in kana, each with its separators as stored in the app data.
        assertEquals("one", ((TextView) detail.findViewById(R.id.kanjiInfoTranslate)).getText().toString());
        assertEquals("ICHI, ITSU ; hito(tsu)", ((TextView) detail.findViewById(R.id.kanjiInfoReading)).getText().toString());
        assertEquals("イチ、イツ、ひと(つ)", ((TextView) detail.findViewById(R.id.kanjiInfoKana)).getText().toString());

        // Starring from the menu writes to the database; on finish the screen returns RESULT_OK
        // with the position it was given, 3, under "result".
        shadowOf(detail).clickMenuItem(R.id.star);
        assertTrue(db().checkStarred("一"));
        detail.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(3, shadowOf(detail).getResultIntent().getIntExtra("result", -1));
    }

    @Test
    public void categoryListShowsTheSectionAndOpensACategory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatListActivity.class)
                .putExtra("subcat_tag", "kanji_1");
        // The section tag kanji_1 gives the title Level 1 and one row for each of its two
        // categories.
        CatListActivity list = Robolectric.buildActivity(CatListActivity.class, intent).setup().get();

        assertEquals("Level 1", list.getTitle().toString());
        ListView rows = list.findViewById(R.id.subcategoriesList);
        assertEquals(2, rows.getAdapter().getCount());

        // Clicking row 1 starts WordList with that category's tag and display name as topic_tag
        // and topic_name.
        shadowOf(rows).performItemClick(1);
        Intent page = nextStarted(list);
        assertEquals(WordList.class.getName(), page.getComponent().getClassName());
        assertEquals("kanji_1_2", page.getStringExtra("topic_tag"));
        assertEquals("Days of the week", page.getStringExtra("topic_name"));
    }
}
