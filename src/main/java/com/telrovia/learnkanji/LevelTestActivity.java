/*
 * Shows the list of tests for one section, whose tag arrives in the "section_tag" intent extra,
 * and opens ExerciseNew with the test flag set for the tapped row. fillData reads the section's
 * stored results through DBHelper and rebuilds the title, description and result collections as
 * new objects, so onCreate and onResume both hand them to a freshly built ExRecycleAdapter. Taps
 * on the RecyclerView are caught by the inner RecyclerTouchListener, which reports the adapter
 * position to a ClickListener; openExercise waits 80 ms and startRevExercise turns the position
 * into an exercise type. Slide transitions run only when the wide_width resource is false.
 */
package com.telrovia.learnkanji;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telrovia.learnkanji.adapters.ExRecycleAdapter;
import com.telrovia.learnkanji.adapters.TestLinkAdapter;
import com.telrovia.learnkanji.adapters.ThemeAdapter;
import com.telrovia.learnkanji.userprofile.CatData;
import com.telrovia.learnkanji.userprofile.DBHelper;

import java.util.ArrayList;

public class LevelTestActivity extends AppCompatActivity implements AdapterView.OnItemClickListener
{
    ListView exLinksList;
    TestLinkAdapter adapter;
    SharedPreferences appSettings;
    RecyclerView recyclerView;
    ExRecycleAdapter exAdapter;
    /**
     * Parallel lists: entry n of exLinkTitles pairs with entry n of exLinkDesc, and fillData
     * replaces both objects rather than clearing them.
     */
    ArrayList<String> exLinkTitles;
    ArrayList<String> exLinkDesc;
    /**
     * Four result slots passed to the adapter; fillData fills only the first three from CatData,
     * so the last one stays 0.
     */
    int[] exResults = {0, 0, 0, 0};

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // ******* set active theme user choice
        appSettings = PreferenceManager.getDefaultSharedPreferences(this);
        // Done before setContentView so whatever applyTheme changes is in place when the layout is
        // inflated.
        ThemeAdapter themeAdapter = new ThemeAdapter(this, appSettings.getString("theme", "classic"));
        themeAdapter.applyTheme();

        setContentView(R.layout.activity_level_test);

        // ******* set Action Bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // ******* force portrait mode for smartphones
        if(getResources().getBoolean(R.bool.portrait_only)) setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setTitle(getString(R.string.tests_txt));

        exLinkTitles = new ArrayList<>();
        exLinkDesc = new ArrayList<>();

        // Must run before the adapter is built, because the adapter is given the lists and array
        // that fillData creates.
        fillData();

        recyclerView = (RecyclerView) findViewById(R.id.ex_recycler_list);
        exAdapter = new ExRecycleAdapter(this, exLinkTitles, exLinkDesc, exResults, false, 1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(exAdapter);
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        // Only taps are acted on; the long-click callback is left empty.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position)
            {
                // short delay before opening the exercise
                openExercise(position);
            }

            @Override
            public void onLongClick(View view, int position) {
            }


        }));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // Routes a list click straight to the launch, without the 80 ms delay used for
        // RecyclerView taps.
        startRevExercise(i);
    }

    private void openExercise(final int position)
    {
        // A Handler made here uses the UI thread's looper, so startRevExercise runs on the UI
        // thread 80 ms later; each tap in that window posts another launch.
        Handler new_handler = new Handler();
        new_handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                startRevExercise(position);
            }
        }, 80);
    }

    public void startRevExercise(int num)
    {
        // Position 1 gives ex_type 2, position 2 gives ex_type 3, and position 0 or any other
        // value gives ex_type 1, so a kana section with two rows only reaches types 1 and 2.
        Intent i = new Intent(LevelTestActivity.this, ExerciseNew.class);

        // exercise type depends on the chosen test position
        if (num == 1) {
            i.putExtra("ex_type", 2);
        }
        else if (num == 2) {
            i.putExtra("ex_type", 3);
        }
        else {
            i.putExtra("ex_type", 1);
        }
        i.putExtra("revision", 1);
        i.putExtra("test", true);
        // Both section_tag and topic_tag carry the section tag this activity itself received.
        i.putExtra("section_tag", getIntent().getStringExtra("section_tag"));
        i.putExtra("topic_tag", getIntent().getStringExtra("section_tag"));
        startActivity(i);

        // On wide layouts the default transition is kept; the slide pair is only for narrow
        // screens.
        if(!getResources().getBoolean(R.bool.wide_width))
        {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    // ************* this function handles toolbar item selection
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id)
        {
            case android.R.id.home:
            {
                finish();
                if(!getResources().getBoolean(R.bool.wide_width))
                {
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        if(!getResources().getBoolean(R.bool.wide_width))
        {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        fillData();
        // A new adapter is needed because fillData swapped in new list and array objects, which
        // the previous adapter does not see.
        exAdapter = new ExRecycleAdapter(this, exLinkTitles, exLinkDesc, exResults, false, 1);
        recyclerView.setAdapter(exAdapter);
    }

    private void fillData()
    {
        // Resets every collection so repeated calls from onResume never append duplicates to
        // earlier rows.
        exResults = new int[]{0, 0, 0, 0};
        exLinkTitles = new ArrayList<>();
        exLinkDesc = new ArrayList<>();
        DBHelper dbHelper = new DBHelper(this);
        CatData catData = dbHelper.getCatData(getIntent().getStringExtra("section_tag"));
        exResults[0] = catData.rev_txt_tr;
        exResults[1] = catData.rev_tr_txt;
        exResults[2] = catData.rev_txt_trsb;

        exLinkTitles.add(getString(R.string.test_1));
        exLinkTitles.add(getString(R.string.test_2));
        // The section_tag extra must be present, since contains on a null tag throws
        // NullPointerException; kana sections get two rows, all others three.
        if(getIntent().getStringExtra("section_tag").contains("kana_"))
        {
            exLinkDesc.add(getString(R.string.voc_ex_link_first_desc_kana));
            exLinkDesc.add(getString(R.string.voc_ex_link_second_desc_kana));
        }
        else
        {
            exLinkDesc.add(getString(R.string.voc_ex_link_first_desc));
            exLinkDesc.add(getString(R.string.voc_ex_link_second_desc));

            exLinkTitles.add(getString(R.string.test_3));
            exLinkDesc.add(getString(R.string.voc_ex_link_third_desc));
        }
    }

    public interface ClickListener
    {
        void onClick(View view, int position);
        void onLongClick(View view, int position);
    }

    /**
     * Turns raw touches on the RecyclerView into click and long-click callbacks carrying the
     * touched item's adapter position.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener
    {
        private ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener)
        {
            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
            {
                @Override
                public boolean onSingleTapUp(MotionEvent e)
                {
                    // Returning true makes gestureDetector.onTouchEvent report true on the
                    // finger-up of a single tap, which is what lets onInterceptTouchEvent fire
                    // onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e)
                {
                    // The child under the press point may be null when the press lands between
                    // rows, so no callback is made then.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null)
                    {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
        {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The NO_POSITION check drops taps on a row whose adapter position is not yet known,
            // such as one being removed or laid out.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e) && rv.getChildAdapterPosition(child) != RecyclerView.NO_POSITION)
            {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Never intercepts, so the rows and scrolling still receive every event.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

}
