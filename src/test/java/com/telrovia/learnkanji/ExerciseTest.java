/*
 * Runs the exercise screens under Robolectric and checks scoring, saved marks, which words
 * revisions, tests, custom and starred sets gather, the chain from one exercise type to the next,
 * flash cards, the level test list and the way ExerciseData builds answer options. start() builds
 * the screen from its extras and drains the looper. page() finds the current pager page by its
 * tag. rightOption matches the shown kanji to its translation in the activity's wordList, and the
 * answer tests click the option it returns.
 */
package com.telrovia.learnkanji;

import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telrovia.learnkanji.exercise.ExDataItem;
import com.telrovia.learnkanji.exercise.ExerciseData;
import com.telrovia.learnkanji.exercise.ExerciseTask;
import com.telrovia.learnkanji.userprofile.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {
    private DBHelper db;

    @Before
    public void setUp() {
        db = new DBHelper(RuntimeEnvironment.getApplication());
    }

    private static Intent exercise(String topic, int type, int revision, boolean test, boolean custom) {
        return new Intent(RuntimeEnvironment.getApplication(), ExerciseNew.class)
                .putExtra("topic_tag", topic).putExtra("ex_type", type)
                .putExtra("revision", revision).putExtra("test", test).putExtra("custom", custom);
    }

    /**
     * Idles the main looper after setup so that work posted while the exercise loads has run
     * before the test reads the screen.
     */
    private static ExerciseNew start(Intent intent) {
        ExerciseNew activity = Robolectric.buildActivity(ExerciseNew.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * A ViewPager keeps neighbouring pages attached as well, so the current page is found by the
     * tag "myview" plus the current index rather than by its position among the children.
     */
    private static View page(ExerciseNew activity) {
        ViewPager pager = activity.findViewById(R.id.testPager);
        return pager.findViewWithTag("myview" + pager.getCurrentItem());
    }

    /** The option of the current page that holds the shown kanji's meaning. */
    private static RadioButton rightOption(ExerciseNew activity) {
        View page = page(activity);
        String quest = ((TextView) page.findViewById(R.id.fCardText)).getText().toString();
        // Stays null when no word matches the shown text; if texts repeat, the last matching word
        // in wordList decides the answer.
        String answer = null;
        for (Word word : activity.wordList)
            if (word.text.equals(quest)) answer = word.translate;
        RadioGroup group = page.findViewById(R.id.radioGroup1);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton option = (RadioButton) group.getChildAt(i);
            // Returns the first option whose text equals that translation, or null when none does.
            if (option.getText().toString().equals(answer)) return option;
        }
        return null;
    }

    private static RadioButton wrongOption(ExerciseNew activity) {
        RadioButton right = rightOption(activity);
        RadioGroup group = page(activity).findViewById(R.id.radioGroup1);
        // Any option other than the right one is wrong: this takes index 1 when the right option
        // is first, and index 0 otherwise.
        return (RadioButton) group.getChildAt(group.indexOfChild(right) == 0 ? 1 : 0);
    }

    /**
     * Collects the lesson tag of each word, so tests can check which categories a list drew from
     * regardless of order or repeats.
     */
    private static HashSet<String> lessons(ExerciseNew activity) {
        HashSet<String> lessons = new HashSet<>();
        for (Word word : activity.wordList) lessons.add(word.lesson);
        return lessons;
    }

    @Test
    public void typeOneExerciseAsksScoresAndSavesTheMark() {
        ExerciseNew activity = start(exercise("kanji_1_1", 1, 0, false, false));
        assertEquals(5, activity.wordList.size());
        // The counter shows the 1-based task number over the five words of kanji_1_1.
        assertEquals("1 / 5", ((TextView) activity.findViewById(R.id.testInfoBox)).getText().toString());
        assertEquals(View.VISIBLE, page(activity).findViewById(R.id.fTranscriptBox).getVisibility());
        String firstKanji = ((TextView) page(activity).findViewById(R.id.fCardText)).getText().toString();
        assertNotNull(rightOption(activity));

        // Without the buttons a tap checks the answer and moves on.
        for (int i = 0; i < 5; i++) {
            rightOption(activity).performClick();
            // Two seconds of looper time let the delayed move to the next page run before the next
            // right option is looked up.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }

        // One right answer raises the first kanji's rate from 0 to 1; five right answers give
        // 100%, which is saved as the best mark in ex_txt_tr for a type 1 exercise.
        assertEquals(1, db.checkWordStats(new Word(firstKanji)).rate);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exResultBox).getVisibility());
        assertEquals("5 of 5 correct (100%)", ((TextView) activity.findViewById(R.id.exResultTxt)).getText().toString());
        assertEquals(100, db.getCatData("kanji_1_1").ex_txt_tr);
    }

    @Test
    public void wrongAnswerLowersTheScoreAndCountsAnError() {
        // Showing the answer buttons changes the flow: a tap only selects an option, and the
        // exCheck button checks it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("ex_buttons_show", true).commit();
        ExerciseNew activity = start(exercise("kanji_1_1", 1, 0, false, false));
        String kanji = ((TextView) page(activity).findViewById(R.id.fCardText)).getText().toString();
        // Two results take the kanji to rate 2, so the wrong answer can be seen lowering it to 1
        // and counting one error.
        db.setWordResult(kanji);
        db.setWordResult(kanji);

        wrongOption(activity).performClick();
        activity.findViewById(R.id.exCheck).performClick();

        Word stats = db.checkWordStats(new Word(kanji));
        assertEquals(1, stats.rate);
        assertEquals(1, stats.errors);
    }

    @Test
    public void revisionAndTestGatherTheirWords() {
        // kanji_1_2 and the one category before it.
        ExerciseNew revision = start(exercise("kanji_1_2", 1, 1, false, false));
        assertEquals(new HashSet<>(Arrays.asList("kanji_1_1", "kanji_1_2")), lessons(revision));
        // Two categories of five words each make ten words.
        assertEquals(10, revision.wordList.size());
        // The first category has none before it.
        assertEquals(new HashSet<>(Arrays.asList("kanji_1_1")),
                lessons(start(exercise("kanji_1_1", 1, 1, false, false))));
        // A test takes the whole section named by its tag.
        ExerciseNew test = start(exercise("kanji_2", 2, 1, true, false));
        assertEquals(new HashSet<>(Arrays.asList("kanji_2_1", "kanji_2_2")), lessons(test));
        // only type 1 shows the transcript
        assertEquals(View.GONE, page(test).findViewById(R.id.fTranscriptBox).getVisibility());
    }

    @Test
    public void customAndStarredSetsHoldTheirWords() {
        // Four words at least: a task offers four different answers.
        List<String> studied = Arrays.asList("一", "二", "日", "月");
        for (String text : studied) db.setWordResult(text);
        List<String> starred = Arrays.asList("三", "四", "火", "水");
        for (String text : starred) db.setStarred(text, true);

        // With custom set, the tag "studied" takes the words that have a stored result; the tag
        // "user_list" without custom takes the starred words.
        assertEquals(new HashSet<>(studied), texts(start(exercise("studied", 1, 0, false, true))));
        assertEquals(new HashSet<>(starred), texts(start(exercise("user_list", 1, 0, false, false))));
    }

    /**
     * Collects the word texts, so a set can be compared with what the test stored, regardless of
     * order.
     */
    private static HashSet<String> texts(ExerciseNew activity) {
        HashSet<String> texts = new HashSet<>();
        for (Word word : activity.wordList) texts.add(word.text);
        return texts;
    }

    @Test
    public void nextLinkStartsTheNextType() {
        ExerciseNew activity = start(exercise("kanji_1_1", 1, 0, false, false));
        // exBtnNext starts the next type for the same topic and finishes the current screen.
        activity.findViewById(R.id.exBtnNext).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseNew.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("ex_type", 0));
        assertEquals("kanji_1_1", next.getStringExtra("topic_tag"));
        assertTrue(activity.isFinishing());

        // After type 3 the chain goes on to the revision's first type.
        ExerciseNew third = start(exercise("kanji_1_1", 3, 0, false, false));
        third.findViewById(R.id.exBtnNext).performClick();
        next = shadowOf(third).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("ex_type", 0));
        assertEquals(1, next.getIntExtra("revision", 0));
    }

    @Test
    public void cardsShowOneCardAWord() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Cards.class)
                .putExtra("topic_tag", "kanji_1_1").putExtra("revision", 0);
        Cards cards = Robolectric.buildActivity(Cards.class, intent).setup().get();
        ViewPager pager = cards.findViewById(R.id.cardsPager);
        assertEquals(5, pager.getAdapter().getCount());

        // The pager starts at item 0, so the first child is the card for the first word, 一.
        View card = pager.getChildAt(0);
        TextView translate = card.findViewById(R.id.fCardTranslate);
        assertEquals("一", ((TextView) card.findViewById(R.id.fCardText)).getText().toString());
        assertEquals(View.GONE, translate.getVisibility());
        // The translation stays hidden until the answer box is tapped, and is then shown as "one".
        card.findViewById(R.id.fAnswerBox).performClick();
        assertEquals(View.VISIBLE, translate.getVisibility());
        assertEquals("one", translate.getText().toString());
    }

    @Test
    public void levelTestListsItsTestsAndStartsOne() {
        // 80 is stored under the section tag kanji_1 itself, not under a category tag, and appears
        // as "80%" on the second test row.
        db.setExResult("kanji_1", "rev_tr_txt", 80, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelTestActivity.class)
                .putExtra("section_tag", "kanji_1");
        LevelTestActivity activity = Robolectric.buildActivity(LevelTestActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.ex_recycler_list);
        assertEquals(3, list.getAdapter().getItemCount());
        View second = list.getChildAt(1);
        assertEquals("Test 2", ((TextView) second.findViewById(R.id.exLinkTitle)).getText().toString());
        assertEquals("80%", ((TextView) second.findViewById(R.id.exProgress)).getText().toString());

        // The tap is followed by 100 ms of looper time so that the delayed start has run before
        // the intent is read.
        tap(list, second);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseNew.class.getName(), started.getComponent().getClassName());
        // The second row starts type 2 with test set to true and the section tag as topic_tag.
        assertEquals(2, started.getIntExtra("ex_type", 0));
        assertTrue(started.getBooleanExtra("test", false));
        assertEquals("kanji_1", started.getStringExtra("topic_tag"));

        // Kana sections have two tests.
        intent.putExtra("section_tag", "kana_1");
        // The same intent is reused with section_tag replaced, so only the section changes between
        // the two screens.
        LevelTestActivity kana = Robolectric.buildActivity(LevelTestActivity.class, intent).setup().get();
        assertEquals(2, ((RecyclerView) kana.findViewById(R.id.ex_recycler_list)).getAdapter().getItemCount());
    }

    /**
     * Takes the row view itself rather than an index and sends ACTION_DOWN and ACTION_UP 50 ms
     * apart without advancing the looper, so the caller must do that.
     */
    private static void tap(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void optionsHoldTheAnswerOnceAndNoRepeats() {
        ArrayList<ExDataItem> items = new ArrayList<>();
        items.add(new ExDataItem("一", "one", "一"));
        items.add(new ExDataItem("二", "two", "二"));
        items.add(new ExDataItem("三", "three", "三"));
        items.add(new ExDataItem("四", "four", "四"));
        items.add(new ExDataItem("五", "five", "五"));
        items.add(new ExDataItem("壱", "one", "壱"));

        // Six items give six tasks in item order, each with four distinct options and the item's
        // answer at index correct.
        List<ExerciseTask> tasks = new ExerciseData(items).tasks;
        assertEquals(6, tasks.size());
        for (int i = 0; i < tasks.size(); i++) {
            ExerciseTask task = tasks.get(i);
            assertEquals(items.get(i).quest, task.quest);
            assertEquals(4, task.options.size());
            // 一 and 壱 share the answer "one", so this size check fails if an option list takes
            // that translation twice.
            assertEquals(4, new HashSet<>(task.options).size());
            assertEquals(items.get(i).answer, task.options.get(task.correct));
        }
    }
}
