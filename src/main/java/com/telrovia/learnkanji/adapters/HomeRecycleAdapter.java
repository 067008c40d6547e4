/*
 * Shows up to six section titles in a grid, each with a level icon chosen by its row position. The
 * constructor trims the title list, getItemCount reports that trimmed size, and onBindViewHolder
 * uses the same position to index both the titles and the icons array.
 */
package com.telrovia.learnkanji.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrovia.learnkanji.R;

import java.util.List;

public class HomeRecycleAdapter extends RecyclerView.Adapter<HomeRecycleAdapter.MyViewHolder> {

    public List<String> sectionTitles;
    public List<String> sectionTags;
    /**
     * Row i gets icons[i]. The constructor keeps at most six titles, so positions run from 0 to 5
     * and the last two entries are never reached.
     */
    int[] icons = {
            R.drawable.ic_level_one,
            R.drawable.ic_level_two,
            R.drawable.ic_level_three,
            R.drawable.ic_level_four,
            R.drawable.ic_level_five,
            R.drawable.ic_level_six,
            R.drawable.ic_level_six,
            R.drawable.ic_level_six
    };


    public HomeRecycleAdapter(List<String> titles) {
        // At most the first six titles. The result is a view backed by titles, so adding to or
        // removing from titles afterwards makes it unusable.
        sectionTitles = titles.subList(0, Math.min(6, titles.size()));
    }

    /**
     * Finds the four child views once per inflated item, so binding does not search the view tree
     * again. Only title and icon are filled by onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title, desc;
        public ImageView icon;
        public RelativeLayout iconBg;

        public MyViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.title);
            desc = view.findViewById(R.id.desc);
            icon = view.findViewById(R.id.grid_image);
            iconBg = view.findViewById(R.id.iconBg);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.section_grid_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String title = sectionTitles.get(position);

        holder.title.setText(title);
        holder.icon.setImageResource(icons[position]);


    }

    @Override
    public int getItemCount() {
        return sectionTitles.size();
    }

}
