/*
 * Displays one word in a dialog-style screen: the word text arrives as the "text" extra, its entry
 * is loaded from WordJsonData and merged with the user's stats from DBHelper, and the views show
 * translation, readings, kana, lesson, rating, error count and a GIF from the app assets. The star
 * menu item toggles the word's starred flag in the database, and its icon is read back from the
 * database after each change. Calls to finish() go through closeActivity, which returns the
 * "position" extra to the caller with RESULT_OK when the star was tapped and RESULT_CANCELED
 * otherwise.
 */
package com.telrovia.learnkanji;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.telrovia.learnkanji.adapters.ThemeAdapter;
import com.telrovia.learnkanji.data.SectionTitle;
import com.telrovia.learnkanji.data.WordJsonData;
import com.telrovia.learnkanji.userprofile.DBHelper;

import java.util.ArrayList;

public class ScrollingActivity extends AppCompatActivity
{
    String text;
    Word word;
    Boolean starred;
    DBHelper dbHelper;
    /**
     * Position of this word in the caller's list, sent back in the result so the caller knows
     * which row to refresh.
     */
    int itemPostion = 0;
    Boolean starrable = false;
    ThemeAdapter themeAdapter;
    public String themeTitle;
    /**
     * Set on any star tap and read by closeActivity to choose the result code.
     */
    Boolean starStatusChanged = false;
    SharedPreferences appSettings;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // ******* set active theme user choice
        appSettings = PreferenceManager.getDefaultSharedPreferences(this);
        ThemeAdapter themeAdapter = new ThemeAdapter(this, appSettings.getString("theme", "classic"));
        themeAdapter.applyTheme();

        itemPostion = getIntent().getIntExtra("position", 0);
        starrable = getIntent().getBooleanExtra("starrable", false);
        starStatusChanged = false;

        setContentView(R.layout.activity_detail);

        // ******* smaller dialog on tablets
        if(getResources().getBoolean(R.bool.tablet))
        {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Tablets get a fixed 450 dp window width, converted to pixels for the current screen
            // density.
            params.width = convertDimen(450);
            getWindow().setAttributes(params);
        }

        // ***** init DB Helper
        dbHelper = new DBHelper(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String id = getIntent().getStringExtra("id");
        TextView lblText = findViewById(R.id.lbl_text);
        itemPostion = getIntent().getIntExtra("position", 0);

        // ****** load data to layout
        text = getIntent().getStringExtra("text");
        setTitle(String.format(getString(R.string.kanji_dialog_title), text));
        ArrayList<Word> words = new ArrayList<>();
        words.add(new Word(text));
        WordJsonData wordJsonData = new WordJsonData(this);
        // The lookup is given a one-word list and the first match is taken, so the text must exist
        // in the word data or get(0) throws.
        word = wordJsonData.getWordsByList(words, true).get(0);
        word = dbHelper.checkWordStats(word);
        starred = word.starred > 0;
        lblText.setText(word.translate);

        // ******** calculate rate status
        int[] colors = Constants.rateColors;
        // Rates 1 and 2 use the first color and label, 3 and 4 the second, and 5 and above the
        // third; for example rate 3 fails the first test, passes the second and fails the third.
        // Rate 0 or below matches none.
        int rateColor = colors[0];
        String[] ratesStatusesLabels = getResources().getStringArray(R.array.rate_status);
        String rateStatusLabel = "new";
        if(word.rate > 0 && word.rate <= 2){ rateColor = colors[0]; rateStatusLabel = ratesStatusesLabels[0]; }
        if(word.rate > 2 && word.rate <= 4){ rateColor = colors[1]; rateStatusLabel = ratesStatusesLabels[1]; }
        if(word.rate > 4){ rateColor = colors[2]; rateStatusLabel = ratesStatusesLabels[2]; }

        TextView tvInfoTxt = (TextView) findViewById(R.id.kanjiInfoTxt);
        TextView tvInfoTranslation = (TextView) findViewById(R.id.kanjiInfoTranslate);
        TextView tvInfoRating = (TextView) findViewById(R.id.kanjiInfoRating);
        TextView tvInfoErrors = (TextView) findViewById(R.id.kanjiInfoErrors);
        View errorsBox = findViewById(R.id.errorsBox);
        TextView tvInfoReading = (TextView) findViewById(R.id.kanjiInfoReading);
        TextView tvInfoLesson = (TextView) findViewById(R.id.kanjiInfoLesson);
        TextView tvInfoKana = (TextView) findViewById(R.id.kanjiInfoKana);
        TextView tvStatus = (TextView) findViewById(R.id.kanjiStatus);
        TextView tvInfoStatus = (TextView) findViewById(R.id.kanjiInfoStatus);

        // ********* show status string
        if(word.rate > 0)
        {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setTextColor(ContextCompat.getColor(this, rateColor));
            tvInfoStatus.setText(" " + rateStatusLabel);
        }

        SectionTitle sectionTitle = new SectionTitle(this);
        String lesson = sectionTitle.lessonByTag(word.lesson);

        tvInfoTxt.setText(word.text);
        tvInfoTranslation.setText(word.translate);
        tvInfoReading.setText(word.readings);
        tvInfoKana.setText(word.kana);
        String default_transcribe_version = getString(R.string.default_transcribe);
        String transcript_type = PreferenceManager.getDefaultSharedPreferences(this).getString("transcript_type", default_transcribe_version);
        // With the "jp" transcript setting the romanized reading row is hidden and only kana
        // remains.
        if(transcript_type.equals("jp"))tvInfoReading.setVisibility(View.GONE);

        int viewRate = word.rate;
        // Points shown are capped at 6, so a rate of 9 reads as 6 points, and the plural form is
        // chosen from that capped value.
        if(viewRate > 6)viewRate = 6;

        if(word.errors > 0) errorsBox.setVisibility(View.VISIBLE);
        else errorsBox.setVisibility(View.GONE);

        String plPoints = getResources().getQuantityString(R.plurals.plurals_points, viewRate, viewRate);
        // Appends to the label text already set in the layout rather than replacing it.
        tvInfoRating.setText(String.format("%s %s", tvInfoRating.getText(), plPoints));

        tvInfoErrors.setText(String.format("%s%d", tvInfoErrors.getText(), word.errors));
        tvInfoLesson.setText(String.format("%s%s", getString(R.string.kanji_info_lesson), lesson));

        String tag = word.tag;
        String imgName;
        String imgDir;

        // A tag such as "810012" gives file "810012.gif" in directory "81", the tag minus its last
        // four characters; a non-empty tag shorter than four characters makes substring throw. An
        // empty tag falls back to pics/0/kanji.gif.
        if(!word.tag.equals("")) {
            imgName  = tag + ".gif";
            imgDir = tag.substring(0, tag.length() - 4);
        }
        else {
            imgName = "kanji.gif";
            imgDir = "0";
        }
        ImageView image = (ImageView)findViewById(R.id.image);
        String imgAddress = "file:///android_asset/pics/"+imgDir+"/"+imgName;
        Picasso.with(this)
                .load(imgAddress)
                .fit()
                .centerInside()
                .into(image);

        // Tags starting with "85" swap the picture for a placeholder and shrink the dialog.
        if(smallerDialogItem(tag)) smallerDialog();

        proKanji(tag);

    }

    private boolean smallerDialogItem(String tag)
    {
        boolean result = false;
        // String.matches tests the whole string against the regex, so "85.*" means the tag starts
        // with 85.
        if(tag.matches("85"+".*")) result = true;
        return result;
    }

    /**
     * True when the tag starts with any of 81 through 86.
     */
    private boolean proKanji(String tag)
    {
        boolean result = false;
        if(tag.matches("81"+".*") || tag.matches("82"+".*") || tag.matches("83"+".*")
                || tag.matches("84"+".*") || tag.matches("85"+".*") || tag.matches("86"+".*"))
        {
            result = true;
        }
        return result;
    }

    private void smallerDialog()
    {
        ImageView image = (ImageView)findViewById(R.id.image);
        View imgPlace = findViewById(R.id.imgPlace);
        TextView infoImg = (TextView)findViewById(R.id.kanjiInfoImg);
        image.setVisibility(View.GONE);
        imgPlace.setVisibility(View.VISIBLE);
        infoImg.setVisibility(View.VISIBLE);
        // The small_dialog_width integer is taken as a height in dp and converted before use.
        changeHeight(getResources().getInteger(R.integer.small_dialog_width));
    }

    private void changeHeight(int newHeightInDp)
    {
        int newHeightInPx = convertDimen(newHeightInDp);
        View coordinator = findViewById(R.id.coordinator);
        if(coordinator != null)
        {
            // The params object is edited in place and passed back through setLayoutParams so the
            // view lays itself out again.
            coordinator.getLayoutParams().height = newHeightInPx;
            coordinator.setLayoutParams(coordinator.getLayoutParams());
        }
    }

    public int convertDimen(int dimenValue)
    {
        // Converts dp to pixels with the display density, truncating; for example 450 dp at
        // density 2.0 gives 900 px.
        return ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimenValue, getResources().getDisplayMetrics()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_detailed, menu);
        MenuItem starItem = menu.findItem(R.id.star);
        // Depends on word having been loaded in onCreate, which runs before the menu is built.
        checkStarStatus(word.text, starItem);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:{ finish(); return true; }
            case R.id.star:
            {
                changeStarStatus(word.text, item);
                return true;
            }
            default: return super.onOptionsItemSelected(item);
        }
    }

    private void closeActivity()
    {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", itemPostion);
        if(starStatusChanged)
        {
            setResult(Activity.RESULT_OK,returnIntent);
        }
        else
        {
            setResult(Activity.RESULT_CANCELED,returnIntent);
        }
        // Calls super.finish() because finish() here is overridden to reach closeActivity, and
        // calling it again would recurse without end.
        super.finish();
        overridePendingTransition(0, R.anim.fade_out_2);
    }

    @Override
    public void onBackPressed()
    {
        // When nothing else handles the back press, the base implementation calls finish(), so the
        // result is still set through closeActivity.
        super.onBackPressed();
    }

    @Override
    public void finish()
    {
        // The home button and back both end here, so the caller always gets a result carrying the
        // position.
        closeActivity();
    }

    public void limitMessage()
    {
        Toast.makeText(this, R.string.starred_limit, Toast.LENGTH_SHORT).show();
    }

    private void changeStarStatus(String txt, MenuItem item)
    {
        // Marks the change before the write, so any tap on the star leads to RESULT_OK for the
        // caller.
        starStatusChanged = true;
        Boolean checkVal = checkStarred(txt);
        int opResult = dbHelper.setStarred(txt, !checkVal);
        // A return of 0 from setStarred is shown to the user as the starred-items limit message;
        // the icon is then refreshed from the database either way.
        if(opResult == 0)limitMessage();
        checkStarStatus(txt, item);
    }

    private void checkStarStatus(String txt, MenuItem item)
    {
        Boolean checkVal = checkStarred(txt);
        if (checkVal)
        {
            item.setIcon(R.drawable.ic_star_detailed);
        }
        else
        {
            item.setIcon(R.drawable.ic_star_border);
        }
    }

    /**
     * Reads the current starred state from the database each time instead of using the starred
     * field filled in onCreate.
     */
    private Boolean checkStarred(String txt)
    {
        return dbHelper.checkStarred(txt);
    }

}
