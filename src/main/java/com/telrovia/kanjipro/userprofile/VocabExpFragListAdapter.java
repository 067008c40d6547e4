/*
 * Feeds the profile screen's ExpandableListView. Each group is a VocabCatDetails from the shared
 * list and shows its title and studied/total counts; its children are looked up in the map by that
 * title. Child rows show studied, total and percent figures, and tag their two buttons with [tag,
 * title, group position] for the fragment's click handlers. Group and child ids are plain
 * positions and are declared unstable.
 */
package com.telrovia.kanjipro.userprofile;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrovia.kanjipro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VocabExpFragListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<VocabCatDetails> listData;
    /**
     * Keyed by topic title; it must have an entry for each title in listData, since getChild and
     * getChildrenCount look children up by title.
     */
    private HashMap<String, List<VocabCatDetails>> listDataChild;

    public VocabExpFragListAdapter(Context _context, List<VocabCatDetails> _listData,
                                   HashMap<String, List<VocabCatDetails>> _listChildData) {
        this.context = _context;
        this.listData = _listData;
        this.listDataChild = _listChildData;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);

    }

    /**
     * Finds the group's title, then takes the child at childPosition from the list mapped to it.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.listDataChild.get(this.listData.get(groupPosition).title).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * A recycled convertView is reused when given, and every field is set again, so nothing
     * carries over from a previous row.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final VocabCatDetails childData = (VocabCatDetails) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.user_voc_list_item, null);
        }

        TextView studiedWordsIcon = (TextView) convertView.findViewById(R.id.studiedWordsIcon);
        TextView studiedWordsCount = (TextView) convertView.findViewById(R.id.studiedWordsCount);
        TextView catWordsCount = (TextView) convertView.findViewById(R.id.catWordsCount);
        TextView averageRes = (TextView) convertView.findViewById(R.id.averageCount);
        Button openButton = (Button) convertView.findViewById(R.id.linkToVocabPage);
        TextView showWordsBtn = (TextView) convertView.findViewById(R.id.showStudiedWords);

        // Read by UserProfileVocabFrag.showWordsDialog, which parses item 2 as the index into its
        // topic list.
        List<String> data = new ArrayList<>();
        data.add(childData.tag);
        data.add(childData.title);
        data.add(Integer.toString(groupPosition));

        openButton.setTag(data);
        showWordsBtn.setTag(data);

        // Percent studied, truncated: 7 of 30 gives 23.33 and shows 23. With wordsCount 0 the
        // double division yields NaN or infinity, which the int cast turns into 0 or
        // Integer.MAX_VALUE.
        double aver = (double) childData.studiedWords / childData.wordsCount * 100.0;
        int averRes = (int) aver;

        studiedWordsIcon.setText(String.valueOf(childData.studiedWords));
        studiedWordsCount.setText(String.format(context.getResources().getString(R.string.user_word_cat_item_studied),
                childData.studiedWords));
        catWordsCount.setText(String.format(context.getResources().getString(R.string.user_word_cat_item_total),
                childData.wordsCount));
        averageRes.setText(String.format(context.getResources().getString(R.string.user_word_cat_item_average),
                averRes));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Size of the list mapped to this group's title.
        return this.listDataChild.get(this.listData.get(groupPosition).title).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.listData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Expanded headers hide the counter, show the divider, and switch to the active background,
     * color and bold title; collapsed headers reverse each of these, so a recycled view never
     * keeps the other state.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final VocabCatDetails headerTitleData = (VocabCatDetails) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.user_voc_list_cat_header, null);
        }

        TextView headerItemTitle = (TextView) convertView.findViewById(
                R.id.userVocHeaderTitle);

        TextView headerWordsCount = (TextView) convertView.findViewById(
                R.id.wordsCatCount);

        RelativeLayout box = (RelativeLayout) convertView.findViewById(R.id.userVocHeaderWrapper);
        View divider = convertView.findViewById(R.id.expListDivider);

        if(isExpanded) {
            headerWordsCount.setVisibility(View.INVISIBLE);
            divider.setVisibility(View.VISIBLE);
            box.setBackgroundColor(ContextCompat.getColor(context, R.color.uv_active_list_item_bg));
            headerItemTitle.setTextColor(ContextCompat.getColor(context, R.color.uv_active_list_item_char));
            headerItemTitle.setTypeface(null, Typeface.BOLD);
        } else {
            headerWordsCount.setVisibility(View.VISIBLE);
            divider.setVisibility(View.INVISIBLE);
            // Resource id 0 removes the background.
            box.setBackgroundResource(0);
            headerItemTitle.setTextColor(Color.parseColor("#121212"));
            headerItemTitle.setTypeface(null, Typeface.NORMAL);
        }

        headerItemTitle.setText(headerTitleData.title);
        // The format receives studied words first, then total words.
        headerWordsCount.setText(String.format(context.getResources().getString(R.string.user_cat_word_counter),
                headerTitleData.studiedWords, headerTitleData.wordsCount));

        return convertView;
    }

    /**
     * Ids are positions, so the same topic gets a different id when the list is reordered.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

}
