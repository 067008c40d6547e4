/*
 * Shows a detail card for one word named by the launching intent. It looks the word up through
 * WordJsonData, titles the toolbar with the word text and its first translation, loads a GIF from
 * the app's assets into the image view with Picasso, and sets the star checkbox from DBHelper.
 * Kana entries (asset folder "h" or "k") get an upper-case title and hide the star control, while
 * other entries can be swapped for an upgrade panel when showProAd is true. Every way out runs
 * exitAnimation, whose end listener returns the "position" extra as the result and finishes.
 */
package com.telrovia.kanjipro;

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
import com.telrovia.kanjipro.data.WordJsonData;
import com.telrovia.learnkanji.userprofile.DBHelper;

public class CatInfoDetailActivity extends AppCompatActivity {
	/**
	 * Word text from the "text" extra; it is the lookup key for WordJsonData and the key DBHelper
	 * stars or checks.
	 */
	String text;
	SharedPreferences appSettings;
	/**
	 * Whether the upgrade panel replaces the word content; decided once in onCreate from
	 * PRO_VERSION and the "dialog_show" preference.
	 */
	Boolean showProAd=true;
	Boolean PRO_VERSION;
	CheckBox showCheckBox;
	LinearLayout box;
	View mask;
	/**
	 * Set in onCreate when the asset folder is "h" or "k"; it hides the star control and
	 * suppresses the upgrade panel.
	 */
	Boolean kana=false;
    /**
     * List position from the "position" extra (default 0), handed back under "result" when the
     * card closes.
     */
    int itemPostion=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cat_info_dialog1);
		// With PRO_VERSION true, the ternary below yields false without reading the "dialog_show"
		// preference.
		PRO_VERSION=true;
			
		String tag = getIntent().getStringExtra("tag");
		text = getIntent().getStringExtra("text");
        itemPostion = getIntent().getIntExtra("position", 0);
		appSettings= PreferenceManager.getDefaultSharedPreferences(this);
		
		showProAd= PRO_VERSION ? false: appSettings.getBoolean("dialog_show", true);
        
		box = findViewById(R.id.box);
		mask = findViewById(R.id.mask);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);	

		setTitle(getIntent().getStringExtra("text"));		
	
		showCheckBox = findViewById(R.id.showCheckBox);
		// Checked means "don't show again", so the box is the inverse of showProAd.
		showCheckBox.setChecked(!showProAd);
		
		WordJsonData wordJsonData = new WordJsonData(this);
		Word word = wordJsonData.getWordDataByText(text);
		// Translations are separated by ";" and only the first is used, e.g. translate "sun;day"
		// with text "X" gives the title " X  –  sun".
		String[] translations =  word.translate.split(";");
        String displayTitle = translations[0].substring(0,1).toUpperCase()+translations[0].substring(1);
        String title=  " "+word.text+"  –  "+ translations[0];
		setTitle(title);
		
		ImageView placePicutre = findViewById(R.id.image);
		View chBoxStarWrap= findViewById(R.id.chBoxStarWrap);
		String pic="kanji.gif";
		String folder="0";
        // A non-empty tag must have at least four characters; e.g. tag "h0001" gives picture
        // "h0001.gif" in folder "h". An empty tag keeps "kanji.gif" in folder "0".
        if(!tag.equals("")){
            pic=tag+".gif";
            folder=tag.substring(0, tag.length()-4);
        }
		if(folder.equals("h")||folder.equals("k")){
			kana=true;
            title= " "+word.text+"  –  "+ translations[0].toUpperCase();
            setTitle(title);
			chBoxStarWrap.setVisibility(View.INVISIBLE);
            findViewById(R.id.cardImageTop).setVisibility(View.VISIBLE);
		}
		// The upgrade title replaces the word title set above.
		if (!kana && showProAd) {
			showProAd();
			setTitle(R.string.get_pro_title);
		}
        
        Picasso.with(this)
        .load("file:///android_asset/pics/"+folder+"/"+pic)
        .fit()
        .centerCrop()
        .into(placePicutre);

        // The intro animation runs only on tablets (R.bool.tablet) or below Lollipop; other
        // devices show the card without it.
        if(getResources().getBoolean(R.bool.tablet)||Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            introAnimation();
        }

		// The star checkbox may be absent from the layout, hence the null check.
		CheckBox checkBox= findViewById(R.id.starCheckBox);
		if(checkBox!=null)
			checkBox.setChecked(checkStarred(text));
		
	}
	
	/**
	 * Replaces the star control with the "don't show again" box and the word content with the
	 * upgrade content.
	 */
	private void showProAd(){
		
		findViewById(R.id.showCheckBox).setVisibility(View.VISIBLE);
		findViewById(R.id.starCheckBox).setVisibility(View.GONE);

		findViewById(R.id.showproContentWrap).setVisibility(View.VISIBLE);
		findViewById(R.id.dContentWrap).setVisibility(View.GONE);
		
	}
	
	/**
	 * Opens the store page through the market: scheme; if no activity handles it, the
	 * ActivityNotFoundException falls back to the web store URL. The flags open it as a separate
	 * document and task that leaves no history.
	 */
	public void openMarketPro(View v)
    {		
		String pack = getString(R.string.app_market_link_pro);        
        Uri uri = Uri.parse("market://details?id=" + pack);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + pack)));
        }
    }
	
	/**
	 * Click handler for the star checkbox: by the time it runs, the box already holds its new
	 * state, which is what gets saved.
	 */
	public void starClicked(View v){
		
		CheckBox checkBox = (CheckBox) v;
		setStarred(checkBox.isChecked(), checkBox);
	}
	
	/**
	 * A status of 0 from DBHelper.setStarred means the starred limit was hit: a snackbar is shown
	 * and the box is unchecked again. Any other status keeps the user's choice.
	 */
	private void setStarred(Boolean star, CheckBox checkBox){
		
		DBHelper dbHelper = new DBHelper(this);
		int status = dbHelper.setStarred(text,star);
		if (status==0){
			limitMessage();
			checkBox.setChecked(false);
		}
	}
	
	/**
	 * The snackbar is anchored to the mask view; its action has no listener.
	 */
	public void limitMessage(){
		
		Snackbar.make(mask, R.string.starred_limit, Snackbar.LENGTH_SHORT)
        .setAction("Action", null).show();
		
	}
	
	private Boolean checkStarred(String text){
		
		DBHelper dbHelper = new DBHelper(this);
		return dbHelper.checkStarred(text);
	}
					
	/**
	 * The card is placed at y=300 and fully transparent, then slides back to its laid-out position
	 * over 500 ms while fading in over 300 ms. The separate animate() calls let the slide and the
	 * fade use different durations. The mask fades in alongside over 500 ms.
	 */
	private void introAnimation(){
		
		box.setY(300);
		box.setAlpha(0f);
		
		box.animate()
	    .translationY(0)
	    .setDuration(500)
	    .setInterpolator(new DecelerateInterpolator())
	    .start();			
		
		box.animate()
	    .alpha(1)
	    .setDuration(300)
	    .start();
		
		mask.setAlpha(0);
        mask.animate().alpha(1f)
                    .setDuration(500)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
		
	}
	/**
	 * The card drops by 1300 px over 250 ms and fades out over 200 ms. The 300 ms mask fade is the
	 * longest, so its end listener finishes the activity only after the card has left the screen.
	 */
	private void exitAnimation(){		
		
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
		
		mask.animate().alpha(0f)
        .setDuration(300)
        .setInterpolator(new AccelerateInterpolator())
        .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", itemPostion);
                setResult(RESULT_OK, returnIntent);
                finish();
                // The default window transition is turned off because the exit animation has
                // already played.
                overridePendingTransition(0,0);
            }
        })
		.start();	
	}
    
   /**
    * Saves the inverse of the box: checked stores false under "dialog_show".
    */
   public void showCheckboxClick(View v){
	   
	    Boolean show = true;
			if(showCheckBox.isChecked())
				show = false;			
			editPrefDialogShow(show);
    }
   
   private void editPrefDialogShow(Boolean value){
	   SharedPreferences.Editor editor = appSettings.edit();
	   
		editor.putBoolean("dialog_show", value);
		// apply() saves the change in the background without blocking the click.
		editor.apply();
	}
   
   public void dialogClose(View v){		
			exitAnimation();
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home and the exit menu item both close through the exit animation; any other item goes
		// to the superclass.
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			exitAnimation();
			handled=true;
			break;
		case R.id.exit_from_menu:
			exitAnimation();
			handled=true;
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return handled;

	}

    @Override
    public void onBackPressed() {
        exitAnimation();
    }
}
