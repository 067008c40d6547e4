/*
 * Feeds an ExpandableListView with category groups and their detail rows, both as CatDetails.
 * Children are found by looking up the group's title in the child map, so every header title needs
 * an entry there. Group rows switch between a collapsed look with a progress badge and an expanded
 * look tinted by progress. Both row types map progress to one of five bands for the badge
 * drawable, background colour and rating text. Each child row's link view carries a tag list that
 * the hosting activity reads to open the category.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import com.telrovia.learnkanji.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProfileExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<CatDetails> listDataHeader; // header titles
    // child data keyed by header title
    private HashMap<String, List<CatDetails>> listDataChild;

    public ProfileExpandableListAdapter(Context _context,
                                        List<CatDetails> _listDataHeader,
                                        HashMap<String, List<CatDetails>> _listChildData) {
        context = _context;
        listDataHeader = _listDataHeader;
        listDataChild = _listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Goes from group position to header title to child list; a title missing from the map
        // makes the get return null.
        return this.listDataChild.get(this.listDataHeader.get(groupPosition).title)
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        CatDetails childDetails = (CatDetails) getChild(groupPosition, childPosition);

        // Rows are inflated only when no recycled view is supplied, so every view below is set
        // again on each call to overwrite values left from another row.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.user_ex_list_cat_item, null);
        }

        TextView progr = convertView.findViewById(R.id.lblListItem);
        TextView ex1_result = convertView.findViewById(R.id.ex1_result);
        TextView ex2_result = convertView.findViewById(R.id.ex2_result);
        TextView progrTxt = convertView.findViewById(R.id.progressTxt);
        TextView catWordsTxt = convertView.findViewById(R.id.goToVocPage);

        // Order matters: the click handler reads index 0 as the tag and index 1 as the title, and
        // the group position goes in at index 2.
        List<String> cat = new ArrayList<>();
        cat.add(childDetails.tag);
        cat.add(childDetails.title);
        cat.add(Integer.toString(groupPosition));

        catWordsTxt.setTag(cat);

        progr.setText(String.format(context.getResources().getString(R.string.user_ex_cat_progress), childDetails.progress));
        progrTxt.setText(progressTxt(childDetails.progress));
        // The white circle drawable is set on every bind, so a recycled row always shows the same
        // badge.
        progr.setBackgroundResource(R.drawable.progress_circle_white);
        ex1_result.setText(String.format(context.getResources().getString(R.string.user_ex_cat_ex1), childDetails.ex_txt_tr));
        // The second exercise line shows the ex_tr_tx field.
        ex2_result.setText(String.format(context.getResources().getString(R.string.user_ex_cat_ex2), childDetails.ex_tr_tx));

        RelativeLayout progrLayout = convertView.findViewById(R.id.chBox);
        progrLayout.setBackgroundColor(progressColor(childDetails.progress));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same title lookup as getChild, so the count and the children it indexes agree.
        return this.listDataChild.get(this.listDataHeader.get(groupPosition).title)
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        CatDetails headerDetails = (CatDetails) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.user_ex_list_cat_header, null);
        }

        TextView lblListHeader = convertView.findViewById(R.id.lblListHeader);
        TextView catProgress = convertView.findViewById(R.id.catProgress);
        RelativeLayout relativeLayout = convertView.findViewById(R.id.expListHeaderBox);
        View divider = convertView.findViewById(R.id.expListDivider);

        // The badge background is set before the expanded check because the collapsed branch only
        // toggles its visibility.
        setProgressImg(catProgress, headerDetails.progress);

        // Both branches set visibility, divider, colours and typeface, since a recycled header may
        // arrive in either state.
        if (isExpanded) {
            catProgress.setVisibility(View.INVISIBLE);

            divider.setVisibility(View.VISIBLE);
            relativeLayout.setBackgroundColor(progressColor(headerDetails.progress));
            lblListHeader.setTextColor(Color.parseColor("#FFFFFF"));
            lblListHeader.setTypeface(null, Typeface.BOLD);
        } else {
            catProgress.setVisibility(View.VISIBLE);

            divider.setVisibility(View.INVISIBLE);
            lblListHeader.setTextColor(Color.parseColor("#121212"));
            // Resource id 0 clears the tint an expanded state may have left on this recycled view.
            relativeLayout.setBackgroundResource(0);
            lblListHeader.setTypeface(null, Typeface.NORMAL);
        }

        lblListHeader.setText(headerDetails.title);
        catProgress.setText(String.format(context.getResources().getString(R.string.user_ex_cat_progress), headerDetails.progress));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private void setProgressImg(TextView _progressImg, int _progress) {
        // Bands: above 95 excellent, 80 to 95 very good, 50 to 79 good, 21 to 49 bad, anything
        // else, including negatives, very bad. For example, 50 is good and 20 is very bad.
        if (_progress > 95) {
            _progressImg.setBackgroundResource(R.drawable.progress_circle_excellent);
        } else if (_progress > 79 && _progress < 96) {
            _progressImg.setBackgroundResource(R.drawable.progress_circle_verygood);
        } else if (_progress > 49 && _progress < 80) {
            _progressImg.setBackgroundResource(R.drawable.progress_circle_good);
        } else if (_progress > 20 && _progress < 50) {
            _progressImg.setBackgroundResource(R.drawable.progress_circle_bad);
        } else {
            _progressImg.setBackgroundResource(R.drawable.progress_circle_verybad);
        }
    }

    private int progressColor(int result) {
        // Same five bands as setProgressImg, so the expanded header tint and the child row
        // background match the badge.
        return (result > 95) ? ContextCompat.getColor(context, R.color.progress_excellent) :
                (result > 79 && result < 96) ? ContextCompat.getColor(context, R.color.progress_verygood) :
                        (result > 49 && result < 80) ? ContextCompat.getColor(context, R.color.progress_good) :
                                (result > 20 && result < 50) ? ContextCompat.getColor(context, R.color.progress_bad) :
                                        ContextCompat.getColor(context, R.color.progress_verybad);
    }

    private String progressTxt(int result) {
        // Picks the rating text with the same bands; 96 gives the excellent string and 79 the good
        // one.
        return (result > 95) ? context.getResources().getString(R.string.ex_result_txt_excellent) :
                (result > 79 && result < 96) ? context.getResources().getString(R.string.ex_result_txt_verygood) :
                        (result > 49 && result < 80) ? context.getResources().getString(R.string.ex_result_txt_good) :
                                (result > 20 && result < 50) ? context.getResources().getString(R.string.ex_result_txt_bad) :
                                        context.getResources().getString(R.string.ex_result_txt_verybad);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }
}
