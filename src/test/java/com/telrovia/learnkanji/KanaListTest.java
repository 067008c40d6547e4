/*
 * Robolectric tests of LevelListKanaActivity, which is opened with a section_tag extra and shows
 * that section's entries in a grid. They check how many cells each section and list setting gives,
 * that a reused cell is redrawn fully opaque, and that choosing a list type in the menu dialog
 * rebuilds the grid and shows a toast. The default shared preferences are the shared state: a test
 * writes kana_level_list_type before opening a screen, and the dialog writes it again.
 */
package com.telrovia.learnkanji;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KanaListTest {

    /**
     * Builds the activity from an explicit Intent carrying the tag, then idles the main looper so
     * the grid is filled before the test reads it.
     */
    private LevelListKanaActivity open(String sectionTag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelListKanaActivity.class);
        intent.putExtra("section_tag", sectionTag);
        LevelListKanaActivity activity = Robolectric.buildActivity(LevelListKanaActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void gridFollowsTheListSettingAndTheDialogSwitchesIt() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("kana_level_list_type", "base").commit();
        LevelListKanaActivity activity = open("kana_1");
        RecyclerView grid = activity.findViewById(R.id.kana_grid);
        // With the list type set to "base", kana_1 is expected to show 10 cells.
        assertEquals(10, grid.getAdapter().getItemCount());
        // a cell recycled from the faded first entry is drawn in full again
        RecyclerView.Adapter adapter = grid.getAdapter();
        // One holder is bound to position 0 and then rebound to position 1, as a RecyclerView does
        // when it reuses a cell; a delta of 0 requires an alpha of exactly 1.
        RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(grid, 0);
        adapter.onBindViewHolder(cell, 0);
        adapter.onBindViewHolder(cell, 1);
        assertEquals(1f, cell.itemView.findViewById(R.id.text).getAlpha(), 0f);

        assertTrue(shadowOf(activity).clickMenuItem(R.id.kanaLevelList));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 1 of the dialog is the extended list; after confirming, the same grid is expected to
        // hold 20 cells.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(20, grid.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.kana_list_extended_desc), ShadowToast.getTextOfLatestToast());

        // a kanji section lists its words
        assertEquals(10, ((RecyclerView) open("kanji_1").findViewById(R.id.kana_grid)).getAdapter().getItemCount());
    }

    @Test
    public void tappingACellOpensItsInfo() {
        LevelListKanaActivity activity = open("kana_2");
        // Reuses the tap helper from HomeTest, so the app's own touch handling opens the dialog
        // for cell 1.
        HomeTest.tap((RecyclerView) activity.findViewById(R.id.kana_grid), 1);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the cell's kana and its reading, here キ and ki.
        assertEquals("キ", ((TextView) dialog.findViewById(R.id.kanjiInfoTxt)).getText().toString());
        assertEquals("ki", ((TextView) dialog.findViewById(R.id.kanjiInfoTranslate)).getText().toString());
    }
}
