/*
 * Feeds an ExpandableListView with one group row per studied category and the child rows under it,
 * all built from CatDetails. A group's children are found by taking the group's title and looking
 * it up in the child map, so every group title must be a key of that map. Group rows show the
 * title and a progress badge, and change their look when expanded. Child rows show the progress, a
 * verdict text and two exercise results. The three private helpers share one set of progress bands
 * (above 95, 80 to 95, 50 to 79, 21 to 49, and everything else), so the badge, colour and verdict
 * of group and child rows always agree.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrovia.kanjipro.R;
import com.telrovia.learnkanji.userprofile.CatDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProfileExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Group rows in display order; the reference is kept as passed, so reordering done by the
     * caller on the same list object shows up here.
     */
    private List<CatDetails> listDataHeader;
    /**
     * Maps a group title to that group's child rows; UserProfileExFrag puts exactly one
     * CatDetails, the group itself, in each list.
     */
    private HashMap<String, List<CatDetails>> listDataChild;

    public ProfileExpandableListAdapter(Context _context,
                                        List<CatDetails> _listDataHeader,
                                        HashMap<String, List<CatDetails>> _listChildData) {
        this.context = _context;
        this.listDataHeader = _listDataHeader;
        this.listDataChild = _listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Resolves the group by position, then its child list by the group's title, then the child
        // by position within that list.
        return this.listDataChild.get(this.listDataHeader.get(groupPosition).title)
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final CatDetails childDetails = (CatDetails) getChild(groupPosition, childPosition);


        // Recycled rows skip inflation, so every text, tag and colour below is set again on each
        // call and no data from an earlier row survives.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout root's own layout parameters are not
            // applied.
            convertView = infalInflater.inflate(R.layout.user_ex_list_cat_item, null);

        }

        TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
        TextView txtEx1 = (TextView) convertView.findViewById(R.id.ex1_result);
        TextView txtEx2 = (TextView) convertView.findViewById(R.id.ex2_result);
        TextView openBox = (TextView) convertView.findViewById(R.id.goToVocPage);
        TextView markTxt = (TextView) convertView.findViewById(R.id.progressTxt);

        // The button carries [tag, title, group position as text]; UserProfile.goToCatPage reads
        // index 0 as the topic tag and index 1 as the topic name, so this order must stay.
        List<String> data = new ArrayList<String>();
        data.add(childDetails.tag);
        data.add(childDetails.title);
        data.add(Integer.toString(groupPosition));
        openBox.setTag(data);


        // Uses the same format string as the group badge, so both rows show the percentage the
        // same way.
        txtListChild.setText(String.format(context.getResources().getString(R.string.user_ex_cat_progress), childDetails.progress));
        markTxt.setText(progressTxt(childDetails.progress));
        // The child's circle is always white; the band colour goes on the surrounding box instead.
        txtListChild.setBackgroundResource(R.drawable.progress_circle_white);

        txtEx1.setText(String.format(context.getResources().getString(R.string.user_ex_cat_ex1), childDetails.ex_txt_tr));
        txtEx2.setText(String.format(context.getResources().getString(R.string.user_ex_cat_ex2), childDetails.ex_tr_tx));

        RelativeLayout tBox = (RelativeLayout) convertView.findViewById(R.id.chBox);

        // Box colour follows the same bands as the header, e.g. progress 85 fails the first test,
        // passes 79 < 85 < 96 and gets the verygood colour.
        tBox.setBackgroundColor(progressColor(childDetails.progress));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Same title lookup as getChild; the size is the number of child rows for that group.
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
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        CatDetails headerDetails = (CatDetails) getGroup(groupPosition);

        // Header views are recycled too, which is why both branches below set visibility, colours,
        // background and typeface.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.user_ex_list_cat_header, null);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        TextView lblListProgress = (TextView) convertView.findViewById(R.id.catProgress);
        RelativeLayout box = (RelativeLayout) convertView.findViewById(R.id.expListHeaderBox);
        View divider = convertView.findViewById(R.id.expListDivider);

        // The badge drawable is set on every call, even when the expanded branch then hides it.
        setProgressImg(lblListProgress, headerDetails.progress);

        if (isExpanded) {
            lblListProgress.setVisibility(View.INVISIBLE);
            divider.setVisibility(View.VISIBLE);

            // An expanded header takes the band colour behind a bold white title and hides its own
            // badge.
            box.setBackgroundColor(progressColor(headerDetails.progress));
            lblListHeader.setTextColor(Color.parseColor("#FFFFFF"));
            lblListHeader.setTypeface(null, Typeface.BOLD);
        } else {
            lblListProgress.setVisibility(View.VISIBLE);
            divider.setVisibility(View.INVISIBLE);
            lblListHeader.setTextColor(Color.parseColor("#121212"));
            // Resource id 0 removes the background that an earlier expanded state may have set.
            box.setBackgroundResource(0);
            lblListHeader.setTypeface(null, Typeface.NORMAL);
        }

        lblListHeader.setText(headerDetails.title);
        lblListProgress.setText(String.format(context.getResources().getString(R.string.user_ex_cat_progress), headerDetails.progress));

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

    /**
     * Picks the badge drawable by band. Anything not caught by the first four tests, including 20,
     * 0 and negative values, gets verybad; e.g. 50 fails the first two tests, passes 49 < 50 < 80
     * and gets good.
     */
    private void setProgressImg(TextView container, int progress) {
        if (progress > 95) {
            container.setBackgroundResource(R.drawable.progress_circle_excellent);
        } else if (progress > 79 && progress < 96) {
            container.setBackgroundResource(R.drawable.progress_circle_verygood);
        } else if (progress > 49 && progress < 80) {
            container.setBackgroundResource(R.drawable.progress_circle_good);
        } else if (progress > 20 && progress < 50) {
            container.setBackgroundResource(R.drawable.progress_circle_bad);
        } else {
            container.setBackgroundResource(R.drawable.progress_circle_verybad);
        }
    }

    /**
     * Same bands as setProgressImg, resolved to a colour int through ContextCompat.
     */
    private int progressColor(int progress) {
        int markColor;
        if (progress > 95) {
            markColor = ContextCompat.getColor(context, R.color.progress_excellent);
        } else if (progress > 79 && progress < 96) {
            markColor = ContextCompat.getColor(context, R.color.progress_verygood);
        } else if (progress > 49 && progress < 80) {
            markColor = ContextCompat.getColor(context, R.color.progress_good);
        } else if (progress > 20 && progress < 50) {
            markColor = ContextCompat.getColor(context, R.color.progress_bad);
        } else {
            markColor = ContextCompat.getColor(context, R.color.progress_verybad);
        }
        return markColor;
    }

    /**
     * Same bands again, returning the verdict string shown next to a child's progress.
     */
    private String progressTxt(int progress) {
        String markTxt;
        if (progress > 95) {
            markTxt = context.getResources().getString(R.string.ex_result_txt_excellent);
        } else if (progress > 79 && progress < 96) {
            markTxt = context.getResources().getString(R.string.ex_result_txt_verygood);
        } else if (progress > 49 && progress < 80) {
            markTxt = context.getResources().getString(R.string.ex_result_txt_good);
        } else if (progress > 20 && progress < 50) {
            markTxt = context.getResources().getString(R.string.ex_result_txt_bad);
        } else {
            markTxt = context.getResources().getString(R.string.ex_result_txt_verybad);
        }
        return markTxt;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

}
