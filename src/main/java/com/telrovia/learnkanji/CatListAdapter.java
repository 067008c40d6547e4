/*
 * Adapts a list of Category objects to rows of cat_list_item, reusing convertView when one is
 * given. Each row shows the title, the description after a fixed Russian label, and a progress
 * percentage on a circle background chosen by score band. Item ids are the positions themselves.
 */
package com.telrovia.learnkanji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class CatListAdapter extends BaseAdapter {
	Context ctx;
	LayoutInflater lInflater;
	List<Category> objects;
	int progress=0;
	Boolean showRes=true;

	public CatListAdapter(Context context, List<Category> categories) {

		ctx = context;
		objects = categories;
		lInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// кол-во элементов
	@Override
	public int getCount() {
		return objects.size();
	}

	// элемент по позиции
	@Override
	public Object getItem(int position) {
		return objects.get(position);
	}

	// id по позиции
	@Override
	public long getItemId(int position) {
		return position;
	}

	// пункт списка

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if (view == null) {
			
			view = lInflater.inflate(R.layout.cat_list_item, parent, false);
		}

		String title =objects.get(position).title;
		String desc = objects.get(position).desc;
		
        TextView progressTxt= view.findViewById(R.id.catProgress);
		// The shared progress field is overwritten on every row, so it only holds the value of the
		// row being bound.
		progress=objects.get(position).progress;

        // Bands: above 95 excellent, 80–95 very good, 50–79 good, 21–49 bad, 2–20 very bad, e.g.
        // 85 picks the very-good circle. Values of 0 or 1 hide the circle.
        if(progress>1){
            if (progress>95) {
                progressTxt.setBackgroundResource(R.drawable.progress_circle_excellent);
            } else if (progress>79&&progress<96) {
                progressTxt.setBackgroundResource(R.drawable.progress_circle_verygood);
            } else if (progress>49&&progress<80) {
                progressTxt.setBackgroundResource(R.drawable.progress_circle_good);
            } else if (progress>20&&progress<50) {
                progressTxt.setBackgroundResource(R.drawable.progress_circle_bad);
            } else {
                progressTxt.setBackgroundResource(R.drawable.progress_circle_verybad);
            }
            // The badge is made visible only while showRes is true.
            if(showRes)
                progressTxt.setVisibility(View.VISIBLE);
        } else {
            progressTxt.setVisibility(View.INVISIBLE);
        }
        // The text is set even when the badge is hidden, so a recycled row never keeps another
        // row's percentage.
        progressTxt.setText(progress+"%");

		((TextView) view.findViewById(R.id.catTitle)).setText(title);
		((TextView) view.findViewById(R.id.catDesc)).setText("Иероглифы:   "+desc);
				
		return view;
	}

	
}
