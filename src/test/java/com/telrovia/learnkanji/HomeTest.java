/*
 * Robolectric tests of the home screen, reached the way the app reaches it: AppStart is set up
 * first and the Intent it starts is used to build MainActivity. Each test then drives the screen
 * with real touch events, menu clicks and dialog buttons, and checks the visible views, the
 * Intents the screen starts, and what it writes to shared preferences and the database. The
 * helpers tap and rowText are also used by KanaListTest. Work the screen posts to the main looper
 * only takes effect once the looper is idled, so each step that triggers UI work is followed by an
 * idle.
 */
package com.telrovia.learnkanji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telrovia.learnkanji.catpage.WordList;
import com.telrovia.learnkanji.presentation.home.MainActivity;
import com.telrovia.learnkanji.userprofile.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** AppStart starts the home; the home is built from the Intent it started. */
    private MainActivity home() {
        return homeController().get();
    }

    /**
     * Returns the controller instead of the activity so that a test can replay lifecycle steps
     * such as pause, stop and resume on the same instance.
     */
    private ActivityController<MainActivity> homeController() {
        Activity start = Robolectric.buildActivity(AppStart.class).setup().get();
        // The assertion below fails the test if AppStart started any screen other than
        // MainActivity, or started nothing, since next would then be null.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Passing next keeps whatever extras AppStart placed on the Intent, so the home is built
        // exactly as the app would build it.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Runs what setup posted to the main looper, such as list loading, so the views are filled
        // before the caller inspects them.
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** A single tap on the row at pos, as the app's touch listeners read it. */
    static void tap(RecyclerView rv, int pos) {
        // The row must already be laid out; findViewByPosition returns null for an off-screen
        // position and the next line then throws.
        View child = rv.getLayoutManager().findViewByPosition(pos);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        // DOWN and UP share the down time t, with the UP 20 ms later, so the pair reads as a short
        // press rather than a long press.
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        // Idling for 100 ms advances the clock, so handlers posted with delays up to that amount
        // run before the caller checks the result.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * A textId of 0 means the row view itself is the TextView, as in the starred list's rows.
     */
    static String rowText(RecyclerView rv, int pos, int textId) {
        View row = rv.getLayoutManager().findViewByPosition(pos);
        return ((TextView) (textId == 0 ? row : row.findViewById(textId))).getText().toString();
    }

    @Test
    public void homeShowsTwoTabsAndTheLevels() {
        MainActivity home = home();
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Starred", tabs.getTabAt(1).getText().toString());

        RecyclerView grid = home.findViewById(R.id.home_grid);
        // Six cells are expected in the grid, one per level, with the sixth titled "Level 6".
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("Level 6", rowText(grid, 5, R.id.title));

        // the sections after the first six, kana included, with their progress
        RecyclerView list = home.findViewById(R.id.home_list);
        // Three rows are expected here; the kana sections sit at positions 1 and 2.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Extra kanji", rowText(list, 0, R.id.levelTitle));
        assertEquals("0%", rowText(list, 0, R.id.levelProgress));
        assertEquals("Katakana", rowText(list, 2, R.id.levelTitle));
    }

    @Test
    public void levelsListShowsProgressSavedWhileAway() {
        ActivityController<MainActivity> home = homeController();
        // The data is written while the activity is stopped, so the expected 10% can only come
        // from the screen reloading on restart, not from its first load.
        home.pause().stop();
        // Five results recorded for one word are expected to lift the first list row from 0% to
        // 10%.
        for (int i = 0; i < 5; i++) new DBHelper(home.get()).setWordResult("春");
        home.restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("10%", rowText((RecyclerView) home.get().findViewById(R.id.home_list), 0, R.id.levelProgress));
    }

    @Test
    public void tappingALevelShowsItsCategoriesAndBackReturns() {
        MainActivity home = home();
        // Position 0 is Level 1. When the level opens, the container of the two tabs is expected
        // to be hidden, and the title becomes the level name.
        tap((RecyclerView) home.findViewById(R.id.home_grid), 0);

        assertEquals(View.GONE, home.findViewById(R.id.container).getVisibility());
        assertEquals("Level 1", home.getTitle().toString());
        RecyclerView cats = home.findViewById(R.id.recycler_view);
        assertEquals("Numbers", rowText(cats, 0, R.id.catTitle));
        assertEquals("Days of the week", rowText(cats, 1, R.id.catTitle));

        // Back must undo the level view: the tab container and the tabs are visible again.
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, home.findViewById(R.id.container).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tabs).getVisibility());
    }

    @Test
    public void kanaSectionShowsInfoAndItsListSetting() {
        MainActivity home = home();
        // Position 1 of the list is the Hiragana section.
        tap((RecyclerView) home.findViewById(R.id.home_list), 1);

        assertEquals("Hiragana", home.getTitle().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.kanaInfo).getVisibility());
        assertTrue(shadowOf(home).clickMenuItem(R.id.kanaLevelList));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking row 0 and confirming is expected to store "base" under kana_level_list_type and
        // to show the matching description as a toast.
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("base", PreferenceManager.getDefaultSharedPreferences(home)
                .getString("kana_level_list_type", ""));
        assertEquals(home.getString(R.string.kana_list_desc), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingACategoryStartsWordList() {
        MainActivity home = home();
        tap((RecyclerView) home.findViewById(R.id.home_grid), 0);
        tap((RecyclerView) home.findViewById(R.id.recycler_view), 1);

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(WordList.class.getName(), intent.getComponent().getClassName());
        // The second category of Level 1 carries the tag kanji_1_2 and the name "Days of the
        // week".
        assertEquals("kanji_1_2", intent.getStringExtra("topic_tag"));
        assertEquals("Days of the week", intent.getStringExtra("topic_name"));
    }

    @Test
    public void tapWhileTheResumedLevelRefreshesOpensNothing() {
        ActivityController<MainActivity> home = homeController();
        tap((RecyclerView) home.get().findViewById(R.id.home_grid), 0);
        // Pausing and resuming while the level is open triggers its refresh; the tap that follows
        // is expected to start no activity.
        home.pause().resume();
        tap((RecyclerView) home.get().findViewById(R.id.recycler_view), 1);
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void levelLinksStartTheirScreensWithTheSection() {
        MainActivity home = home();
        // Position 2 is Level 3, so both links are expected to pass the section tag kanji_3.
        tap((RecyclerView) home.findViewById(R.id.home_grid), 2);

        home.findViewById(R.id.levelListLink).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(LevelListKanaActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("kanji_3", list.getStringExtra("section_tag"));

        home.findViewById(R.id.levelTestLink).performClick();
        Intent test = shadowOf(home).getNextStartedActivity();
        assertEquals(LevelTestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("kanji_3", test.getStringExtra("section_tag"));
    }

    @Test
    public void starredTabListsOpensAndClearsALesson() {
        // The starred lessons are written before the home is built, so the Starred tab reads them
        // on its first load; commit writes them synchronously.
        RuntimeEnvironment.getApplication().getSharedPreferences("starred", Context.MODE_PRIVATE)
                .edit().putString("starred", "kanji_0_0,kanji_1_2").commit();
        MainActivity home = home();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();

        RecyclerView saved = home.findViewById(R.id.recycler_saved);
        // Although kanji_0_0 is stored first, the first row expected is the kanji_1_2 lesson,
        // shown with its level and name.
        assertEquals("Kanji level 1. Days of the week", rowText(saved, 0, 0));
        tap(saved, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(WordList.class.getName(), intent.getComponent().getClassName());
        assertEquals("kanji_1_2", intent.getStringExtra("topic_tag"));

        // the list is on screen, so clearing asks first
        assertTrue(shadowOf(home).clickMenuItem(R.id.profile_del_results));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Once cleared, the list is hidden, the empty message shows, and the stored value becomes
        // an empty string rather than being removed.
        assertEquals(View.GONE, saved.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_saved_lessons).getVisibility());
        assertEquals("", RuntimeEnvironment.getApplication()
                .getSharedPreferences("starred", Context.MODE_PRIVATE).getString("starred", null));

        // The info item opens a dialog whose text starts with "Starred lessons".
        assertTrue(shadowOf(home).clickMenuItem(R.id.starredInfo));
        View info = ShadowDialog.getLatestDialog().findViewById(R.id.starredLessonsInfo);
        assertTrue(((TextView) info).getText().toString().startsWith("Starred lessons"));
    }
}
