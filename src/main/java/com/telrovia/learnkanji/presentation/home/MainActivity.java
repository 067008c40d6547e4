package com.telrovia.learnkanji.presentation.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.telrovia.learnkanji.LevelListKanaActivity;
import com.telrovia.learnkanji.LevelTestActivity;
import com.telrovia.learnkanji.R;
import com.telrovia.learnkanji.adapters.HomeFragPagerAdapter;
import com.telrovia.learnkanji.adapters.ThemeAdapter;
import com.telrovia.learnkanji.catpage.WordList;
import com.telrovia.learnkanji.fragments.SectionFragment;

import java.util.List;

/**
 * The home screen that AppStart opens: the levels tab and the starred tab. A section page is
 * shown in place of the tabs and Back returns to them.
 */
public class MainActivity extends AppCompatActivity {

    public static int counter = 0;

    SharedPreferences appSettings;
    TabLayout tabLayout;
    ViewPager viewPager;
    View sectionContainer;
    HomeFragPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ******* set active theme user choice
        appSettings = PreferenceManager.getDefaultSharedPreferences(this);
        ThemeAdapter themeAdapter = new ThemeAdapter(this, appSettings.getString("theme", "classic"));
        themeAdapter.applyTheme();

        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Tabs
        tabLayout = findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.home_tab_levels));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.starred_title_txt));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // ViewPager: tab 0 the levels, tab 1 the starred words and lessons
        viewPager = findViewById(R.id.container);
        adapter = new HomeFragPagerAdapter(getSupportFragmentManager(), 2);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        // The section page lives in the back stack: when it is popped, the tabs come back.
        sectionContainer = findViewById(R.id.section_container);
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    showSection(false);
                    setTitle(R.string.app_name);
                }
            }
        });
        showSection(getSupportFragmentManager().getBackStackEntryCount() > 0);
    }

    /**
     * Shows the categories of a section in place of the tabs.
     */
    public void openSection(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        SectionFragment fragment = new SectionFragment();
        fragment.setArguments(args);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.section_container, fragment)
                .addToBackStack(null)
                .commit();
        showSection(true);
    }

    private void showSection(boolean show) {
        sectionContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        tabLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        viewPager.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public void openCategory(String tag, String title) {
        Intent intent = new Intent(this, WordList.class);
        intent.putExtra("topic_name", title);
        intent.putExtra("topic_tag", tag);
        startActivity(intent);
        slideForward();
    }

    /**
     * android:onClick of levelListLink; its tag is the one-item list holding the section tag.
     */
    public void openLevelList(View view) {
        List<String> link = (List<String>) view.getTag();
        Intent intent = new Intent(this, LevelListKanaActivity.class);
        intent.putExtra("section_tag", link.get(0));
        startActivity(intent);
        slideForward();
    }

    /**
     * android:onClick of levelTestLink; its tag is the one-item list holding the section tag.
     */
    public void openLevelTest(View view) {
        List<String> link = (List<String>) view.getTag();
        Intent intent = new Intent(this, LevelTestActivity.class);
        intent.putExtra("section_tag", link.get(0));
        startActivity(intent);
        slideForward();
    }

    private void slideForward() {
        if (!getResources().getBoolean(R.bool.wide_width)) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
