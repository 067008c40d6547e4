/*
 * Robolectric tests of the screens in com.telrovia.kanjipro that this app still opens: the starred
 * words page, the older profile and the settings fragment. The starred page reads its words from
 * the database through DBHelper when it is set up, so the test stars words first and builds a new
 * page whenever the count changes. The checks cover the title, the word list, the few-words
 * message, and whether the exercise rows start ExerciseNew, which depends on how many words are
 * starred.
 */
package com.telrovia.learnkanji;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrovia.kanjipro.fragments.PrefsFragment;
import com.telrovia.kanjipro.listpage.ListPage;
import com.telrovia.learnkanji.userprofile.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens of the older package com.telrovia.kanjipro: the starred words page and the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderPackageTest {

    @Test
    public void starredPageShowsWordsAndStartsExercisesFromFiveWords() {
        // The helper writes to the application's database, the same store the page reads from, so
        // words starred here show up on the page.
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.setStarred("一", true);
        db.setStarred("二", true);
        db.setStarred("三", true);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListPage.class)
                .putExtra("topic_tag", "user_starred").putExtra("topic_name", "Starred");
        ListPage page = Robolectric.buildActivity(ListPage.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        // The title is the starred title followed by the word count in parentheses, here " (3)".
        assertEquals(page.getString(R.string.starred_kanji_title) + " (3)", page.getTitle().toString());
        RecyclerView words = page.findViewById(R.id.my_recycler_view);
        assertEquals(3, words.getAdapter().getItemCount());
        assertEquals("一", ((TextView) words.getChildAt(0).findViewById(R.id.itemText)).getText().toString());

        ((TabLayout) page.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        TextView fewWords = page.findViewById(R.id.starredFewWords);
        assertEquals(View.VISIBLE, fewWords.getVisibility());
        assertTrue(fewWords.getText().toString().contains("3"));

        RecyclerView exRows = page.findViewById(R.id.ex_recycler_list);
        // With three words, a click on the third exercise row is expected to start nothing.
        exRows.getChildAt(2).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());

        // With five starred the rows start their exercises.
        db.setStarred("四", true);
        db.setStarred("五", true);
        // The page is built again because it reads the starred words only during setup; the
        // earlier page would still see three.
        page = Robolectric.buildActivity(ListPage.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ((RecyclerView) page.findViewById(R.id.ex_recycler_list)).getChildAt(2).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(ExerciseNew.class.getName(), started.getComponent().getClassName());
        assertEquals("user_starred", started.getStringExtra("topic_tag"));
        // The clicked row at index 2 is expected to start ExerciseNew with ex_type 2 and the same
        // topic tag.
        assertEquals(2, started.getIntExtra("ex_type", 0));
    }

    @Test
    public void olderProfileShowsItsOwnPages() {
        com.telrovia.kanjipro.userprofile.UserProfile profile = Robolectric.buildActivity(
                com.telrovia.kanjipro.userprofile.UserProfile.class).setup().get();
        ShadowLooper.idleMainLooper();

        // The older profile is expected to show two tabs and the exercises list.
        assertEquals(2, ((TabLayout) profile.findViewById(R.id.tabs)).getTabCount());
        assertNotNull(profile.findViewById(R.id.userExList));
    }

    @Test
    public void prefsFragmentShowsPreferencesWithoutHidden() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PrefsFragment prefs = new PrefsFragment();
        // commitNow attaches the fragment synchronously, so its preferences exist before the
        // lookups below.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, prefs).commitNow();

        assertNotNull(prefs.findPreference("theme"));
        assertNotNull(prefs.findPreference("transcript_type"));
        // The "hidden" key is expected to be absent, while the list still has at least one row.
        assertNull(prefs.findPreference("hidden"));
        assertTrue(prefs.getListView().getAdapter().getItemCount() > 0);
    }
}
