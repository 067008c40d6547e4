/*
 * Runs one vocabulary exercise screen: it reads the topic, exercise type, revision, test and
 * custom flags from the launching intent and the user's preferences, then collects a shuffled,
 * capped word list. It converts that list into exercise items for the chosen type and shows them
 * one per page in a pager that cannot be swiped. The user checks each page with exCheck and moves
 * on with goToNextTask; past the last page, exGoToResult grades the percentage of correct answers
 * and may store it through DBHelper. Much of the state is held in static fields so that the static
 * navigation, result and snackbar methods can reach it without an instance. The options menu must
 * be created before button visibility is applied, because applyExBtnStatus sets a menu item's
 * checked state.
 */
package com.telrovia.learnkanji;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telrovia.learnkanji.adapters.CustomViewPager;
import com.telrovia.learnkanji.adapters.ResizeHeight;
import com.telrovia.learnkanji.adapters.ThemeAdapter;
import com.telrovia.learnkanji.data.UserWordList;
import com.telrovia.learnkanji.data.WordJsonData;
import com.telrovia.learnkanji.exercise.ExDataConverter;
import com.telrovia.learnkanji.exercise.ExDataItem;
import com.telrovia.learnkanji.exercise.ExerciseData;
import com.telrovia.learnkanji.userprofile.DBHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Activity whose static fields hold one exercise run at a time; onCreate and restartExercise reset
 * them before each run.
 */
public class ExerciseNew extends AppCompatActivity {
    /**
     * Static so the static goToNextTask and exGoToResult can move or read the pager; swiping is
     * disabled in onCreate, so pages change only through setCurrentItem.
     */
    static CustomViewPager viewPager;
    ExercisePagerAdapter viewPagerAdapter;
    LinearLayout btnGroupBox, exQuestWrapper, btnResultBox, btnBoxWrapper;

    TextView fCounterInfoBox;
    View buttonsContainer;
    Button checkButton, nextButton;

    /**
     * Preference key for the custom-test save switch; it is assigned only when the custom extra is
     * set, and changeExSaveStatus writes under it.
     */
    String customSaveSetting;

    /**
     * Reset to 0 by startExercise and again after a result is saved; exGoToResult divides it by
     * wordListLength to get the percentage.
     */
    static int correctAnswers;
    /**
     * Page count after getTestWords has capped the list; showPage, goToNextTask and exCheck
     * compare the page index against it minus one to detect the last page.
     */
    static int wordListLength;
    /**
     * True only when both transcript preferences are on, the type is 1, the layout is not
     * small-height and the topic is not a kana topic.
     */
    public static Boolean exShowTranscript;
    /**
     * Defaults to true; custom tests replace it with their stored preference, and both
     * exGoToResult and saveExResult check it before writing a result.
     */
    static Boolean saving;
    private static Snackbar mSnackbar;
    /**
     * Flags that pick the word source in getTestWords, the result column in saveExResult and
     * whether the next-exercise link is hidden; user_list becomes true only inside getTestWords.
     */
    static Boolean revision, testing, user_list, custom;
    //Exercise type: 1 - direct; 2 - inverse; 3 - additional
    public static int exType = 1;
    /**
     * Set to true in onCreate and not changed anywhere in this class.
     */
    public static Boolean fShowTranscript;
    /**
     * Static reference to the running activity, used by the static methods for resources, colours
     * and DBHelper.
     */
    static Context context;
    static String topicTag;
    /**
     * Word cap for ordinary and revision runs, parsed from the "ex_rev_limit" string preference
     * (default "30"); a non-numeric value makes Integer.parseInt throw.
     */
    int revLimit;
    ArrayList<Word> wordList = new ArrayList<>();
    ArrayList<String> catWordsTxt = new ArrayList<>();
    /**
     * Pager heights in dp, replaced from integer resources in onCreate; the "More" value is used
     * while the check/next buttons are hidden, so the card grows into their space.
     */
    public int exCardHeight = 330, exCardMoreHeight = 360;
    /**
     * Question-area heights in dp, replaced from resources in onCreate, with separate values for
     * type 2; the "More" value likewise applies while the buttons are hidden.
     */
    public static int exTxtHeight = 120, exTxtMoreHeight = 160;
    /**
     * exCheckedStatus is cleared on every advance, and changeExBtnStatus reads it to decide
     * whether to auto-advance; exButtonShow mirrors the "ex_buttons_show" preference.
     */
    public static Boolean exCheckedStatus, exButtonShow;
    /**
     * Both menu items stay null until onCreateOptionsMenu finds them.
     */
    private MenuItem exSaveMenuRadio;
    private MenuItem exShowBtnRadio;
    private SharedPreferences appSettings;
    static LinearLayout exResultBox;
    static View exerciseField;
    static TextView exResultTxt, exMarkTxt;
    /**
     * Read from a boolean resource; it selects the measured-card layout path in
     * onCreateOptionsMenu.
     */
    Boolean tablet = false;

    /**
     * The order matters: the theme is applied before setContentView, the flags are read before any
     * view setup, and startExercise runs before setNextButton.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appSettings = PreferenceManager.getDefaultSharedPreferences(this);
        //Change the theme before layout changes
        ThemeAdapter themeAdapter = new ThemeAdapter(this,
                appSettings.getString("theme", "classic"));
        themeAdapter.applyTheme();
        setContentView(R.layout.activity_exercise_new);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        exButtonShow = true;
        exCheckedStatus = false;
        revision = false;
        testing = false;
        user_list = false;
        // Later code calls contains and switch on this value, so the launching intent has to
        // supply "topic_tag".
        topicTag = getIntent().getStringExtra("topic_tag");
        exType = getIntent().getIntExtra("ex_type", 1);
        // Revision arrives as an int extra, and only the value 1 turns it on; startNextEx passes
        // it on in the same form.
        int revisionInput = getIntent().getIntExtra("revision", 0);
        if (revisionInput == 1) {
            revision = true;
        }
        testing = getIntent().getBooleanExtra("test", false);
        tablet = getResources().getBoolean(R.bool.tablet);
        // Non-custom runs always save; the custom branch below may turn saving off.
        saving = true;

        //Test settings: option ti save result
        custom = getIntent().getBooleanExtra("custom", false);

        //Show the page
        setTitle(getTitle(exType, testing, revision));
        // Looked up before startExercise but configured only after it, once getTestWords has set
        // user_list.
        View nextLink = findViewById(R.id.exBtnNext);
        if (getResources().getBoolean(R.bool.portrait_only))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fShowTranscript = true;

        context = this;
        // Read here, before startExercise, because getTestWords uses it as the default list cap.
        revLimit = Integer.parseInt(appSettings.getString("ex_rev_limit", "30"));
        // Overrides the true set above with the stored preference (default false).
        exButtonShow = appSettings.getBoolean("ex_buttons_show", false);
        //Check two transcript settings - if both show, then show in exercise
        Boolean transcriptSetting1 = appSettings.getBoolean("transcript_show", true);
        Boolean transcriptSetting2 = appSettings.getBoolean("transcript_show_ex", true);
        Boolean transcriptSetting = transcriptSetting1 && transcriptSetting2;

        // Any topic other than "all_kanji" uses the studied-items key; for example "all_kanji"
        // reads "custom_all_test_save", while "studied" or any other tag reads
        // "custom_studied_test_save", each defaulting to true.
        if (custom) {
            topicTag = getIntent().getStringExtra("topic_tag");
            customSaveSetting = "custom_studied_test_save";
            switch (topicTag) {
                case "all_kanji":
                    customSaveSetting = "custom_all_test_save";
                    break;
                case "studied":
                    customSaveSetting = "custom_studied_test_save";
                    break;
            }
            saving = appSettings.getBoolean(customSaveSetting, true);
        }
        //exShowTranscript = as determined in Ex settings, & small exercise
        exShowTranscript = false;
        //small layout can't show transcript- only with normal height or more
        if (transcriptSetting && exType == 1 && !getResources().getBoolean(R.bool.small_height))
            exShowTranscript = true;
        //transcript = false for kana exercises
        if (topicTag.contains("kana_"))
            exShowTranscript = false;

        fCounterInfoBox = findViewById(R.id.testInfoBox);
        checkButton = findViewById(R.id.exCheck);
        nextButton = findViewById(R.id.exNext);
        btnResultBox = findViewById(R.id.btnResultBox);
        btnGroupBox = findViewById(R.id.btnBox);
        exQuestWrapper = findViewById(R.id.exTestWrapper);
        btnBoxWrapper = findViewById(R.id.btnBoxWrapper);
        exResultBox = findViewById(R.id.exResultBox);
        exResultTxt = findViewById(R.id.exResultTxt);
        exMarkTxt = findViewById(R.id.exResultMark);
        buttonsContainer = findViewById(R.id.btnContainer);
        exerciseField = findViewById(R.id.exField);
        // Heights are kept in dp and converted with convertDimen at the moment they are applied;
        // type 2 uses its own pair of resources.
        exTxtHeight = getResources().getInteger(R.integer.ex_text_wrap);
        exTxtMoreHeight = getResources().getInteger(R.integer.ex_text_wrap_high);
        if (exType == 2) {
            exTxtHeight = getResources().getInteger(R.integer.ex_text_wrap_tr);
            exTxtMoreHeight = getResources().getInteger(R.integer.ex_text_wrap_high_tr);
        }
        exCardHeight = getResources().getInteger(R.integer.ex_card_wrap);
        exCardMoreHeight = getResources().getInteger(R.integer.ex_card_wrap_high);
        viewPager = findViewById(R.id.testPager);
        // With paging off, the user cannot drag between pages, so every move passes through
        // goToNextTask and its last-page check.
        viewPager.setPagingEnabled(false);
        btnGroupBox = findViewById(R.id.btnBox);
        // Fills the word list and adapter and sets user_list, which setNextButton reads next.
        startExercise();
        setNextButton(nextLink);

        // Each selected page refreshes the counter text and Next button state through showPage.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    /**
     * Hides the next-exercise link at the end of a sequence: after type 3 in revision, test,
     * user-list or custom runs, or after type 2 for kana topics in revision or test runs;
     * otherwise it labels the link with the next title.
     */
    private void setNextButton(View nextBtn) {
        //manage next exercise link
        Boolean kanaTopic = topicTag.contains("kana_");
        Boolean nextExBtnCondition = ((revision && exType == 3)
                || (revision && exType == 2 && kanaTopic)
                || (testing && exType == 3)
                || (testing && exType == 2 && kanaTopic)
                || (user_list && exType == 3)
                || custom && exType == 3);
        if (nextExBtnCondition) {
            nextBtn.setVisibility(View.GONE);
        }
        String titleTxt = nextBtnTxt();
        String exNext = getResources().getString(R.string.next_ex);
        // Produces a label of the form next_ex text, a colon, three spaces, the next title and two
        // trailing spaces.
        exNext = exNext + ":   " + titleTxt + "  ";
        TextView exBtnTxt = nextBtn.findViewById(R.id.exBtnNextTxt);
        exBtnTxt.setText(exNext);
    }

    /**
     * Repeats the type cycle of startNextEx to build the link label without launching anything: 1
     * goes to 2, 2 goes to 3, and anything else goes to 1.
     */
    private String nextBtnTxt() {
        int exTypeCur = exType;
        int rev = getIntent().getIntExtra("revision", 0);
        boolean test = getIntent().getBooleanExtra("test", false);
        if (exTypeCur == 1)
            exTypeCur = 2;
        else if (exTypeCur == 2)
            exTypeCur = 3;
        else
            exTypeCur = 1;
        // Finishing type 3 of an ordinary run moves on to revision type 1; for example exType 3
        // with revision 0 gives getTitle(1, test, true).
        if (exType == 3 && rev == 0) {
            rev = 1;
            exTypeCur = 1;
        }
        // Kana topics have no type 3 in the ordinary run, so type 2 jumps straight to revision
        // type 1.
        if (exType == 2 && rev == 0 && topicTag.contains("kana")) {
            rev = 1;
            exTypeCur = 1;
        }
        return getTitle(exTypeCur, test, rev == 1);
    }

    /**
     * A test title replaces a revision title, which in turn replaces the plain exercise title; the
     * type number is appended after a space, so test with type 2 gives test_txt followed by " 2".
     */
    private String getTitle(int type, Boolean test, Boolean revision) {
        String title = getResources().getString(R.string.ex_txt_title);
        if (revision)
            title = getResources().getString(R.string.revision_txt);
        if (test)
            title = getResources().getString(R.string.test_txt);
        title = title + " " + type;
        return title;
    }

    /**
     * Public handler with the (View) signature that click callbacks need; it ignores the view.
     */
    public void startNext(View view) {
        startNextEx();
    }

    /**
     * Launches this activity again with the next type and revision values, using the same cycle as
     * nextBtnTxt, and carries over the test, topic and custom flags.
     */
    private void startNextEx() {
        int exTypeCur = exType;
        int rev = getIntent().getIntExtra("revision", 0);
        Intent intent = new Intent(ExerciseNew.this, ExerciseNew.class);
        if (exTypeCur == 1)
            exTypeCur = 2;
        else if (exTypeCur == 2)
            exTypeCur = 3;
        else
            exTypeCur = 1;

        if (exType == 3 && rev == 0) {
            rev = 1;
            exTypeCur = 1;
        }
        // The user-list flag is not passed on; the next run detects it again from the "user" text
        // in topic_tag.
        if (exType == 2 && rev == 0 && topicTag.contains("kana")) {
            rev = 1;
            exTypeCur = 1;
        }

        intent.putExtra("ex_type", exTypeCur);
        intent.putExtra("revision", rev);
        intent.putExtra("test", getIntent().getBooleanExtra("test", false));
        intent.putExtra("topic_tag", topicTag);
        intent.putExtra("custom", custom);
        startActivity(intent);
        // Finishes the current run so that Back does not return to a completed exercise.
        finish();
    }

    /**
     * Builds a fresh run: it loads and caps the words, resets the counters, shows the counter for
     * page 0, converts the words for the current type and installs a new adapter; any type other
     * than 2 or 3 falls back to the direct data.
     */
    private void startExercise() {
        getTestWords(topicTag);
        // Create exercise data elements for each words
        ArrayList<ExDataItem> data;
        wordListLength = wordList.size();
        correctAnswers = 0;
        // Called before the adapter is set so that the counter and button state are correct for
        // the first page; with 10 words the counter is formatted with 1 and 10.
        showPage(0);
        if (exType == 2) {
            ExDataConverter dataConv = new ExDataConverter(wordList);
            data = dataConv.inverseData;
        } else if (exType == 3) {
            ExDataConverter dataConv = new ExDataConverter(wordList);
            data = dataConv.addData;
        } else {
            ExDataConverter dataConv = new ExDataConverter(wordList);
            data = dataConv.directData;
        }
        ExerciseData exData = new ExerciseData(data);
        // Instantiate a ViewPager and a PagerAdapter.
        viewPagerAdapter = new ExercisePagerAdapter(this, exData, topicTag);
        // Set the pagerAdapter for the ViewPager
        viewPager.setAdapter(viewPagerAdapter);
    }

    /**
     * goToNextTask clears exCheckedStatus and dismisses any snackbar; the result views are then
     * swapped back for the exercise field, and startExercise reloads and reshuffles the words.
     */
    public void restartExercise() {
        goToNextTask();
        btnResultBox.setVisibility(View.GONE);
        btnGroupBox.setVisibility(View.VISIBLE);
        exResultBox.setVisibility(View.GONE);
        exerciseField.setVisibility(View.VISIBLE);
        applyExBtnStatus(exButtonShow, false);
        startExercise();
    }

    /**
     * Converts dp to pixels using the display density and truncates the result; for example, 120
     * dp at density 2.0 gives 240 px.
     */
    public int convertDimen(int inputPadding) {
        // Convert the dps to pixels
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, inputPadding, getResources().getDisplayMetrics());
    }

    /**
     * Tablet path: it applies the standard question-area and pager heights first, then pins the
     * card to the height it has after layout.
     */
    private void manageCardHeightAndButtons() {
        changeHeight(exTxtHeight);
        changeViewPagerH(exCardHeight);
        manageCardHeight();
    }

    /**
     * The listener removes itself before doing its work, so the card height is read and pinned
     * only once, after the first layout pass with real sizes.
     */
    private void manageCardHeight() {
        final View card = findViewById(R.id.exCard);
        card.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                card.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int cardHeight = card.getHeight();
                setCardHeight(cardHeight);
            }
        });
    }

    /**
     * Fixes the card at its measured height so that later pager height changes do not resize it,
     * then applies the stored button setting without animation.
     */
    private void setCardHeight(int height) {
        View card = findViewById(R.id.exCard);
        card.getLayoutParams().height = height;
        card.setLayoutParams(card.getLayoutParams());
        applyExBtnStatus(exButtonShow, false);
    }

    /**
     * Shows or hides the check/next buttons and mirrors the state in the menu item, so it may only
     * run once onCreateOptionsMenu has found that item.
     */
    private void applyExBtnStatus(Boolean switchBtn, Boolean animated) {
        if (switchBtn)
            showBtn(animated);
        else
            hideBtn(animated);
        exShowBtnRadio.setChecked(switchBtn);
    }

    private void applyExSaveStatus(Boolean switchSave) {
        exSaveMenuRadio.setChecked(switchSave);
    }

    /**
     * Receives the current value and stores its inverse, so each call toggles saving; for example,
     * saving true becomes false and is written under customSaveSetting. The save menu item exists
     * only in the custom menu, where that key is set.
     */
    public void changeExSaveStatus(Boolean save) {
        saving = !save;
        SharedPreferences.Editor editor = appSettings.edit();
        editor.putBoolean(customSaveSetting, saving);
        editor.apply();
        applyExSaveStatus(saving);
    }

    /**
     * When the buttons are hidden, the pager and question area take the larger "More" heights.
     */
    private void hideBtn(Boolean animated) {
        if (animated)
            animatedBtnHide();
        else {
            changeViewPagerH(exCardMoreHeight);
            buttonsContainer.setVisibility(View.INVISIBLE);
            changeHeight(exTxtMoreHeight);
        }
    }

    /**
     * Fades the buttons out over 150 ms, and only then grows the question area and the pager, so
     * the layout does not jump while the buttons are still visible.
     */
    private void animatedBtnHide() {
        buttonsContainer.animate().alpha(0f).setDuration(150).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                buttonsContainer.setVisibility(View.INVISIBLE);
                changeHeightAnimated(exTxtMoreHeight);
                changeViewPagerH(exCardMoreHeight);
            }
        });
    }

    /**
     * Shrinks the question area and pager before making the buttons visible, so they appear in the
     * space that has been freed.
     */
    private void showBtn(Boolean animated) {
        if (animated)
            animatedBtnShow();
        else {
            changeHeight(exTxtHeight);
            changeViewPagerH(exCardHeight);
            buttonsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Animates the current page's question area down to the standard height, then on completion
     * sets the following page to the same height, shrinks the pager and fades the buttons in over
     * 200 ms.
     */
    private void animatedBtnShow() {
        // Pages are found by the tag "myview" plus their index; only the current page and the next
        // one are adjusted, because navigation only moves forward.
        View currView = viewPager.findViewWithTag("myview" + viewPager.getCurrentItem());
        final LinearLayout layout = currView.findViewById(R.id.exQuest);
        final View nextView = viewPager.findViewWithTag("myview" + (viewPager.getCurrentItem() + 1));
        final int heightToAnimate = convertDimen(exTxtHeight);
        final ResizeHeight resizeHeight = new ResizeHeight(layout, heightToAnimate);
        resizeHeight.setDuration(150);
        layout.startAnimation(resizeHeight);
        resizeHeight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // On the last page there is no following page to adjust.
                if (nextView != null) {
                    View nextField = nextView.findViewById(R.id.exQuest);
                    nextField.getLayoutParams().height = heightToAnimate;
                    nextField.setLayoutParams(nextField.getLayoutParams());
                }
                changeViewPagerH(exCardHeight);
                buttonsContainer.setAlpha(0f);
                buttonsContainer.setVisibility(View.VISIBLE);
                // Clearing the listener stops the end handler left by animatedBtnHide on the same
                // view's animator from running again after this fade-in.
                buttonsContainer.animate().alpha(1f).setDuration(200).setListener(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void hideButtons(Boolean animate) {
        if (animate) {
            btnGroupBox.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    btnGroupBox.setVisibility(View.GONE);
                    changeHeightAnimated(exTxtMoreHeight);
                    changeViewPagerH(exCardMoreHeight);
                }
            });
        } else {
            btnGroupBox.setVisibility(View.GONE);
            changeHeight(exTxtMoreHeight);
            changeViewPagerH(exCardMoreHeight);
        }
    }

    private void showButtons(Boolean animate) {
        changeHeight(exTxtHeight);
        changeViewPagerH(exCardHeight);
        if (animate) {
            btnGroupBox.setAlpha(0f);
            btnGroupBox.setVisibility(View.VISIBLE);
            btnGroupBox.animate().alpha(1f).setDuration(500).setListener(null);
        } else {
            btnGroupBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pager height is given in dp and converted to pixels before it is assigned.
     */
    private void changeViewPagerH(int heightDp) {
        viewPager.getLayoutParams().height = convertDimen(heightDp);
        viewPager.setLayoutParams(viewPager.getLayoutParams());
    }

    /**
     * Only the current page's question area is animated; the following page is set directly when
     * the animation ends, so it already fits when it slides in.
     */
    public void changeHeightAnimated(int heightDp) {
        View currView = viewPager.findViewWithTag("myview" + viewPager.getCurrentItem());
        final LinearLayout layout = currView.findViewById(R.id.exQuest);
        final View nextView = viewPager.findViewWithTag("myview" + (viewPager.getCurrentItem() + 1));
        final int heightToAnimate = convertDimen(heightDp);
        final ResizeHeight resizeHeight = new ResizeHeight(layout, heightToAnimate);
        resizeHeight.setDuration(150);
        layout.startAnimation(resizeHeight);
        resizeHeight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (nextView != null) {
                    View nextField = nextView.findViewById(R.id.exQuest);
                    nextField.getLayoutParams().height = heightToAnimate;
                    nextField.setLayoutParams(nextField.getLayoutParams());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Does nothing if the current page view cannot be found by its tag yet, for example before the
     * pager has laid out its pages.
     */
    public void changeHeight(int heightDp) {
        int newHeight = convertDimen(heightDp);
        View currView = viewPager.findViewWithTag("myview" + viewPager.getCurrentItem());
        if (currView != null) {
            LinearLayout layout = currView.findViewById(R.id.exQuest);
            layout.getLayoutParams().height = newHeight;
            layout.setLayoutParams(layout.getLayoutParams());
            View nextView = viewPager.findViewWithTag("myview" + (viewPager.getCurrentItem() + 1));
            if (nextView != null) {
                View nextField = nextView.findViewById(R.id.exQuest);
                nextField.getLayoutParams().height = newHeight;
                nextField.setLayoutParams(nextField.getLayoutParams());
            }
        }
    }

    public void clickRestart(View view) {
        restartExercise();
    }

    /**
     * Shows the one-based position over the total, re-enables both buttons if a previous page had
     * disabled them, then dims and disables Next on the last page; for example, i = 9 with 10
     * words disables it.
     */
    private void showPage(int i) {
        String counterFormat = getResources().getString(R.string.f_counter_txt);
        String formattedString = String.format(counterFormat, i + 1, wordListLength);
        fCounterInfoBox.setText(formattedString);
        //Button visibility
        if (!nextButton.isEnabled()) {
            nextButton.setEnabled(true);
            nextButton.setAlpha(1.0f);
        }
        if (!checkButton.isEnabled()) {
            checkButton.setEnabled(true);
            checkButton.setAlpha(1.0f);
        }
        // With an empty list wordListLength - 1 is -1, so Next is disabled even on page 0.
        if (i >= wordListLength - 1) {
            nextButton.setEnabled(false);
            nextButton.setAlpha(0.6f);
        }
    }

    public void clickToNext(View view) {
        goToNextTask();
    }

    /**
     * Past the last page, it shows the results instead of advancing; in both cases it clears the
     * checked flag and dismisses any open snackbar.
     */
    public static void goToNextTask() {
        exCheckedStatus = false;
        if (viewPager.getCurrentItem() >= wordListLength - 1) {
            exGoToResult();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
        if (mSnackbar != null)
            if (mSnackbar.isShown())
                mSnackbar.dismiss();
    }

    /**
     * Passes the current page's radio group and index to the adapter for checking; on the last
     * page with buttons shown, it replaces the button group with the result button.
     */
    public void exCheck(View view) {
        int currentPage = viewPager.getCurrentItem();
        View currView = viewPager.findViewWithTag("myview" + currentPage);
        RadioGroup rg = currView.findViewById(R.id.radioGroup1);
        viewPagerAdapter.exCheckItem(rg, currentPage);
        if (currentPage >= wordListLength - 1 && exButtonShow) {
            btnResultBox.setVisibility(View.VISIBLE);
            btnGroupBox.setVisibility(View.GONE);
        }
    }

    public void exShowResult(View view) {
        mSnackbar.dismiss();
        exGoToResult();
    }

    /**
     * Hides the exercise field, grades the run and shows the result items in sequence: the mark at
     * once, then the text at 160 ms, the restart button at 220 ms and the next link at 600 ms.
     */
    public static void exGoToResult() {
        exerciseField.setVisibility(View.GONE);
        exResultBox.setVisibility(View.VISIBLE);
        final View exResMark = exResultBox.findViewById(R.id.exResultMark);
        final View exResTxt = exResultBox.findViewById(R.id.exResultTxt);
        final View exResultButton = exResultBox.findViewById(R.id.exBtnRestart);
        final View nextExLink = exResultBox.findViewById(R.id.exBtnNext);
        //Hide them to show one by one
        exResMark.setAlpha(0f);
        exResTxt.setAlpha(0f);
        exResultButton.setAlpha(0f);
        nextExLink.setAlpha(0f);

        // Percentage of correct answers; for example, 19 of 20 gives 95.0, which is not above 95,
        // so it is graded very good. An empty list gives 0/0, which is NaN: every comparison
        // fails, the grade stays "good", the shown percent is 0 and nothing is saved.
        double mark = (double) correctAnswers / (double) wordListLength * 100.0;
        String resultMark = context.getResources().getString(R.string.ex_result_txt_good);
        int color = ContextCompat.getColor(context, R.color.answer_good);
        // Bands: above 95 excellent, above 79 to below 96 very good, above 20 to below 50 bad,
        // below 21 very bad; everything else, such as 50 to 79, keeps the "good" default.
        if (mark > 95) {
            resultMark = context.getResources().getString(R.string.ex_result_txt_excellent);
            color = ContextCompat.getColor(context, R.color.answer_excellent);
        } else if (mark > 79 && mark < 96) {
            resultMark = context.getResources().getString(R.string.ex_result_txt_verygood);
            color = ContextCompat.getColor(context, R.color.answer_verygood);
        } else if (mark > 20 && mark < 50) {
            resultMark = context.getResources().getString(R.string.ex_result_txt_bad);
            color = ContextCompat.getColor(context, R.color.answer_satisfactory);
        } else if (mark < 21) {
            resultMark = context.getResources().getString(R.string.ex_result_txt_verybad);
            color = ContextCompat.getColor(context, R.color.answer_bad);
        }
        exMarkTxt.setText(resultMark);
        exMarkTxt.setTextColor(color);
        String resultFormat = context.getResources().getString(R.string.ex_result_txt);
        String formattedString = String.format(resultFormat,
                correctAnswers,
                wordListLength,
                (int) mark);
        exResultTxt.setText(formattedString);
        // A score of zero is never stored, and correctAnswers is reset only when a result is
        // stored.
        if (mark > 0 && saving) {
            saveExResult(topicTag, exType, (int) mark);
            correctAnswers = 0;
        }
        exResMark.animate().alpha(1f).setDuration(250).setInterpolator(new DecelerateInterpolator());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exResTxt.animate().alpha(1f).setDuration(250).setInterpolator(new DecelerateInterpolator());
            }
        }, 160);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exResultButton.animate().alpha(1f).setDuration(250).setInterpolator(new DecelerateInterpolator());
            }
        }, 220);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nextExLink.animate().alpha(1f).setDuration(200).setInterpolator(new DecelerateInterpolator());
            }
        }, 600);
    }

    /**
     * Picks the result column from the revision flag and type; for example, revision type 2 writes
     * "rev_tr_txt", and a non-revision type 1 keeps "ex_txt_tr". The last DBHelper argument is
     * true for test or user-list runs.
     */
    private static void saveExResult(String topic, int type, int result) {
        DBHelper dbHelper = new DBHelper(context);
        String columnName = "ex_txt_tr";
        //Ordinary exercise type keys numeration.
        if (revision) {
            if (type == 1)
                columnName = "rev_txt_tr";
            if (type == 2)
                columnName = "rev_tr_txt";
            if (type == 3)
                columnName = "rev_txt_trsb";
        } else {
            if (type == 2)
                columnName = "ex_tr_txt";
            if (type == 3)
                columnName = "ex_txt_trsb";
        }
        if (testing || user_list) {
            if (saving) dbHelper.setExResult(topic, columnName, result, true);
        } else {
            if (saving) dbHelper.setExResult(topic, columnName, result, false);
        }
    }

    /**
     * Fills wordList and catWordsTxt from one of three sources (a revision section, a custom
     * selection, or a single topic or user list), then shuffles and caps the list.
     */
    void getTestWords(String topic) {
        catWordsTxt = new ArrayList<>();
        //Lecture test
        if (revision) {
            // The first tag in this chain that topicTag contains becomes the section tag, and
            // "kanji_1" is the fallback, so the order of the checks decides which match wins.
            String usedTopicTag = "kanji_2";
            if (topicTag.contains("kanji_2"))
                usedTopicTag = "kanji_2";
            else if (topicTag.contains("kanji_3"))
                usedTopicTag = "kanji_3";
            else if (topicTag.contains("kanji_4"))
                usedTopicTag = "kanji_4";
            else if (topicTag.contains("kanji_5"))
                usedTopicTag = "kanji_5";
            else if (topicTag.contains("kanji_6"))
                usedTopicTag = "kanji_6";
            else if (topicTag.contains("kanji_81"))
                usedTopicTag = "kanji_81";
            else if (topicTag.contains("kanji_82"))
                usedTopicTag = "kanji_82";
            else if (topicTag.contains("kanji_83"))
                usedTopicTag = "kanji_83";
            else if (topicTag.contains("kanji_84"))
                usedTopicTag = "kanji_84";
            else if (topicTag.contains("kanji_85"))
                usedTopicTag = "kanji_85";
            else if (topicTag.contains("kanji_86"))
                usedTopicTag = "kanji_86";
            else if (topicTag.contains("kanji_87"))
                usedTopicTag = "kanji_87";
            else if (topicTag.contains("kanji_88"))
                usedTopicTag = "kanji_88";
            else if (topicTag.contains("kana_1"))
                usedTopicTag = "kana_1";
            else if (topicTag.contains("kana_2"))
                usedTopicTag = "kana_2";
            else
                usedTopicTag = "kanji_1";
            //Use corresponding vocab structure, depending on kanji or kana
            VocabStructure vocabStructure = new VocabStructure(this);
            if (topicTag.contains("kana_"))
                vocabStructure = new VocabStructure(this, "kana");
            Section section = vocabStructure.getSectionByTag(usedTopicTag);
            //Full section test
            ArrayList<String> fullSectionCatTags = section.categoryTags;
            ArrayList<String> usedCats;
            if (testing) {
                usedCats = new ArrayList<>(fullSectionCatTags);
            } else {
                // Reverses the list held by the section in place, then takes up to four categories
                // starting at the current topic; for example, [a,b,c,d,e,f] with topic d reverses
                // to [f,e,d,c,b,a] and yields [d,c,b,a], while topic b yields only [b,a].
                Collections.reverse(fullSectionCatTags);
                int currPos = fullSectionCatTags.indexOf(topicTag);
                int subEnd = currPos + 4;
                if (subEnd > fullSectionCatTags.size()) {
                    subEnd = fullSectionCatTags.size();
                }
                usedCats = new ArrayList<>(fullSectionCatTags.subList(currPos, subEnd));
            }
            //Collect all words
            ArrayList<Word> allWords = new ArrayList<>();
            ArrayList<String> catWords = new ArrayList<>();
            //If no test, collect items based on transferred topic item tag
            if (testing) {
                // A test run loads the whole section in a single call using the section tag,
                // instead of one call per category.
                DataFromJson dataFromJson = new DataFromJson(this, usedTopicTag, 100);
                allWords.addAll(dataFromJson.wordArr);
                catWords.addAll(dataFromJson.catWordsTxt);
            } else {
                for (int ind = 0; ind < usedCats.size(); ind++) {
                    DataFromJson dataFromJson = new DataFromJson(this, usedCats.get(ind), 1);
                    allWords.addAll(dataFromJson.wordArr);
                    catWords.addAll(dataFromJson.catWordsTxt);
                }
            }
            catWordsTxt = catWords;
            wordList = allWords;
        } else if (custom) {
            ArrayList<Word> allStudied;
            // Custom runs use either the items the user has studied, from the database, or every
            // kanji; their category texts are taken from each word's text.
            if (topicTag.equals("studied")) {
                DBHelper dbHelper = new DBHelper(this);
                allStudied = dbHelper.getAllStudiedItems();
            } else {
                WordJsonData wordJsonData = new WordJsonData(this);
                allStudied = wordJsonData.getAllKanjiExData(1);
            }
            ArrayList<String> catWords = new ArrayList<>();
            for (Word item : allStudied)
                catWords.add(item.text);
            catWordsTxt = catWords;
            wordList = allStudied;
        } else {
            //If no test, collect items based on transferred topic item tag
            if (topicTag.contains("user")) {
                // Set here so that setNextButton and saveExResult treat this run as a user-list
                // run.
                user_list = true;
                //Read user list
                UserWordList userWordList = new UserWordList(this, false);
                wordList = userWordList.wordArr;
            } else {
                DataFromJson dataFromJson = new DataFromJson(this, topic, 1);
                wordList = dataFromJson.wordArr;
                catWordsTxt = dataFromJson.catWordsTxt;
            }
        }
        // Shuffles before cutting, so each run takes a random subset; custom overrides test, which
        // overrides revLimit. For example, 50 words with revLimit 30 keeps 30, and copying the
        // sublist into a new ArrayList detaches it from the shuffled list.
        Collections.shuffle(wordList);
        int listLimit = revLimit;
        if (testing) listLimit = Constants.TEST_NUM;
        if (custom) listLimit = Constants.CUSTOM_TEST_NUM;
        if (wordList.size() > listLimit) {
            wordList = new ArrayList<>(wordList.subList(0, listLimit));
        }
    }

    /**
     * Builds a long snackbar showing the check result with the given colours and centred text; on
     * small-height layouts it is built and stored but not shown, so goToNextTask's isShown check
     * skips dismissing it.
     */
    public static void showCheckResult(View view, String resultTxt, int snackBgColor, int resTxtColor) {
        mSnackbar = Snackbar
                .make(view, resultTxt, Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        View sbView = mSnackbar.getView();
        sbView.setBackgroundColor(snackBgColor);
        TextView snTxtView = sbView.findViewById(R.id.snackbar_text);
        snTxtView.setTextColor(resTxtColor);
        // setTextAlignment exists only from API 17, so older devices rely on the gravity setting
        // alone.
        if (Build.VERSION.SDK_INT > 16)
            snTxtView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snTxtView.setGravity(Gravity.CENTER_HORIZONTAL);
        //Don't show in small layout
        if (!context.getResources().getBoolean(R.bool.small_height))
            mSnackbar.show();
    }

    /**
     * Custom runs get the menu with the save switch; both menus are expected to contain the button
     * switch. The initial button layout is applied here because it needs that menu item, and
     * tablets measure and pin the card first.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Boolean customTest = getIntent().getBooleanExtra("custom", false);
        if (customTest) {
            getMenuInflater().inflate(R.menu.menu_exercise_custom, menu);
            exSaveMenuRadio = menu.findItem(R.id.exSaveSettings);
            applyExSaveStatus(saving);
        } else
            getMenuInflater().inflate(R.menu.menu_exercise, menu);
        exShowBtnRadio = menu.findItem(R.id.exBtnSettings);
        if (tablet)
            manageCardHeightAndButtons();
        else
            applyExBtnStatus(exButtonShow, false);
        return true;
    }

    /**
     * The home arrow closes the screen, adding a slide-out animation unless the layout is wide.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.exBtnSettings:
                changeExBtnStatus();
                return true;
            case R.id.exSaveSettings:
                changeExSaveStatus(saving);
                return true;
            case R.id.restart_from_menu:
                restartExercise();
                return true;
            case android.R.id.home:
                finish();
                if (!getResources().getBoolean(R.bool.wide_width))
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the same slide transition as the home arrow, and only on non-wide layouts.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!getResources().getBoolean(R.bool.wide_width))
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Toggles the button preference and applies it with animation; if the buttons are hidden after
     * an answer has been checked, the run auto-advances after one second, because the Next button
     * is no longer visible.
     */
    private void changeExBtnStatus() {
        if (exButtonShow) {
            exButtonShow = false;
            btnResultBox.setVisibility(View.GONE);
            if (exCheckedStatus)
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToNextTask();
                    }
                }, 1000);
        } else
            exButtonShow = true;
        SharedPreferences.Editor editor = appSettings.edit();
        editor.putBoolean("ex_buttons_show", exButtonShow);
        editor.apply();
        applyExBtnStatus(exButtonShow, true);
    }

    /**
     * Refreshes the counter and button state for the current page whenever the screen returns to
     * the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showPage(viewPager.getCurrentItem());
    }
}
