/*
 * Feeds a ListView of exercise links, each with a title, a description and a percentage result.
 * The three sources are matched by position: titles sets the count, and descriptions and results
 * are read at the same index. getView inflates a new row on every call and does not reuse
 * convertView.
 */
package com.telrovia.learnkanji.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrovia.learnkanji.R;

import java.util.ArrayList;

public class TestLinkAdapter extends BaseAdapter {

    Context ctx;
    LayoutInflater lInflater;
    ArrayList<String> titles;
    ArrayList<String> descriptions;
    int[] results = {0,0,0};
    Boolean showTranscribe = true, showRes = true;
    Boolean exercises;


    public TestLinkAdapter(Context context, ArrayList<String> titleItems, ArrayList<String> descItems, int[] results_arr) {
        ctx = context;
        titles = titleItems;
        descriptions = descItems;
        results = results_arr;
        lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays with an item only while the lists keep
        // their order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View exListItem = lInflater.inflate(R.layout.ex_links_item, parent, false);

        int result = results[position];

        // The percentage appears only once one of the first four results is above 0. Until then
        // every row leaves the badge in its layout state, so no row shows "0%". After that, rows
        // whose result is 0 show "0%" as well.
        if (results[0] > 0 || results[1] > 0 || results[2] > 0 || results[3] > 0) {
            TextView exProgress = (TextView) exListItem.findViewById(R.id.exProgress);
            String resultTxt = String.valueOf(result) + "%";
            if (showRes) {
                exProgress.setVisibility(View.VISIBLE);
            }
            exProgress.setText(String.valueOf(resultTxt));
        }

        ((TextView) exListItem.findViewById(R.id.exLinkTitle)).setText(titles.get(position));
        ((TextView) exListItem.findViewById(R.id.exLinkDesc)).setText(descriptions.get(position));

        return exListItem;

    }

}
