/*
 * Lists exercise links, and each row shows a title, a description and, optionally, a percentage
 * result. titles sets the row count, and descriptions and results are read at the same position,
 * so all three must line up. When exercises is true, the first row shows a carousel icon instead
 * of a result.
 */
package com.telrovia.learnkanji.catpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovia.learnkanji.R;

import java.util.ArrayList;

public class ExLinkAdapter  extends BaseAdapter {
    Context ctx;
    LayoutInflater lInflater;
    /**
     * The constructor replaces this default. The row code reads indices 0 to 3 and the row
     * position, so the array passed in needs at least four entries and one per title.
     */
    int[] results = {0, 0, 0};
    Boolean showRes = true, showTranscribe = true, exercises;
    ArrayList<String> titles;
    ArrayList<String> descriptions;

    public ExLinkAdapter(Context context, ArrayList<String> tTitles, ArrayList<String> tDecs, int[] _results, Boolean _exercises) {
        ctx = context;
        titles = tTitles;
        descriptions = tDecs;
        results = _results;
        exercises = _exercises;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = lInflater.inflate(R.layout.ex_links_item, parent, false);

        if (position==0 && exercises) {
            ImageView exImg = (ImageView)view.findViewById(R.id.exLinksIconRight);
            exImg.setImageResource(R.drawable.ic_view_carousel);
        } else {
            int result = results[position];

            // Results appear only once any of the first four is above zero; after that, every row
            // shows its own value. For example, with {0, 40, 0, 0}, row 1 shows "40%" and row 2
            // shows "0%".
            if (results[0]>0 || results[1]>0 || results[2]>0 || results[3]>0) {
                TextView progressBox = (TextView)view.findViewById(R.id.exProgress);
                String resultTxt = String.valueOf(result)+"%";
                // showRes starts true and is not reassigned here, so the box becomes visible
                // whenever the test above passes.
                if (showRes) {
                    progressBox.setVisibility(View.VISIBLE);
                }
                progressBox.setText(String.valueOf(resultTxt));
            }
        }

        TextView exTitle = (TextView)view.findViewById(R.id.exLinkTitle);
        exTitle.setText(titles.get(position));
        TextView exDesc = (TextView)view.findViewById(R.id.exLinkDesc);
        exDesc.setText(descriptions.get(position));

        return view;
    }

}
