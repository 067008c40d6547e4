/*
 * Feeds an expandable list in which each group is a VocabCatDetails category header and its
 * children are VocabCatDetails rows. The rows are looked up in listDataChild by the group's title.
 * Group views show the title and a studied/total counter, and are restyled depending on whether
 * the group is expanded. Child views show the studied count, the total count and a percentage, and
 * they tag two controls with the category's identity for click handlers to read. Views passed back
 * in for reuse are refilled on every call instead of being inflated again.
 */
package com.telrovia.learnkanji.userprofile;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import com.telrovia.learnkanji.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VocabExpFragListAdapter  extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Group order for the list; each entry's title must be a key in listDataChild.
     */
    private List <VocabCatDetails> listData;
    /**
     * Children of each group, keyed by group title; a title missing here makes getChild and
     * getChildrenCount fail on a null list.
     */
    private HashMap<String, List<VocabCatDetails>> listDataChild;

    public VocabExpFragListAdapter(
            Context context,
            List<VocabCatDetails> listData,
            HashMap<String, List<VocabCatDetails>> listDataChild
    ) {
        this.context = context;
        this.listData = listData;
        this.listDataChild = listDataChild;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.listDataChild.get(this.listData.get(groupPosition).title).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        VocabCatDetails childDetails = (VocabCatDetails) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated only when there is no view to reuse; every field below is set on each call,
            // so a reused view never shows the previous row's values.
            convertView = layoutInflater.inflate(R.layout.user_voc_list_item, null);
        }

        TextView studiedWordsIcon = (TextView) convertView.findViewById(
                R.id.studiedWordsIcon);
        TextView studiedWordsCount = (TextView) convertView.findViewById(
                R.id.studiedWordsCount);
        TextView catWordsCount = (TextView) convertView.findViewById(
                R.id.catWordsCount);
        TextView averageCount = (TextView) convertView.findViewById(
                R.id.averageCount);
        Button linkToVocabPage = convertView.findViewById(
                R.id.linkToVocabPage);
        TextView showStudiedWords = convertView.findViewById(
                R.id.showStudiedWords);

        // Tag, title and group position as strings, attached to both the button and the text view
        // so their click handlers can tell which category was tapped.
        List<String> bundleVoc = new ArrayList<>();
        bundleVoc.add(childDetails.tag);
        bundleVoc.add(childDetails.title);
        bundleVoc.add(Integer.toString(groupPosition));

        linkToVocabPage.setTag(bundleVoc);
        showStudiedWords.setTag(bundleVoc);

        // The percentage is truncated toward zero, e.g. 2 of 3 words gives 0.666… × 100 = 66; with
        // zero words and zero studied the division yields NaN, which the int cast turns into 0.
        int average = (int) (((double)childDetails.studiedWords/(double)childDetails.wordsCount) * 100);

        studiedWordsIcon.setText(String.valueOf(childDetails.studiedWords));
        studiedWordsCount.setText(String.format(
                this.context.getResources().getString(R.string.user_word_cat_item_studied), childDetails.studiedWords));
        catWordsCount.setText(String.format(
                this.context.getResources().getString(R.string.user_word_cat_item_total), childDetails.wordsCount));
        averageCount.setText(String.format(
                this.context.getResources().getString(R.string.user_word_cat_item_average), average));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View headerView, ViewGroup parent) {

        VocabCatDetails catHeader = (VocabCatDetails) getGroup(groupPosition);

        if (headerView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            headerView = layoutInflater.inflate(R.layout.user_voc_list_cat_header, null);
        }

        TextView titleTV = (TextView) headerView.findViewById(R.id.userVocHeaderTitle);
        TextView wordsCount = (TextView) headerView.findViewById(R.id.wordsCatCount);
        RelativeLayout headerWrapper = (RelativeLayout) headerView.findViewById(R.id.userVocHeaderWrapper);
        View headerDivider = headerView.findViewById(R.id.expListDivider);

        // Both branches set the same properties because header views are reused, and a collapsed
        // header must undo the styling left by an expanded one.
        if(isExpanded){
            // While expanded, the counter is hidden but still takes up its space, and the divider
            // is shown.
            wordsCount.setVisibility(View.INVISIBLE);
            headerDivider.setVisibility(View.VISIBLE);
            headerWrapper.setBackgroundColor(ContextCompat.getColor(this.context,R.color.uv_active_list_item_bg));
            titleTV.setTextColor(ContextCompat.getColor(this.context,R.color.uv_active_list_item_char));
            titleTV.setTypeface(null, Typeface.BOLD);
        }else{
            wordsCount.setVisibility(View.VISIBLE);
            headerDivider.setVisibility(View.INVISIBLE);
            // Resource 0 clears the background set in the expanded branch.
            headerWrapper.setBackgroundResource(0);
            titleTV.setTextColor(Color.parseColor("#121212"));
            titleTV.setTypeface(null, Typeface.NORMAL);
        }

        titleTV.setText(catHeader.title);
        // The format string takes the studied count first and the total second.
        wordsCount.setText(
                String.format(
                        this.context.getResources().getString(R.string.user_cat_word_counter),
                        catHeader.studiedWords,
                        catHeader.wordsCount
                )
        );

        return headerView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

}
