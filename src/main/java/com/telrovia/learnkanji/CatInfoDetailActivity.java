/*
 * Shows one word's detail card. It reads the word text, image tag and list position from the
 * launching intent, looks the word up in the kana or kanji data set, and fills in the title, an
 * asset image loaded through Picasso and the starred checkbox from the database. Kana entries hide
 * the star and show their full translation, while kanji entries show only their first translation.
 * Toggling the star writes through DBHelper, and the box is unchecked again when the write returns
 * 0. Every way of closing the card (close button, back, Up or the exit menu item) runs the exit
 * animation, whose end handler returns the original position to the caller and finishes without a
 * window transition.
 */
package com.telrovia.learnkanji;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.telrovia.learnkanji.adapters.ThemeAdapter;
import com.telrovia.learnkanji.data.WordJsonData;
import com.telrovia.learnkanji.userprofile.DBHelper;

public class CatInfoDetailActivity extends AppCompatActivity {
    LinearLayout box;
    View mask;
    Boolean showProAd = true;
    Boolean kana = false;
    /**
     * Row position received from the caller; it is handed back unchanged under "result" when the
     * card closes.
     */
    int itemPostion = 0;
    SharedPreferences appSettings;
    CheckBox showCheckBox;
    Boolean PRO_VERSION;
    /**
     * Word text from the intent; it is both the lookup key for the word data and the key used for
     * starred reads and writes.
     */
    String text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appSettings = PreferenceManager.getDefaultSharedPreferences(this);
        String theme = appSettings.getString("theme", "classic");
        ThemeAdapter tAdapter = new ThemeAdapter(this, theme);
        tAdapter.applyTheme();

        setContentView(R.layout.cat_info_dialog1);

        PRO_VERSION = true;

        // tag must be non-null, and when it is not empty it must have at least four characters,
        // because the image path is built from it below.
        String tag = getIntent().getStringExtra("tag");
        text = getIntent().getStringExtra("text");
        itemPostion = getIntent().getIntExtra("position",0);

        appSettings  = PreferenceManager.getDefaultSharedPreferences(this);

        if (!PRO_VERSION)
            showProAd = appSettings.getBoolean("dialog_show", true);
        else showProAd = false;

        box = (LinearLayout) findViewById(R.id.box);
        mask = findViewById(R.id.mask);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle(getIntent().getStringExtra("text"));

        showCheckBox = (CheckBox)findViewById(R.id.showCheckBox);
        showCheckBox.setChecked(!showProAd);


        String subFolder = "";
        String imgName = "";

        // A non-empty tag names the image file, and dropping its last four characters gives the
        // asset subfolder; for example h0001 gives h0001.gif in folder h. An empty tag falls back
        // to kanji.gif in folder 0.
        if(!tag.equals("")) {
            imgName = tag + ".gif";
            subFolder = tag.substring(0, tag.length() - 4);
        } else {
            imgName = "kanji.gif";
            subFolder = "0";
        }

        // Subfolders h and k select the kana data set and the kana layout.
        if(subFolder.equals("h") || subFolder.equals("k")) kana = true;

        WordJsonData wData;

        if(kana){
            wData = new WordJsonData(this, "kana");
        }else{
            wData = new WordJsonData(this);
        }

        Word word = wData.getWordDataByText(text);

        // Kanji titles show only the part before the first semicolon; a translation with no
        // semicolon yields a one-element array holding the whole string.
        String[] translations = word.translate.split(";");

        setTitle(" " + word.text + "  –  " + translations[0]);

        ImageView imageView = (ImageView)findViewById(R.id.image);

        View starWrap = findViewById(R.id.chBoxStarWrap);

        // Kana titles use the whole translation in upper case and hide the star, so kana cannot be
        // starred from this screen.
        if(kana) {
            setTitle(" " + word.text + "  –  " + word.translate.toUpperCase());
            starWrap.setVisibility(View.INVISIBLE);
            findViewById(R.id.cardImageTop).setVisibility(View.VISIBLE);
        }

        if(!kana){
            if(showProAd) {
                showProAd();
                // set title
                setTitle(R.string.get_pro_title);
            }
        }

        // Images come from the app's bundled assets under pics/<subfolder>/, and fit with
        // centerCrop scales the bitmap to the ImageView's measured size.
        Picasso.with(this)
                .load("file:///android_asset/pics/" + subFolder + "/" + imgName)
                .fit()
                .centerCrop()
                .into(imageView);

        // The scripted intro slide runs only on tablets or before Lollipop; other devices show the
        // card without it.
        if (getResources().getBoolean(R.bool.tablet) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            introAnimation();
        }

        //---------------- starred checkbox -------------------------------------

        CheckBox starred = (CheckBox) findViewById(R.id.starCheckBox);
        // The null check keeps the screen working with a layout that has no star box.
        if(starred != null) starred.setChecked(checkStarred(text));
    }

// ------------------- Pro Ad ------------------

    private void showProAd(){
        findViewById(R.id.showCheckBox).setVisibility(View.VISIBLE);
        findViewById(R.id.starCheckBox).setVisibility(View.GONE);
        findViewById(R.id.showproContentWrap).setVisibility(View.VISIBLE);
        findViewById(R.id.dContentWrap).setVisibility(View.GONE);
    }

    /**
     * Opens the store page of the app named by app_market_link_pro, first through the market:
     * scheme and, when no installed app handles that, through the web store URL; the fallback
     * intent carries none of the extra flags.
     */
    public void openMarketPro(View v){

        String appPackageName = getString(R.string.app_market_link_pro);
        //use a try/catch block for Activity Not Found Exception

        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        // NO_HISTORY keeps the store activity out of the back stack, so returning from it does not
        // land on it again.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

// ------------------end Pro Ad----------------

    // ------------------- Starred -------------------------

    public void starClicked(View view) {
        // The checkbox has already toggled when the click arrives, so its current state is the
        // requested starred value.
        CheckBox cb = (CheckBox) view;
        setStarred(cb.isChecked(), cb);
    }

    private void setStarred(Boolean star, CheckBox cb) {
        int res = new DBHelper(this).setStarred(text, star);
        // A result of 0 is treated as the starred limit being reached: the snackbar shows the
        // limit message and the box is reset to unchecked.
        if (res == 0){
            limitMessage();
            cb.setChecked(false);
        }
    }

    public void limitMessage() {
        Snackbar.make(mask, R.string.starred_limit, Snackbar.LENGTH_SHORT)
                .setAction("Action", null).show();
    }

    private Boolean checkStarred(String text) {
        return new DBHelper(this).checkStarred(text);
    }

    // ----------------- end Starred -------------------------

    private void introAnimation() {
        // setY places the box 300 pixels from its parent's top by adjusting translationY.
        // Animating translationY back to 0 slides it to its laid-out position while it fades in
        // over the fading-in mask.
        box.setY(300);
        box.setAlpha(0);
        box.animate().translationY(0).setDuration(500).setInterpolator(new DecelerateInterpolator()).start();
        box.animate().alpha(1).setDuration(300).start();
        mask.setAlpha(0);
        mask.animate()
                .alpha(1)
                .setDuration(500)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * The box drops 1300 pixels and fades while the mask fades out. Only the mask animation has a
     * listener, so the activity finishes when the 300 ms mask fade ends, after the shorter box
     * animations.
     */
    private void exitAnimation() {
        box.animate()
                .translationY(1300)
                .setDuration(250)
                .setInterpolator(new FastOutLinearInInterpolator())
                .start();
        box.animate()
                .alpha(0)
                .setDuration(200)
                .setInterpolator(new AccelerateInterpolator())
                .start();
        mask.animate()
                .alpha(0)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The caller gets back the same position it sent, with RESULT_OK, and
                        // passing 0,0 to overridePendingTransition suppresses the default window
                        // animation because the view animation has already played.
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("result", itemPostion);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                        overridePendingTransition(0, 0);
                    }
                })
                .start();
    }

    public void showCheckboxClick(View view) {
        // A checked box means the promo should not be shown again, so the stored dialog_show flag
        // is its inverse, matching the !showProAd used when the box was set up.
        editPrefDialogShow(!showCheckBox.isChecked());
    }

    private void editPrefDialogShow(Boolean show) {
        SharedPreferences.Editor dialogPref = appSettings.edit();
        dialogPref.putBoolean("dialog_show", show);
        // apply writes the preference asynchronously, so the click handler does not block on disk.
        dialogPref.apply();
    }

    public void dialogClose(View view) {
        exitAnimation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The exit item and the Up arrow both close through the exit animation, so the result
            // is set the same way as for back.
            case R.id.exit_from_menu:
                exitAnimation();
                return true;
            case android.R.id.home:
                exitAnimation();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the exit animation instead of super, so the activity finishes only
        // after the animation, with the position result set.
        exitAnimation();
    }
}
