/*
 * Lists the categories of one vocabulary section, chosen by the subcat_tag extra, with each
 * category's progress read from DBHelper. The section supplies parallel title, tag and Category
 * lists. The adapter shows the Category list, and a row click uses the same index into the title
 * and tag lists to open WordList. The list view is sized to the total height of its rows, and
 * progress is re-read on every resume so values changed in a word list show when the user returns.
 * Slide transitions run only when the wide_width resource is false.
 */
package com.telrovia.learnkanji;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telrovia.learnkanji.catpage.WordList;
import com.telrovia.learnkanji.userprofile.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class CatListActivity extends AppCompatActivity
        implements AdapterView.OnItemClickListener {

    String sectionTag;

    private List<String> topicNameList = new ArrayList<>();
    private List<String> topicTagList = new ArrayList<>();
    private List<Category> catList = new ArrayList<>();

    ListView subcategoriesList;
    CatListAdapter catItemAdapter;

    VocabStructure vocab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subcategories);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        if(getResources().getBoolean(R.bool.portrait_only)) {
            // When portrait_only is true the screen is locked to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        sectionTag = getIntent().getStringExtra("subcat_tag");

        vocab = new VocabStructure(getApplicationContext());

        Section section = vocab.getSectionByTag(sectionTag);

        setTitle(section.title);

        topicNameList = section.vocCategoryTitles;
        topicTagList = section.vocCategoryTags;
        catList = section.vocCategoriesList;

        checkCatsProgress();

        subcategoriesList = (ListView) findViewById(R.id.subcategoriesList);

        catItemAdapter = new CatListAdapter(this, catList);

        subcategoriesList.setAdapter(catItemAdapter);
        setListViewHeightBasedOnChildren(subcategoriesList);

        subcategoriesList.setOnItemClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Finishing first and then overriding the transition replaces the default exit with a
            // slide back to the right.
            if(!getResources().getBoolean(R.bool.wide_width)) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(!getResources().getBoolean(R.bool.wide_width)) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int itemIndex, long itemId) {

        // The row index is used directly in the title and tag lists, so these must keep the same
        // order and length as the category list the adapter shows.
        String subcat_name = topicNameList.get(itemIndex);
        String subcat_tag = topicTagList.get(itemIndex);

        Intent intent = new Intent(this, WordList.class);
        intent.putExtra("topic_name", subcat_name);
        intent.putExtra("topic_tag", subcat_tag);
        startActivity(intent);

        if(!getResources().getBoolean(R.bool.wide_width)) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    // the following hack is used to calculate ListView height
    // based on the height of its children
    public static void setListViewHeightBasedOnChildren(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int parentWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.UNSPECIFIED);

        // Sums each row's measured height so the list can show every row without scrolling itself;
        // with 3 rows of 100 px and a 2 px divider, the height becomes 300 + 2 × 2 = 304 px.
        int height = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing the previous row as convertView lets the adapter reuse it, since each row is
            // measured and dropped before the next one is built.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        parentWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                );
            }
            // An unspecified height spec lets each row report its full natural height.
            view.measure(parentWidth, View.MeasureSpec.UNSPECIFIED);
            height += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
    private void checkCatsProgress() {
        DBHelper db = new DBHelper(this);
        // DBHelper fills in the progress, and the list it returns replaces the field.
        catList = db.getCatListProgress(catList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first start progress is read twice.
        checkCatsProgress();
        catItemAdapter.notifyDataSetChanged();
    }
}
