/*
 * Robolectric tests of UserProfile's two tabs, one for exercise progress by topic and one for
 * studied words, and of FinderDialogActivity's file picker. Each test records results through
 * DBHelper on the application context before starting the profile, so the screen loads that data
 * when it is set up. The helpers reach the header menu by walking up from a header view, click
 * into the latest popup's ListView, and confirm the latest choice dialog. The picker test builds
 * files in a TemporaryFolder and checks the result Intent it returns.
 */
package com.telrovia.learnkanji;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrovia.learnkanji.catpage.WordList;
import com.telrovia.learnkanji.userprofile.CatDetails;
import com.telrovia.learnkanji.userprofile.DBHelper;
import com.telrovia.learnkanji.userprofile.UserProfile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context app;
    private DBHelper db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The database is opened on the same application context that the profile is later built
        // on, so rows written here are what the screen reads.
        db = new DBHelper(app);
    }

    private UserProfile startProfile() {
        UserProfile profile = Robolectric.buildActivity(UserProfile.class, new Intent(app, UserProfile.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return profile;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // The "more" icon that ends a tab's header row opens the popup menu.
    private static void openMenu(Activity activity, int headerViewId) {
        View header = activity.findViewById(headerViewId);
        while (!(header.getParent() instanceof ExpandableListView)) header = (View) header.getParent();
        ViewGroup row = (ViewGroup) header;
        row.getChildAt(row.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void clickMenuItem(int position) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        while (!(content instanceof ListView)) content = ((ViewGroup) content).getChildAt(0);
        ((ListView) content).performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    // Taps a row of the latest choice dialog, then its positive button.
    private static void choose(int position) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, position, position);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static ExpandableListAdapter list(Activity activity, int id) {
        return ((ExpandableListView) activity.findViewById(id)).getExpandableListAdapter();
    }

    @Test
    public void profileHasTitleAndTwoTabs() {
        UserProfile profile = startProfile();
        assertEquals("My progress", profile.getTitle().toString());
        assertEquals(2, ((ViewPager) profile.findViewById(R.id.container)).getAdapter().getCount());
    }

    @Test
    public void exercisesTabListsStudiedTopicsAndOpensOne() {
        db.setExResult("kanji_1_1", "ex_txt_tr", 60, false);
        db.setExResult("kanji_1_2", "ex_tr_txt", 90, false);
        UserProfile profile = startProfile();

        // The header counts two topics. Expanding the first shows its exercise result and a lesson
        // progress of 10%.
        assertEquals("2", text(profile, R.id.exHeaderProgressNum));
        ExpandableListView exList = profile.findViewById(R.id.userExList);
        assertEquals(2, exList.getExpandableListAdapter().getGroupCount());
        exList.expandGroup(0);
        ShadowLooper.idleMainLooper();
        assertEquals("Exercise 1: 60%", text(profile, R.id.ex1_result));
        assertEquals("10%", text(profile, R.id.lblListItem));

        profile.findViewById(R.id.goToVocPage).performClick();
        Intent started = shadowOf(profile).getNextStartedActivity();
        assertEquals(WordList.class.getName(), started.getComponent().getClassName());
        assertEquals("kanji_1_1", started.getStringExtra("topic_tag"));
    }

    @Test
    public void exercisesTabSortsByProgressAndDeletesTopics() {
        db.setExResult("kanji_1_1", "ex_txt_tr", 60, false);
        db.setExResult("kanji_1_2", "ex_tr_txt", 90, false);
        UserProfile profile = startProfile();

        openMenu(profile, R.id.exHeaderProgressNum);
        // Menu item 0 opens the sort choices. Picking choice 1 is expected to put kanji_1_2, the
        // 90% topic, first and to save 1 under pr_topic_sort. The getInt default of 2 means a
        // missing key would fail the check.
        clickMenuItem(0);
        choose(1);
        assertEquals("kanji_1_2", ((CatDetails) list(profile, R.id.userExList).getGroup(0)).tag);
        assertEquals(1, app.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("pr_topic_sort", 2));

        openMenu(profile, R.id.exHeaderProgressNum);
        // Menu item 1 with choice 0 deletes the first group. After the sort that group is
        // kanji_1_2, so its progress drops to 0 and one topic remains.
        clickMenuItem(1);
        choose(0);
        assertEquals(1, list(profile, R.id.userExList).getGroupCount());
        assertEquals("1", text(profile, R.id.exHeaderProgressNum));
        assertEquals(0, db.getCatProgress("kanji_1_2"));
    }

    @Test
    public void studiedWordsTabShowsListsAndDeletesTopicWords() {
        db.setWordResult("一");
        db.setWordResult("二");
        UserProfile profile = startProfile();

        assertEquals("2", text(profile, R.id.userVocHeaderWordCount));
        ExpandableListView vocList = profile.findViewById(R.id.userVocabList);
        assertEquals(1, vocList.getExpandableListAdapter().getGroupCount());
        // Two of the five words in the group are studied, shown as "2 / 5" and as 40% once
        // expanded.
        assertEquals("2 / 5", text(profile, R.id.wordsCatCount));
        vocList.expandGroup(0);
        ShadowLooper.idleMainLooper();
        assertEquals("Learned: 40%", text(profile, R.id.averageCount));

        profile.findViewById(R.id.showStudiedWords).performClick();
        ListView words = ShadowDialog.getLatestDialog().findViewById(R.id.dialogWordsList);
        assertEquals(2, words.getAdapter().getCount());
        // The dialog rows join the word and its translation with " - ".
        assertEquals("一 - one", words.getAdapter().getItem(0));
        ShadowDialog.getLatestDialog().dismiss();

        openMenu(profile, R.id.userVocHeaderWordCount);
        clickMenuItem(1);
        // Deleting the topic's words empties the tab, sets the count to "0" and leaves no studied
        // words in the database.
        choose(0);
        assertEquals(0, list(profile, R.id.userVocabList).getGroupCount());
        assertEquals("0", text(profile, R.id.userVocHeaderWordCount));
        assertTrue(db.getWordsByStatus("studied").isEmpty());
    }

    @Test
    public void filePickerReturnsTheChosenFile() throws Exception {
        // b.txt is created before a.txt, so position 1 resolving to b.txt shows the list is not in
        // creation order.
        folder.newFile("b.txt");
        folder.newFile("a.txt");
        folder.newFolder("sub");
        Intent intent = new Intent(app, FinderDialogActivity.class).putExtra("arg_start_path", folder.getRoot().getPath());
        FinderDialogActivity picker = Robolectric.buildActivity(FinderDialogActivity.class, intent).setup().get();

        ListView files = picker.findViewById(R.id.container);
        assertEquals(app.getResources().getColor(R.color.colorFinderWindowBg), ((ColorDrawable) files.getBackground()).getColor());
        // Two rows are expected, although the folder holds two files and a subfolder.
        assertEquals(2, files.getAdapter().getCount());
        files.performItemClick(null, 1, 1);

        // Picking a file sets RESULT_OK with its full path in result_file_path and finishes the
        // picker.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(new File(folder.getRoot(), "b.txt").getPath(),
                shadowOf(picker).getResultIntent().getStringExtra("result_file_path"));
        assertTrue(picker.isFinishing());
    }
}
