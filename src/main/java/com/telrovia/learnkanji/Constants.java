/*
 * Holds app-wide constants: preference keys and values, list and intent-extra identifiers, test
 * sizes, point values and rating resources, plus one method that picks the starred-list limit from
 * the PRO flag.
 */
package com.telrovia.learnkanji;

public class Constants {
    public final static boolean DEBUG = false;
    public final static boolean PRO = true;
    /**
     * Tied to PRO, so with PRO true the star feature is on.
     */
    public final static boolean STAR_FEATURE = PRO;
    public final static String KANA_LIST_DEFAULT = "extended";
    public final static String KANJI_LIST_JLPT = "jlpt";
    public final static String KANJI_LIST_JOYO = "joyo";
    public final static String TYPE_STATUS = "status"; // screen for status & controls
    public final static String TYPE_TEST = "test"; // testing screen

    /**
     * A single shared object that code can synchronize on so that database updates run one at a
     * time.
     */
    public final static Object DB_LOCK = new Object(); //database atomic update

    public final static String LIST_KNOWN = "known";
    public final static String LIST_SEEN = "seen";
    public final static String LIST_MOST_ERRORS = "most_errors";
    public final static String LIST_RECENT_ERRORS = "recent_errors";
    public final static String LIST_RECENT_KANJI = "recent_kanji";
    public final static String LIST_FAMILIAR = "familiar";
    public final static String LIST_ALL = "all_kanji";
    public final static String LIST_STUDIED = "studied";

    public static final String DETAIL_PIC_VIEW = "detail_pic_view";
    public static final int DETAIL_PIC_TYPE_DEFAULT = 1;


    public final static int STARRED_LIMIT = 10; //app history & starred list
    public final static int STARRED_LIMIT_PLUS = 50;
    /**
     * Returns the literal 50, which matches STARRED_LIMIT_PLUS, when PRO is true; since PRO is a
     * true constant, this always returns 50 and the STARRED_LIMIT branch is never taken.
     */
    public static int getStarredLimit() {
        if (Constants.PRO) {
            return 50;
        } else
            return STARRED_LIMIT;
    }
    public final static String APP_HISTORY = "history";
    public final static String APP_STARRED = "starred";

    public final static String EXTRA_CUSTOM_LIST = "custom_list";
    public final static String EXTRA_SECTION_TAG = "section_tag";
    public final static String EXTRA_TOPIC_TAG = "topic_tag";

    public final static String SET_VERSION_TXT = "full_version";
    public final static String SET_THEME_TXT = "theme";
    public final static String SET_SHOW_AD = "show_ad";
    public final static String SET_SHOW_RATE_LEVEL = "show_rate_level";
    public final static String SET_SHOW_RATE_LESSON = "show_rate_lesson";
    public final static String SET_SHOW_RATE_APP = "show_rate_app";
    public final static String SET_RATE_REQUEST = "set_rate_request";

    public final static String SET_THEME_DEFAULT = "classic";
    public final static boolean KANA_COMPACT_LAYOUT = false;
    public final static String HOME_TAB_ACTIVE = "starred_tab_active";

    /**
     * Question counts: 25 for exams, 50 for tests, 100 for custom tests.
     */
    public final static int QUEST_NUM = 25; //exam questions number
    public final static int TEST_NUM = 50; //test questions number
    public final static int CUSTOM_TEST_NUM = 100;


    /**
     * The delay after a wrong answer is twice the delay after a right one.
     */
    public final static int TASK_DELAY_INCORRECT = 1800;
    public final static int TASK_DELAY_CORRECT = 900;

    /**
     * Both arrays hold resource IDs; rateColors has four entries and rateBg three, so index 3
     * exists only in rateColors.
     */
    public final static int[] rateColors = {R.color.rate_bad,R.color.rate_good,R.color.rate_excellent,R.color.colorListTxt};
    public final static int[] rateBg = {R.drawable.circle_bad,R.drawable.circle_good,R.drawable.circle_great};

    /**
     * Point values rise from seen (40) through familiar (70) to known (100).
     */
    public final static int FAMILIAR_RATE_MAX = 4;
    public final static int POINTS_FAMILIAR = 70;
    public final static int POINTS_KNOWN = 100;
    public final static int POINTS_SEEN = 40;

    public final static int LAUNCHES_BEFORE_RATE = 8;

}
